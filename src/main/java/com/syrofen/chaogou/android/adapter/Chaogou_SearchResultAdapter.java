/*
 * Shows search result products, each image sized to half the screen width minus margins, with a
 * height that keeps the original's aspect ratio. getURL and getHeight repeat the same arithmetic,
 * so the requested image and its view get the same size, but each has its own fallback. The
 * current price is always shown, and the original price is struck through only when it is above
 * zero.
 */
package com.syrofen.chaogou.android.adapter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.syrofen.R;
import com.syrofen.android.activity.Center_SyrofenApplication;
import com.syrofen.chaogou.android.activity.Chaogou_SyrofenChaogouBaseActivity;
import com.syrofen.chaogou.android.bean.Chaogou_ProductShowBean;

import java.util.ArrayList;

public class Chaogou_SearchResultAdapter extends BaseAdapter {
	
	/**
	 * The activity is needed for its screenWidth field in the size math.
	 */
	private Chaogou_SyrofenChaogouBaseActivity context;
	/**
	 * The caller's list is kept as given, so items it adds show once the adapter is refreshed.
	 */
	private ArrayList<Chaogou_ProductShowBean> list;
	
	public Chaogou_SearchResultAdapter(Chaogou_SyrofenChaogouBaseActivity c,ArrayList<Chaogou_ProductShowBean> lt){
		context = c;
		list = lt;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int postion) {
		return list.get(postion);
	}

	@Override
	public long getItemId(int postion) {
		return postion;
	}

	@Override
	public View getView(int postion, View convertView, ViewGroup parent) {
		
		NetWorkAdapterHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.chaogou_adapter_product_show, null);
			holder = new NetWorkAdapterHolder();
			holder.itemImage = (NetworkImageView) convertView
					.findViewById(R.id.itemImage);
			
			holder.itemText = (TextView) convertView
					.findViewById(R.id.itemText);
			
			holder.itemText_old = (TextView) convertView
					.findViewById(R.id.itemText_old);
			convertView.setTag(holder);
		} else {
			holder = (NetWorkAdapterHolder) convertView.getTag();
		}
		
		// Height is set on every bind because a reused row may have held a product of a different
		// shape.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, getHeight(postion));
		holder.itemImage.setLayoutParams(params);
		holder.itemImage.setImageUrl(getURL(postion), Center_SyrofenApplication
				.getAppInstance().getImageLoader());
		
		// The original price is struck through only when it parses above zero; zero or below, or
		// an empty value, clears it.
		if (!TextUtils.isEmpty(list.get(postion).getOriPrice())) {
			if (Double.parseDouble(list.get(postion).getOriPrice()) > 0) {
				holder.itemText_old.setText("¥"+list.get(postion).getOriPrice());
				holder.itemText_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			} else {
				holder.itemText_old.setText("");
			}
		} else {
			holder.itemText_old.setText("");
		}
		
		holder.itemText.setText("¥"+list.get(postion).getPrice());
		
		return convertView;
	}
	
	/**
	 * Returns "" when either original dimension is not an integer or the original width is 0.
	 */
	private String getURL(int postion) {
		String url = "";
		try {
			int oriwidth = Integer.parseInt(list.get(postion).getOriWidth());
			int oriheight = Integer.parseInt(list.get(postion).getOriHeight());

			// Half-width column after an 8-unit margin: a 720-wide screen gives (720 - 8) / 2 =
			// 356, and an 800x1200 original gives 1200 * 356 / 800 = 534.
			int newWidth = (context.screenWidth - 4 * 2) / 2;
			int newHeight = oriheight * newWidth / oriwidth;

			String photoID = list.get(postion).getPhotoUrl();
			if (photoID.contains("?")) {
				photoID = photoID.substring(0, photoID.indexOf("?"));
			}

			url = photoID + "?w=" + newWidth + "&h=" + newHeight;

		} catch (NumberFormatException | ArithmeticException e) {
			e.printStackTrace();

		}
		return url;
	}
	
	private int getHeight(int postion) {
		// Fallback of 240 when the size cannot be computed.
		int setheight = 160 * 3 / 2;
		try {

			int oriwidth = Integer.parseInt(list.get(postion).getOriWidth());
			int oriheight = Integer.parseInt(list.get(postion).getOriHeight());

			int newWidth = (context.screenWidth - 4 * 2) / 2;
			int newHeight = oriheight * newWidth / oriwidth;
			setheight = newHeight;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return setheight;
	}
	
	
	class NetWorkAdapterHolder {
		NetworkImageView itemImage;
		TextView itemText;
		TextView itemText_old;
	}
}
