/*
 * Caches a downloaded image as a file in the app's internal files directory and decodes it back on
 * demand. savaImage downloads on an OkHttp background thread and streams the body into
 * fileName.tmp. It renames the temporary file to fileName only after the whole body is copied, so
 * a partial download stays in the .tmp file and getImage does not read it. Both methods use the
 * application context stored by the constructor.
 */
package com.zendaza.androidproject51rc.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 启动图缓存：把网络图片保存到应用私有目录，下次启动时读取
 */
public class SaveImageToRaw {

    private final Context context;

    public SaveImageToRaw(Context context) {
        // The application context is kept so that a callback finishing after an Activity has
        // closed does not hold on to that Activity.
        this.context = context.getApplicationContext();
    }

    // 读取保存的图片，没有时返回 null
    public Bitmap getImage(String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        if (!file.exists()) {
            return null;
        }
        // decodeFile also returns null when the file is not a decodable image.
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    // 在后台下载 url 指向的图片，保存为 fileName（先写临时文件，完整后替换）
    public void savaImage(final String fileName, String url) {
        Request request;
        try {
            // OkHttp's builder throws IllegalArgumentException for a malformed or non-http(s) url.
            // The error is logged and nothing is downloaded.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            LogUtil.logE("SaveImageToRaw", "bad url " + url);
            return;
        }
        new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).build()
                .newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.logE("SaveImageToRaw", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                File tmp = new File(context.getFilesDir(), fileName + ".tmp");
                // try-with-resources closes the response on every path, including the early return
                // for a non-2xx status or a missing body.
                try (Response r = response) {
                    if (!r.isSuccessful() || r.body() == null) {
                        return;
                    }
                    try (InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(tmp)) {
                        byte[] buf = new byte[8192];
                        int len;
                        while ((len = in.read(buf)) != -1) {
                            out.write(buf, 0, len);
                        }
                    }
                    tmp.renameTo(new File(context.getFilesDir(), fileName));
                } catch (IOException e) {
                    LogUtil.logE("SaveImageToRaw", e.toString());
                }
            }
        });
    }
}
