/*
 * Downloads the image at the address given to execute on a background thread, stores it in the
 * caller's LruCache under that address, then sets it on the ImageView on the main thread. A failed
 * download leaves the view as it was.
 */
package com.zendaza.androidproject51rc.base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads one picture from its address off the main thread into an ImageView, keeping it in the
 * caller's memory cache under its address.
 */
public class AsyncImageLoader extends AsyncTask<String, Void, Bitmap> {
	private ImageView image;
	private LruCache<String, Bitmap> lruCache;

	public AsyncImageLoader(ImageView image, LruCache<String, Bitmap> lruCache) {
		this.image = image;
		this.lruCache = lruCache;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		Bitmap bitmap = null;
		HttpURLConnection conn = null;
		try {
			// Only params[0] is read, and any further addresses are ignored.
			conn = (HttpURLConnection) new URL(params[0]).openConnection();
			// Ten seconds each for connecting and reading. A timeout lands in the catch, and the
			// result is null.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null)
				conn.disconnect();
		}
		// Only decoded images are cached. addBitmapToMemoryCache keeps an entry already present
		// for the address rather than replacing it.
		if (bitmap != null)
			addBitmapToMemoryCache(params[0], bitmap);
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap != null)
			image.setImageBitmap(bitmap);
	}

	public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		if (getBitmapFromMemoryCache(key) == null)
			lruCache.put(key, bitmap);
	}

	public Bitmap getBitmapFromMemoryCache(String key) {
		return lruCache.get(key);
	}
}
