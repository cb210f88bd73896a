/*
 * Lists product reviews from an array of comments, one row each with the reviewer's avatar, post
 * time, nickname and text. Rows are reused through a holder kept in the view's tag. Avatars load
 * through the app's shared Volley image loader at a 60x60 size, with a default avatar set before
 * each load.
 */
package com.syrofen.chaogou.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.syrofen.R;
import com.syrofen.android.activity.Center_SyrofenApplication;
import com.syrofen.chaogou.android.bean.Chaogou_ProductDetailNewBean;

public class Chaogou_ReviewListAdapter extends BaseAdapter{
	private LayoutInflater layoutInflater;
	private Chaogou_ProductDetailNewBean.Comments[] list;
	/**
	 * Holder for the row being bound, reassigned on every getView call.
	 */
	ViewHolder holder;

	public Chaogou_ReviewListAdapter(Context context, Chaogou_ProductDetailNewBean.Comments[] list) {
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
		
		// No recycled row: inflate and cache the four views in a holder stored as the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(
					R.layout.chaogou_adapter_review_list, null);
			holder.image_item = (NetworkImageView)convertView.findViewById(R.id.image_item);
			holder.date_item = (TextView)convertView.findViewById(R.id.date_item);
			holder.name_item = (TextView)convertView.findViewById(R.id.name_item);
			holder.context_item = (TextView)convertView.findViewById(R.id.context_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		
		// Set before setImageUrl so NetworkImageView shows the default avatar until the photo has
		// loaded.
		holder.image_item.setDefaultImageResId(R.drawable.mango_default_touxiang);
		// Size parameters are appended directly to the photo URL, so "u.jpg" becomes
		// "u.jpg?c=1&w=60&h=60".
		holder.image_item.setImageUrl(list[position].getUserPhoto()+"?c=1&w="+60+"&h="+60, Center_SyrofenApplication
				.getAppInstance().getImageLoader());
		holder.date_item.setText(list[position].getPostDateTime());
		holder.name_item.setText(list[position].getUserNick());
		holder.context_item.setText(list[position].getContext());
		
		return convertView;
	}

	class ViewHolder {
		NetworkImageView image_item;
		TextView date_item;
		TextView name_item;
		TextView context_item;
	}
}
