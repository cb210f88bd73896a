/*
 * Shows mango records as the reason followed by the signed amount in parentheses, with the record
 * date on a second line.
 */
package com.syrofen.mango.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrofen.R;
import com.syrofen.mango.android.bean.Mango_MyMangoBean;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 获取芒果记录
 */
public class Mango_MyMangoAdapter extends BaseAdapter {
	/**
	 * Reassigned on every getView; it refers only to the holder of the row being bound.
	 */
	ViewHolder holder;
	private ArrayList<Mango_MyMangoBean.Item> list;
	private LayoutInflater linInflater;

	public Mango_MyMangoAdapter(Context context, ArrayList<Mango_MyMangoBean.Item> list) {
		this.linInflater = LayoutInflater.from(context);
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
		// Views are looked up only when a row is first inflated; recycled rows get theirs from the
		// tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = linInflater
					.inflate(R.layout.mango_adapter_mymango, null);
			holder.records_name = (TextView) convertView
					.findViewById(R.id.records_name);
			holder.records_date = (TextView) convertView
					.findViewById(R.id.records_dete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The "###" pattern rounds numeric amounts to whole numbers (half-even by default), and
		// positive amounts get a plus sign. For example, "5.0" becomes "+5", "2.5" becomes "+2",
		// "-3" stays "-3" and "0" shows "0". Empty or non-numeric text is shown unchanged, because
		// the NumberFormatException leaves str as it was.
		String str = list.get(position).getMango();
		try {
			if (!TextUtils.isEmpty(str)) {
				DecimalFormat df = new DecimalFormat("###");
				String num = df.format(Double.parseDouble(str));
				if (Double.parseDouble(str) > 0)
					str = "+" + num;
				else
					str = num;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		holder.records_name.setText(list.get(position).getReason() + "(" + str
				+ ")");
		holder.records_date.setText(list.get(position).getAdddate());
		return convertView;
	}

	class ViewHolder {
		TextView records_name;
		TextView records_date;
	}
}
