/*
 * Shows a list of image paths from the launching intent as swipeable full-screen pages, lets the
 * user delete the current one, and returns the remaining list as the activity result. onCreate
 * binds the views, attaches the listeners and then reads the intent. The urls list is used by the
 * adapter, the title, the page listener and both result paths. Each page is a fragment that
 * decodes its own image through Bimp when its view is built. A delete builds a new adapter from
 * the shortened list rather than updating the old one.
 */
package com.syrofen.android.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.syrofen.R;
import com.syrofen.android.album.Bimp;
import com.syrofen.fangchan.android.view.Fangchan_HackyViewPager;

import java.io.IOException;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class Center_PublishViewActivity extends Center_SyrofenBaseActivity {
	private TextView btn_back;
	private TextView text_title;
	private Button btn_detele;
	private Fangchan_HackyViewPager view_pager;
	private MyAdapter adapter;
	/**
	 * initData replaces this with the intent's list. The same list object is then given to the
	 * adapter and changed by delete, so removals reach both.
	 */
	private ArrayList<String> urls = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.center_activity_publishview);
		initView();
		initClickListener();
		initData();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		btn_back = (TextView) findViewById(R.id.btn_back);
		text_title = (TextView) findViewById(R.id.text_title);
		btn_detele = (Button) findViewById(R.id.btn_detele);
		view_pager = (Fangchan_HackyViewPager) findViewById(R.id.view_pager);
	}

	/**
	 * 初始化事件
	 */
	private void initClickListener() {
		btn_back.setOnClickListener(back);
		view_pager.setOnPageChangeListener(pager);
		btn_detele.setOnClickListener(detele);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// tag is the zero-based page to open first: tag 2 with five paths gives the title 3/5 and
		// starts on the third page. Without a non-empty urls extra nothing is set up and the pager
		// stays empty.
		int tag = getIntent().getIntExtra("tag", 0);
		urls = getIntent().getStringArrayListExtra("urls");
		if (urls != null && urls.size() > 0) {
			text_title.setText("查看图片" + (tag + 1) + "/" + urls.size());
			adapter = new MyAdapter(getSupportFragmentManager(), urls);
			view_pager.setAdapter(adapter);
			view_pager.setCurrentItem(tag);
		}
	}

	/**
	 * ViewPager适配器
	 */
	static class MyAdapter extends FragmentStatePagerAdapter {
		private ArrayList<String> urls;

		public MyAdapter(FragmentManager fm, ArrayList<String> urls) {
			super(fm);
			this.urls = urls;
		}

		@Override
		public Fragment getItem(int position) {
			// A new fragment is made on each call, because FragmentStatePagerAdapter can destroy
			// off-screen pages and ask for them again.
			return new MyFrafment(urls.get(position));
		}

		@Override
		public int getCount() {
			return urls.size();
		}

		@SuppressLint("ValidFragment")
		public static class MyFrafment extends Fragment {
			private String url;

			/**
			 * The framework uses this empty constructor when it re-creates the page. The path then
			 * comes from the arguments.
			 */
			public MyFrafment() {

			}

			public MyFrafment(String url) {
				// Kept in the arguments, so a page re-created by the framework still has its path.
				Bundle bundle = new Bundle();
				bundle.putString("url", url);
				setArguments(bundle);
			}

			@Override
			public View onCreateView(LayoutInflater inflater,
					ViewGroup container, Bundle savedInstanceState) {
				View view = inflater.inflate(
						R.layout.fangchan_adapter_photoview, null);
				PhotoView photo = (PhotoView) view.findViewById(R.id.photoview);
				url = getArguments().getString("url");
				// If decoding throws IOException, the page is returned with no image.
				try {
					Bitmap bitmap = Bimp.revitionImageSize(url);
					photo.setImageBitmap(bitmap);
				} catch (IOException e) {
					e.printStackTrace();
				}
				return view;
			}

		}
	}

	/**
	 * 返回
	 */
	View.OnClickListener back = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Bundle bundle = new Bundle();
			bundle.putStringArrayList("imgPath", urls);
			// Back returns the list, which may now be shorter, under imgPath with result code 523,
			// so the caller sees the deletions.
			setResult(523, new Intent().putExtras(bundle));
			finish();
		}
	};
	/**
	 * 删除
	 */
	View.OnClickListener detele = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int current = view_pager.getCurrentItem();
			urls.remove(current);
			if (urls == null || urls.size() == 0) {
				Bundle bundle = new Bundle();
				bundle.putStringArrayList("imgPath", urls);
				setResult(523, new Intent().putExtras(bundle));
				finish();
				return;
			}
			// After a removal the pager shows the page before the removed one, or the first page
			// when the first was removed. Deleting index 3 of 5 leaves 4 paths and opens index 2,
			// with the title 3/4.
			int tag = 0;
			if (current == 0) {
				tag = 0;
			} else {
				tag = current - 1;
			}
			text_title.setText("查看图片" + (tag + 1) + "/" + urls.size());
			// A new adapter makes every page rebuild from the updated list. The chosen page is
			// selected only after the new adapter is attached.
			adapter = new MyAdapter(getSupportFragmentManager(), urls);
			view_pager.setAdapter(adapter);
			view_pager.setCurrentItem(tag);
		}
	};
	/**
	 * PagerChange
	 */
	ViewPager.OnPageChangeListener pager = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// Keeps the title's one-based position in step with swipes.
			if (urls != null && urls.size() != 0) {
				text_title.setText("查看图片" + (position + 1) + "/" + urls.size());
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};
}
