/*
 * Binds a list of publish-channel beans to rows. Each row shows an icon chosen from the bean's
 * value, the channel name, and its child category names. Rows are recycled through a ViewHolder
 * kept in the view's tag, so child views are looked up only once per inflated row. The list is
 * held by reference, so changes to it appear after notifyDataSetChanged.
 */
package com.syrofen.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrofen.R;
import com.syrofen.android.bean.Center_PublishListBean;

import java.util.LinkedList;

/**
 * 发布频道列表：频道图标、频道名、下属分类名
 */
public class Center_PublishListAdapter extends BaseAdapter {

	private LinkedList<Center_PublishListBean> list;
	private LayoutInflater inflater;

	public Center_PublishListAdapter(Context context, LinkedList<Center_PublishListBean> list) {
		this.inflater = LayoutInflater.from(context);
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
		// The position doubles as the ID.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.center_adapter_publishlist, null);
			holder.img_product = (ImageView) convertView.findViewById(R.id.img_product);
			holder.text_name = (TextView) convertView.findViewById(R.id.text_name);
			holder.text_item = (TextView) convertView.findViewById(R.id.text_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Center_PublishListBean bean = list.get(position);
		holder.img_product.setImageResource(getIcon(bean.getValue()));
		holder.text_name.setText(bean.getName());
		// 下属分类名用“ ”连起来作为说明
		StringBuilder item = new StringBuilder();
		Center_PublishListBean[] son = bean.getSon();
		// When there are no children the text becomes empty, which also clears text left on a
		// recycled row.
		if (son != null) {
			for (int i = 0; i < son.length; i++) {
				if (i > 0)
					item.append(" ");
				item.append(son[i].getName());
			}
		}
		holder.text_item.setText(item.toString());
		return convertView;
	}

	/**
	 * 频道图标：5出售 47服务 34教育 6交友活动 7招聘
	 */
	private int getIcon(String value) {
		if ("47".equals(value)) {
			return R.drawable.center_publish_fuwu;
		} else if ("34".equals(value)) {
			return R.drawable.center_publish_jiaoyu;
		} else if ("6".equals(value)) {
			return R.drawable.center_publish_jiaoyou;
		} else if ("7".equals(value)) {
			return R.drawable.center_publish_zhaopin;
		}
		// Any other value, including null and 5, gets this default icon.
		return R.drawable.center_publish_chushu;
	}

	class ViewHolder {
		ImageView img_product;
		TextView text_name, text_item;
	}
}
