/*
 * Shows an album's images as thumbnails and toggles selection on tap, up to limit images.
 * Selection is tracked in two places that are updated together: the caller's selected array by
 * position, and map from image ID to path for the chosen images. When a new pick would go past the
 * limit, message 0 goes to the handler and nothing changes. Otherwise the cell's marker is redrawn
 * and the optional BoolBack receives the new state.
 */
package com.syrofen.android.album;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrofen.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册下的图片：点击选中/取消，最多选limit张，超过时给handler发0
 */
public class ImageGridAdapter extends BaseAdapter {

	public interface BoolBack {
		void onListen(int pos, boolean bol);
	}

	private Activity act;
	private List<ImageItem> dataList;
	private Handler mHandler;
	private int limit;
	// 每张图片是否选中
	private boolean[] selected;
	private BoolBack boolBack;
	// 选中的图片：图片ID → 图片路径
	public Map<String, String> map = new HashMap<String, String>();

	public ImageGridAdapter(Activity act, List<ImageItem> list, Handler mHandler, int limit, boolean[] selected) {
		this.act = act;
		this.dataList = list;
		this.mHandler = mHandler;
		this.limit = limit;
		this.selected = selected;
	}

	public void setBoolean(BoolBack boolBack) {
		this.boolBack = boolBack;
	}

	@Override
	public int getCount() {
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
		ImageView image;
		ImageView isselected;
		TextView text;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(act).inflate(R.layout.center_adapter_album_grid, null);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.isselected = (ImageView) convertView.findViewById(R.id.isselected);
			holder.text = (TextView) convertView.findViewById(R.id.item_image_grid_text);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final ImageItem item = dataList.get(position);
		holder.image.setImageBitmap(loadThumbnail(item));
		showSelected(holder, selected[position]);
		// A new listener is set on every bind, so it captures this cell's position, item and
		// holder after recycling.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selected[position]) {
					selected[position] = false;
					map.remove(item.imageId);
				} else {
					// Example: with limit 3 and three images chosen, a fourth tap sends message 0
					// and leaves the selection and the markers unchanged.
					if (map.size() >= limit) {
						mHandler.sendEmptyMessage(0);
						return;
					}
					selected[position] = true;
					map.put(item.imageId, item.imagePath);
				}
				showSelected(holder, selected[position]);
				if (boolBack != null) {
					boolBack.onListen(position, selected[position]);
				}
			}
		});
		return convertView;
	}

	private void showSelected(Holder holder, boolean sel) {
		// Both states set the marker and the text background, so a recycled cell shows only the
		// current position's state.
		if (sel) {
			holder.isselected.setImageResource(R.drawable.center_icon_data_select);
			holder.isselected.setVisibility(View.VISIBLE);
			holder.text.setBackgroundResource(R.drawable.bgd_relatly_line);
		} else {
			holder.isselected.setVisibility(View.GONE);
			holder.text.setBackgroundResource(0);
		}
	}

	/**
	 * 读取缩略图（没有缩略图时读原图），缩小到边长约200像素
	 */
	static Bitmap loadThumbnail(ImageItem item) {
		// The MediaStore thumbnail is preferred; the full image is used when AlbumHelper found no
		// thumbnail.
		String path = TextUtils.isEmpty(item.thumbnailPath) ? item.imagePath : item.thumbnailPath;
		if (TextUtils.isEmpty(path))
			return null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			int scale = 1;
			// Doubles the sample size until both sides fit within 200. For example, 1024x768 goes
			// through 1, 2, 4 and 8 and decodes at about 128x96.
			while (options.outWidth / scale > 200 || options.outHeight / scale > 200) {
				scale *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = scale;
			return BitmapFactory.decodeFile(path, options);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
