/*
 * Lists delivery-address slots. Each row gets a label and a background chosen by its place in the
 * list, not by any address data.
 */
package com.syrofen.mango.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrofen.R;
import com.syrofen.mango.android.bean.Mango_DeliveryAddressBean;

import java.util.ArrayList;

/**
 * 类描述：收货地址的 Adapter
 */
public class Mango_AddressAdapter extends BaseAdapter {
	ViewHolder holder;
	private ArrayList<Mango_DeliveryAddressBean.Item> list;
	private LayoutInflater linInflater;
	private Context context;

	public Mango_AddressAdapter(Context context, ArrayList<Mango_DeliveryAddressBean.Item> list) {
		this.linInflater = LayoutInflater.from(context);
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
		// New rows inflate and cache their two views in the tag. Recycled rows reuse them, which
		// is why background and text are set again for every position below.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = linInflater.inflate(
					R.layout.mango_adapter_delivery_address, null);
			holder.item_bg = (LinearLayout) convertView
					.findViewById(R.id.item_bg);
			holder.item_address = (TextView) convertView
					.findViewById(R.id.item_address);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The first row gets bg01 and a numbered label, the last row gets bg02 and the
		// write-address text, and middle rows get bg03 and a number. For a list of three, the rows
		// read label+1 (bg01), label+2 (bg03) and the write-address text (bg02).
		if (position == 0) {
			holder.item_bg.setBackgroundResource(R.drawable.mango_box_bg01);
			holder.item_address.setText(context.getResources().getString(
					R.string.mango_text_myaddress)
					+ (position + 1));
		} else if (position == list.size() - 1) {
			holder.item_bg.setBackgroundResource(R.drawable.mango_box_bg02);
			holder.item_address.setText(context.getResources().getString(
					R.string.mango_text_writer_address));

		} else {
			holder.item_bg.setBackgroundResource(R.drawable.mango_box_bg03);
			holder.item_address.setText(context.getResources().getString(
					R.string.mango_text_myaddress)
					+ (position + 1));
		}

		// This runs after the branch above so that a single-item list overrides its first-row
		// styling: row 0 ends with bg04 and the write-address text instead of bg01 and label+1.
		if (list.size() == 1) {
			holder.item_bg.setBackgroundResource(R.drawable.mango_box_bg04);
			holder.item_address.setText(context.getResources().getString(
					R.string.mango_text_writer_address));
		}
		return convertView;
	}

	class ViewHolder {
		LinearLayout item_bg;
		TextView item_address;
	}
}
