/*
 * Shows an array of strings as rows, giving each row's text view one of two backgrounds depending
 * on whether its position equals the position stored by setSelect. Every getView call inflates a
 * fresh row and compares it against that position.
 */
package com.syrofen.xinwen.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.syrofen.R;

public class HorAdapter extends ArrayAdapter<String>
{
	/**
	 * Selected position. It starts at 0, so the first row is drawn as selected until setSelect is
	 * called.
	 */
	int	inr;

	LayoutInflater	 mInflater;
	int				 mResource;
	int				 mTextResId;
	String[]			 mItems;

	public HorAdapter(Context context, int resource, int textViewResourceId, String[] objects)
	{
		super(context, resource, textViewResourceId, objects);
		mInflater = LayoutInflater.from(context);
		mResource = resource;
		mTextResId = textViewResourceId;
		mItems = objects;
	}

	@Override
	public String getItem(int position)
	{
		return mItems[position];
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public int getCount() {
		return mItems.length;
	}
	
	/**
	 * Only stores the position. Rows show the new background once the list redraws them.
	 */
	public void setSelect(int pos)
	{
		inr=pos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View view = mInflater.inflate(mResource, null);
		TextView txt = (TextView)view.findViewById(mTextResId);
		if (inr == position) 
		{
			txt.setBackgroundResource(R.drawable.center_home_fangchan_tabbar_bgs_la);
		} 
		else
		{
			txt.setBackgroundResource(R.drawable.center_home_fangchan_tabbar_bg_la);
		}
		txt.setText(mItems[position]);
		return view;
	}
}
