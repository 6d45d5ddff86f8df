/*
 * Prepares local images and files for upload. getSmallBitmap decodes a file downsampled toward
 * 480x800, compressToBytes lowers JPEG quality in steps until the data is about 200 KB, and the
 * Base64 helpers turn bytes into NO_WRAP strings. compressImage(String) chains these with the EXIF
 * rotation from Common and writes the result to a time-named file under the cache's compress
 * folder, returning that file's path. On failure the methods return the input path, null or an
 * empty string instead of throwing.
 */
package com.zendaza.androidproject51rc.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.zendaza.androidproject51rc.application.MyApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片：按尺寸缩小读取、压缩、转 Base64（上传用）
 */
public class BitmapManagerUtils {

    /**
     * Target box for choosing the sample size only; the decoded image can still be larger than it.
     */
    private static final int MAX_WIDTH = 480;
    private static final int MAX_HEIGHT = 800;
    // 压缩后的大小上限（KB）
    private static final int MAX_SIZE_KB = 200;

    private static BitmapManagerUtils instance;

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized BitmapManagerUtils getInstance() {
        if (instance == null) {
            instance = new BitmapManagerUtils();
        }
        return instance;
    }

    // 读取本地图片
    public Bitmap getImage(String path) {
        return getSmallBitmap(path);
    }

    // 按 480x800 计算采样率读取本地图片
    public static Bitmap getSmallBitmap(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // For a 3000x4000 photo the width ratio is round(3000/480)=6 and the height ratio is
        // round(4000/800)=5, giving 5; BitmapFactory rounds a sample size down to a power of 2, so
        // it decodes at 1/4.
        options.inSampleSize = calculateInSampleSize(options, MAX_WIDTH, MAX_HEIGHT);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // Images that fit within 480x800 on both sides decode at full size.
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // The smaller ratio is chosen, which favours a larger decoded image over a smaller
            // one.
            inSampleSize = Math.min(heightRatio, widthRatio);
        }
        // Stops a rounded 0 from reaching the decoder: a 100x900 image gives a height ratio of 1
        // and a width ratio of round(0.21)=0.
        return Math.max(1, inSampleSize);
    }

    // 质量压缩到 200KB 以内
    public static Bitmap compressImage(Bitmap image) {
        if (image == null) {
            return null;
        }
        byte[] bytes = compressToBytes(image);
        // Returns a new bitmap decoded from the compressed bytes; the input bitmap is not
        // recycled.
        return BitmapFactory.decodeStream(new ByteArrayInputStream(bytes), null, null);
    }

    // 压缩本地图片，保存到缓存目录，返回压缩后的文件路径；读不出图片时返回原路径
    public static String compressImage(String filePath) {
        Bitmap bitmap = getSmallBitmap(filePath);
        if (bitmap == null) {
            return filePath;
        }
        // Rotates by the source file's EXIF orientation; rotateBitmapByDegree recycles the
        // unrotated bitmap when it creates a new one.
        bitmap = Common.rotateBitmapByDegree(bitmap, Common.getBitmapDegree(filePath));
        File dir = new File(MyApplication.mBaseContext.getCacheDir(), "compress");
        FileHelper.checkDirPath(dir.getAbsolutePath());
        // The name is the current time in milliseconds.
        File outFile = new File(dir, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(outFile)) {
            out.write(compressToBytes(bitmap));
        } catch (IOException e) {
            e.printStackTrace();
            // If the write fails, the original path is returned so the caller still has a file
            // path to use.
            return filePath;
        }
        return outFile.getAbsolutePath();
    }

    private static byte[] compressToBytes(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality starts at 100 and drops by 10 while the data is over 200 KB, stopping at 10. For
        // example 450 KB at 100 and 260 KB at 90 lead to 180 KB at 80, which stops. Because of
        // integer division, up to 200 KB plus 1023 bytes still passes.
        int options = 100;
        image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        while (baos.toByteArray().length / 1024 > MAX_SIZE_KB && options > 10) {
            // reset empties the buffer so that each attempt measures only its own output.
            baos.reset();
            options -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        return baos.toByteArray();
    }

    // 本地文件的内容转 Base64（上传的 Stream 字段：图片，也有简历附件的 Word/PDF 文件）；读不出时返回 ""
    public static String getImageBinary(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        try (java.io.FileInputStream in = new java.io.FileInputStream(filePath)) {
            // Reads in 8 KB chunks and holds the whole file in memory before encoding it.
            for (int len; (len = in.read(buf)) != -1; ) {
                baos.write(buf, 0, len);
            }
        } catch (IOException e) {
            // A missing or unreadable file returns "", the same result as an empty path.
            return "";
        }
        return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
    }

    // Bitmap 转 Base64（JPEG）
    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 with no size limit, so the result can be much larger than compressImage's
        // output.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
    }
}
