/*
 * Adapter for a simple list of option names, where each row can also show a second text from a
 * parallel array. The second text is visible while flag is true, which is the default;
 * setFlag(false) hides it. getView inflates a new row on every call and does not reuse
 * convertView.
 */
package com.syrofen.fangchan.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrofen.R;

public class Fangchan_HouseMoreAdapter extends BaseAdapter{
	private LayoutInflater layoutInflater;
	private String []list;
	private boolean flag = true;
	/**
	 * While flag is true, this array must be set and must have at least as many entries as list.
	 */
	private String []unlimited;
	public Fangchan_HouseMoreAdapter(Context context,String []list){
		layoutInflater = LayoutInflater.from(context);
		this.list = list;
	}
	@Override
	public int getCount() {
		return list.length;
	}
	@Override
	public Object getItem(int position) {
		return list[position];
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	public void setFlag(boolean flag){
		this.flag = flag;
	}
	public void setUnlimited(String[] unlimited){
		this.unlimited = unlimited;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = layoutInflater.inflate(R.layout.fangchan_adapter_housemore,null);
		TextView item_n = (TextView)view.findViewById(R.id.item_n);
		TextView item_s = (TextView)view.findViewById(R.id.item_s);
		LinearLayout item_l = (LinearLayout)view.findViewById(R.id.item_l);
		// unlimited is read at the same position as list, so the two arrays must line up index for
		// index.
		if (flag) {
			item_l.setVisibility(View.VISIBLE);
			item_s.setText(unlimited[position]);
		} else {
			item_l.setVisibility(View.GONE);
		}
		item_n.setText(list[position]);
		return view;
	}
}
