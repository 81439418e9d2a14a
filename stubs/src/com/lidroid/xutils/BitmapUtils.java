// Stand-in replacement of the xUtils BitmapUtils class, written for this app: loads an image
// URL (or local file path) on a background thread and shows it in a view on the main thread.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class BitmapUtils {
	private static final ExecutorService LOADERS = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "BitmapUtils-loader");
			t.setDaemon(true);
			return t;
		}
	});
	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	/** The URI most recently asked for each view, so a recycled view only shows its latest image. */
	private static final Map<View, String> REQUESTED = Collections.synchronizedMap(new WeakHashMap<View, String>());

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private int loadingImage;
	private int loadFailedImage;
	private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

	public BitmapUtils(Context context) {
	}

	/** Drawable resource shown while an image loads (0: leave the view as it is). */
	public BitmapUtils configDefaultLoadingImage(int resId) {
		loadingImage = resId;
		return this;
	}

	/** Drawable resource shown when an image cannot be loaded (0: leave the view as it is). */
	public BitmapUtils configDefaultLoadFailedImage(int resId) {
		loadFailedImage = resId;
		return this;
	}

	public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
		bitmapConfig = config;
		return this;
	}

	/** Shows the image at uri in the container: as its image for an ImageView, else as background. */
	public void display(final View container, final String uri) {
		if (container == null) {
			return;
		}
		REQUESTED.put(container, uri == null ? "" : uri);
		if (uri == null || uri.length() == 0) {
			show(container, null, loadFailedImage);
			return;
		}
		Bitmap cached = CACHE.get(uri);
		if (cached != null) {
			show(container, cached, 0);
			return;
		}
		show(container, null, loadingImage);
		// The defaults are read now: callers may change them before the next display call.
		final int failedImage = loadFailedImage;
		final Bitmap.Config config = bitmapConfig;
		LOADERS.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(uri, config);
				if (bitmap != null) {
					CACHE.put(uri, bitmap);
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (uri.equals(REQUESTED.get(container))) {
							show(container, bitmap, failedImage);
						}
					}
				});
			}
		});
	}

	/** Shows bitmap, or the resource when bitmap is null (nothing when that is 0 too). */
	private static void show(View view, Bitmap bitmap, int resId) {
		if (bitmap == null && resId == 0) {
			return;
		}
		if (view instanceof ImageView) {
			if (bitmap != null) {
				((ImageView) view).setImageBitmap(bitmap);
			} else {
				((ImageView) view).setImageResource(resId);
			}
		} else if (bitmap != null) {
			view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
		} else {
			view.setBackgroundResource(resId);
		}
	}

	/** Decodes the image at uri (a URL, or a file path / file:// URI); null on any failure. */
	private static Bitmap load(String uri, Bitmap.Config config) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = config;
		try {
			if (uri.startsWith("file://")) {
				return BitmapFactory.decodeFile(uri.substring("file://".length()), options);
			}
			if (!uri.contains("://")) {
				return BitmapFactory.decodeFile(uri, options);
			}
			URLConnection connection = new URL(uri).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(20000);
			InputStream in = connection.getInputStream();
			try {
				return BitmapFactory.decodeStream(in, null, options);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		} catch (OutOfMemoryError e) {
			return null;
		}
	}
}
