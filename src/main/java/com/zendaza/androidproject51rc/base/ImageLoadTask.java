package com.zendaza.androidproject51rc.base;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

/**
 * Loads one image from its address off the main thread, keeps it in the screen's cache and shows it in the
 * view (cut round when asked, as the CV lists show their photos). When the load fails the view shows the
 * default picture, if one was given.
 */
public class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {
    private final ImageView imageView;
    private final LruCache<String, Bitmap> cache;
    private final boolean round;
    private Bitmap defaultBitmap;

    public ImageLoadTask(ImageView imageView, LruCache<String, Bitmap> cache) {
        this(imageView, cache, false);
    }

    public ImageLoadTask(ImageView imageView, LruCache<String, Bitmap> cache, boolean round) {
        this.imageView = imageView;
        this.cache = cache;
        this.round = round;
    }

    public void setDefaultBitmap(Bitmap bitmap) {
        this.defaultBitmap = bitmap;
    }

    public void setPlaceholder(Bitmap bitmap) {
        setDefaultBitmap(bitmap);
    }

    /** The image already loaded for this address, or null. */
    public Bitmap getCachedBitmap(String url) {
        if (url == null) return null;
        return cache.get(url);
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        String url = urls[0];
        Bitmap bitmap = CommonUtils.getBitmapFromUrl(url);
        if (bitmap != null && round) {
            bitmap = CommonUtils.toRoundBitmap(bitmap);
        }
        if (bitmap != null) {
            cache.put(url, bitmap);
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else if (defaultBitmap != null) {
            imageView.setImageBitmap(defaultBitmap);
        }
    }

    public Bitmap getBitmapFromCache(String url) {
        return getCachedBitmap(url);
    }

    public Bitmap loadFromCache(String url) {
        return getCachedBitmap(url);
    }
}
