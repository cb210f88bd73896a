/*
 * Lists stored entries of the "collect" type from MyListDao, newest first, and lets the user open
 * one in the house detail screen or enter edit mode to select and delete entries. The selection is
 * a boolean array that runs parallel to the list and is shared with the adapter. refreshList
 * rebuilds the list, adapter and array together and resets the edit flags, so each delete or
 * resume starts unselected and out of edit mode. The screen is registered as a bottom activity, so
 * the base back-key handling exits the app from here.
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
import com.syrofen.android.tools.ActivityTool_Fangchan;
import com.syrofen.android.tools.Tools;
import com.syrofen.fangchan.android.adapter.Fangchan_MyListAdapter;
import com.syrofen.fangchan.android.db.MyListBean;
import com.syrofen.fangchan.android.db.MyListDao;
import com.syrofen.fangchan.android.view.Fangchan_Tabbar;

import java.util.Collections;
import java.util.List;

/**
 * 我的收藏、最近浏览、房源收藏、通话记录
 */
public class Fangchan_CollectActivity extends Fangchan_BaseActivity {
	private Button btn_back;
	private Button btn_edit;
	private ListView listView;
	private TextView btn_all;
	private TextView btn_delete;
	private LinearLayout buttom_lay;
	private TextView nodata;
	private TextView text_title;
	
	private MyListDao dao;
	private Fangchan_MyListAdapter adapter;
	
	private List<MyListBean> list;
	/**
	 * Selection flags, indexed like list. They are recreated at the same length on each refresh,
	 * so a list-view position maps straight to an entry.
	 */
	private boolean[] bool;
	private String keyType="";
	/**
	 * showing means edit mode is on. checking records whether select-all was applied last, which
	 * lets the all button toggle.
	 */
	private boolean showing=false;
	private boolean checking=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fangchan_activity_collect);
		
		/** 将当前Activity压入栈底 **/
		ActivityTool_Fangchan.getActivityManager().setBottomActivities(Fangchan_CollectActivity.class);
		
		Fangchan_Tabbar.setNavBar(4, this);
		initView();
		initClickListener();
		initData();
	}

	/** 从详情页收藏后经标签栏回到本页时重新读取收藏 */
	@Override
	protected void onResume() {
		super.onResume();
		refreshList();
	}

	private void initView() {
		dao=new MyListDao(this);
		
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_edit = (Button) findViewById(R.id.btn_edit);
		listView = (ListView) findViewById(R.id.listView);
		btn_all = (TextView) findViewById(R.id.btn_all);
		btn_delete = (TextView) findViewById(R.id.btn_delete);
		nodata=(TextView)findViewById(R.id.nodata);
		buttom_lay=(LinearLayout)findViewById(R.id.buttom_lay);
		text_title=(TextView)findViewById(R.id.text_title);
	}
	
	private void initClickListener() {
		btn_back.setOnClickListener(back);
		btn_edit.setOnClickListener(edit);
		btn_all.setOnClickListener(all);
		btn_delete.setOnClickListener(delete);
		listView.setOnItemClickListener(lit);
	}
	
	private void initData() {
		// The type is fixed to "collect", so the title becomes "我的收藏".
		String type="collect";
		if(!TextUtils.isEmpty(type)){
			keyType=type;
			text_title.setText(keyType.equals("collect") ? "我的收藏"
					: keyType.equals("scan") ? "最近浏览" : "通话记录");
			
			refreshList();			
		}
	}
	
	public void setCheck(int pos){
		// Guards against an empty list. pos must be below list.size().
		if(this.bool==null || this.bool.length==0)return;
		
		this.bool[pos]=!this.bool[pos];
		adapter.notifyDataSetChanged();
	}
	
	private void doDelete(){
		try {
		    for(int i=0;i<this.bool.length;i++){
		    	if(this.bool[i]){
		    		// Deletes by each entry's _id and the current type. Indices match because bool
		    		// was built after the list was reversed.
		    		dao.deleteAdmin(list.get(i).get_id(),keyType);
		    	}
		    }
			
		    refreshList();
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	
	private void refreshList(){
		list=dao.findAll(keyType);
		if(list!=null && list.size()>0){
			// Reverses the dao's order, so [A, B, C] shows as [C, B, A].
			Collections.reverse(list);
			nodata.setVisibility(View.GONE);
			adapter = new Fangchan_MyListAdapter(this, list);
			
			bool=new boolean[list.size()];
			for(int i=0;i<bool.length;i++){
				bool[i]=false;
			}
			adapter.setSelect(bool);
			listView.setAdapter(adapter);			
		}else{
			// With no entries, the adapter is removed and a type-specific empty text is shown
			// instead.
			listView.setAdapter(null);
			nodata.setVisibility(View.VISIBLE);
			nodata.setText(keyType.equals("collect") ? "暂无我的收藏" : 
				keyType.equals("scan") ? "暂无最近浏览" : "暂无通话记录");
		}
		
		// Any refresh leaves edit mode: the button reads "编辑" again and the delete bar is hidden.
		checking=false;
		showing=false;
		btn_edit.setText("编辑");
		buttom_lay.setVisibility(View.GONE);
	}
	
	private boolean havaItemCheck(){
		boolean b=false;
		for(int i=0;i<this.bool.length;i++){
			if(this.bool[i]){
				b=true;
				break;
			}
		}
		return b;
	}
	
	View.OnClickListener back=new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// Back here exits the whole app through the manager.
			ActivityTool_Fangchan.getActivityManager().exit();
			finish();
		}
	};

	View.OnClickListener edit=new View.OnClickListener() {		
		@Override
		public void onClick(View arg0) {
			if(list==null || list.size()==0)return;
			
			// Entering and leaving edit mode both clear every selection first, so checks never
			// carry over.
			if(!showing){
				btn_edit.setText("完成");
				
				buttom_lay.setVisibility(View.VISIBLE);
				
				for(int i=0;i<bool.length;i++){
					bool[i]=false;
				}
				adapter.setSelect(bool);
				
				adapter.setEdit(true);
				adapter.notifyDataSetChanged();
				
				showing=true;
			}else{
				btn_edit.setText("编辑");
				
				buttom_lay.setVisibility(View.GONE);
				
				for(int i=0;i<bool.length;i++){
					bool[i]=false;
				}
				adapter.setSelect(bool);
				
				adapter.setEdit(false);
				adapter.notifyDataSetChanged();
				
				showing=false;
				checking=false;
			}
			
		}
	};
	
	View.OnClickListener all=new View.OnClickListener() {		
		@Override
		public void onClick(View arg0) {
			if(list==null || list.size()==0)return;
			
			// Alternates between selecting and clearing every row, following checking rather than
			// the current flags.
			if(!checking){
				for(int i=0;i<bool.length;i++){
					bool[i]=true;
				}
				adapter.setSelect(bool);
				adapter.notifyDataSetChanged();
				
				checking=true;
			}else{
				for(int i=0;i<bool.length;i++){
					bool[i]=false;
				}
				adapter.setSelect(bool);
				adapter.notifyDataSetChanged();
				
				checking=false;
			}
		}
	};
	
	View.OnClickListener delete=new View.OnClickListener() {		
		@Override
		public void onClick(View arg0) {
			if(list==null || list.size()==0)return;

			// Confirms only when at least one row is checked. Confirming runs doDelete; cancelling
			// just closes the dialog.
			if(havaItemCheck()){
				Tools.showDialog(Fangchan_CollectActivity.this, "提示", "确定要删除吗?", "确定", 
						"取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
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
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if(list==null || list.size() == 0)return;
			
			// In edit mode a tap toggles that row's check. Otherwise it opens the detail screen
			// with the room id, a title of the room style plus "详情", and the style.
			if(showing){
				setCheck(position);
			}else{
				startActivity(new Intent(Fangchan_CollectActivity.this,Fangchan_HouseDetailActivity.class)
						.putExtra("id", list.get(position).getRoomId())
				    .putExtra("title",list.get(position).getRoomStyle()+"详情")
				    .putExtra("style",list.get(position).getStyle()));
			}
		}
	};
	
	
}
