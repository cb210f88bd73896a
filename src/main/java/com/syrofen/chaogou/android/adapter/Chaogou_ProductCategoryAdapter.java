/*
 * Feeds a sticky-header grid from a flat tag list. getView shows each tag's name in the item
 * layout, while getHeaderId and getHeaderView let the grid group tags by onlyID and label each
 * group with onlyName. The caller supplies both layout resources, which must contain the ids
 * header and item respectively.
 */
package com.syrofen.chaogou.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.stickygridview.StickyGridHeadersSimpleAdapter;
import com.syrofen.R;
import com.syrofen.chaogou.android.bean.Chaogou_TypeProductBean;

import java.util.ArrayList;

/**
 * 品类标签格子：相邻且 onlyID 相同的标签归在同一个标题（所属小类名）下。
 */
public class Chaogou_ProductCategoryAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {

	private LayoutInflater layoutInflater;
	/**
	 * The list is held by reference, so later changes show after notifyDataSetChanged, and its
	 * order decides how tags are grouped.
	 */
	private ArrayList<Chaogou_TypeProductBean.Tags> list;
	private int headerResId;
	private int itemResId;

	public Chaogou_ProductCategoryAdapter(Context context, ArrayList<Chaogou_TypeProductBean.Tags> list,
			int headerResId, int itemResId) {
		layoutInflater = LayoutInflater.from(context);
		this.list = list;
		this.headerResId = headerResId;
		this.itemResId = itemResId;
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
			convertView = layoutInflater.inflate(itemResId, parent, false);
		}
		TextView item = (TextView) convertView.findViewById(R.id.item);
		item.setText(list.get(position).getTagName());
		return convertView;
	}

	@Override
	public String getHeaderId(int position) {
		// The string id drives grouping, e.g. tags with ids A, A, B produce two headers, one over
		// two tags and one over one.
		return list.get(position).getOnlyID();
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(headerResId, parent, false);
		}
		TextView header = (TextView) convertView.findViewById(R.id.header);
		// The header is named from the tag at the given position, so all tags in a group should
		// carry the same onlyName.
		header.setText(list.get(position).getOnlyName());
		return convertView;
	}
}
