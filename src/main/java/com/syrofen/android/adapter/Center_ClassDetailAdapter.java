/*
 * Binds a list of Center_ClassDetailBean.Rows into rows that show a title, an optional thumbnail
 * and two detail lines. The content of the detail lines depends on the pagerTag fixed at
 * construction. Rows are recycled through a ViewHolder stored as the view's tag, so every bound
 * view is rewritten on each call. Thumbnails load through the application's shared image loader.
 * For pagerTag 1, the date line is a relative age that getLongAgo computes from the row's start
 * date.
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
import com.syrofen.android.activity.Center_SyrofenApplication;
import com.syrofen.android.bean.Center_ClassDetailBean;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Center_ClassDetailAdapter extends BaseAdapter
{
	private LayoutInflater inflater;

	/**
	 * The caller's list is kept by reference, so the count and row contents follow that list
	 * whenever the view asks.
	 */
	private ArrayList<Center_ClassDetailBean.Rows> row;

	/**
	 * Reassigned on every getView call and used only within that call.
	 */
	ViewHolder holder;

	/**
	 * Chooses the detail layout in getView. Tag 1 shows price, owner, area and age; tags 2, 3 and
	 * 4 show area names, category and contact; any other value leaves both detail lines untouched.
	 */
	private int pagerTag = -1;

	public Center_ClassDetailAdapter(Context context, ArrayList<Center_ClassDetailBean.Rows> row,
			int pagerTag)
	{
		inflater = LayoutInflater.from(context);
		this.row = row;
		this.pagerTag = pagerTag;
	}

	@Override
	public int getCount()
	{
		return row.size();
	}

	@Override
	public Object getItem(int position)
	{
		return row.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.center_adapter_classdetail,
					null);
			holder.img_det = (NetworkImageView) convertView
					.findViewById(R.id.img_det);
			holder.txt_title = (TextView) convertView
					.findViewById(R.id.txt_title);
			holder.txt_con = (TextView) convertView.findViewById(R.id.txt_con);
			holder.txt_date = (TextView) convertView
					.findViewById(R.id.txt_date);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		Center_ClassDetailBean.Rows rw = row.get(position);
		// "&nbsp;" entities in the title are shown as plain spaces.
		holder.txt_title.setText(rw.getItemtitle().replace("&nbsp;", " "));
		if (!TextUtils.isEmpty(rw.getPicture()))
		{
			String[] pictures;
			// A pipe anywhere makes the pipe the separator; otherwise commas are used. For
			// example, "a.jpg|b.jpg" gives "a.jpg" first, and so does "a.jpg,b.jpg".
			if(rw.getPicture().contains("|")){
				pictures = rw.getPicture().split("\\|");
			}else{
				pictures = rw.getPicture().split(",");
			}

			// A value made only of separators, such as ",", splits to an empty array, so the image
			// is hidden.
			if (pictures != null && pictures.length > 0)
			{
				holder.img_det.setVisibility(View.VISIBLE);
				holder.img_det.setDefaultImageResId(R.drawable.fangchan_lazy_ico);
				holder.img_det.setErrorImageResId(R.drawable.fangchan_lazy_ico);
				

				// Only the first picture is shown, with a resize query appended to its URL. An
				// empty first entry is replaced by a fixed URL instead.
				holder.img_det.setImageUrl(TextUtils.isEmpty(pictures[0]) ? "http://www.xxx.jpg" : pictures[0]+"?c=1&w=300&h=300", Center_SyrofenApplication.getAppInstance().getImageLoader());
			} else
			{
				holder.img_det.setVisibility(View.GONE);
			}
		} else
		{
			holder.img_det.setVisibility(View.GONE);
		}
		switch (pagerTag)
		{
		case 1:
			// A non-numeric price, like an empty one, is left out of the line.
			try
			{
				String pric = "";
				if (!TextUtils.isEmpty(rw.getPrice()) && rw.getPrice().matches("-?\\d+(\\.\\d+)?"))
				{
					// Pattern "###" drops the fraction using half-even rounding, so "12.5" becomes
					// "12" and "13.5" becomes "14".
					DecimalFormat format = new DecimalFormat("###");
					pric = format.format(Double.parseDouble(rw.getPrice()));
				}
				holder.txt_con.setText(pric + "元" + "\t" + rw.getItemOwner()
						+ "\t" + rw.getSpotareaName() + "\t");
				holder.txt_date.setText(getLongAgo(rw.getStartdate()));
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			break;
		case 2:
			holder.txt_con.setText(rw.getDepAreaName() + "-"
					+ rw.getSpotareaName() + "\t\t" + rw.getCategoryBName());
			holder.txt_date.setText(rw.getLinkman());
			break;
		case 3:
			holder.txt_con.setText(rw.getDepAreaName() + "-"
					+ rw.getSpotareaName() + "\t\t" + rw.getCategoryBName());
			holder.txt_date.setText(rw.getLinkman());
			break;
		case 4:
			holder.txt_con.setText(rw.getDepAreaName() + "-"
					+ rw.getSpotareaName() + "\t\t" + rw.getCategoryBName());
			holder.txt_date.setText(rw.getLinkman());
			break;
		default:
			break;
		}
		return convertView;
	}

	class ViewHolder
	{
		NetworkImageView img_det;
		TextView txt_title;
		TextView txt_con;
		TextView txt_date;
	}


	/**
	 * 根据 yyyy/MM/dd HH:mm:ss 格式的时间显示多久以前
	 * 
	 * @param str
	 *            时间字符串
	 * @return
	 */
	private String getLongAgo(String str)
	{
		String tme="";
		if (!TextUtils.isEmpty(str))
		{
			try
			{
				// The pattern must match exactly, and parsing uses the device's default time zone.
				SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
				Date date = new Date();
				Date ago = df.parse(str);
				long l = date.getTime() - ago.getTime();
				// Splits the elapsed milliseconds into whole days, then leftover hours, minutes
				// and seconds. For example, 3,725,000 ms gives 0 days, 1 hour, 2 minutes and 5
				// seconds, and only the largest nonzero unit is reported, so "1小时前".
				long day = l / (24 * 60 * 60 * 1000);
				long hour = (l / (60 * 60 * 1000) - day * 24);
				long min = ((l / (60 * 1000)) - day * 24 * 60 - hour * 60);
				long s = (l / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min
						* 60);
				// A start time equal to now or in the future leaves every unit at zero or below,
				// so the empty string is returned; an unparseable string also returns empty.
				if (day > 0)
				    tme = day + "天前";
				else {
					if (hour > 0)
						tme =hour + "小时前";
					else {
						if (min > 0)
							tme =min + "分钟前";
						else {
							if (s > 0)
								tme = s + "秒前" ;
						}
					}
				}
			} catch (ParseException e)
			{
				e.printStackTrace();
			}
		}
		return tme;
	}
}
