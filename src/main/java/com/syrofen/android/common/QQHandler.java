/*
 * Shares a link with a title, summary and thumbnail to mobile QQ or Qzone through the Tencent
 * connect SDK. Both methods first check that the mobile QQ package is installed. If it is, they
 * build a parameter bundle, create an auth object from the app ID, and call the SDK share method
 * on a new thread; if not, they open the QQ download page. getInstance lazily creates one shared
 * handler that holds no state of its own.
 */
package com.syrofen.android.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.syrofen.R;
import com.syrofen.android.tools.Tools;
import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class QQHandler {

	private static QQHandler handler;
	/**
	 * Copied from Constant once, when the class loads.
	 */
	private static String APP_ID = Constant.APP_ID_QQ;

	public static QQHandler getInstance() {
		if (handler == null) {
			handler = new QQHandler();
		}
		return handler;
	}

	/**
	 * QQ分享图文消息
	 * 
	 * @param activity
	 * @param share_url
	 *            要分享的链接
	 * @param title
	 *            标题
	 * @param share_body
	 *            内容描述
	 * @param url
	 *            缩略图地址，为空时使用缓存图片
	 */
	public void toShareQQ(final Activity activity, String share_url, String title, String share_body, String url) {
		if (Tools.haveInstallApp(activity, "com.tencent.mobileqq")) {// 已安装手机QQ
			final QQAuth mQQAuth = QQAuth.createInstance(APP_ID, activity.getApplicationContext());
			final QQShare mQQShare = new QQShare(activity, mQQAuth.getQQToken());
			// An empty title or summary becomes "", and an empty share_url falls back to a fixed
			// default site, so the SDK never receives null for these keys.
			final Bundle bundle = new Bundle();
			// 分享的标题
			bundle.putString("title", TextUtils.isEmpty(title) ? "" : title);

			// 分享点击后进入的URL
			bundle.putString("targetUrl", TextUtils.isEmpty(share_url) ? "http://m.baidu.com/" : share_url);
			// 分享的消息摘要
			bundle.putString("summary", TextUtils.isEmpty(share_body) ? "" : share_body);
			// 手Q客户端顶部，替换"应用名称"的拉起显示的值
			bundle.putString("appName", activity.getResources().getString(R.string.center_app_name));

			bundle.putInt("req_type", 1);
			bundle.putInt("cflag", 2);
			// With no thumbnail URL, the cached share image at initCachePath plus SHARETU is sent
			// as a local path instead. If storage was not mounted, that path is just the bare file
			// name.
			if (TextUtils.isEmpty(url)) {
				String path = Constant.initCachePath() + Constant.SHARETU;
				bundle.putString("imageLocalUrl", path);
			} else {
				bundle.putString("imageUrl", url);
			}
			// The share call runs on a worker thread, and its listener only logs errors.
			// Completion and cancellation are ignored, so the caller learns nothing of the
			// outcome.
			new Thread(new Runnable() {
				@Override
				public void run() {
					mQQShare.shareToQQ(activity, bundle, new IUiListener() {
						@Override
						public void onError(UiError e) {
							Log.e("TAG", "Error==" + e.errorCode + "==" + e.errorMessage);
						}

						@Override
						public void onComplete(Object response) {}

						@Override
						public void onCancel() {}
					});
				}
			}).start();
		} else {// 没有安装
			// Without the package installed, an ACTION_VIEW intent opens the QQ download page in
			// whatever app handles web URLs.
			Intent intnt = new Intent();
			intnt.setAction(Intent.ACTION_VIEW);
			intnt.setData(Uri.parse("http://im.qq.com/mobileqq/"));
			activity.startActivity(intnt);
		}
	}

	/**
	 * QQ空间分享图文消息
	 * 
	 * @param activity
	 * @param share_url
	 *            要分享的链接
	 * @param title
	 *            标题
	 * @param share_body
	 *            内容描述
	 * @param url
	 *            缩略图地址，为空时使用缓存图片
	 */
	public void toShareQQZone(final Activity activity, String share_url, String title, String share_body, String url) {
		if (Tools.haveInstallApp(activity, "com.tencent.mobileqq")) {
			final QQAuth mQQAuth = QQAuth.createInstance(APP_ID, activity.getApplicationContext());
			final QzoneShare mQzoneShare = new QzoneShare(activity, mQQAuth.getQQToken());

			// Unlike toShareQQ, this bundle sets no appName or cflag.
			final Bundle params = new Bundle();
			params.putInt("req_type", 1);
			// 标题
			params.putString("title", TextUtils.isEmpty(title) ? "" : title);
			// 摘要
			params.putString("summary", TextUtils.isEmpty(share_body) ? "" : share_body);
			// 内容地址
			params.putString("targetUrl", TextUtils.isEmpty(share_url) ? "http://m.baidu.com/" : share_url);
			// 图片地址
			ArrayList<String> imageUrls = new ArrayList<String>();
			// Qzone takes a list of image URLs under imageUrl, even for one picture. Both branches
			// add exactly one entry: either the cached share image path or the given URL.
			if (TextUtils.isEmpty(url)) {
				String path = Constant.initCachePath() + Constant.SHARETU;
				imageUrls.add(path);
				params.putStringArrayList("imageUrl", imageUrls);
			} else {
				imageUrls.add(url);
				params.putStringArrayList("imageUrl", imageUrls);
			}
			new Thread(new Runnable() {

				@Override
				public void run() {
					mQzoneShare.shareToQzone(activity, params, new IUiListener() {
						@Override
						public void onError(UiError e) {
							Log.e("TAG", "Error==" + e.errorCode + "==" + e.errorMessage);
						}

						@Override
						public void onComplete(Object response) {}

						@Override
						public void onCancel() {}
					});
				}
			}).start();

		} else {
			Intent intnt = new Intent();
			intnt.setAction(Intent.ACTION_VIEW);
			intnt.setData(Uri.parse("http://im.qq.com/mobileqq/"));
			activity.startActivity(intnt);
		}
	}

}
