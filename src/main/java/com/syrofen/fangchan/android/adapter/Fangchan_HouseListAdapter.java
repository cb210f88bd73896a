/*
 * List adapter for house listings that fills one shared row layout in different ways, depending on
 * the category flag passed in. The flag is compared against fixed entries of Classify.RoomID. The
 * first matching predicate among isDayRent, isThreeRoom, isFourRoom, isForRent and isForBuy
 * decides whether the picture is shown, what the room line says and which price unit is used. A
 * flag that matches none falls into a default branch. chargeTingShi and chargePos build the layout
 * and location strings so that missing parts are dropped instead of printed. Rows are recycled
 * through a ViewHolder kept in each view's tag.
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
import com.syrofen.android.common.Classify;
import com.syrofen.fangchan.android.bean.Fangchan_HouseListBean;

import java.text.DecimalFormat;
import java.util.List;

public class Fangchan_HouseListAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private List<Fangchan_HouseListBean.Rows> list;
	private String flag = "";
	/**
	 * The index positions in this array define the categories, so reordering Classify.RoomID
	 * changes which branch each flag takes.
	 */
	private String []item = Classify.RoomID;
	public Fangchan_HouseListAdapter(Context context,List<Fangchan_HouseListBean.Rows> list,String flag){
		inflater = LayoutInflater.from(context);
		this.list = list;
		this.flag = flag;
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
	/**
	 * Holds the holder of the row currently being bound; every getView call reassigns it.
	 */
	ViewHolder holder;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when the list has none to recycle; otherwise the views stored
		// in its tag are reused, which avoids repeated findViewById calls.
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
		// The lazy icon is shown while an image loads and when the request fails.
		holder.image_house.setDefaultImageResId(R.drawable.fangchan_lazy_ico);
		holder.image_house.setErrorImageResId(R.drawable.fangchan_lazy_ico);
		// The branches are checked in this order and only the first match applies; a null or empty
		// flag matches none and uses the default branch.
		if (isDayRent(flag)) {
			holder.image_house.setTag(list.get(position).getPicture());
			// The 100x100 size query is appended to the raw picture URL, while the tag keeps the
			// URL without it.
			holder.image_house.setImageUrl(list.get(position).getPicture()+"?w=100&h=100", Center_SyrofenApplication.getAppInstance().getImageLoader());
			holder.name_house.setText(list.get(position).getAddress());
			holder.position_house.setText(chargePos(list.get(position).getSpotname(),list.get(position).getResidentialName()));
			holder.date_house.setText(list.get(position).getSdate());
			// In this branch the pay-month field is shown as the shortest rental period in days.
			holder.room_house.setText("最短租期"+list.get(position).getPayMonth()+"天");
			holder.price_house.setText((list.get(position).getRent())+"元/天");
		}else if (isThreeRoom(flag)) {
			holder.image_house.setTag(list.get(position).getPicture());
			holder.image_house.setImageUrl(list.get(position).getPicture()+"?w=100&h=100", Center_SyrofenApplication.getAppInstance().getImageLoader());
			holder.name_house.setText(list.get(position).getAddress());
			holder.position_house.setText(chargePos(list.get(position).getSpotname(),list.get(position).getResidentialName()));
			holder.date_house.setText(list.get(position).getSdate());
			holder.room_house.setText(chargeTingShi(list.get(position).getTing(), list.get(position).getShi())+
					list.get(position).getMianji()+"㎡");
			// Both fields are parsed as numbers, so each must be a numeric string. A daily rate
			// above zero wins; otherwise the monthly rent is shown. For example, rentDay "1.5"
			// shows "1.50元/㎡/天", and rentDay "0" with rent "2000" shows "2000.00元/月".
			double rentDay = Double.parseDouble(list.get(position).getRentDay());
			double rent = Double.parseDouble(list.get(position).getRent());
			// "##0.00" always gives two decimals and at least one integer digit; for example, 0.5
			// becomes "0.50".
			DecimalFormat df = new DecimalFormat("##0.00");   
			holder.price_house.setText(rentDay > 0 ? df.format(rentDay)+"元/㎡/天" : df.format(rent) +"元/月");
		}else if (isFourRoom(flag)) {
			holder.image_house.setTag(list.get(position).getPicture());
			holder.image_house.setImageUrl(list.get(position).getPicture()+"?w=100&h=100", Center_SyrofenApplication.getAppInstance().getImageLoader());
			holder.name_house.setText(list.get(position).getAddress());
			holder.position_house.setText(chargePos(list.get(position).getSpotname(),list.get(position).getResidentialName()));
			holder.date_house.setText(list.get(position).getSdate());
			holder.room_house.setText(chargeTingShi(list.get(position).getTing(), list.get(position).getShi())+
					list.get(position).getMianji()+"㎡");
			holder.price_house.setText((list.get(position).getRent())+"万");
		}else if (isForRent(flag)) {
			// This category shows no picture, so the image view is hidden and no image request is
			// made.
			holder.image_house.setVisibility(View.GONE);
			holder.name_house.setText(list.get(position).getAddress());
			holder.position_house.setText(chargePos(list.get(position).getSpotname(),list.get(position).getResidentialName()));
			holder.date_house.setText(list.get(position).getSdate());
			holder.room_house.setText(chargeTingShi(list.get(position).getTing(), list.get(position).getShi()));
			holder.price_house.setText(list.get(position).getRent()+"元/月");
		}else if (isForBuy(flag)) {
			holder.image_house.setVisibility(View.GONE);
			holder.name_house.setText(list.get(position).getAddress());
			holder.position_house.setText(chargePos(list.get(position).getSpotname(),list.get(position).getResidentialName()));
			holder.date_house.setText(list.get(position).getSdate());
			holder.room_house.setText(chargeTingShi(list.get(position).getTing(), list.get(position).getShi()));
			holder.price_house.setText(list.get(position).getRent()+"万");
		}else{
			holder.image_house.setTag(list.get(position).getPicture());
			holder.image_house.setImageUrl(list.get(position).getPicture()+"?w=100&h=100", Center_SyrofenApplication.getAppInstance().getImageLoader());
			holder.name_house.setText(list.get(position).getAddress());
			holder.position_house.setText(chargePos(list.get(position).getSpotname(),list.get(position).getResidentialName()));
			holder.date_house.setText(list.get(position).getSdate());
			holder.room_house.setText(chargeTingShi(list.get(position).getTing(), list.get(position).getShi())+
					list.get(position).getMianji()+"㎡");
			holder.price_house.setText((list.get(position).getRent())+"元/月");
		}
		return convertView;
	}
	/**
	 * 计算房间格局
	 * @param ting
	 * @param shi
	 * @return
	 */
	private String chargeTingShi(String ting, String shi) {
		// Returns "" if either count is missing or both are "0". Otherwise rooms come before
		// halls: shi "3" and ting "2" give "3室2厅", followed by a tab that separates it from the
		// area that callers append.
		if (TextUtils.isEmpty(ting) || TextUtils.isEmpty(shi)) {
			return "";
		}
		if (ting.equals("0") && shi.equals("0")) {
			return "";
		}
		return shi+"室"+ting+"厅"+"\t";
	}
	/**
	 * 计算地址
	 * @param spot
	 * @param detail
	 * @return
	 */
	private String chargePos(String spot,String detail){
		// The parts are joined with "-" only when both exist; for example, spot "A" and detail "B"
		// give "A-B". A lone part is returned alone, and neither gives "".
		if (TextUtils.isEmpty(spot) && TextUtils.isEmpty(detail)) {
			return "";
		}else if(TextUtils.isEmpty(spot) && !TextUtils.isEmpty(detail)){
			return detail;
		}else if(!TextUtils.isEmpty(spot) && TextUtils.isEmpty(detail)){
			return spot;
		}else {
			return spot+"-"+detail;
		}
	}
	
	/**
	 * Caches a row's child views and is stored as the row's tag, so recycled rows skip
	 * findViewById.
	 */
	class ViewHolder{
		NetworkImageView image_house;
		TextView name_house,room_house,price_house,position_house,date_house;
	}
	/**
	 * Each predicate treats a null or empty flag as no match, then compares it with fixed RoomID
	 * indexes: 2 here, 4/6/8 and 3/5/7/9 in the next two, and 10 and 11 in the last two.
	 */
	private boolean isDayRent(String flag){
		return !TextUtils.isEmpty(flag) && flag.equals(item[2]);
	}
	private boolean isThreeRoom(String flag){
		return !TextUtils.isEmpty(flag) && (flag.equals(item[4]) || flag.equals(item[6]) || flag.equals(item[8]));
	}
	private boolean isFourRoom(String flag){
		return !TextUtils.isEmpty(flag) && (flag.equals(item[3]) || flag.equals(item[5]) || flag.equals(item[7]) || flag.equals(item[9]));
	}
	private boolean isForRent(String flag){
		return !TextUtils.isEmpty(flag) && flag.equals(item[10]);
	}
	private boolean isForBuy(String flag){
		return !TextUtils.isEmpty(flag) && flag.equals(item[11]);
	}
}
