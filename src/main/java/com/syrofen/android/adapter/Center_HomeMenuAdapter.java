/*
 * Lists a fixed menu of 23 entries, each pairing a label and a drawable taken from two parallel
 * arrays at the same index. Views are recycled through a ViewHolder kept in the view's tag, so the
 * icon and text are reset on every bind.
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

public class Center_HomeMenuAdapter extends BaseAdapter
{
	private LayoutInflater layoutInflater;

	/**
	 * Reassigned on every getView call and used only within that call.
	 */
	ViewHolder holder;

	public Center_HomeMenuAdapter(Context context)
	{
		layoutInflater = LayoutInflater.from(context);
	}

	/**
	 * Labels pair with icons by index, and the count comes from this array. Adding or removing a
	 * label needs the matching change in icons, or binding reads past the end of that array. The
	 * third label begins with a space as written.
	 */
	private String[] list = { "首页", "个人空间", " 购物", "同城信息", "新闻", "专题",
			"相册", "轻博客", "市场通商城", "房产", "芒果积分", "游戏", "女性", "论坛", "群组", "测试客",
			"博客", "招聘", "简历", "黄页", "图集", "加盟", "贺卡" };

	/**
	 * Must stay the same length as list and in the same order.
	 */
	private int[] icons = { R.drawable.center_home_menu1,
			R.drawable.center_home_menu2, R.drawable.center_home_menu3,
			R.drawable.center_home_menu4, R.drawable.center_home_menu5,
			R.drawable.center_home_menu6, R.drawable.center_home_menu7,
			R.drawable.center_home_menu8, R.drawable.center_home_menu9,
			R.drawable.center_home_menu10, R.drawable.center_home_menu11,
			R.drawable.center_home_menu12, R.drawable.center_home_menu13,
			R.drawable.center_home_menu14, R.drawable.center_home_menu15,
			R.drawable.center_home_menu16, R.drawable.center_home_menu17,
			R.drawable.center_home_menu18, R.drawable.center_home_menu19,
			R.drawable.center_home_menu20, R.drawable.center_home_menu21,
			R.drawable.center_home_menu22, R.drawable.center_home_menu23 };
	@Override
	public int getCount()
	{
		return list.length;
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the label, not the icon.
		return list[position];
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.center_adapter_homemenu, null);
			holder.img_hmenu = (ImageView) convertView.findViewById(R.id.img_hmenu);
			holder.txt_hmenu = (TextView) convertView.findViewById(R.id.txt_hmenu);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.img_hmenu.setImageResource(icons[position]);
		holder.txt_hmenu.setText(list[position]);
		return convertView;
	}

	class ViewHolder
	{
		ImageView img_hmenu;
		TextView txt_hmenu;
	}
}
