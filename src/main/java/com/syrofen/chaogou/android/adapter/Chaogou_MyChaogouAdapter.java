/*
 * Shows liked products, each with an image, a current price, and an original price struck through
 * when it is above zero. The image is requested at a third of the screen width minus margins, with
 * a height scaled by the original's aspect ratio. Rows are reused through a holder kept in the
 * row's tag. The constructor takes either an array, wrapped by Arrays.asList, or a list used as
 * given. The activity passed in supplies screenWidth for the size math.
 */
package com.syrofen.chaogou.android.adapter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.syrofen.R;
import com.syrofen.android.activity.Center_SyrofenApplication;
import com.syrofen.chaogou.android.activity.Chaogou_MyChaogouActivity;
import com.syrofen.chaogou.android.bean.Chaogou_MyChaogouLikeBean;

import java.util.Arrays;
import java.util.List;

public class Chaogou_MyChaogouAdapter extends BaseAdapter{

	/**
	 * The activity type is required rather than a plain Context because getURL reads its
	 * screenWidth field.
	 */
	private Chaogou_MyChaogouActivity context;
	private List<Chaogou_MyChaogouLikeBean.Rows> list;
	
	public Chaogou_MyChaogouAdapter(Chaogou_MyChaogouActivity c,Chaogou_MyChaogouLikeBean.Rows[] lt){
		context = c;
		// Arrays.asList gives a fixed-size list backed by the array, so add or remove on it throws
		// UnsupportedOperationException.
		list = Arrays.asList(lt);
	}
	
	public Chaogou_MyChaogouAdapter(Chaogou_MyChaogouActivity c,List<Chaogou_MyChaogouLikeBean.Rows> lt){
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
		// No recycled view: inflate and cache the three views in a holder stored as the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.chaogou_adapter_mychaogou, null);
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

		// When the dimensions cannot be used, getURL returns "", which is passed straight to the
		// image view.
		holder.itemImage.setImageUrl(getURL(postion), Center_SyrofenApplication
				.getAppInstance().getImageLoader());

		holder.itemText.setText("¥"+list.get(postion).getPrice());

		// The original price is struck through only when it parses above zero; zero or below, or
		// an empty value, clears it.
		if (!TextUtils.isEmpty(list.get(postion).getOrgPrice())) {
			if (Double.parseDouble(list.get(postion).getOrgPrice()) > 0) {
				holder.itemText_old.setText("¥"+list.get(postion).getOrgPrice());
				holder.itemText_old.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG);
			} else {
				holder.itemText_old.setText("");
			}
		} else {
			holder.itemText_old.setText("");
		}

		return convertView;
	}

	class NetWorkAdapterHolder {
		NetworkImageView itemImage;
		TextView itemText;
		TextView itemText_old;
	}
	
	/**
	 * Builds a sized image URL, or returns "" when either original dimension is not an integer or
	 * the original width is 0.
	 */
	private String getURL(int postion) {
		String url = "";
		try {
			int oriwidth = Integer.parseInt(list.get(postion).getOriWidth());
			int oriheight = Integer.parseInt(list.get(postion).getOriHeight());

			// Width for one of three columns after a 12-unit total margin; a 720-wide screen gives
			// (720 - 12) / 3 = 236.
			int newWidth = (context.screenWidth - 6 * 2) / 3;
			// Keeps the aspect ratio: an 800x1200 original at width 236 gives 1200 * 236 / 800 =
			// 354. An oriwidth of 0 throws ArithmeticException, caught below.
			int newHeight = oriheight * newWidth / oriwidth;

			String photoID = list.get(postion).getPhotoUrl();
			// A query already in the photo URL is cut off, so "p.jpg?v=2" with 236x354 becomes
			// "p.jpg?w=236&h=354".
			if (photoID.contains("?")) {
				photoID = photoID.substring(0, photoID.indexOf("?"));
			}

			url = photoID + "?w=" + newWidth + "&h=" + newHeight;

		} catch (NumberFormatException | ArithmeticException e) {
			e.printStackTrace();

		}
		return url;
	}

	/**
	 * Same scaled height as getURL, or 160 when either dimension does not parse or the width is 0.
	 */
	private int getHeight(int postion) {
		// Fallback height used when the size cannot be computed.
		int hright = 160;
		try {

			int oriwidth = Integer.parseInt(list.get(postion).getOriWidth());
			int oriheight = Integer.parseInt(list.get(postion).getOriHeight());

			int newWidth = (context.screenWidth - 6 * 2) / 3;
			int newHeight = oriheight * newWidth / oriwidth;
			hright = newHeight;
		} catch (NumberFormatException | ArithmeticException e) {
			e.printStackTrace();

		}
		return hright;
	}

}
