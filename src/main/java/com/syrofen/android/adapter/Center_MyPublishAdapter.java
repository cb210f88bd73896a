/*
 * Binds a list of the user's published items to rows that show title, description and start date.
 * Row views are reused through a ViewHolder stored in each view's tag.
 */
package com.syrofen.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrofen.R;
import com.syrofen.android.bean.Center_MyPublishBean;

import java.util.ArrayList;

public class Center_MyPublishAdapter extends BaseAdapter{

	private ArrayList<Center_MyPublishBean.Rows> list;
	private LayoutInflater linInflater;

	public Center_MyPublishAdapter(Context context, ArrayList<Center_MyPublishBean.Rows> list) {
		this.linInflater=LayoutInflater.from(context);
		this.list=list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The row position doubles as the ID, so an item's ID changes if the list is reordered.
		return i;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		// A new row is inflated and its child views are looked up once. Recycled rows skip the
		// lookups by reading back the holder set in the tag here.
		if(view==null){
			holder = new ViewHolder();
			view = linInflater.inflate(R.layout.center_adapter_mypublish, null);
			holder.myp_title=(TextView) view.findViewById(R.id.myp_title);
			holder.myp_cont=(TextView) view.findViewById(R.id.myp_cont);
			holder.myp_time=(TextView) view.findViewById(R.id.myp_time);
			holder.myp_img=(ImageView)view.findViewById(R.id.myp_img);
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		
		holder.myp_title.setText(list.get(i).getItemtitle());
		holder.myp_cont.setText(list.get(i).getItemdesc());
		holder.myp_time.setText(list.get(i).getStartdate());
		return view;
	}
	/**
	 * A shared field that is reassigned on every getView call, so it only refers to the row
	 * currently being bound.
	 */
	ViewHolder holder;
	class ViewHolder{
		TextView myp_title,myp_cont,myp_time;
		ImageView myp_img;
	}


}
