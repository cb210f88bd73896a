/*
 * A started service that saves images to local files. onStartCommand reads an ImageCacheBean from
 * the "url" extra and copies its name-to-address map. A background thread then downloads each
 * address to Constant.HCACHE plus the key, and afterwards stops the service for that start id.
 * Each download opens one connection, skips any response that is not 200, and streams the body
 * into the file.
 */
package com.syrofen.android.common;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.syrofen.android.bean.ImageCacheBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 把首页图片下载到 Constant.HCACHE + 标记，地址不可用时首页显示这些缓存。
 * extra "url" 为 ImageCacheBean；下载在子线程进行，完成后停止服务。
 */
public class CacheHandler extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		ImageCacheBean bean = null;
		if (intent != null) {
			bean = (ImageCacheBean) intent.getSerializableExtra("url");
		}
		// A null intent, a missing bean or an empty map ends this start at once, because there is
		// nothing to download.
		if (bean == null || bean.getHsHashMap() == null || bean.getHsHashMap().isEmpty()) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		// The thread iterates its own copy of the map, separate from the bean's instance.
		final HashMap<String, String> map = new HashMap<String, String>(bean.getHsHashMap());
		new Thread(new Runnable() {
			@Override
			public void run() {
				File dir = new File(Constant.HCACHE);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				for (Map.Entry<String, String> entry : map.entrySet()) {
					download(entry.getValue(), Constant.HCACHE + entry.getKey());
				}
				// stopSelf with this startId stops the service only if no later start has arrived,
				// so an overlapping request keeps the service alive until its own thread finishes.
				stopSelf(startId);
			}
		}).start();
		// With NOT_STICKY, the system does not recreate the service for this request if the
		// process is killed.
		return START_NOT_STICKY;
	}

	private void download(String url, String path) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// No file is created for a status other than 200, so an existing cached copy under
			// that name stays in place.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return;
			}
			InputStream is = conn.getInputStream();
			FileOutputStream fos = new FileOutputStream(new File(path));
			try {
				byte[] buffer = new byte[4096];
				int count;
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
			} finally {
				// Both streams are closed in finally even when a read or write throws; the outer
				// catch then only logs the exception and moves on to the next entry.
				fos.close();
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
