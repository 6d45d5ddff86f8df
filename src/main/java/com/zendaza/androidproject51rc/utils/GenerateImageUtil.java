/*
 * Draws a view into a bitmap and stores the bitmap as a JPEG picture. The two capture methods only
 * work out the size to draw and then share drawView. For a ScrollView that size uses the summed
 * height of its children, so content scrolled out of sight is included. saveBitmap2filePath writes
 * through MediaStore on Android 10 and later, or into a pictures directory on older versions.
 * saveBitmap2file wraps it with a centred toast.
 */
package com.zendaza.androidproject51rc.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 生成分享图片：把整个 ScrollView / LinearLayout 画成图片，保存到相册
 */
public class GenerateImageUtil {

    // 截取 ScrollView 的全部内容（包括未显示的部分）
    public static Bitmap getBitmapByView(ScrollView scrollView) {
        if (scrollView == null) {
            return null;
        }
        // A ScrollView's own height covers only the visible window, so the children's heights are
        // added to get the full scrollable length.
        int h = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
        }
        return drawView(scrollView, scrollView.getWidth(), h);
    }

    // 截取 LinearLayout
    public static Bitmap getBitmapByViewLl(LinearLayout layout) {
        if (layout == null) {
            return null;
        }
        return drawView(layout, layout.getWidth(), layout.getHeight());
    }

    private static Bitmap drawView(android.view.View view, int width, int height) {
        // A view that has not been laid out yet reports 0, and Bitmap.createBitmap throws on a
        // zero size, so null is returned instead.
        if (width <= 0 || height <= 0) {
            return null;
        }
        // RGB_565 has no alpha channel. The white fill gives transparent parts of the view a white
        // background.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    // 保存到相册并提示
    public static void saveBitmap2file(Bitmap bmp, Context context) {
        String path = saveBitmap2filePath(bmp, context);
        Toast toast = Toast.makeText(context, path != null ? "图片已保存到相册" : "保存失败", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    // 保存到相册，返回保存的位置（失败时为 null）
    public static String saveBitmap2filePath(Bitmap bmp, Context context) {
        if (bmp == null || context == null) {
            return null;
        }
        // The file is named by the current time in milliseconds plus ".jpg".
        String fileName = System.currentTimeMillis() + ".jpg";
        // On Android 10 (Q) and later the image goes through MediaStore into Pictures. The
        // returned string is then the content Uri, not a file path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            try {
                Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (uri != null) {
                    try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                        // Success needs both an open stream and compress returning true. Otherwise
                        // control falls through to the app-directory fallback below.
                        if (out != null && bmp.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                            return uri.toString();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 媒体库不可用时保存到应用的图片目录
            File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            // getExternalFilesDir can return null when external storage is unavailable, so
            // internal files storage is used in that case.
            return writeFile(bmp, dir == null ? context.getFilesDir() : dir, fileName, context);
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return writeFile(bmp, dir, fileName, context);
    }

    private static String writeFile(Bitmap bmp, File dir, String fileName, Context context) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // Asks the media scanner to index the new file so gallery apps list it, then returns the
        // absolute path.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return file.getAbsolutePath();
    }
}
