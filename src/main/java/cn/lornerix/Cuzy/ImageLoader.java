/*
 * Binds a picture URL to an ImageView. A hit in the in-memory map is shown at once. A miss is
 * downloaded and decoded on one of three pool threads, stored in the map, then posted to the main
 * looper and shown only if the view's tag still names that URL. Every decoded bitmap stays in the
 * map for the loader's lifetime.
 */
package cn.lornerix.Cuzy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows a picture URL in an ImageView: downloads off the main thread and keeps downloaded pictures
 * in memory.
 */
public class ImageLoader {
	/**
	 * Synchronized because pool threads put into the map while the main thread reads from it.
	 */
	private final Map<String, Bitmap> memoryCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final Handler handler;

	public ImageLoader(Context context) {
		handler = new Handler(context.getMainLooper());
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		// A recycled row may be rebound to another URL before its download ends; the tag tells.
		imageView.setTag(url);
		Bitmap cached = memoryCache.get(url);
		// Runs even on a miss, so a null clears the previous URL's picture from a recycled view
		// until the new download lands.
		imageView.setImageBitmap(cached);
		if (cached != null) {
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = download(url);
				// decodeStream gives null for data it cannot decode, and download gives null on
				// any exception; either way nothing is cached, so a later call for the URL tries
				// again.
				if (bitmap == null) {
					return;
				}
				memoryCache.put(url, bitmap);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private Bitmap download(String url) {
		try {
			InputStream in = new URL(url).openStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Log.d("ImageLoader", "failed to download " + url);
			return null;
		}
	}
}
