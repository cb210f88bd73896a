package com.syrofen.chaogou.android.activity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.syrofen.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 新版本下载：在子线程把 extra "url" 的安装包存到应用的外部文件目录，通知栏显示进度，完成或失败后停止服务。
 */
public class Chaogou_VersionUp extends Service {

	private static final String CHANNEL = "chaogou_versionup";
	private static final int NOTIFY_ID = 4;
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
		if (url == null) {
			stopSelf();
			return START_NOT_STICKY;
		}
		manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL, "版本更新",
					NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(this, CHANNEL);
		} else {
			builder = new Notification.Builder(this);
		}
		views = new RemoteViews(getPackageName(), R.layout.chaogou_view_versionup);
		builder.setSmallIcon(R.drawable.chaogou_ic_launcher).setContent(views).setOngoing(true);
		showProgress("正在下载新版本", 0);
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean ok = download(url);
				builder.setOngoing(false);
				showProgress(ok ? "下载完成" : "下载失败", ok ? 100 : 0);
				stopSelf();
			}
		}).start();
		return START_NOT_STICKY;
	}

	private boolean download(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			int total = conn.getContentLength();
			File file = new File(getExternalFilesDir(null), url.substring(url.lastIndexOf('/') + 1));
			InputStream is = conn.getInputStream();
			FileOutputStream fos = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int count, done = 0, shown = 0;
			while ((count = is.read(buffer)) > 0) {
				fos.write(buffer, 0, count);
				done += count;
				// 每增加 5% 才刷新一次通知
				int percent = total > 0 ? (int) (done * 100L / total) : 0;
				if (percent >= shown + 5) {
					shown = percent;
					showProgress("正在下载新版本", percent);
				}
			}
			fos.close();
			is.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private void showProgress(String title, int percent) {
		views.setTextViewText(R.id.notificationTitle, title);
		views.setTextViewText(R.id.notificationPercent, percent + "%");
		views.setProgressBar(R.id.notificationProgress, 100, percent, false);
		manager.notify(NOTIFY_ID, builder.build());
	}
}
