/*
 * Shows contacts with a name, a phone number and a checkbox whose checked state lives in
 * Mango_InviteFriendActivity, not in the row. Each checkbox change reports the row's position
 * through setPosition, and each bind reads it back with isChecked, so the selection survives row
 * recycling.
 */
package com.syrofen.mango.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.syrofen.R;
import com.syrofen.mango.android.activity.Mango_InviteFriendActivity;
import com.syrofen.mango.android.bean.Mango_LinkMan;

import java.util.ArrayList;

/**
 * 类描述：邀请好友
 */
public class Mango_LinkManAdapter extends BaseAdapter {
	ViewHolder holder;
	private ArrayList<Mango_LinkMan> list;
	private LayoutInflater liInflater;
	/**
	 * Typed as the invite activity, not a plain Context, because the adapter calls its setPosition
	 * and isChecked.
	 */
	private Mango_InviteFriendActivity context;

	public Mango_LinkManAdapter(Mango_InviteFriendActivity context,
			ArrayList<Mango_LinkMan> list) {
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
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = liInflater.inflate(
					R.layout.mango_adapter_phone_invite, null);
			holder.name_linkman = (TextView) convertView
					.findViewById(R.id.name_linkman);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.checkbox);
			holder.telphone = (TextView) convertView
					.findViewById(R.id.telphone);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.name_linkman.setText(list.get(position).getName());
		holder.telphone.setText(list.get(position).getPhone());

		// Captured as a final copy so the listener reports the position this row was bound for.
		final int inr = position;
		// The new listener must be attached before setChecked. In the other order, a recycled
		// row's old listener would fire and write this contact's state under the previous
		// contact's position.
		holder.checkBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						context.setPosition(inr, isChecked);
					}
				});
		// 复用的行显示本联系人的选中状态（监听只把同一状态再记一次）
		holder.checkBox.setChecked(context.isChecked(inr));
		return convertView;
	}

	class ViewHolder {
		TextView name_linkman;
		TextView telphone;
		CheckBox checkBox;
	}

}
