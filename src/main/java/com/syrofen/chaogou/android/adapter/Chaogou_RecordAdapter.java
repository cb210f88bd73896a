/*
 * Shows saved search keywords, one row per KeyWords entry, by inflating or reusing a row view and
 * setting its text to the keyword name.
 */
package com.syrofen.chaogou.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrofen.R;
import com.syrofen.chaogou.android.db.KeyWords;

import java.util.List;

/**
 * 搜索记录列表，按传入的顺序显示关键词。
 */
public class Chaogou_RecordAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	/**
	 * Entries show in this list's own order; KeywordsDao.findAll returns them oldest first.
	 */
	private List<KeyWords> list;

	public Chaogou_RecordAdapter(Context context, List<KeyWords> list) {
		layoutInflater = LayoutInflater.from(context);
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
		// The position doubles as the id; the table's _id is available from the KeyWords item
		// itself.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.chaogou_adapter_record, parent, false);
		}
		TextView text_name = (TextView) convertView.findViewById(R.id.text_name);
		text_name.setText(list.get(position).getName());
		return convertView;
	}
}
