/*
 * Shows each sign-in row as three texts: user name, sign date and remark. getView inflates
 * mango_adapter_signlist only when the list offers no view to recycle. It stores the three
 * TextViews in a ViewHolder set as the view's tag, and on reuse reads them back from the tag
 * instead of searching again.
 */
package com.syrofen.mango.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrofen.R;
import com.syrofen.mango.android.bean.Mango_SignListBean;

import java.util.ArrayList;

/**
 * 类描述：签到排行的 Adapter
 */
public class Mango_SignAdapter extends BaseAdapter {
	/**
	 * Shared by all getView calls, it only holds the holder of the row being bound at that moment.
	 */
	ViewHolder holder;
	private ArrayList<Mango_SignListBean.Rows> list;
	private LayoutInflater liInflater;

	public Mango_SignAdapter(Context context, ArrayList<Mango_SignListBean.Rows> list) {
		this.liInflater = LayoutInflater.from(context);
		// The caller's list is kept by reference, so later changes to it show after
		// notifyDataSetChanged.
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
		// The position serves as the id, so ids are stable only while the list order is unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = liInflater.inflate(R.layout.mango_adapter_signlist, null);
			holder.person = (TextView) convertView.findViewById(R.id.person);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.person.setText(list.get(position).getUserName());
		holder.date.setText(list.get(position).getSignDate());
		holder.content.setText(list.get(position).getRemark());
		return convertView;
	}

	class ViewHolder {
		TextView person;
		TextView date;
		TextView content;
	}
}
