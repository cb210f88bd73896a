/*
 * Binds recruitment rows into the class-detail row layout: it hides the image and shows the title
 * with "&nbsp;" replaced. For pagerTag 5 it also shows a city/district line and a relative posting
 * time. getLongAgo turns a "yyyy/MM/dd HH:mm:ss" date into a Chinese "N units ago" string.
 */
package com.syrofen.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.syrofen.R;
import com.syrofen.android.bean.Center_RecruitmentBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Center_RecruitmentAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private ArrayList<Center_RecruitmentBean.Rows> row;
	/**
	 * Chooses which extra fields getView fills. Only 5 is handled; for any other value this
	 * adapter does not set the location and time views.
	 */
	private int pagerTag = -1;

	public Center_RecruitmentAdapter(Context context, ArrayList<Center_RecruitmentBean.Rows> row,int pagerTag) {
		this.inflater = LayoutInflater.from(context);
		this.row = row;
		this.pagerTag = pagerTag;
	}

	@Override
	public int getCount() {
		return row.size();
	}

	@Override
	public Object getItem(int i) {
		return row.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		if(view==null){
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.center_adapter_classdetail, null);
			holder.img_det=(NetworkImageView)view.findViewById(R.id.img_det);
			holder.txt_title=(TextView)view.findViewById(R.id.txt_title);
			holder.txt_con=(TextView)view.findViewById(R.id.txt_con);
			holder.txt_date=(TextView)view.findViewById(R.id.txt_date);
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		
		// The image is hidden on every bind, for new and recycled rows alike, so this list never
		// shows it.
		holder.img_det.setVisibility(View.GONE);
		Center_RecruitmentBean.Rows rw=row.get(i);
		// Only "&nbsp;" entities become spaces. Any other HTML entity is shown as-is.
		holder.txt_title.setText(rw.getTitle().replace("&nbsp;", " ")); 
		
		switch (pagerTag) {
		case 5:
			try {
				// Tab characters separate city and district, and a trailing tab follows the
				// district.
				holder.txt_con.setText(rw.getCityName()+"\t"+rw.getDepAreaName()+"\t");
				holder.txt_date.setText(getLongAgo(rw.getStartdate()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}

		return view;
	}
	ViewHolder holder;
	
	class ViewHolder{
		TextView txt_title,txt_con,txt_date;
		NetworkImageView img_det;
	}

	/**
	 * 将时间转换为"多久之前"的文字
	 */
	private String getLongAgo(String date) {
		String tme = "";
		if (!TextUtils.isEmpty(date)) {
			try {
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy/MM/dd HH:mm:ss");
				Date now = new Date();

				// Elapsed milliseconds since the given date, which is parsed in the device's
				// default time zone.
				long l = now.getTime() - formatter.parse(date).getTime();
				long day = l / (24 * 60 * 60 * 1000);
				long hour = (l / (60 * 60 * 1000) - day * 24);
				long min = ((l / (60 * 1000)) - day * 24 * 60 - hour * 60);
				long s = (l / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
				// Only the largest nonzero unit is reported. For example, 93,784,000 ms splits
				// into 1 day, 2 h, 3 min and 4 s and gives "1天前". The result stays empty if the
				// difference is zero or negative (such as a future date), if the date is empty, or
				// if parsing fails.
				if (day > 0)
					tme = day + "天" + "前";
				else if (hour > 0)
					tme = hour + "小时" + "前";
				else if (min > 0)
					tme = min + "分钟" + "前";
				else if (s > 0)
					tme = s + "秒" + "前";
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return tme;
	}
}
