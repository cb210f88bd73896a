package com.syrofen.fangchan.android.activity;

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
 * 版本更新：在线程里下载extra "url"指向的文件，通知栏显示进度，完成后停止服务
 */
public class Fangchan_VersionUp extends Service {
	private static final String CHANNEL_ID = "fangchan_versionup";
	private static final int NOTIFY_ID = 77;
	private NotificationManager manager;
	private Notification.Builder builder;
	private RemoteViews views;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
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
	 * 初始化下载进度通知
	 */
	private void initNotification() {
		manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		views = new RemoteViews(getPackageName(), R.layout.fangchan_view_versionup);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "版本更新", NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(this, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(this);
		}
		builder.setSmallIcon(R.drawable.fangchan_ic_launcher).setContent(views).setOngoing(true);
		showProgress(getString(R.string.fangchan_app_name) + "正在下载", 0);
	}

	/**
	 * 更新通知栏的标题和进度
	 */
	private void showProgress(String title, int percent) {
		views.setTextViewText(R.id.notificationTitle, title);
		views.setTextViewText(R.id.notificationPercent, percent + "%");
		views.setProgressBar(R.id.notificationProgress, 100, percent, false);
		manager.notify(NOTIFY_ID, builder.build());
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
			long total = conn.getContentLength();
			is = conn.getInputStream();
			File dir = getExternalFilesDir(null);
			if (dir == null) {
				dir = getFilesDir();
			}
			String path = new URL(url).getPath();
			String name = path.substring(path.lastIndexOf('/') + 1);
			fos = new FileOutputStream(new File(dir, TextUtils.isEmpty(name) ? "fangchan.apk" : name));
			byte[] buffer = new byte[8192];
			long done = 0;
			int count;
			while ((count = is.read(buffer)) > 0) {
				fos.write(buffer, 0, count);
				done += count;
				// 百分比变化时才刷新通知
				int now = total > 0 ? (int) (done * 100 / total) : 0;
				if (now != percent) {
					percent = now;
					showProgress(getString(R.string.fangchan_app_name) + "正在下载", percent);
				}
			}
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
			stopSelf();
		}
	}
}
