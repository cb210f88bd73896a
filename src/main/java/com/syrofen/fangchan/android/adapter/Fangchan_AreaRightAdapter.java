/*
 * Adapter for the right column of the area picker. It reuses the left column's row layout and sets
 * only the name text, so the background and indicator stay as the layout defines them. Item ids
 * are the positions.
 */
package com.syrofen.fangchan.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrofen.R;
import com.syrofen.fangchan.android.db.AreaBean;

import java.util.List;

/**
 * 区域选择右侧（商圈）列表适配器
 */
public class Fangchan_AreaRightAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private List<AreaBean> list;
	
	public Fangchan_AreaRightAdapter(Context context,List<AreaBean> list){
		inflater = LayoutInflater.from(context);
		this.list = list;
	}
	@Override
	public int getCount() {
		return list.size();
	}
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with a null parent, so layout_ attributes on the layout's root are not
			// applied.
			convertView = inflater.inflate(R.layout.fangchan_adapter_arealeft, null);
		}
		TextView left_text = (TextView)convertView.findViewById(R.id.left_text);
		left_text.setText(list.get(position).getClass_name());
		return convertView;
	}
}
