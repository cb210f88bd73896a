/*
 * Binds a list of prize-record items to list rows and opens a follow-up screen from each row's
 * button. Each row shows a network-loaded thumbnail, a name, a price and a date. getView inflates
 * the row layout only when no recycled view is given, and caches its child views in a ViewHolder
 * stored as the row's tag. It then rebinds every field on every call. The item's IsAddComment text
 * picks the button label and whether half_white is shown. The button click starts
 * Mango_AwardSpeechActivity for a result, so the hosting Activity gets the reply.
 */
package com.syrofen.mango.android.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.syrofen.R;
import com.syrofen.android.activity.Center_SyrofenApplication;
import com.syrofen.mango.android.activity.Mango_AwardSpeechActivity;
import com.syrofen.mango.android.bean.Mango_PrizeRecordBean;

import java.util.ArrayList;

public class Mango_PrizeRecordAdapter extends BaseAdapter {
	/**
	 * The caller's list is kept by reference, not copied, so later changes to it show only after
	 * the adapter is told to refresh; a null list makes getCount throw.
	 */
	private ArrayList<Mango_PrizeRecordBean.Item> list;

	/**
	 * Held as an Activity rather than a plain Context because the button handler calls
	 * startActivityForResult, which only Activity offers.
	 */
	private Activity context;
	private LayoutInflater liInflater;

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param list
	 */
	public Mango_PrizeRecordAdapter(Activity context,
			ArrayList<Mango_PrizeRecordBean.Item> list) {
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
		// The position doubles as the row ID, so IDs shift whenever items are inserted or removed
		// ahead of a row.
		return position;
	}

	/**
	 * Shared field, reassigned at the start of each getView call and read only within that same
	 * call.
	 */
	ViewHolder holder;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			// Passing a null parent means the layout params on the XML root are not applied to the
			// inflated row.
			convertView = liInflater.inflate(R.layout.mango_adapter_prize_record, null);
			holder.img_pic = (NetworkImageView) convertView
					.findViewById(R.id.img_pic);
			holder.btn_say = (Button) convertView.findViewById(R.id.btn_say);
			holder.speech_name = (TextView) convertView
					.findViewById(R.id.speech_name);
			holder.speech_price = (TextView) convertView
					.findViewById(R.id.speech_price);
			holder.speech_date = (TextView) convertView
					.findViewById(R.id.speech_date);
			holder.half_white = (TextView) convertView.findViewById(R.id.half_white);
			// Storing the holder as the tag lets a recycled row skip the findViewById lookups on
			// later calls.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The tag holds the bare picture URL, without the size query added on the next line.
		holder.img_pic.setTag(list.get(position).getPrizeSmallPic());
		// A fixed size query is appended, so a picture value "a/p.jpg" is requested as
		// "a/p.jpg?w=80&h=80" through the application-wide image loader.
		holder.img_pic.setImageUrl(list.get(position)
				.getPrizeSmallPic() + "?w=80&h=80", Center_SyrofenApplication.getAppInstance().getImageLoader());
		holder.speech_name.setText(list.get(position).getPrizeName());
		holder.speech_price.setText(list.get(position).getPrizePrice());
		holder.speech_date.setText(list.get(position).getRewardDate());
		// The match is exact and case-sensitive: only "True" takes the else branch, so "true" or
		// "" hide half_white and show the say-speech label; a null value throws
		// NullPointerException.
		if (!list.get(position).getIsAddComment().equals("True")) {
			holder.half_white.setVisibility(View.GONE);
			holder.btn_say.setText(context.getResources().getString(R.string.mango_text_say_speech));
		}else {
			holder.half_white.setVisibility(View.VISIBLE);
			holder.btn_say.setText(context.getResources().getString(R.string.mango_text_alreday_say));	
		}
		// The empty listener makes half_white clickable, so taps on it are consumed there and do
		// nothing.
		holder.half_white.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		// This final copy lets the anonymous listener capture the position. The list is read again
		// at click time, so the extras come from whatever item sits at that index when the user
		// taps.
		final int inr=position;
		holder.btn_say.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						Mango_AwardSpeechActivity.class);
				intent.putExtra("url", list.get(inr).getPrizeSmallPic());
				intent.putExtra("name", list.get(inr).getPrizeName());
				intent.putExtra("price", list.get(inr).getPrizePrice());
				intent.putExtra("id", list.get(inr).getRewardID());
				// Request code 106 is what the hosting Activity's onActivityResult must check to
				// recognise this screen's reply.
				context.startActivityForResult(intent, 106);
			}
		});
		return convertView;
	}

	/**
	 * Caches the row's child views so that rebinding a recycled row needs no view lookups.
	 */
	class ViewHolder {
		TextView speech_name, speech_price, speech_date, half_white;
		NetworkImageView img_pic;
		Button btn_say;
	}

}
