/*
 * DisplayImage shows a cached bitmap at once, or starts a LoadImage task that downloads and
 * decodes it, caches it, and sets it on the main thread. A shared map of each view's latest URL
 * lets a finished task tell whether its view still wants that picture.
 */
package com.syrotor.pipemedia.imageload;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

/**
 * Loads a picture from its URL into an ImageView in the background and keeps it in memory (no SD
 * card cache). A view that was handed another URL meanwhile keeps that one.
 */
public class ImageLoader_NoSD {

	private static final String TAG = ImageLoader_NoSD.class.getSimpleName();
	/**
	 * The map is synchronized because tasks write to it from background threads. Entries are only
	 * ever added.
	 */
	private final Map<String, Bitmap> cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	/**
	 * Weak keys mean this map doesn't keep views alive; the value is the last URL asked for each
	 * view.
	 */
	private final Map<ImageView, String> views = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

	public ImageLoader_NoSD(Context context) {
	}

	public void DisplayImage(String url, ImageView imageView) {
		// The view is recorded before the lookup, so older tasks for this view now see a different
		// URL.
		views.put(imageView, url);
		Bitmap bitmap = cache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			// Each cache miss starts its own download, even if one for the same URL is already
			// running.
			new LoadImage(imageView, url).execute();
		}
	}

	private class LoadImage extends AsyncTask<Void, Void, Bitmap> {
		private final ImageView imageView;
		private final String url;

		LoadImage(ImageView imageView, String url) {
			this.imageView = imageView;
			this.url = url;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			try {
				InputStream is = new URL(url).openStream();
				try {
					Bitmap bitmap = BitmapFactory.decodeStream(is);
					if (bitmap != null) {
						// A failed decode caches nothing, so the next request tries again.
						cache.put(url, bitmap);
					}
					return bitmap;
				} finally {
					is.close();
				}
			} catch (Exception e) {
				Log.i(TAG, "image " + url + ": " + e);
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// For example, a row shows A, is recycled for B, and then A's download finishes: views
			// now says B, so A is not shown.
			if (bitmap != null && url.equals(views.get(imageView))) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}
}
