/*
 * In-memory Bitmap cache for Volley's ImageLoader, keyed by the URL string and backed by an
 * LruCache that evicts the least recently used entries once the total size passes its limit.
 */
package com.syrofen.android.http;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Volley 图片内存缓存，大小为最大内存的 1/8（按 KB 计）。
 */
public class VolleyCache implements ImageLoader.ImageCache {

	private final LruCache<String, Bitmap> mCache;

	public VolleyCache() {
		// Both the limit and sizeOf count kilobytes. Example: with 256 MB of max memory, the limit
		// is 262144 / 8 = 32768 KB.
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024) / 8;
		mCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Integer division makes a bitmap smaller than 1 KB count as 0 toward the limit.
				return bitmap.getByteCount() / 1024;
			}
		};
	}

	@Override
	public Bitmap getBitmap(String url) {
		return mCache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		mCache.put(url, bitmap);
	}

	public void clear() {
		mCache.evictAll();
	}
}
