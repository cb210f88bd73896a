/*
 * Shows a grid of icon-and-label cells taken from two parallel arrays supplied by the caller,
 * inflating a new cell for every position. The icon array sets the count, so the label array must
 * hold at least as many entries.
 */
package com.syrofen.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrofen.R;

public class Center_HomeGridAdapter extends BaseAdapter
{
	private LayoutInflater inflater;

	private int[] icons;

	private String[] labels;

	public Center_HomeGridAdapter(Context context, int[] icons, String[] labels)
	{
		inflater = LayoutInflater.from(context);
		this.icons=icons;
		this.labels=labels;
	}

	@Override
	public int getCount()
	{
		return icons.length;
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the drawable resource id at that position, boxed as an Integer.
		return  icons[position];
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Views are not reused; each call inflates a fresh cell.
		convertView = inflater.inflate(R.layout.center_adapter_home_griditem, null);
		ImageView img=(ImageView) convertView.findViewById(R.id.img_home_grid);
		TextView text=(TextView) convertView.findViewById(R.id.text_home_grid);
		img.setImageResource(icons[position]);
		text.setText(labels[position]);
		return convertView;
	}

}
