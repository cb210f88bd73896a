/*
 * Shows a full-screen, swipeable gallery of the image URLs passed in the launching intent's "urls"
 * string array. Each page is a zoomable PhotoView fragment. onCreate binds the views, then wires
 * the back button and the page listener, then reads the data. The title shows the current page as
 * "n/total": it starts at "1/total", and the page-change listener updates it from the shared urls
 * field. If the extra is missing or empty, no adapter is set and the title stays as the layout
 * defines it.
 */
package com.syrofen.fangchan.android.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.syrofen.R;
import com.syrofen.android.activity.Center_SyrofenApplication;
import com.syrofen.fangchan.android.view.Fangchan_HackyViewPager;

import uk.co.senab.photoview.PhotoView;

public class Fangchan_PhotoViewActivity extends Fangchan_BaseActivity{
	/**
	 * initData replaces this with the intent extra, which may be null, so onPageSelected checks
	 * for both null and empty.
	 */
	private String []urls = {};
	private TextView btn_back,text_title;
	private Fangchan_HackyViewPager view_pager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fangchan_activity_photoview);
		// The order matters: initClickListener uses the views found by initView, and initData
		// needs text_title and view_pager already bound.
		initView();
		initClickListener();
		initData();
	}
	private void initView() {
		btn_back = (TextView) findViewById(R.id.btn_back);
		text_title = (TextView)findViewById(R.id.text_title);
		view_pager = (Fangchan_HackyViewPager)findViewById(R.id.view_pager);
	}
	private void initClickListener() {
		btn_back.setOnClickListener(back);
		view_pager.setOnPageChangeListener(pager);
	}
	private void initData(){
		urls = getIntent().getStringArrayExtra("urls");
		if (urls != null && urls.length > 0) {
			// Position 0 is shown first, so the counter starts at 1; for example, three URLs give
			// "1/3".
			text_title.setText("1"+"/"+urls.length);
			view_pager.setAdapter(new MyAdapter(getSupportFragmentManager(), urls));
		}
	}
	
	/**
	 * FragmentStatePagerAdapter keeps only nearby pages as live fragments and saves the state of
	 * the others, so each page is rebuilt from its fragment arguments.
	 */
	static class MyAdapter extends FragmentStatePagerAdapter{
		private String []urls;
		public MyAdapter(FragmentManager fm,String []urls) {
			super(fm);
			this.urls = urls;
		}
		@Override
		public Fragment getItem(int position) {
			// Creates a new fragment for each request; position runs from 0 to getCount()-1, so
			// urls[position] is always in range.
			return new MyFrafment(urls[position]);
		}
		@Override
		public int getCount() {
			return urls.length;
		}
		/**
		 * Keep the public no-argument constructor: the framework uses it when it recreates the
		 * fragment, and the URL then comes back from the arguments bundle.
		 */
		public static class MyFrafment extends Fragment{
			private String url;
			public MyFrafment(){
				
			}
			public MyFrafment(String url){
				// 放进参数里，页面重建时框架用空构造方法新建的碎片也能拿到
				Bundle args = new Bundle();
				args.putString("url", url);
				setArguments(args);
			}
			@Override
			public View onCreateView(LayoutInflater inflater, ViewGroup container,
					Bundle savedInstanceState) {
				// The URL is read from the arguments rather than a constructor-set field, so a
				// recreated fragment still has it.
				url = getArguments().getString("url");
				View view = inflater.inflate(R.layout.fangchan_adapter_photoview,null);	
				PhotoView photo = (PhotoView)view.findViewById(R.id.photoview);
				ImageLoader.ImageListener listener = ImageLoader.getImageListener(photo, R.color.black, R.color.black);
				// The size query is appended only to a non-empty URL; for example, "a.jpg" is
				// requested as "a.jpg?w=480&h=200". Black is shown both while the image loads and
				// if the request fails.
				Center_SyrofenApplication.getAppInstance().getImageLoader().get(TextUtils.isEmpty(url)?"http:xxx.com":url + "?w=480&h=200", listener);	
				return view;
			}
		}
	}
	View.OnClickListener back = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	ViewPager.OnPageChangeListener pager = new ViewPager.OnPageChangeListener(){
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		@Override
		public void onPageSelected(int position) {
			if (urls == null || urls.length == 0) {
				return;
			}
			// Pages are zero-based, so with five URLs, position 2 becomes "3/5".
			text_title.setText((position+1)+"/"+urls.length);
		}
		
	};
}
