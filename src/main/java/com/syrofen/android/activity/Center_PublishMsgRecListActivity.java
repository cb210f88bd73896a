/*
 * Lets the user pick one value and returns it to the caller: the int "tag" extra chooses which
 * list is built, and every pick calls setResult with code 525 plus extras and then finishes. Tags
 * 1 and 4 fill the single listView with a fixed string array. Tag 2 builds a two-pane area picker
 * from DBManager rows for the city given by CityHandler. Tag 3 builds a two-pane category picker
 * from the serialized bean's children. Left-pane clicks store state (zwCateId, depid, depareaNam)
 * that the right-pane click handlers read when building the result.
 */
package com.syrofen.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.syrofen.R;
import com.syrofen.android.adapter.Fangchan_JobLeftAdapter;
import com.syrofen.android.bean.Center_PublishListBean;
import com.syrofen.android.common.CityHandler;
import com.syrofen.fangchan.android.adapter.Fangchan_AreaLeftAdapter;
import com.syrofen.fangchan.android.adapter.Fangchan_AreaRightAdapter;
import com.syrofen.fangchan.android.db.AreaBean;
import com.syrofen.fangchan.android.db.DBManager;

import java.util.List;

/**
 * @Description:(个人中心模块 : 发布)
 */
public class Center_PublishMsgRecListActivity extends Center_SyrofenBaseActivity{
	/**
	 * Created in initView and used only by the area panes of tag 2.
	 */
	private DBManager dbManager;
	
	private ListView listView,listView_left,listView_right;
	private Button btn_back;
	private TextView title;
	/**
	 * Stays -1 when the "tag" extra is missing, and then setAdapter builds nothing.
	 */
	private int tag = -1;
	/**
	 * Starts as the scanned city name and is replaced by the clicked left row's name; the area
	 * result returns it when row 0 of the right pane is picked.
	 */
	private String depareaNam = "" ;
	private String depid = "";
	private String spotareaid = "";
	private String zwCateId = "";
	/**
	 * Category tree for tag 3; it is only assigned when the "bean" extra is present, so it can
	 * stay null.
	 */
	private Center_PublishListBean Bean;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.center_activity_publish_msg_relist);
		
		// initView must run before initData, because setAdapter uses the views and dbManager that
		// it assigns.
		initView();
		initClickListener();
		initData();
	}
	
	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		title = (TextView) findViewById(R.id.title);
		listView = (ListView) findViewById(R.id.listView);
		listView_left = (ListView) findViewById(R.id.listView_left);
		listView_right = (ListView) findViewById(R.id.listView_right);
		dbManager = new DBManager(Center_PublishMsgRecListActivity.this);
	}
	
	private void initClickListener() {
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	
	private void initData() {
		tag = getIntent().getIntExtra("tag", -1);
		String titleStr = getIntent().getStringExtra("title");
		if(!TextUtils.isEmpty(titleStr)){
			title.setText(titleStr);
		}
		Center_PublishListBean bean = (Center_PublishListBean)getIntent()
				.getSerializableExtra("bean");
		if(bean != null){
			Bean = bean;
		}
		
		setAdapter(tag);
	}

	/**
	 * For tags 1 and 4 the result carries the row text as "txt" and its index as a string in
	 * "num"; tapping the third row, for example, returns "2".
	 */
	private void setAdapter(int tag) {
		if(tag != -1){
			switch (tag) {
			case 1: 
				final String[] list = { "面议", "1500以下", "1500-1999", "2000-2999", "3000-3999", 
						"4000-4999", "5000-5999", "6000-6999", "7000-7999", "8000-8999",
						"9000-9999", "10000-11999", "12000-14999", "15000以上" };
				ArrayAdapter<String> Sadapter = new ArrayAdapter<String>(Center_PublishMsgRecListActivity.this,
						R.layout.fangchan_adapter_arealeft, R.id.left_text,
						list);
				listView.setAdapter(Sadapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
					@Override  
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						setResult(525,new Intent().putExtra("txt", list[position]).
								putExtra("num", position+""));
						finish();
					}

				});
				break;
			case 2:
				listView.setVisibility(View.GONE);
				setAreaLeft();
				break;
			case 3:
				// Without a bean, tag 3 leaves the single listView visible and empty.
				if(Bean != null){
					listView.setVisibility(View.GONE);
					setJobLeft();
				}
				break;
			case 4: 
				final String[] years = { "不限", "在读学生", "应届毕业生", "1年以上", "2年以上", 
						"3年以上", "4年以上", "5年以上", "6年以上", "7年以上",
						"8年以上", "10年以上" };
				ArrayAdapter<String> yadapter = new ArrayAdapter<String>(Center_PublishMsgRecListActivity.this,
						R.layout.fangchan_adapter_arealeft, R.id.left_text,
						years);
				listView.setAdapter(yadapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
					@Override  
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						setResult(525,new Intent().putExtra("txt", years[position]).
								putExtra("num", position+""));
						finish();
					}

				});
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Requires Bean.getSon() to have at least one entry, since the first category is preselected
	 * so that the right pane is filled at once.
	 */
	private void setJobLeft() {
		final Center_PublishListBean[] categroy = Bean.getSon();
		final Fangchan_JobLeftAdapter Cadapter = new Fangchan_JobLeftAdapter(Center_PublishMsgRecListActivity.this, categroy);
		listView_left.setAdapter(Cadapter);
		listView_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Cadapter.setPos(position);
				Cadapter.notifyDataSetChanged();
				// Remembered for the right-pane handler, which returns it as "zwCateId" together
				// with the sub-category's own value as "threeid".
				zwCateId = categroy[position].getValue();
				
				setJonRight(position);
			}

		});
		
		zwCateId = categroy[0].getValue();
		setJonRight(0);
	}
	
	/**
	 * Each call replaces the right adapter and listener, so the captured subCategories always
	 * match the current left choice; ArrayAdapter shows each bean through its toString.
	 */
	private void setJonRight(int position) {
		final Center_PublishListBean[] subCategories = Bean.getSon()
				[position].getSon();
		ArrayAdapter<Center_PublishListBean> adapter = new ArrayAdapter<Center_PublishListBean>(Center_PublishMsgRecListActivity.this,
				R.layout.fangchan_adapter_arealeft, R.id.left_text,
				subCategories);
		listView_right.setAdapter(adapter);
		listView_right.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int pos, long id) {
				setResult(525,new Intent().putExtra("txt", subCategories[pos].getName())
						.putExtra("zwCateId", zwCateId)
						.putExtra("threeid", subCategories[pos].getValue()));
				finish();
			}

		});
	}

	private void setAreaLeft() {
		if (dbManager != null) {
			String allName = "全"+CityHandler.getInstance(Center_PublishMsgRecListActivity.this).getScanCity();
			depareaNam =  CityHandler.getInstance(Center_PublishMsgRecListActivity.this).getScanCity();
			String cityid = CityHandler.getInstance(Center_PublishMsgRecListActivity.this).getCityId();
			
			// Row 0 of this list is treated differently: clicking it only shows a toast and
			// selects nothing.
			final List<AreaBean> all = dbManager.findAll(true, allName, cityid);
			if (all == null || all.size() == 0)
				return;
			final Fangchan_AreaLeftAdapter left = new Fangchan_AreaLeftAdapter(Center_PublishMsgRecListActivity.this,
					all);
			listView_left.setAdapter(left);
			// Queries with "-1" but shows no adapter, so the right pane stays blank until a left
			// row other than 0 is chosen; the click listener is still installed.
			setAreaRight("-1");
			listView_left
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							if (position == 0) {
								Toast.makeText(Center_PublishMsgRecListActivity.this, "请选择市区",
										Toast.LENGTH_SHORT).show();
							} else {
								left.setPos(position);
								// depid stays "" until a left row is clicked, and it is returned
								// as "depid" with the right-pane pick.
								depid = all.get(position).getClass_id();
								depareaNam = all.get(position).getClass_name();
								left.notifyDataSetChanged();
								setAreaRight(all.get(position).getClass_id());
							}
						}

					});
		}
	}

	private void setAreaRight(final String id) {
		// An empty or null result clears the right pane, so an earlier list is never left showing.
		final List<AreaBean> list = dbManager.findAll(true, "不限", id);
		if (list == null || list.size() == 0) {
			listView_right.setAdapter(null);
			return;
		}
		Fangchan_AreaRightAdapter adapter = new Fangchan_AreaRightAdapter(Center_PublishMsgRecListActivity.this,
				list);
		listView_right.setAdapter(id.compareTo("-1") == 0 ? null : adapter);
		listView_right.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long rowId) {
				// Row 0 reports depareaNam, the left-pane name, instead of its own class name; the
				// other rows report their own name.
				listClick(depid,
						list.get(position).getClass_id(),
						position == 0 ? depareaNam : list.get(position).getClass_name());
			}

		});
	}
	
	/**
	 * Sends the display name as "txt" plus the two ids as "depid" and "spotareaid", using the same
	 * code 525 as the other pickers.
	 */
	private void listClick(String deaid, String spoaid, String spoaNa) {
		setResult(525,new Intent().putExtra("txt", spoaNa)
				.putExtra("depid", deaid).putExtra("spotareaid", spoaid));
		finish();
	}

}
