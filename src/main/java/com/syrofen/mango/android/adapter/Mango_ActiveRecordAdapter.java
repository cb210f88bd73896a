/*
 * Binds a list of activity-record items to rows of three labelled text lines: activity name, store
 * name and post date. Each line is a string-resource label followed directly by the item's field
 * value.
 */
package com.syrofen.mango.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrofen.R;
import com.syrofen.mango.android.bean.Mango_ActiveRecordBean;

import java.util.ArrayList;

/**
 * 类描述：活动记录Adapter
 */
public class Mango_ActiveRecordAdapter extends BaseAdapter {
	/**
	 * Shared by all getView calls and reassigned each time; it only points at the holder of the
	 * row being bound.
	 */
	ViewHolder holder;
	private ArrayList<Mango_ActiveRecordBean.Item> list;
	private LayoutInflater liInflater;
	private Context context;

	public Mango_ActiveRecordAdapter(Context context, ArrayList<Mango_ActiveRecordBean.Item> list) {
		this.liInflater = LayoutInflater.from(context);
		this.list = list;
		this.context = context;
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
		// Only a new row inflates the layout and looks up its views. A recycled row reuses the
		// holder stored in its tag, so all three texts are reset below for the current position.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = liInflater.inflate(
					R.layout.mango_adapter_active_record, null);
			holder.active_name = (TextView) convertView
					.findViewById(R.id.active_name);
			holder.active_store = (TextView) convertView
					.findViewById(R.id.active_stroe);
			holder.active_date = (TextView) convertView
					.findViewById(R.id.active_dete);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		// Label and value are joined with no separator, so any spacing must be inside the string
		// resources.
		holder.active_name
				.setText(context.getResources().getString(
						R.string.mango_text_active_name)
						+ list.get(position).getAdvertiseName());
		holder.active_store
				.setText(context.getResources().getString(
						R.string.mango_text_store_name)
						+ list.get(position).getStoreName());
		holder.active_date.setText(context.getResources().getString(
				R.string.mango_text_active_date)
				+ list.get(position).getPostDate());
		return convertView;
	}

	class ViewHolder {
		TextView active_name;
		TextView active_store;
		TextView active_date;
	}

}
