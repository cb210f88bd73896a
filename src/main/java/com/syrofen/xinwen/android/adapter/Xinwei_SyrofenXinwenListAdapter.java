/*
 * Binds a list of news items to rows that hold a title, an optional network image and a body text.
 * A recycled row keeps its looked-up views in a ViewHolder stored as the view tag, so the views
 * are found only when the row is first inflated and are just refilled with data afterwards. Images
 * load through the image loader held by the application instance.
 */
package com.syrofen.xinwen.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.syrofen.R;
import com.syrofen.android.activity.Center_SyrofenApplication;
import com.syrofen.xinwen.android.bean.Xinwen_XinwenListBean;

import java.util.ArrayList;

public class Xinwei_SyrofenXinwenListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<Xinwen_XinwenListBean.Item> list;
	/**
	 * Holder for the row being bound. It is overwritten on every getView call, so it only refers
	 * to the latest row.
	 */
	ViewHolder holder;
	public Xinwei_SyrofenXinwenListAdapter(Context context,
			ArrayList<Xinwen_XinwenListBean.Item> list) {
		inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list passed to the constructor is used as is and must not be null.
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
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.xinwen_adapter_xinwenlist, null);
			holder.xinwen_listtitle = (TextView) convertView
					.findViewById(R.id.xinwen_listtitle);
			holder.xinwen_listimg=(NetworkImageView) convertView.findViewById(R.id.xinwen_listimg);
			holder.xinwen_listcon=(TextView) convertView.findViewById(R.id.xinwen_listcon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Xinwen_XinwenListBean.Item bean=list.get(position);
		
		// Only the &nbsp; and &quot; entities are turned back into characters. The title must not
		// be null.
		holder.xinwen_listtitle.setText(bean.getArne_title().replaceAll("&nbsp;",
				" ").replaceAll("&quot;","\""));
		
		// Both placeholders are the same drawable, shown while the image loads and when loading
		// fails.
		holder.xinwen_listimg.setDefaultImageResId(R.drawable.fangchan_lazy_ico);
		holder.xinwen_listimg.setErrorImageResId(R.drawable.fangchan_lazy_ico);
		holder.xinwen_listimg.setImageUrl(bean.getArne_newspic(), Center_SyrofenApplication.getAppInstance().getImageLoader());
		// A null or empty picture URL hides the image view entirely. Visibility is set again on
		// every bind, because a recycled row may come from an item that had a picture.
		holder.xinwen_listimg.setVisibility(TextUtils.isEmpty(bean.getArne_newspic())?View.GONE:View.VISIBLE);
		holder.xinwen_listcon.setText(bean.getArne_body());
		
		return convertView;
	}

	class ViewHolder {
		TextView xinwen_listtitle;
		NetworkImageView xinwen_listimg;
		TextView xinwen_listcon;
	}

}
