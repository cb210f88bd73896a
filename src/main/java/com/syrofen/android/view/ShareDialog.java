/*
 * Shows a share dialog with four targets in a grid and passes the chosen one to the WeChat or QQ
 * handler, along with the page URL, title, description and image URL. getInstance hands out one
 * shared instance. Each shareToFriend call builds a fresh dialog, so no state is kept between
 * calls.
 */
package com.syrofen.android.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.syrofen.R;
import com.syrofen.android.adapter.MyShareAdapter;
import com.syrofen.android.common.QQHandler;
import com.syrofen.android.common.WeiXinHandler;

public class ShareDialog {
	private static ShareDialog share;

	/**
	 * 单例模式
	 */
	public static ShareDialog getInstance() {
		// The instance is created on the first request, and later calls return the same object.
		if (share == null) {
			share = new ShareDialog();
		}
		return share;
	}
	/**
	 * 自定义分享对话框
	 * @param activity
	 */
	public void shareToFriend(final Activity activity,
		final String webpageUrl,
		final String title,
		final String description,
		final String photoUrl) {
		
		View dialog_shareLay = LayoutInflater.from(activity).inflate(R.layout.share_dialog, null);
		GridView gridView = (GridView) dialog_shareLay.findViewById(R.id.gridView);
		// icons and titles are parallel arrays, and their positions 0 to 3 must match the switch
		// cases below; reordering one without the others sends a tap to the wrong target.
		int[] icons = new int[] {
				R.drawable.install_weixin, R.drawable.install_pengyouquan,
				R.drawable.install_qq,R.drawable.install_qzone
		};
		String[] titles = new String[] {
				"微信好友", "微信朋友圈",
				"QQ好友", "QQ空间"
		};
		gridView.setAdapter(new MyShareAdapter(activity, icons, titles));
		TextView btn_cancel = (TextView) dialog_shareLay.findViewById(R.id.btn_cancel);
		
		final CustomDialog dialog = new CustomDialog(activity, dialog_shareLay, R.style.Style_dialog);
		dialog.show();
		// 条目事件
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
				case 0:
					WeiXinHandler.getInstance().toShareWX( activity, webpageUrl, title, description, photoUrl, false);
					break;
				case 1:
					// Same WeChat call as case 0 but with true, which is the only difference
					// between the two WeChat entries.
					WeiXinHandler.getInstance().toShareWX( activity, webpageUrl, title, description, photoUrl, true);
					break;
				case 2:
					QQHandler.getInstance().toShareQQ(activity, webpageUrl, title, description, photoUrl);
					break;
				case 3:
					QQHandler.getInstance().toShareQQZone(activity, webpageUrl, title, description, photoUrl);
		            break;
				default:
					break;
				}
				// Runs after every tap, including positions outside 0 to 3, so the dialog closes
				// as soon as an item is chosen.
				dialog.dismiss();
			}
		});
		// 取消
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
}
