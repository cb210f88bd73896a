/*
 * Adapter for the left column of the area picker. It shows each AreaBean's class_name and
 * highlights the single row at pos with a white background and a visible indicator image. The
 * owner sets pos through setPos and must call notifyDataSetChanged itself before the highlight
 * moves.
 */
package com.syrofen.fangchan.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrofen.R;
import com.syrofen.fangchan.android.db.AreaBean;

import java.util.List;

/**
 * 区域选择左侧（市区）列表适配器，选中的一行高亮
 */
public class Fangchan_AreaLeftAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private List<AreaBean> list;
	/**选中行，-1为未选*/
	private int pos = -1;
	
	public Fangchan_AreaLeftAdapter(Context context,List<AreaBean> list){
		inflater = LayoutInflater.from(context);
		this.list = list;
	}
	
	/**设置选中行**/
	public void setPos(int pos){
		this.pos = pos;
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
			convertView = inflater.inflate(R.layout.fangchan_adapter_arealeft, null);
		}
		LinearLayout left_bg = (LinearLayout)convertView.findViewById(R.id.left_bg);
		ImageView left_img = (ImageView)convertView.findViewById(R.id.left_img);
		TextView left_text = (TextView)convertView.findViewById(R.id.left_text);
		left_text.setText(list.get(position).getClass_name());
		// Both branches set the background and visibility, because a recycled convertView may
		// still carry the previous row's highlight. INVISIBLE keeps the image's space, so the text
		// stays aligned across rows. With pos at -1 no row matches.
		if (position == pos) {
			left_bg.setBackgroundColor(Color.WHITE);
			left_img.setVisibility(View.VISIBLE);
		} else {
			left_bg.setBackgroundColor(Color.TRANSPARENT);
			left_img.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
}
