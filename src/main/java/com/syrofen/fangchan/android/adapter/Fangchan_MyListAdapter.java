/*
 * Adapter for the personal-center list of saved houses, built from MyListBean entries, with an
 * edit mode that shows a check mark on each row. setEdit controls whether the check marks are
 * visible, and setSelect supplies the selection array that the rows read. Neither setter refreshes
 * the list, so the caller must call notifyDataSetChanged for rows to redraw. Rows are recycled
 * through a ViewHolder stored in each view's tag.
 */
package com.syrofen.fangchan.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.syrofen.R;
import com.syrofen.android.activity.Center_SyrofenApplication;
import com.syrofen.fangchan.android.db.MyListBean;

import java.util.List;

/**
 * 个人中心页列表数据适配器
 *
 */
public class Fangchan_MyListAdapter extends BaseAdapter{
	private boolean edit = false;
	/**
	 * Indexed by list position, so it must be set before the first getView and hold at least
	 * list.size() entries; getView reads it even when edit is off.
	 */
	private boolean [] selectall;
	private List<MyListBean> list;
	private LayoutInflater layoutInflater;
	private Context context;
	
	/**公共构造方法**/
	public Fangchan_MyListAdapter(Context context,List<MyListBean> list){
		layoutInflater = LayoutInflater.from(context);
		this.list = list;
		this.context = context;
	}
	
	/**列表数据大小**/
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
	
	/**设置是否是编辑状态**/
	public void setEdit(boolean edit){
		this.edit = edit;
	}
	
	/**设置选择状态**/
	public void setSelect(boolean [] selectall){
		// Stores the caller's array itself, so later changes to it appear on the next redraw
		// without calling setSelect again.
		this.selectall = selectall;
	}
	ViewHolder holder;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.fangchan_adapter_mylist, null);
			holder.image_house = (NetworkImageView)convertView.findViewById(R.id.image_house);
			holder.address_house = (TextView)convertView.findViewById(R.id.address_house);
			holder.style_house = (TextView)convertView.findViewById(R.id.style_house);
			holder.date_house = (TextView)convertView.findViewById(R.id.date_house);
			holder.checkBox = (ImageView)convertView.findViewById(R.id.checkBox);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		holder.image_house.setDefaultImageResId(R.drawable.fangchan_lazy_ico);
		holder.image_house.setErrorImageResId(R.drawable.fangchan_lazy_ico);
		// The 100x100 size query is appended to every photo URL before it loads through the shared
		// image loader.
		holder.image_house.setImageUrl(list.get(position).getPhotoUrl()+"?w=100&h=100",Center_SyrofenApplication.getAppInstance().getImageLoader());
		holder.address_house.setText(list.get(position).getRoomTitle());
		holder.style_house.setText(list.get(position).getRoomStyle());
		holder.date_house.setText(list.get(position).getWriteTime());
		// GONE is used so the check mark takes no space outside edit mode.
		if (edit) {
			holder.checkBox.setVisibility(View.VISIBLE);
		}else{
			holder.checkBox.setVisibility(View.GONE);
		}
		// The check drawable is set even while the mark is hidden, so entering edit mode shows the
		// current selection on the next redraw.
		if (selectall[position]) {
			holder.checkBox.setBackgroundResource(R.drawable.fangchan_checked);
		} else {
			holder.checkBox.setBackgroundResource(R.drawable.fangchan_notchecked);
		}
		return convertView;
	}
	
	class ViewHolder{
		NetworkImageView image_house;
		ImageView checkBox;
		TextView address_house,style_house,date_house;
	}
}
