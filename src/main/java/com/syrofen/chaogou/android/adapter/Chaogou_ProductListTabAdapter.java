/*
 * Drives a row of category tabs, one per array entry. The tab at selectedPosition gets the
 * highlighted background and every other tab the plain one. setSelect only stores the index and
 * asks for no redraw, so the highlight moves when the views are next rebuilt.
 */
package com.syrofen.chaogou.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.syrofen.R;
import com.syrofen.chaogou.android.bean.Chaogou_TypeProductBean;

public class Chaogou_ProductListTabAdapter extends ArrayAdapter<Chaogou_TypeProductBean.Rows>{

	Chaogou_TypeProductBean.Rows[] mItems;
    LayoutInflater mInflater;
    int mResource;
    int mTextResId;
    /**
     * Starts at 0, so the first tab is highlighted until setSelect is called.
     */
    int selectedPosition;
	
	public Chaogou_ProductListTabAdapter(Context context,
			int resource, int textViewResourceId, Chaogou_TypeProductBean.Rows[] objects) {
		super(context, resource, textViewResourceId, objects);
	    mInflater = LayoutInflater.from(context);
        mResource = resource;
        mTextResId = textViewResourceId;
        mItems = objects;
	}

	@Override
	public Chaogou_TypeProductBean.Rows getItem(int position) {
		return mItems[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		// Count and items come from mItems, the array given at construction.
		return mItems.length;
	}
	
	public void setSelect(int position){
		selectedPosition = position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a fresh view on every call and ignores convertView, so each call sets the
		// selection background anew.
		View view = mInflater.inflate(mResource, null);
		TextView txt = (TextView)view.findViewById(mTextResId);
		if(selectedPosition==position){
			txt.setBackgroundResource(R.drawable.center_home_fangchan_tabbar_bgs_la);
		}else{
			txt.setBackgroundResource(R.drawable.center_home_fangchan_tabbar_bg_la);
		}
		txt.setText(mItems[position].getClassname());
		return view;
	}


}
