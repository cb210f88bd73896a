/*
 * Downloads an installer from the URL in the start intent on a background thread, shows progress
 * in a custom notification, then stops itself. The four constructor values set the notification
 * layout, small icon, app-name string and a section prefix; the prefix is used for the channel ID
 * and the default file name, and subclasses pass their own values. onStartCommand sets up the
 * notification before starting the thread, because download calls showProgress, which needs
 * manager, builder and views.
 */
package com.syrofen.android.activity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.syrofen.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新：在线程里下载extra "url"指向的安装包，通知栏显示下载进度，结束后停止服务。
 * 各版块的 *_VersionUp 继承它，只换通知的布局、图标、名称。
 */
public class Center_VersionUp extends Service {
	/**
	 * Also used as the notification ID, so every progress update replaces one notification per
	 * layout.
	 */
	private final int layout;
	private final int icon;
	private final int appName;
	private final String section;
	private NotificationManager manager;
	private Notification.Builder builder;
	private RemoteViews views;

	public Center_VersionUp() {
		this(R.layout.center_view_versionup, R.drawable.center_ic_launcher, R.string.center_app_name, "center");
	}

	protected Center_VersionUp(int layout, int icon, int appName, String section) {
		this.layout = layout;
		this.icon = icon;
		this.appName = appName;
		this.section = section;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent or an empty url stops the service at once. START_NOT_STICKY means the
		// system will not restart the service with a null intent after killing it.
		final String url = intent == null ? null : intent.getStringExtra("url");
		if (TextUtils.isEmpty(url)) {
			stopSelf();
			return START_NOT_STICKY;
		}
		initNotification();
		new Thread(new Runnable() {
			@Override
			public void run() {
				download(url);
			}
		}).start();
		return START_NOT_STICKY;
	}

	/**
	 * 下载进度通知
	 */
	private void initNotification() {
		manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		views = new RemoteViews(getPackageName(), layout);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// From Android 8 a notification needs a channel; the channel ID is the section plus
			// _versionup, for example center_versionup.
			manager.createNotificationChannel(new NotificationChannel(section + "_versionup", "版本更新", NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(this, section + "_versionup");
		} else {
			builder = new Notification.Builder(this);
		}
		builder.setSmallIcon(icon).setContent(views).setOngoing(true);
		showProgress(getString(appName) + "正在下载", 0);
	}

	private void showProgress(String title, int percent) {
		views.setTextViewText(R.id.notificationTitle, title);
		views.setTextViewText(R.id.notificationPercent, percent + "%");
		views.setProgressBar(R.id.notificationProgress, 100, percent, false);
		// Every call rebuilds the notification and posts it again under the same ID.
		manager.notify(layout, builder.build());
	}

	private void download(String url) {
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		int percent = 0;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// Holds -1 when the server sends no length; in that case the percentage stays 0 until
			// the final 100.
			long total = conn.getContentLength();
			is = conn.getInputStream();
			File dir = getExternalFilesDir(null);
			if (dir == null) {
				dir = getFilesDir();
			}
			String path = new URL(url).getPath();
			String name = path.substring(path.lastIndexOf('/') + 1);
			// Names the file after the last path segment: /files/app.apk gives app.apk, while a
			// path ending in / gives an empty name and falls back to section plus .apk. The file
			// goes in the external files directory, or in the internal one when external storage
			// is unavailable.
			fos = new FileOutputStream(new File(dir, TextUtils.isEmpty(name) ? section + ".apk" : name));
			byte[] buffer = new byte[8192];
			long done = 0;
			int count;
			while ((count = is.read(buffer)) > 0) {
				fos.write(buffer, 0, count);
				done += count;
				// 百分比有变化才刷新通知
				int now = total > 0 ? (int) (done * 100 / total) : 0;
				if (now != percent) {
					percent = now;
					showProgress(getString(appName) + "正在下载", percent);
				}
			}
			// Clearing ongoing lets the user dismiss the final notification.
			builder.setOngoing(false);
			showProgress("下载完成", 100);
		} catch (Exception e) {
			e.printStackTrace();
			builder.setOngoing(false);
			showProgress("下载失败", percent);
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (conn != null) {
				conn.disconnect();
			}
			// The service stops after success and after failure alike.
			stopSelf();
		}
	}
}
