/*
 * Shows a run of product photos in a swipeable pager, one fragment per photo, with left and right
 * arrows to step between them. onCreate reads the photoid extra, then requests the photos around
 * it with num=10. The parsed reply gives the photo array and the 1-based position of the selected
 * photo. selectPos mirrors the pager's current page and is kept in step by the arrow clicks and
 * the page-change listener, which also updates photoid and hides whichever arrow would point past
 * an end.
 */
package com.syrofen.chaogou.android.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.syrofen.R;
import com.syrofen.android.http.GetResponse;
import com.syrofen.android.tools.Tools;
import com.syrofen.chaogou.android.bean.Chaogou_ProductDetailNewBean;
import com.syrofen.chaogou.android.bean.Chaogou_ProductDetailNewBean.Arrays;
import com.syrofen.chaogou.android.fragment.Chaogou_ProductDetailFragment;

import org.json.JSONObject;

public class Chaogou_ProductDetailActivity extends Chaogou_SyrofenChaogouBaseActivity {
	private Button btn_back;
	private ViewPager viewPager;
	/**
	 * Stored only once a reply with a non-empty photo array arrives; until then the arrows and the
	 * page listener do nothing.
	 */
	private Chaogou_ProductDetailNewBean bean;
	private ImageView arrow_left,arrow_right;
	/**
	 * Current photo id: the extra at start, then the id of each newly selected page.
	 */
	private String photoid = "";
	private String num = "10";
	/**
	 * Zero-based index of the current page; it is -1 until setData runs.
	 */
	private int  selectPos = -1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chaogou_activity_product_detail);
		initView();
		initClickListener();
		initData();
		initRequest();
	}
	
	private void initView(){
		btn_back = (Button)findViewById(R.id.btn_back);
		viewPager = (ViewPager)findViewById(R.id.viewPager);
		arrow_left = (ImageView)findViewById(R.id.arrow_left);
		arrow_right = (ImageView)findViewById(R.id.arrow_right);
	}
	
	private void  initClickListener(){
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Chaogou_ProductDetailActivity.this.finish();
			}
		});
		
		arrow_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(bean!=null && bean.getArrays()!=null && bean.getArrays().length!=0){
					if(selectPos!=0){
						// The pre-decrement moves selectPos before the page changes;
						// onPageSelected then sets it again to the same value and hides the left
						// arrow at page 0.
						viewPager.setCurrentItem(--selectPos);
					}
				}
			}
		});
		
		arrow_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(bean!=null && bean.getArrays()!=null && bean.getArrays().length!=0){
					// Stops at the last index; for example, with 5 photos the right arrow does
					// nothing when selectPos is 4.
					if(selectPos!=bean.getArrays().length-1){
						viewPager.setCurrentItem(++selectPos);
					}
				}
			}
		});
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if(bean!=null && bean.getArrays()!=null && bean.getArrays().length!=0){
					// Page selection keeps photoid, selectPos and arrow visibility in step,
					// whether the change came from a swipe or from an arrow.
					photoid = bean.getArrays()[position].getPhotoID();
					selectPos = position;
					arrow_left.setVisibility(selectPos == 0?View.GONE:View.VISIBLE);
					arrow_right.setVisibility(selectPos == bean.getArrays().length-1?View.GONE:View.VISIBLE);
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}
	
	private void initData() {
		String photoIdExtra = getIntent().getStringExtra("photoid");
		if(!TextUtils.isEmpty(photoIdExtra)){
			photoid = photoIdExtra;
		}
	}
	
	public void initRequest(){
		String url = "http://buy.shop.example/WS/GetPreAndNextPhotos.aspx?photoid="+photoid+"&num="+num;
		getRequest(url, new GetResponse() {
					@Override
					public void handleResponse(JSONObject response) {
						if(response != null && response.toString().length() > 0){ 
							Gson gson = new Gson();
							// This local bean reaches the field only through setData, and only
							// when its photo array is non-empty.
							Chaogou_ProductDetailNewBean bean = gson.fromJson(response.toString(), Chaogou_ProductDetailNewBean.class);
							if(bean!=null){
								setData(bean);
							}else{
								Tools.showErrorDialog(Chaogou_ProductDetailActivity.this, getResources().getString(R.string.chaogou_generic_server_down));
							}
						}
					}
		});
	}
	
	private void setData(Chaogou_ProductDetailNewBean bean) {
		Arrays[] arsy = bean.getArrays();
		if(arsy!=null && arsy.length!=0){
			this.bean = bean;
			Chaogou_ProductDetailPagerAdapter adapter = new Chaogou_ProductDetailPagerAdapter(getSupportFragmentManager(), arsy);
			viewPager.setAdapter(adapter);
			// The server's selectPos is 1-based, so "3" gives page index 2, and an empty value
			// gives 0. The explicit arrow setup below covers the case where no page change is
			// reported, such as when the target is already page 0.
			selectPos = TextUtils.isEmpty(bean.getSelectPos())?0:Integer.parseInt(bean.getSelectPos())-1; 
			viewPager.setCurrentItem(selectPos);
			// With a single photo, the arrows keep whatever visibility the layout gives them.
			if(arsy.length>=2){
				if(selectPos==arsy.length-1){
					arrow_left.setVisibility(View.VISIBLE);
					arrow_right.setVisibility(View.GONE);
				}else if(selectPos==0){
					arrow_left.setVisibility(View.GONE);
					arrow_right.setVisibility(View.VISIBLE);
				}else{
					arrow_left.setVisibility(View.VISIBLE);
					arrow_right.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	/**
	 * Creates one detail fragment per array element on demand; as a FragmentStatePagerAdapter, it
	 * can destroy the fragments of pages out of view while keeping their saved state.
	 */
	public class Chaogou_ProductDetailPagerAdapter extends FragmentStatePagerAdapter {
		 private Arrays[] arrsy;
		
		public Chaogou_ProductDetailPagerAdapter(FragmentManager fm, Arrays[] arrsy) {
			super(fm);
			this.arrsy = arrsy;
		}

		@Override
		public Fragment getItem(int position) {
			return Chaogou_ProductDetailFragment.getInstance(arrsy[position]);
		}

		@Override
		public int getCount() {
			return arrsy.length;
		}
	}
}
