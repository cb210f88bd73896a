/*
 * Shows one row per album with its name, its image count followed by 张, and a cover taken from the
 * album's first image. Rows reuse a Holder stored in the view tag. The cover is decoded on every
 * bind through ImageGridAdapter.loadThumbnail, on the calling thread.
 */
package com.syrofen.android.album;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrofen.R;

import java.util.List;

/**
 * 相册列表：封面、相册名、图片张数
 */
public class ImageBucketAdapter extends BaseAdapter {

	private Activity act;
	private List<ImageBucket> dataList;

	public ImageBucketAdapter(Activity act, List<ImageBucket> list) {
		this.act = act;
		this.dataList = list;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty.
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class Holder {
		ImageView image_list;
		TextView name;
		TextView count;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(act).inflate(R.layout.center_adapter_album_list, null);
			holder.image_list = (ImageView) convertView.findViewById(R.id.image_list);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.count = (TextView) convertView.findViewById(R.id.count);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		ImageBucket bucket = dataList.get(position);
		holder.name.setText(bucket.bucketName);
		holder.count.setText(bucket.count + "张");
		if (bucket.imageList != null && bucket.imageList.size() > 0) {
			// The first image is the cover; a failed decode gives null and leaves the image empty.
			holder.image_list.setImageBitmap(ImageGridAdapter.loadThumbnail(bucket.imageList.get(0)));
		} else {
			// Clearing the bitmap keeps a recycled row from showing another album's cover.
			holder.image_list.setImageBitmap(null);
		}
		return convertView;
	}
}
