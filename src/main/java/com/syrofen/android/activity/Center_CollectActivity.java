/*
 * Lists the listings saved on the device through MyListDao, in reverse of the DAO's order, and
 * offers an edit mode for deleting several at once. refreshList loads the records for keyType,
 * builds the adapter, and creates a boolean array of selection flags that the adapter shares
 * through setSelect. Index i of that array belongs to list item i. The edit button switches item
 * taps from opening the detail screen to toggling selection. Delete asks for confirmation, removes
 * each checked record and reloads, which also leaves edit mode.
 */
package com.syrofen.android.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syrofen.R;
import com.syrofen.android.tools.ActivityTool_Center;
import com.syrofen.android.tools.Tools;
import com.syrofen.android.view.TabsBar_Center;
import com.syrofen.fangchan.android.activity.Fangchan_HouseDetailActivity;
import com.syrofen.fangchan.android.adapter.Fangchan_MyListAdapter;
import com.syrofen.fangchan.android.db.MyListBean;
import com.syrofen.fangchan.android.db.MyListDao;

import java.util.Collections;
import java.util.List;

public class Center_CollectActivity extends Center_SyrofenBaseActivity {
	private TextView btn_all, btn_delete, nodata, text_title;
	private Button btn_edit;
	private ListView listView;
	private String keyType = ""; // "collect"收藏；"scan"浏览；其他为通话记录
	private Fangchan_MyListAdapter adapter;
	private MyListDao dao;
	private List<MyListBean> list;
	/**
	 * Selection flags aligned with list by index; the adapter reads this same array, so changes
	 * show after notifyDataSetChanged.
	 */
	private boolean[] bool;
	/**
	 * True while edit mode is on, with the bottom bar visible and taps toggling selection.
	 */
	private boolean showing = false;
	/**
	 * Tracks whether the last select-all tap checked everything, and decides what the next tap
	 * does.
	 */
	private boolean checking = false;
	private LinearLayout buttom_lay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.center_activity_collect);
		TabsBar_Center.setNavBar(3, this);
		ActivityTool_Center.getActivityManager().setBottomActivities(
				Center_CollectActivity.class);
		initView();
		initClickListener();
		initData();
	}

	private void initView() {
		dao = new MyListDao(this);
		btn_edit = (Button) findViewById(R.id.btn_edit);
		listView = (ListView) findViewById(R.id.listView);
		btn_all = (TextView) findViewById(R.id.btn_all);
		btn_delete = (TextView) findViewById(R.id.btn_delete);
		nodata = (TextView) findViewById(R.id.nodata);
		buttom_lay = (LinearLayout) findViewById(R.id.buttom_lay);
		text_title = (TextView) findViewById(R.id.text_title);
	}

	private void initClickListener() {
		btn_edit.setOnClickListener(edit);
		btn_all.setOnClickListener(all);
		btn_delete.setOnClickListener(delete);
		listView.setOnItemClickListener(lit);
	}

	private void initData() {
		// type is fixed to "collect", so the guard always passes and the title is always 我的收藏.
		String type = "collect";
		if (!TextUtils.isEmpty(type)) {
			keyType = type;
			text_title.setText((keyType.equals("collect")) ? "我的收藏"
					: (keyType.equals("scan")) ? "最近浏览" : "通话记录");
			refreshList();
		}
	}

	/**
	 * Toggles by the checking flag, not by the current marks: if every row was checked by hand,
	 * the first tap still checks all and only the second clears them.
	 */
	View.OnClickListener all = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (list == null || list.size() == 0)
				return;
			if (!checking) {
				for (int i = 0; i < bool.length; i++) {
					bool[i] = true;
				}
				adapter.setSelect(bool);
				adapter.notifyDataSetChanged();
				checking = true;
			} else {
				for (int i = 0; i < bool.length; i++) {
					bool[i] = false;
				}
				adapter.setSelect(bool);
				adapter.notifyDataSetChanged();
				checking = false;
			}
		}
	};

	/**
	 * Both directions clear all marks; leaving edit mode also resets checking, so the next
	 * select-all checks everything.
	 */
	View.OnClickListener edit = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (list == null || list.size() == 0)
				return;
			if (!showing) {
				btn_edit.setText("完成");
				buttom_lay.setVisibility(View.VISIBLE);

				for (int i = 0; i < bool.length; i++) {
					bool[i] = false;
				}
				adapter.setSelect(bool);
				adapter.setEdit(true);
				adapter.notifyDataSetChanged();
				showing = true;
			} else {
				btn_edit.setText("编辑");
				buttom_lay.setVisibility(View.GONE);

				for (int i = 0; i < bool.length; i++) {
					bool[i] = false;
				}
				adapter.setSelect(bool);
				adapter.setEdit(false);
				adapter.notifyDataSetChanged();
				showing = false;
				checking = false;
			}
		}
	};

	View.OnClickListener delete = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (list == null || list.size() == 0)
				return;
			// With nothing checked, no dialog appears and nothing happens.
			if (havaItemCheck()) {
				Tools.showDialog(Center_CollectActivity.this, "提示", "确定要删除吗?",
						"确定", "取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								doDelete();
							}
						}, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
			}
		}
	};

	// 点击某条记录；
	AdapterView.OnItemClickListener lit = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			if (list == null || list.size() == 0)
				return;
			// In edit mode a tap only flips that row's flag.
			if (showing) {
				setCheck(position);
			} else {
				// The detail title is the record's room style followed by 详情.
				startActivity(new Intent(
						Center_CollectActivity.this,
						Fangchan_HouseDetailActivity.class)
						.putExtra("id", list.get(position).getRoomId())
						.putExtra(
								"title",
								list.get(position).getRoomStyle() + "详情")
						.putExtra("style",
								list.get(position).getStyle()));
			}
		}
	};

	private void doDelete() {
		try {
			// Deletes each checked record by its _id under keyType. The list is reloaded only
			// after the loop, so bool and list stay aligned while it runs; if a delete throws,
			// earlier deletions remain and the list is not reloaded.
			for (int i = 0; i < bool.length; i++) {
				if (bool[i])
					dao.deleteAdmin(list.get(i).get_id(),
							keyType);
			}
			refreshList();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void refreshList() {
		// Rebuilding the list also replaces bool with a fresh array of the same length, all false.
		list = dao.findAll(keyType);

		if (list != null && list.size() > 0) {
			Collections.reverse(list);
			adapter = new Fangchan_MyListAdapter(this, list);
			bool = new boolean[list.size()];
			for (int i = 0; i < bool.length; i++) {
				bool[i] = false;
			}
			adapter.setSelect(bool);
			listView.setAdapter(adapter);
		} else {
			// With no records the adapter is removed, and the click handlers return early on the
			// empty list.
			listView.setAdapter(null);
			nodata.setVisibility(View.VISIBLE);
			nodata.setText((keyType.equals("collect")) ? "暂无我的收藏" : (keyType
					.equals("scan")) ? "暂无最近浏览" : "暂无通话记录");
		}

		// After every reload, edit mode and select-all are reset so the button text and bottom bar
		// match.
		checking = false;
		showing = false;
		btn_edit.setText("编辑");
		buttom_lay.setVisibility(View.GONE);
	}

	private boolean havaItemCheck() {
		boolean state = false;
		// Stops at the first checked flag.
		for (int i = 0; i < bool.length; i++) {
			if (bool[i]) {
				state = true;
				break;
			}
		}
		return state;
	}

	public void setCheck(int pos) {
		if (bool == null || bool.length == 0)
			return;
		// Flips one flag in the shared array; pos must lie inside the current list.
		bool[pos] = (!bool[pos]) ? true : false;
		adapter.notifyDataSetChanged();
	}
}
