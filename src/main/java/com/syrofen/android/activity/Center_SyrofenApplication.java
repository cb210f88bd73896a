/*
 * Holds the app-wide Volley request queue and image loader. Both are created lazily on first use
 * and reached through a static instance.
 */
package com.syrofen.android.activity;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.syrofen.android.http.VolleyCache;

/**
 * 全局 Application：一个 Volley 请求队列和一个图片加载器。
 */
public class Center_SyrofenApplication extends Application {

	// 数据请求统一使用的标记，各基类在 onPause 中按它取消
	private static final String TAG = "app";

	/**
	 * Set in onCreate, so getAppInstance returns null until the Application has been created.
	 */
	private static Center_SyrofenApplication instance;

	private RequestQueue mRequestQueue;
	private ImageLoader mImageLoader;
	private VolleyCache mImageCache;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static Center_SyrofenApplication getAppInstance() {
		return instance;
	}

	public RequestQueue getQueue() {
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(getApplicationContext());
		}
		return mRequestQueue;
	}

	public ImageLoader getImageLoader() {
		if (mImageLoader == null) {
			// The cache and the loader are created together, so mImageCache stays null until the
			// first getImageLoader call, and cancleImageLoader does nothing before then.
			mImageCache = new VolleyCache();
			mImageLoader = new ImageLoader(getQueue(), mImageCache);
		}
		return mImageLoader;
	}

	public <T> void addToRequestQueue(Request<T> req) {
		// Replaces any tag the caller set, so every request sent through here can be cancelled by
		// a single cancelAll on TAG.
		req.setTag(TAG);
		getQueue().add(req);
	}

	public void cancelPendingRequests(Object tag) {
		// Does nothing if no request has created the queue yet, or if the tag is null.
		if (mRequestQueue != null && tag != null) {
			mRequestQueue.cancelAll(tag);
		}
	}

	/**
	 * 只清空内存中的图片缓存；加载器和正在进行的图片请求保持不变。
	 */
	public void cancleImageLoader() {
		if (mImageCache != null) {
			mImageCache.clear();
		}
	}
}
