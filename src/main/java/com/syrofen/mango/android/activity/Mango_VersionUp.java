package com.syrofen.mango.android.activity;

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
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 类描述：后台下载新版本安装包，在通知栏显示下载进度，完成后停止服务
 */
public class Mango_VersionUp extends Service {
	private static final String CHANNEL_ID = "mango_versionup";
	private static final int NOTIFICATION_ID = 0x6d61;

	private NotificationManager notificationManager;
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
		initNotification();
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean ok = download(url);
				views.setTextViewText(R.id.notificationTitle, ok ? "下载完成" : "下载失败");
				notificationManager.notify(NOTIFICATION_ID, builder.build());
				stopSelf();
			}
		}).start();
		return START_NOT_STICKY;
	}

	private void initNotification() {
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		views = new RemoteViews(getPackageName(), R.layout.mango_view_versionup);
		views.setTextViewText(R.id.notificationTitle, "正在下载新版本");
		views.setTextViewText(R.id.notificationPercent, "0%");
		views.setProgressBar(R.id.notificationProgress, 100, 0, false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			notificationManager.createNotificationChannel(new NotificationChannel(
					CHANNEL_ID, "版本更新", NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(this, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(this);
		}
		builder.setSmallIcon(R.drawable.mango_ic_launcher).setContent(views)
				.setOngoing(false);
		notificationManager.notify(NOTIFICATION_ID, builder.build());
	}

	/**
	 * 下载安装包到缓存目录，返回是否成功
	 */
	private boolean download(String url) {
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(10 * 1000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			int total = conn.getContentLength();
			File file = new File(getCacheDir(), "mango_update.apk");
			in = conn.getInputStream();
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			long done = 0;
			int lastPercent = 0;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				done += len;
				if (total > 0) {
					int percent = (int) (done * 100 / total);
					// 每增加5%刷新一次通知
					if (percent - lastPercent >= 5 || percent == 100) {
						lastPercent = percent;
						views.setTextViewText(R.id.notificationPercent, percent + "%");
						views.setProgressBar(R.id.notificationProgress, 100, percent, false);
						notificationManager.notify(NOTIFICATION_ID, builder.build());
					}
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
