/*
 * Shows a saved house list (favourites, recent views or call records, picked by the "keyType"
 * extra) and lets the user select and delete entries. refreshList loads rows from MyListDao,
 * reverses them, and rebuilds the adapter together with a fresh all-false selection array `bool`
 * that shares the list's indexes. The edit, select-all and row-tap handlers toggle flags in `bool`
 * and redraw. doDelete removes the flagged rows by id and then reloads through refreshList, which
 * also leaves edit mode.
 */
package com.syrofen.fangchan.android.activity;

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
import com.syrofen.android.tools.Tools;
import com.syrofen.fangchan.android.adapter.Fangchan_MyListAdapter;
import com.syrofen.fangchan.android.db.MyListBean;
import com.syrofen.fangchan.android.db.MyListDao;

import java.util.Collections;
import java.util.List;

/**
 * 我的房产
 *
 */
public class Fangchan_MyListActivity extends Fangchan_BaseActivity{
	
	private Button btn_back,btn_edit;
	private ListView listView;
	private TextView btn_all,btn_delete,nodata,text_title;
	private LinearLayout buttom_lay;
	private List<MyListBean> list;
	private Fangchan_MyListAdapter adapter;
	/**
	 * `showing` is true while edit mode is on. `checking` records whether the last select-all tap
	 * selected everything, not the current ticks.
	 */
	private boolean showing=false,checking=false;
	/**
	 * Holds one selection flag per row, in the same order as `list`.
	 */
	private boolean[] bool;
	private String keyType="";
	private MyListDao dao;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fangchan_activity_mylist);
		initView();
		initClickListener();
		initData();
	}
	private void initView() {
		dao=new MyListDao(this);
		btn_back=(Button) findViewById(R.id.btn_back);
		btn_edit=(Button) findViewById(R.id.btn_edit);
		listView=(ListView) findViewById(R.id.listView);
		btn_all=(TextView) findViewById(R.id.btn_all);
		btn_delete=(TextView) findViewById(R.id.btn_delete);
		nodata=(TextView) findViewById(R.id.nodata);
		buttom_lay=(LinearLayout) findViewById(R.id.buttom_lay);
		text_title=(TextView) findViewById(R.id.text_title);
		
	}
	
	private void initData() {
		String str=getIntent().getStringExtra("keyType");
		if(!TextUtils.isEmpty(str)){
			keyType=str;
			// "collect" gives 我的收藏, "scan" gives 最近浏览, and any other non-empty value gives 通话记录.
			// An empty extra loads nothing at all.
			text_title.setText(keyType.equals("collect")?"我的收藏":(keyType.equals("scan")?"最近浏览":"通话记录"));
			refreshList();
		}
	}
	
	private void initClickListener() {
		btn_back.setOnClickListener(back);
		btn_edit.setOnClickListener(edit);
		btn_all.setOnClickListener(all);
		btn_delete.setOnClickListener(delete);
		listView.setOnItemClickListener(lit);
	}
	
	View.OnClickListener back=new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			finish();
		}
	};
	
	View.OnClickListener edit=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(list==null||list.size()==0)return;
			if(!showing){
				btn_edit.setText("完成");
				buttom_lay.setVisibility(View.VISIBLE);
				
				// Entering edit mode always starts with no rows ticked.
				for (int i = 0; i < bool.length; i++) {
					bool[i] = false;
				}
				adapter.setSelect(bool);
				adapter.setEdit(true);
				adapter.notifyDataSetChanged();
				
				showing=true;
			}else{
				btn_edit.setText("编辑");
				buttom_lay.setVisibility(View.GONE);
				
				for (int i = 0; i < bool.length; i++) {
					bool[i] = false;
				}
				adapter.setSelect(bool);
				adapter.setEdit(false);
				adapter.notifyDataSetChanged();
				
				showing=false;
				// Resetting `checking` makes the next select-all tap after re-entering edit mode
				// select every row.
				checking=false;
			}
		}
	};
	
	View.OnClickListener all=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(list==null||list.size()==0)return;
			// Because this toggles on `checking` rather than on the actual ticks, select-all
			// followed by unticking one row makes the next tap clear all rows.
			if(!checking){
				for (int i = 0; i < bool.length; i++) {
					bool[i] = true;
				}
				adapter.setSelect(bool);
				adapter.notifyDataSetChanged();
				checking=true;
			}else{
				for (int i = 0; i < bool.length; i++) {
					bool[i] = false;
				}
				adapter.setSelect(bool);
				adapter.notifyDataSetChanged();
				checking=false;
			}
		}
	};
	
	View.OnClickListener delete=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(list==null||list.size()==0)return;
			// With nothing ticked, the tap does nothing and no dialog appears.
			if(havaItemCheck()){
				Tools.showDialog(Fangchan_MyListActivity.this, "提示", "确定要删除吗?", "确定", "取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						doDelete();
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
			}
		}
	};
	
	AdapterView.OnItemClickListener lit=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if(list==null||list.size()==0)return;
			if (showing) {
				// In edit mode a tap only toggles that row's tick. Outside it, the tap opens the
				// detail page using the row's room id and style.
				setCheck(position);
			}else{
				startActivity(new Intent(Fangchan_MyListActivity.this,Fangchan_HouseDetailActivity.class)
				.putExtra("id", list.get(position).getRoomId())
				.putExtra("title", "详情")
				.putExtra("style", list.get(position).getStyle()));
			}
		}
	};
	
	private void doDelete() {
		try {
			for (int i = 0; i < bool.length; i++) {
				 if(bool[i]){
					 // Because `bool` and `list` share indexes, ticking row 0 of a reversed
					 // [C,B,A] deletes C by its `_id` within this keyType.
					 dao.deleteAdmin(list.get(i).get_id(),keyType);
				 }
			}
			// If any delete throws, this reload is skipped and the screen keeps its old rows.
			refreshList();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void refreshList(){
		list=dao.findAll(keyType);
		if(list!=null&&list.size()>0){
            // The DAO's order is reversed, so the last stored entry shows first.
            Collections.reverse(list);
			adapter = new Fangchan_MyListAdapter(this, list);
			// Each reload builds a new all-false array sized to the new list.
			bool=new boolean[list.size()];
			for (int i = 0; i < bool.length; i++) {
				bool[i] = false;
			}
			adapter.setSelect(bool);
			listView.setAdapter(adapter);
		}else{
			listView.setAdapter(null);
			nodata.setVisibility(View.VISIBLE);
			nodata.setText(keyType.equals("collect")?"暂无我的收藏":(keyType.equals("scan")?"暂无最近浏览":"暂无通话记录"));
		}
		// Every reload, empty or not, leaves edit mode and hides the bottom bar.
		checking=false;
		showing=false;
		btn_edit.setText("编辑");
		buttom_lay.setVisibility(View.GONE);
	}
	
	/**
	 * List中item的选中状态
	 * 
	 * @param index
	 */
	public void setCheck(int index){
		if(bool==null||bool.length==0)return;
		// This only flips the flag and redraws. It does not call setSelect again.
		bool[index] = !bool[index];
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 判断是否有选中项
	 * 
	 * @return
	 */
	private boolean havaItemCheck() {
		for (int i = 0; i < bool.length; i++) {
			if (bool[i]) {
				return true;
			}
		}
		return false;
	}
	
}
