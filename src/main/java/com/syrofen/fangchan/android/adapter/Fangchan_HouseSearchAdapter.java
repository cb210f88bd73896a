/*
 * Binds fuzzy search results of Fangchan_HouseListBean.Rows to list rows showing a thumbnail,
 * address, location, date, type name and price. Views are looked up once per inflated row and kept
 * in a ViewHolder stored as the row's tag; recycled rows get the holder back from the tag. Price
 * units and the location text come from the two helpers at the end.
 */
package com.syrofen.fangchan.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.syrofen.R;
import com.syrofen.android.activity.Center_SyrofenApplication;
import com.syrofen.fangchan.android.bean.Fangchan_HouseListBean;

import java.util.ArrayList;

/**
 * 模糊搜索结果列表适配器，各行房源类型可不同
 */
public class Fangchan_HouseSearchAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	/**与搜索页共用同一个列表，加载更多后notifyDataSetChanged即可*/
	private ArrayList<Fangchan_HouseListBean.Rows> list;
	
	public Fangchan_HouseSearchAdapter(Context context,ArrayList<Fangchan_HouseListBean.Rows> list){
		inflater = LayoutInflater.from(context);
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
	ViewHolder holder;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.fangchan_adapter_houselist, null);
			holder.image_house = (NetworkImageView)convertView.findViewById(R.id.image_house);
			holder.name_house = (TextView)convertView.findViewById(R.id.name_house);
			holder.room_house = (TextView)convertView.findViewById(R.id.room_house);
			holder.price_house = (TextView)convertView.findViewById(R.id.price_house);
			holder.position_house = (TextView)convertView.findViewById(R.id.postion_house);
			holder.date_house = (TextView)convertView.findViewById(R.id.date_house);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		Fangchan_HouseListBean.Rows row = list.get(position);
		// The default image shows while loading and the error image shows on failure; both are set
		// on every bind.
		holder.image_house.setDefaultImageResId(R.drawable.fangchan_lazy_ico);
		holder.image_house.setErrorImageResId(R.drawable.fangchan_lazy_ico);
		// Appends w=100&h=100 query parameters to the picture URL.
		holder.image_house.setImageUrl(row.getPicture()+"?w=100&h=100", Center_SyrofenApplication.getAppInstance().getImageLoader());
		holder.name_house.setText(row.getAddress());
		holder.position_house.setText(chargePos(row.getSpotname(),row.getResidentialName()));
		holder.date_house.setText(row.getSdate());
		holder.room_house.setText(row.getAdtypename());
		// An empty or null rent leaves the price blank. Otherwise the unit is appended; for
		// example, rent "3000" with an adtype not listed in unit gives "3000元/月".
		holder.price_house.setText(TextUtils.isEmpty(row.getRent()) ? "" : row.getRent()+unit(row.getAdtype()));
		return convertView;
	}
	/**
	 * 价格单位：日租按天，出售按万，其余按月
	 */
	private String unit(String adtype){
		// "168" is checked first, the five listed codes give 万, and any other value, including
		// null, gives 元/月. Calling equals on the literal keeps null from throwing.
		if ("168".equals(adtype)) {
			return "元/天";
		}
		if ("152".equals(adtype) || "155".equals(adtype) || "158".equals(adtype) || "163".equals(adtype) || "164".equals(adtype)) {
			return "万";
		}
		return "元/月";
	}
	/**
	 * 计算地址
	 */
	private String chargePos(String spot,String detail){
		// Examples: spot "A" and detail "B" give "A-B"; if only one is present, that one is
		// returned; if both are empty the result is "".
		if (TextUtils.isEmpty(spot)) {
			return TextUtils.isEmpty(detail) ? "" : detail;
		}
		return TextUtils.isEmpty(detail) ? spot : spot+"-"+detail;
	}
	
	class ViewHolder{
		NetworkImageView image_house;
		TextView name_house,room_house,price_house,position_house,date_house;
	}
}
