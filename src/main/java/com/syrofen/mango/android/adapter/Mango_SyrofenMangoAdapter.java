/*
 * Fills a two-column prize grid. Each list element holds a left and a right prize, and one row
 * shows both, each with a picture, a name and a price in mangoes. Pictures load through the
 * application's shared Volley ImageLoader, with a fixed query suffix added to the picture URL.
 * Tapping either half opens Mango_PrizeDetailActivity with that prize's ID in the "ID" extra.
 */
package com.syrofen.mango.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.syrofen.R;
import com.syrofen.android.activity.Center_SyrofenApplication;
import com.syrofen.mango.android.activity.Mango_PrizeDetailActivity;
import com.syrofen.mango.android.bean.Mango_SyroFenMangoArray;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 类描述：芒果奖品列表Adapter
 */
public class Mango_SyrofenMangoAdapter extends BaseAdapter {
	private LayoutInflater linInflater;
	/**
	 * One element per row, so getCount is the number of rows, not the number of prizes.
	 */
	private ArrayList<Mango_SyroFenMangoArray> list;
	private Context context;
	ViewHolder holder;

	public Mango_SyrofenMangoAdapter(Context context,
			ArrayList<Mango_SyroFenMangoArray> list) {
		this.context = context;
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
		// Only a new row inflates the layout and caches all eight views in the tag. A recycled row
		// reuses them, so every view is bound again below.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = linInflater.inflate(R.layout.mango_adapter_jintimango,
					null);
			holder.layout_left = (LinearLayout) convertView
					.findViewById(R.id.layout_left);
			holder.pictrue_left = (NetworkImageView) convertView
					.findViewById(R.id.pictrue_left);
			holder.name_left = (TextView) convertView
					.findViewById(R.id.name_left);
			holder.price_left = (TextView) convertView
					.findViewById(R.id.price_left);
			holder.layout_right = (LinearLayout) convertView
					.findViewById(R.id.layout_right);
			holder.pictrue_right = (NetworkImageView) convertView
					.findViewById(R.id.pictrue_right);
			holder.name_right = (TextView) convertView
					.findViewById(R.id.name_right);
			holder.price_right = (TextView) convertView
					.findViewById(R.id.price_right);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		// The left slot always loads its picture. The tag keeps the bare URL, while the image
		// request adds the suffix.
		holder.pictrue_left.setTag(list.get(position).getLeft()
				.getPrizeBigPic());

		holder.pictrue_left.setImageUrl(
				list.get(position).getLeft().getPrizeBigPic()
						+ "?c=1&w=300&h=300", Center_SyrofenApplication
						.getAppInstance().getImageLoader());

		holder.name_left.setText(list.get(position).getLeft().getPrizeName());

		// The "###" pattern gives whole-number prices; for example, "120.0" shows "120芒果". For
		// text that is not a number, the exception is only printed.
		try {
			Double dou = Double.parseDouble(list.get(position).getLeft()
					.getPrizePrice());
			DecimalFormat df = new DecimalFormat("###");
			holder.price_left.setText(df.format(dou) + "芒果");
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		// The right slot may be empty. Only a non-empty URL containing ".jpg" is loaded; otherwise
		// the bitmap is cleared so a recycled row does not keep the previous picture.
		if (!TextUtils.isEmpty(list.get(position).getRight().getPrizeBigPic())
				&& list.get(position).getRight().getPrizeBigPic()
						.contains(".jpg")) {
			holder.pictrue_right.setTag(list.get(position).getRight()
					.getPrizeBigPic());
			holder.pictrue_right.setImageUrl(list.get(position).getRight()
					.getPrizeBigPic()
					+ "?c=1&w=300&h=300", Center_SyrofenApplication
					.getAppInstance().getImageLoader());
		} else
			holder.pictrue_right.setImageBitmap(null);

		holder.name_right.setText(list.get(position).getRight().getPrizeName());
		// Unlike the left side, an unparseable right price clears the text, so an empty right slot
		// shows no price.
		try {
			Double dou = Double.parseDouble(list.get(position).getRight()
					.getPrizePrice());
			DecimalFormat df = new DecimalFormat("###");
			holder.price_right.setText(df.format(dou)
					+ (TextUtils.isEmpty(df.format(dou)) ? "" : "芒果"));
		} catch (NumberFormatException e) {
			holder.price_right.setText("");
			e.printStackTrace();
		}
		// Captured so the click listeners read the list at this position when tapped, not when the
		// row is bound.
		final int inr = position;

		// Listeners are replaced on every bind, so a recycled row always opens the prize for its
		// current position.
		holder.layout_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						Mango_PrizeDetailActivity.class);
				intent.putExtra("ID", list.get(inr).getLeft().getPrizeID());
				context.startActivity(intent);
			}
		});
		holder.layout_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						Mango_PrizeDetailActivity.class);
				intent.putExtra("ID", list.get(inr).getRight().getPrizeID());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		LinearLayout layout_left;
		NetworkImageView pictrue_left;
		TextView name_left;
		TextView price_left;
		LinearLayout layout_right;
		NetworkImageView pictrue_right;
		TextView name_right;
		TextView price_right;
	}
}
