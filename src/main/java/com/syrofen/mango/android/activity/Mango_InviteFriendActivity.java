/*
 * Lists every phone entry from the device contacts, lets the user tick some through
 * Mango_LinkManAdapter, and asks the server to send an invitation to the ticked numbers. The list
 * and the boolean array selected run in parallel: index i of one matches index i of the other. The
 * adapter reads and writes the ticks through isChecked and setPosition. Sending joins the ticked
 * numbers and refuses when none is ticked. A reply is either a success, which toasts Msg and
 * closes the screen, or an error dialog.
 */
package com.syrofen.mango.android.activity;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.syrofen.R;
import com.syrofen.android.http.GetResponse;
import com.syrofen.android.tools.Tools;
import com.syrofen.mango.android.adapter.Mango_LinkManAdapter;
import com.syrofen.mango.android.bean.Mango_LinkMan;
import com.syrofen.mango.android.bean.Mango_PublicBean;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 类描述：邀请好友（从通讯录选择联系人，由服务器发短信邀请）
 */
public class Mango_InviteFriendActivity extends Mango_SyroFenMangoBaseActivity
		implements View.OnClickListener {
	private Button btn_back, btn_send;
	private ListView listView;
	/**
	 * Filled once in initData, and its order fixes the positions used by selected and by the
	 * adapter.
	 */
	private ArrayList<Mango_LinkMan> list = new ArrayList<Mango_LinkMan>();
	// 每个联系人是否选中
	private boolean[] selected;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mango_activity_phone_invitef);
		initView();
		initData();
	}

	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_send = (Button) findViewById(R.id.btn_send);
		listView = (ListView) findViewById(R.id.listView);
		btn_back.setOnClickListener(this);
		btn_send.setOnClickListener(this);
	}

	/**
	 * 读取通讯录
	 */
	private void initData() {
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] {
							ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
							ContactsContract.CommonDataKinds.Phone.NUMBER }, null,
					null, null);
			if (cursor != null) {
				// The phone table has one row per number, so a contact with two numbers appears
				// twice.
				while (cursor.moveToNext()) {
					// Column 0 is DISPLAY_NAME and column 1 is NUMBER, following the order of the
					// projection above.
					list.add(new Mango_LinkMan(cursor.getString(0), cursor
							.getString(1)));
				}
			}
		} catch (SecurityException e) {
			// 没有读取通讯录的权限，列表为空
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Sized only after the list is filled, so every position has a flag, all false at first.
		// Without permission or contacts its length is zero.
		selected = new boolean[list.size()];
		listView.setAdapter(new Mango_LinkManAdapter(this, list));
	}

	/**
	 * 选中或取消联系人（由 Mango_LinkManAdapter 调用）
	 */
	public void setPosition(int position, boolean isChecked) {
		// position must be below list.size(), since it indexes the array sized in initData.
		selected[position] = isChecked;
	}

	/** 联系人是否选中（由 Mango_LinkManAdapter 调用） */
	public boolean isChecked(int position) {
		return selected[position];
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_send:
			sendInvite();
			break;
		default:
			break;
		}
	}

	private void sendInvite() {
		StringBuilder phones = new StringBuilder();
		// Walks positions in list order and puts ; only between numbers. With positions 0 and 2
		// ticked among A, B and C, the result is A;C.
		for (int i = 0; i < selected.length; i++) {
			if (selected[i]) {
				if (phones.length() > 0) {
					phones.append(";");
				}
				phones.append(list.get(i).getPhone());
			}
		}
		// No tick leaves the builder empty, so an error dialog is shown and no request is sent.
		if (phones.length() == 0) {
			Tools.showErrorDialog(this,
					getResources().getString(R.string.mango_text_empty_linkman));
			return;
		}
		// 由服务器免费发送邀请短信
		String url = "http://api.example/app_api/Ws_Appapi_Invite.aspx?phones="
				+ Uri.encode(phones.toString()) + "&content="
				+ Uri.encode(getResources().getString(R.string.mango_text_share_invite));
		// The whole joined string, separators included, is percent-encoded as one parameter.
		getRequest(url, new GetResponse() {
			@Override
			public void handleResponse(JSONObject response) {
				if (response != null && response.toString().length() > 0) {
					Mango_PublicBean bean = new Gson().fromJson(response.toString(),
							Mango_PublicBean.class);
					if (bean.getIssuccess() != null && bean.getIssuccess().equals("1")) {
						Toast.makeText(Mango_InviteFriendActivity.this, bean.getMsg(),
								Toast.LENGTH_SHORT).show();
						finish();
					} else {
						Tools.showErrorDialog(Mango_InviteFriendActivity.this, bean.getMsg());
					}
				}
			}
		});
	}
}
