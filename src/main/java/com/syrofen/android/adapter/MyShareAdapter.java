/*
 * Feeds a share dialog's grid, pairing each drawable resource in icons with the title at the same
 * index.
 */
package com.syrofen.android.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrofen.R;

public class MyShareAdapter extends BaseAdapter{

	private Activity activity;
	private int[] icons;
	private String[] titles;
	private LayoutInflater layoutInflater;
	
	public MyShareAdapter(Activity activity,int[] icons,String[] titles){
		this.activity=activity;
		this.icons=icons;
		this.titles=titles;
		
		layoutInflater=LayoutInflater.from(activity);
		
	}
	
	@Override
	public int getCount() {
		// The count comes from icons alone, so titles needs at least as many entries or getView
		// throws ArrayIndexOutOfBoundsException.
		return icons.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the drawable resource ID, boxed as an Integer.
		return icons[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A new item view is inflated on every call, and convertView is never reused.
		convertView=layoutInflater.inflate(R.layout.share_dialog_item, null);
		
		ImageView share_image=(ImageView) convertView.findViewById(R.id.share_image);
		TextView share_txt=(TextView) convertView.findViewById(R.id.share_txt);
		
		share_image.setImageResource(icons[position]);
		share_txt.setText(titles[position]);
		
		return convertView;
	}
}
