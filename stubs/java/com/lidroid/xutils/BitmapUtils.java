/*
 * Stand-in for the xUtils image loader (com.lidroid.xutils is not in the registry).
 * display(view, uri[, config]) loads the picture of an http(s) URL or a local file path off the
 * main thread (a small pool), decodes it with BitmapFactory (the config's max size and pixel
 * format), and sets it on the view on the main thread: an ImageView gets it as its image, any
 * other View as its background. Downloads are kept in a disk cache under the context's cache dir
 * ("xbitmap", one file per URL) and decoded pictures in a small memory cache, both shared by all
 * instances; getBitmapFileFromDiskCache gives a URL's cached file, clearCache empties both.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.util.Size;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {

	private static final String TAG = "BitmapUtils";

	private static final ExecutorService executor = Executors.newFixedThreadPool(3, r -> {
		Thread t = new Thread(r, "BitmapUtils");
		t.setDaemon(true);
		return t;
	});
	/** 内存缓存，按字节计 */
	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			8 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	/** 每个View最后一次要显示的uri：复用的View只显示最后一次的图片 */
	private static final Map<View, String> pending = Collections
			.synchronizedMap(new WeakHashMap<View, String>());

	private final File diskCacheDir;

	public BitmapUtils(Context context) {
		diskCacheDir = new File(context.getCacheDir(), "xbitmap");
	}

	public <T extends View> void display(T view, String uri) {
		display(view, uri, new BitmapDisplayConfig());
	}

	public <T extends View> void display(final T view, final String uri,
			final BitmapDisplayConfig config) {
		if (view == null || uri == null || uri.length() == 0) {
			return;
		}
		final String key = uri + "#" + config.getBitmapConfig() + "#" + config.getBitmapMaxSize();
		pending.put(view, key);
		Bitmap cached = memoryCache.get(key);
		if (cached != null) {
			setBitmap(view, cached);
			return;
		}
		executor.execute(() -> {
			final Bitmap bitmap = load(uri, config);
			if (bitmap == null) {
				return;
			}
			memoryCache.put(key, bitmap);
			new Handler(Looper.getMainLooper()).post(() -> {
				if (key.equals(pending.get(view))) {
					setBitmap(view, bitmap);
				}
			});
		});
	}

	public File getBitmapFileFromDiskCache(String uri) {
		if (uri == null) {
			return null;
		}
		File file = cacheFile(uri);
		return file.exists() ? file : null;
	}

	public void clearCache() {
		memoryCache.evictAll();
		File[] files = diskCacheDir.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}

	private static void setBitmap(View view, Bitmap bitmap) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(bitmap);
		} else {
			view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
		}
	}

	/** 后台线程：取得本地文件（必要时先下载），再解码 */
	private Bitmap load(String uri, BitmapDisplayConfig config) {
		try {
			File file;
			if (uri.startsWith("http://") || uri.startsWith("https://")) {
				file = cacheFile(uri);
				if (!file.exists()) {
					download(uri, file);
				}
			} else {
				file = new File(uri.startsWith("file://") ? uri.substring(7) : uri);
			}
			if (!file.exists()) {
				return null;
			}
			return decode(file.getPath(), config);
		} catch (Exception e) {
			Log.w(TAG, "load " + uri + ": " + e);
			return null;
		}
	}

	private void download(String uri, File file) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return;
			}
			diskCacheDir.mkdirs();
			File tmp = new File(diskCacheDir, file.getName() + ".tmp" + Thread.currentThread().getId());
			try (InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(tmp)) {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
			}
			if (!tmp.renameTo(file)) {
				tmp.delete();
			}
		} finally {
			conn.disconnect();
		}
	}

	private static Bitmap decode(String path, BitmapDisplayConfig config) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		Size max = config.getBitmapMaxSize();
		if (max != null && max.getWidth() > 0 && max.getHeight() > 0) {
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, opts);
			int sample = 1;
			while (opts.outWidth / sample > max.getWidth()
					|| opts.outHeight / sample > max.getHeight()) {
				sample *= 2;
			}
			opts.inSampleSize = sample;
			opts.inJustDecodeBounds = false;
		}
		opts.inPreferredConfig = config.getBitmapConfig();
		return BitmapFactory.decodeFile(path, opts);
	}

	private File cacheFile(String uri) {
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(uri.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : md5) {
				sb.append(String.format("%02x", b));
			}
			return new File(diskCacheDir, sb.toString());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
