/*
 * Pager adapter for a house's image strip. Each page is a fragment that loads one image through
 * the app-wide Volley ImageLoader. Tapping an image opens the full-screen photo viewer with the
 * whole URL array, so the user can swipe through every picture. Each fragment carries its own URL
 * and the full array in its arguments, so it can be recreated through the empty constructor.
 */
package com.syrofen.fangchan.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.NetworkImageView;
import com.syrofen.R;
import com.syrofen.android.activity.Center_SyrofenApplication;
import com.syrofen.fangchan.android.activity.Fangchan_PhotoViewActivity;

public class Fangchan_HouseGalleryAdapter extends FragmentStatePagerAdapter{
	private String []urls;
	private Context context;
	public Fangchan_HouseGalleryAdapter(Context context,FragmentManager fm,String []urls) {
		super(fm);
		this.context = context;
		this.urls = urls;
	}
	@Override
	public Fragment getItem(int position) {
		// Every page gets the full array, so any page can open the viewer with all the images.
		return new MyFrafment(urls[position], urls);
	}
	@Override
	public int getCount() {
		return urls.length;
	}
	public static class MyFrafment extends Fragment{
		private String url;
		public MyFrafment(){
			
		}
		public MyFrafment(String url, String []urls){
			// 放进参数里，页面重建时框架用空构造方法新建的碎片也能拿到
			Bundle args = new Bundle();
			// Drops any existing query string so only the size query appended in onCreateView
			// remains; for example, "p.jpg?x=1" is stored as "p.jpg".
			args.putString("url", url.contains("?") ? url.substring(0, url.indexOf("?")) : url);
			args.putStringArray("urls", urls);
			setArguments(args);
		}
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			url = getArguments().getString("url");
			final String []urls = getArguments().getStringArray("urls");
			View view = inflater.inflate(R.layout.fangchan_adapter_housedetail,null);	
			NetworkImageView image_gallery = (NetworkImageView)view.findViewById(R.id.image_gallery);
			// A non-empty URL is requested with the w=480 and h=200 query appended.
			image_gallery.setImageUrl(TextUtils.isEmpty(url)?"http:xxx.com":url + "?w=480&h=200", Center_SyrofenApplication.getAppInstance().getImageLoader());
			image_gallery.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The viewer receives the array as it was passed to the adapter, not the
					// trimmed URL of this page.
					startActivity(new Intent(getActivity(),Fangchan_PhotoViewActivity.class).putExtra("urls", urls));
				}
			});
			return view;
		}
	}
}
