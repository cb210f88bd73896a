/*
 * Shares a web page link to WeChat with a small thumbnail. toShareWX stores the link, title,
 * description and target in the shared instance's fields, shows a progress dialog, then gets a
 * thumbnail bitmap: the bundled drawable when no photo URL is given, otherwise one downloaded on a
 * background thread, with the drawable as fallback. The bitmap is posted to the Handler, whose
 * handleMessage dismisses the dialog and calls sendWeiXin with the stored fields, so those fields
 * must be set before the message is posted. sendWeiXin builds a webpage request through the WeChat
 * SDK, or opens the WeChat download page when the app is not installed.
 */
package com.syrofen.android.common;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.widget.Toast;

import com.syrofen.R;
import com.syrofen.android.tools.ImageUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享
 * 
 */
public class WeiXinHandler {
	/**
	 * Created lazily by getInstance; the share fields below are overwritten on each toShareWX call
	 * and read back later when the handler message arrives.
	 */
	private static WeiXinHandler wxhandler;
	private Activity activity;
	private String webpageUrl;
	private String title;
	private String description;
	private boolean friendCircle;
	private IWXAPI api;

	public static WeiXinHandler getInstance() {
		if (wxhandler == null) {
			wxhandler = new WeiXinHandler();
		}
		return wxhandler;
	}

	/**
	 * msg.obj carries the thumbnail bitmap; what 0 marks the bundled fallback image and 1 a
	 * downloaded one, and both are sent the same way.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissLoadingDialog();
			switch (msg.what) {
			case 0:
				sendWeiXin(activity, webpageUrl, title, description, (Bitmap) msg.obj, friendCircle);
				break;
			case 1:
				sendWeiXin(activity, webpageUrl, title, description, (Bitmap) msg.obj, friendCircle);
				break;
			}
		}
	};

	public void toShareWX(final Activity activity, String webpageUrl, String title, String description, final String photoUrl, boolean friendCircle) {
		this.activity = activity;
		this.webpageUrl = webpageUrl;
		this.title = title;
		this.description = description;
		this.friendCircle = friendCircle;
		try {
			showLoadingDialog(activity, "请稍后...");
			if (TextUtils.isEmpty(photoUrl)) {
				Bitmap bymp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.center_icon_jinticenter_share);
				handler.sendMessage(handler.obtainMessage(0, bymp));
			} else {
				// Drops any query string before adding resize parameters, e.g. "a.jpg?x=2" becomes
				// "a.jpg" and is fetched as "a.jpg?c=1&w=100&h=100".
				final String url = photoUrl.contains("?") ? photoUrl.substring(0, photoUrl.indexOf("?")) : photoUrl;
				// The download runs off the main thread, and its result comes back through
				// handler, so the dialog and the SDK calls happen in handleMessage.
				new Thread(new Runnable() {
					@Override
					public void run() {
						Bitmap bmp = ImageUtil.getBitmapFromUrl(url + "?c=1&w=100&h=100");
						if (bmp != null) {
							handler.sendMessage(handler.obtainMessage(1, bmp));
						} else {
							Bitmap bymp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.center_icon_jinticenter_share);
							handler.sendMessage(handler.obtainMessage(0, bymp));
						}
					}
				}).start();
			}
		} catch (Exception e) {
			// No message will be posted on this path, so the dialog has to be dismissed here or it
			// stays on screen.
			dismissLoadingDialog();
			e.printStackTrace();
		}
	}

	private void sendWeiXin(Activity activity, String webpageUrl, String title, String description, Bitmap bitmap, boolean friendCircle) {
		try {
			// The API client is created and registered again on every send, with the same id
			// string passed to both calls.
			api = WXAPIFactory.createWXAPI(activity, "YOUR_WEIXIN_APP_ID", true);
			api.registerApp("YOUR_WEIXIN_APP_ID");

			if (api.isWXAppInstalled()) {
				// 初始化一个WXWebpageObject 填写url
				WXWebpageObject webpage = new WXWebpageObject();
				// An empty link falls back to a fixed default page.
				webpage.webpageUrl = TextUtils.isEmpty(webpageUrl) ? "http://m.baidu.com/" : webpageUrl;
				// 用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = TextUtils.isEmpty(title) ? "" : title;
				msg.description = TextUtils.isEmpty(description) ? "" : description;
				if (bitmap != null) {
					// needRecycle is true, so the bitmap is recycled after compression and must
					// not be used again.
					msg.thumbData = bmpToByteArray(bitmap, true);
				}

				SendMessageToWX.Req req = new SendMessageToWX.Req();
				// The tag is "webpage" followed by the current time in milliseconds.
				req.transaction = buildTransaction("webpage");
				req.message = msg;
				// 1: friend circle (timeline), 0: chat session
				req.scene = friendCircle ? 1 : 0;

				// 调用api接口发送数据到微信
				api.sendReq(req);
			} else {
				// WeChat is not installed, so its mobile download page is opened with ACTION_VIEW.
				Intent intnt = new Intent();
				intnt.setAction(Intent.ACTION_VIEW);
				intnt.setData(Uri.parse("http://weixin.qq.com/m"));
				activity.startActivity(intnt);
			}
		} catch (Exception e) {
			// Any failure while building or sending shows a short toast instead of being rethrown.
			Toast.makeText(activity, "微信分享异常", Toast.LENGTH_SHORT).show();
		}
	}

	private String buildTransaction(final String type) {
		// A null type yields just the millisecond timestamp.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	/**
	 * Lowers JPEG quality from 100 in steps of 20 until the output is at most 32 KB by integer
	 * division, so 32.9 KB already passes. The steps are 100, 80, 60, 40, 20, 0, and the loop ends
	 * at quality 0 even if the output is still too large.
	 */
	public byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		int option = 100;
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, option, output);
		while (output.toByteArray().length / 1024 > 32 && option > 0) {
			option -= 20;
			output.reset();
			bmp.compress(Bitmap.CompressFormat.JPEG, option, output);
		}
		// The byte stream already holds the data, so the bitmap can be freed before the result is
		// read.
		if (needRecycle) {
			bmp.recycle();
		}

		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Only one dialog is tracked, and showLoadingDialog builds a new one only when none is
	 * showing, so repeated calls don't stack dialogs.
	 */
	protected ProgressDialog mLoadingDialog = null;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void showLoadingDialog(Activity activity, String msg) {
		if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
			// API 11 and up get the Holo light dialog theme, and older versions get the activity's
			// default theme.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				mLoadingDialog = new ProgressDialog(new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light_Dialog));
			} else {
				mLoadingDialog = new ProgressDialog(activity);
			}
			mLoadingDialog.setMessage(msg);
			mLoadingDialog.setCanceledOnTouchOutside(false);
			mLoadingDialog.show();
		}
	}

	public void dismissLoadingDialog() {
		// Does nothing when no dialog exists or it is already hidden.
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}
}
