/*
 * Builds ShareSDK share parameters and hands them to the platform named by the caller, in one of
 * two modes: a web page link with title, text, URL and image, or a bare image taken from a file
 * path or a bitmap. The link text is laid out per platform. WeChat Moments and Favorite get the
 * content inside the title, and Sina Weibo gets title, content and URL folded into the text. The
 * link share reports its outcome with toasts and, on success, posts a VideoShareNumEvent on the
 * default EventBus, while the image share only logs errors. A private helper reads a stream into a
 * byte array.
 */
package com.zendaza.androidproject51rc.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.zendaza.androidproject51rc.application.MyApplication;
import com.zendaza.androidproject51rc.event.VideoShareNumEvent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class ShareSdkUtils {
    /**
     * platformName must not be null, because equals is called on it; it is compared against the
     * NAME constants of the platform classes.
     */
    public static void share(String platformName, String shareTitle, String shareContent, String shareUrl, String shareImageUrl) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        // On these two platforms the content goes on a second line of the title, so title "Job"
        // and content "Apply now" become "Job\nApply now".
        if (platformName.equals(WechatMoments.NAME) || platformName.equals(WechatFavorite.NAME)) {
            sp.setTitle(shareTitle + "\n" + shareContent);
        } else {
            sp.setTitle(shareTitle);
        }
        sp.setTitleUrl(shareUrl);
        // For Weibo the URL is appended straight after the content with no separator, and setUrl
        // is not called; every other platform gets the content as text and the URL separately.
        if (platformName.equals(SinaWeibo.NAME)) {
            sp.setText(shareTitle + "\n" + shareContent + shareUrl);
        } else {
            sp.setText(shareContent);
            sp.setUrl(shareUrl);
        }
        sp.setImageUrl(shareImageUrl);
        // The listener is attached before share is called, so the callbacks for this share reach
        // it.
        Platform pl = ShareSDK.getPlatform(platformName);
        pl.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Toast.makeText(MyApplication.mBaseContext, "分享失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Toast.makeText(MyApplication.mBaseContext, "分享成功", Toast.LENGTH_SHORT).show();
                //通知更新视频分享数
                VideoShareNumEvent videoShareNumEvent = new VideoShareNumEvent();
                // The event carries no fields, so subscribers only react to its arrival after a
                // completed share.
                EventBus.getDefault().post(videoShareNumEvent);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Toast.makeText(MyApplication.mBaseContext, "取消分享", Toast.LENGTH_SHORT).show();
            }
        });
        pl.share(sp);
    }


    /**
     * 分享到第三方平台
     *
     * @param platformName 第三方名称
     * @param imagePic 要分享的图片bitmap
     * @param imgPath 分享图片的路径，为空时使用bitmap
     */
    public static void sharePicture(String platformName, Bitmap imagePic, String imgPath) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_IMAGE);//直接分享图片

        sp.setTitleUrl("");
        sp.setTitle("");
        sp.setText("");
        sp.setUrl("");
        // A null or empty path falls back to the bitmap, so the caller must supply at least one of
        // the two.
        if (TextUtils.isEmpty(imgPath)) {
            sp.setImageData(imagePic);
        } else {
            sp.setImagePath(imgPath);
        }

        Platform wechat = ShareSDK.getPlatform(platformName);
        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                throwable.printStackTrace();
                LogUtil.logE("======", throwable.toString());
            }

            @Override
            public void onCancel(Platform platform, int i) {
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            }
        });

        wechat.share(sp);
    }


    /**
     * Reads one byte at a time until read returns -1. It returns the collected bytes, or null when
     * the stream is empty or read throws IOException. The input stream itself is left open.
     */
    private static byte[] InputStreamToByte(InputStream is) {
        ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
        int ch;
        try {
            while ((ch = is.read()) != -1) {
                bytestream.write(ch);
            }
            if (bytestream.size() > 0) {
                byte imgdata[] = bytestream.toByteArray();
                bytestream.close();
                return imgdata;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

}
