/*
 * Shows the sub-categories of one product class in a grid with sticky headers. onCreate binds the
 * views and reads productId and productName from the launching Intent, then requests the class's
 * data over HTTP using productId as classid. Gson parses the JSON reply and, on success, it is
 * flattened into one list of tags, each marked with its parent row's id and class name, and that
 * list feeds the grid adapter. Tapping a grid item opens the search result screen with the class
 * id, the parent row id, the tag id and the tag name.
 */
package com.syrofen.chaogou.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.android.stickygridview.StickyGridHeadersGridView;
import com.google.gson.Gson;
import com.syrofen.R;
import com.syrofen.android.http.GetResponse;
import com.syrofen.android.tools.Tools;
import com.syrofen.chaogou.android.adapter.Chaogou_ProductCategoryAdapter;
import com.syrofen.chaogou.android.bean.Chaogou_TypeProductBean;

import java.util.ArrayList;

import org.json.JSONObject;

/*
 * 品类活动页
 */
public class Chaogou_ProductCategoryActivity extends Chaogou_SyrofenChaogouBaseActivity implements View.OnClickListener {
	private Button btn_back;
	private TextView text_title;
	private StickyGridHeadersGridView gridView;
	/**
	 * Class id taken from the productId extra; it stays null if the extra is missing or empty, and
	 * string concatenation then puts the text "null" into the request url.
	 */
	private String  classid;
	/**
	 * Flattened tags of all rows, in row order; grid positions index straight into this list.
	 */
	private ArrayList<Chaogou_TypeProductBean.Tags> list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chaogou_activity_product_category);
		initView();
		initClickListener();
		// initData must come before initRequest, because the request url is built from classid.
		initData();
		initRequest();
	}
	
	private void initView(){
		btn_back = (Button)findViewById(R.id.btn_back);
		text_title = (TextView)findViewById(R.id.text_title);
		gridView = (StickyGridHeadersGridView)findViewById(R.id.gridView);
	}
	
	private void initClickListener(){
		btn_back.setOnClickListener(this);
	}
	
	private void initData(){
		String productId = getIntent().getStringExtra("productId");
		if(!TextUtils.isEmpty(productId)){
			classid = productId;
		}
		String productName = getIntent().getStringExtra("productName");
		if(!TextUtils.isEmpty(productName)){
			text_title.setText(productName);
		}
	}
	
	private void initRequest(){
		String url = "http://buy.shop.example/ws/getclass.aspx?classid="+classid+"&type=class";
		getRequest(url, new GetResponse() {
					@Override
					public void handleResponse(JSONObject response) {
						// Null or empty replies are ignored without any message. A reply whose
						// issuccess is "1" fills the grid; any other value shows the server's msg
						// in an error dialog.
						if(response != null && response.toString().length() > 0){ 
							Gson gson = new Gson();
							Chaogou_TypeProductBean bean = gson.fromJson(response.toString(), Chaogou_TypeProductBean.class);
							if(bean.getIssuccess()!=null && bean.getIssuccess().equals("1")){
								setAdapter(bean);
							}else{
								Tools.showErrorDialog(Chaogou_ProductCategoryActivity.this, bean.getMsg());
							}
						}
					}
		});		
	}
	
	/**
	 * Flattens the rows into one list. For example, rows A with tags [a1,a2] and B with tags [b1]
	 * give the list a1,a2,b1, where a1 and a2 carry A's ID and class name as OnlyID and OnlyName;
	 * the item click later reads OnlyID back as SmallClassID. Nothing is set up when rows is null
	 * or empty.
	 */
	private void setAdapter(Chaogou_TypeProductBean bean){
		if(bean.getRows()!=null && bean.getRows().length!=0){
			list = new ArrayList<Chaogou_TypeProductBean.Tags>();
			for(int i=0;i<bean.getRows().length;i++){
				for(int j=0;j<bean.getRows()[i].getTags().length;j++){
					Chaogou_TypeProductBean.Tags  tags = bean.getRows()[i].getTags()[j];
					tags.setOnlyID(bean.getRows()[i].getID());
					tags.setOnlyName(bean.getRows()[i].getClassname());
					list.add(tags);
				}
			}
			Chaogou_ProductCategoryAdapter adapter = new Chaogou_ProductCategoryAdapter(Chaogou_ProductCategoryActivity.this, list,
						R.layout.chaogou_adapter_babyitem_hearder, R.layout.chaogou_adapter_babyitem_item);
			      gridView.setAdapter(adapter);      
				  gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                  @Override
			      public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                             // The position maps straight to a list index, because the adapter was
                             // built from this same list.
                             if(list!=null && list.size()!=0){
                            	 Intent intent = new Intent(Chaogou_ProductCategoryActivity.this, Chaogou_SearchResultActivity.class);
                            	 intent.putExtra("ClassID", classid);
                            	 intent.putExtra("SmallClassID", list.get(position).getOnlyID());
         						 intent.putExtra("tagID", list.get(position).getTagID());
         						 intent.putExtra("title", list.get(position).getTagName());
         						 startActivity(intent);
                             }
			        }
               });
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		     case R.id.btn_back: 
		    	 finish();
		    	 break;
		}
	}
}
