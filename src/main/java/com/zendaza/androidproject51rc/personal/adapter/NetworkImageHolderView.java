/*
 * Supplies the page views for a ConvenientBanner carousel. createView builds a centre-cropped
 * rounded image view and keeps it in a field, then UpdateUI loads the banner's image into that
 * same view with Glide. On each holder instance createView has to run before UpdateUI, because
 * UpdateUI writes to the view that createView stored.
 */
package com.zendaza.androidproject51rc.personal.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.personal.bean.BannerBean;
import com.zendaza.androidproject51rc.utils.glide.GlideRoundTransform;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.makeramen.roundedimageview.RoundedImageView;

public class NetworkImageHolderView implements Holder<BannerBean> {

    /**
     * Each holder instance keeps exactly one view, created by createView and reused by every
     * UpdateUI call on that instance.
     */
    private RoundedImageView imageView;

    @Override
    public View createView(Context context) {
        //用代码创建翻页显示的图片控件
        imageView = new RoundedImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    /**
     * 用Glide加载圆角轮播图，加载中和加载失败时显示默认图片
     */
    @Override
    public void UpdateUI(Context context, final int position, BannerBean data) {
        // Showing the default banner first means a recycled page never shows an earlier image
        // while the new one loads; the same image is used as the placeholder and as the error
        // image.
        imageView.setImageResource(R.mipmap.icon_banner);
        Glide.with(context)
                .load(data.getImageFile().replace("https","http"))
                .transform(new GlideRoundTransform(context, 10))
                .placeholder(R.mipmap.icon_banner)
                .error(R.mipmap.icon_banner)
                .into(imageView);
    }

    // Glide监听
    private RequestListener<String, GlideDrawable> requestListener = new RequestListener<String, GlideDrawable>() {
        @Override
        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
            return false;
        }

        @Override
        public boolean onResourceReady(GlideDrawable drawable, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
            return false;
        }
    };

}
