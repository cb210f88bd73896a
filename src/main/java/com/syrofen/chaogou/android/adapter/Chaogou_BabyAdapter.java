/*
 * Fills a list with one row per category from a fixed array. Each row shows a drawable chosen by
 * the category's ID, the class name, and the tag names joined by spaces. getView reuses rows
 * through a holder kept in the row view's tag. The static getImageId maps an ID string to a
 * drawable and returns -1 for no match, which getView replaces with a default icon.
 */
package com.syrofen.chaogou.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrofen.R;
import com.syrofen.chaogou.android.bean.Chaogou_BabyBean;

public class Chaogou_BabyAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	/**
	 * Array that backs the list: its length is the item count, and positions index straight into
	 * it.
	 */
	private Chaogou_BabyBean.Rows[] list;
	/**
	 * Holder for the row being bound. It is reassigned on every getView call, so it only has
	 * meaning within one call.
	 */
	ViewHolder holder;

	public Chaogou_BabyAdapter(Context context, Chaogou_BabyBean.Rows[] list) {
		layoutInflater = LayoutInflater.from(context);
		this.list = list;
	}

	public int getCount() {
		return list.length;
	}

	public Object getItem(int position) {
		return list[position];
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means there is no recycled row: inflate the row and look up its three
		// views once, then keep them in the tag so reuse skips findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(
					R.layout.chaogou_adapter_baby_item, null);
			holder.img_product = (ImageView)convertView.findViewById(R.id.img_product);
			holder.text_name = (TextView)convertView.findViewById(R.id.text_name);
			holder.text_item = (TextView)convertView.findViewById(R.id.text_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// getImageId is called twice for the same ID. An unknown or non-numeric ID gives -1, so
		// the row falls back to the default icon.
		holder.img_product.setBackgroundResource(getImageId(list[position].getID())!=-1?getImageId(list[position].getID()):R.drawable.chaogou_yifu_icon);
		holder.text_name.setText(list[position].getClassname());
		Chaogou_BabyBean.Tags[] taggs = list[position].getTags();
		StringBuilder builder = new StringBuilder();
		if(taggs != null && taggs.length>0){
			// Each tag name is followed by a space, so tags "A" and "B" give "A B " with a
			// trailing space.
			for(int i=0;i<taggs.length;i++){
				builder.append(taggs[i].getTagName());
				builder.append(" ");
			}
		}
		// Without tags the text is cleared, so a reused row shows no earlier category's tags.
		holder.text_item.setText(builder.toString());
		return convertView;
	}

	class ViewHolder {
		ImageView img_product;
		TextView text_name;
		TextView text_item;
	}
	
	/**
	 * Parses the ID as a decimal int and switches on it. A non-numeric or null string throws
	 * NumberFormatException, which is swallowed, so unlisted numbers and unparsable strings both
	 * end at -1.
	 */
	public static int getImageId(String id) {
		try {
			switch (Integer.parseInt(id)) {
			case 1202:
				return R.drawable.chaogou_baojian_icon;
			case 57:
				return R.drawable.chaogou_ship_icon;
			case 105:
				return R.drawable.chaogou_shuma_icon;
			case 1022:
				return R.drawable.chaogou_jiaju_icon;
			case 1014:
				return R.drawable.chaogou_yifu_icon;
			case 1082:
				return R.drawable.chaogou_dianqi_icon;
			case 1087:
				return R.drawable.chaogou_xiebao_icon;
			case 1183:
				return R.drawable.chaogou_zhubao_icon;
			case 1179:
				return R.drawable.chaogou_fuwu_icon;
			case 1086:
				return R.drawable.chaogou_peishi_icon;
			case 1201:
				return R.drawable.chaogou_huwai_icon;
			case 1194:
				return R.drawable.chaogou_muying_icon;
			case 1020:
				return R.drawable.chaogou_caizhuang_icon;
			}
		} catch (NumberFormatException e) {
		}
		// Sentinel that getView checks before using the result as a resource.
		return -1;
	}
}
