/*
 * Adapts the home banner array to an adapter view. Each position inflates or reuses one gallery
 * cell and points its network image at that banner's picture URL, using the application-wide image
 * loader.
 */
package com.syrofen.chaogou.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.volley.toolbox.NetworkImageView;
import com.syrofen.R;
import com.syrofen.android.activity.Center_SyrofenApplication;
import com.syrofen.chaogou.android.bean.Chaogou_HomeBean;

/**
 * 首页顶部轮播图，每张图一项。
 */
public class Chaogou_HomeGalleryAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	/**
	 * The array is held by reference, and its length is the item count, so it must not be null.
	 */
	private Chaogou_HomeBean.BigPics[] bigPics;

	public Chaogou_HomeGalleryAdapter(Context context, Chaogou_HomeBean.BigPics[] bigPics) {
		layoutInflater = LayoutInflater.from(context);
		this.bigPics = bigPics;
	}

	@Override
	public int getCount() {
		return bigPics.length;
	}

	@Override
	public Object getItem(int position) {
		return bigPics[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The cell is inflated against the parent without attaching, so it picks up the
			// parent's layout params; later calls reuse it.
			convertView = layoutInflater.inflate(R.layout.chaogou_adapter_home_gallery, parent, false);
		}
		NetworkImageView image_gallery = (NetworkImageView) convertView.findViewById(R.id.image_gallery);
		// The placeholder is reapplied on every bind, so a recycled cell shows it while the new
		// picture loads.
		image_gallery.setDefaultImageResId(R.drawable.chaogou_default_img_gallery);
		image_gallery.setImageUrl(bigPics[position].getPic(), Center_SyrofenApplication
				.getAppInstance().getImageLoader());
		return convertView;
	}
}
