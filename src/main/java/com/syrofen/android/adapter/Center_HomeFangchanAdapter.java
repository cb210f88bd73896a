/*
 * Feeds a home-screen list of six category blocks built from one Center_HomeBean: property,
 * services, buy and sell, dating, recruitment and education, in that position order. Each row
 * inflates a fresh layout, sets an icon and heading, fills four item labels from the matching bean
 * array, and attaches click handlers. Tapping an item opens a listing screen for it, and tapping
 * the header opens an overview screen for the whole category. Services, trade, dating and
 * education pass pagerTag 2, 1, 4 and 3 to both screens. Recruitment opens its own screen with 5,
 * and property items carry a block type plus the stored area id.
 */
package com.syrofen.android.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrofen.R;
import com.syrofen.android.activity.Center_ClassDetailActivity;
import com.syrofen.android.activity.Center_ClassInfoActivity;
import com.syrofen.android.activity.Center_HomeActivity;
import com.syrofen.android.activity.Center_RecruitmentActivity;
import com.syrofen.android.bean.Center_HomeBean;
import com.syrofen.fangchan.android.activity.Fangchan_HomeActivity;
import com.syrofen.fangchan.android.activity.Fangchan_HouseListActivity;

public class Center_HomeFangchanAdapter extends BaseAdapter
{
	private LayoutInflater inflater;

	private Center_HomeBean bean;

	/**
	 * Kept as the home activity so click handlers can start activities from it.
	 */
	private Center_HomeActivity context;

	/**
	 * Sent only to the property list screen, with each property item.
	 */
	private String areaid = "";

	public Center_HomeFangchanAdapter(Center_HomeActivity context,
			Center_HomeBean bean, String areaid)
	{
		inflater = LayoutInflater.from(context);
		this.bean = bean;
		this.context = context;
		this.areaid = areaid;
	}

	@Override
	public int getCount()
	{
		// The row count is fixed; each position from 0 to 5 maps to one bean array below.
		return 6;
	}

	@Override
	public Object getItem(int position)
	{
		// There is no item object, so callers work from the position alone.
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// Inflated anew on every call, so convertView is never reused and listeners from one row
		// never carry over to another.
		convertView = inflater.inflate(R.layout.center_adapter_home_fangchan, null);
		LinearLayout img_lay = (LinearLayout) convertView
				.findViewById(R.id.img_lay);
		ImageView img_hf = (ImageView) convertView.findViewById(R.id.img_hf);
		TextView txt_hf = (TextView) convertView.findViewById(R.id.txt_hf);
		TextView item1_hf = (TextView) convertView.findViewById(R.id.item1_hf);
		TextView item2_hf = (TextView) convertView.findViewById(R.id.item2_hf);
		TextView item3_hf = (TextView) convertView.findViewById(R.id.item3_hf);
		TextView item4_hf = (TextView) convertView.findViewById(R.id.item4_hf);
		// Gathered into an array so one loop can fill the labels from the first four entries of a
		// category array.
		TextView[] txts = new TextView[4];
		txts[0] = item1_hf;
		txts[1] = item2_hf;
		txts[2] = item3_hf;
		txts[3] = item4_hf;

		if (position == 0)
		{
			final Center_HomeBean.fangchanblock[] fc = bean.getFangchanblock();
			// The row is filled only when the array has more than four entries; otherwise it keeps
			// the layout's defaults and gets no click listeners. Only indices 0 to 3 are read.
			if (fc != null && fc.length > 4)
			{
				img_hf.setImageResource(R.drawable.center_home_icon_fangchan);
				txt_hf.setText("房产" + "   >>");
				for (int i = 0; i < txts.length; i++)
				{
					txts[i].setText(fc[i].getBlockName());
					// Copied into a final local so each listener keeps its own index rather than
					// the loop variable.
					final int index=i;
					txts[i].setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							// The list screen receives the block's type id as "adtype", the area
							// id as "areaid" and the block name as "adtypeN".
							context.startActivity(new Intent(context, Fangchan_HouseListActivity.class)
							.putExtra("adtype", fc[index].getType_id()).putExtra("areaid", areaid)
							.putExtra("adtypeN", fc[index].getBlockName()));
						}
					});
				}
				img_lay.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						context.startActivity(new Intent(context, Fangchan_HomeActivity.class));
					}
				});
			}
		} else if (position == 1)
		{
			final Center_HomeBean.fuwu[] fw = bean.getFuwu();
			if (fw != null && fw.length > 4)
			{
				img_hf.setImageResource(R.drawable.center_home_icon_fuwu);
				txt_hf.setText("服务" + "   >>");
				for (int i = 0; i < txts.length; i++)
				{
					txts[i].setText(fw[i].getClassname());
					final int index=i;
					txts[i].setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							String url=fw[index].getUrl();
							// Takes the text after "category=" (nine characters) up to the last
							// "&". For example, "list?category=27&page=1" yields "27". The URL
							// needs both markers in that order.
							String category=url.substring(url.indexOf("category=")+9, url.lastIndexOf("&"));
							// pagerTag 2 tells the detail screen which layout to bind, matching
							// the services header below.
							context.startActivity(new Intent(context, Center_ClassDetailActivity.class).putExtra("pagerTag", 2).putExtra("txt", fw[index].getClassname()).putExtra("category", category));	
						}
					});
				}
				img_lay.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						context.startActivity(new Intent(context, Center_ClassInfoActivity.class).putExtra("pagerTag",2));
					}
				});
			}
		} else if (position == 2)
		{
			final Center_HomeBean.chushou[] cs = bean.getChushou();
			if (cs != null && cs.length > 4)
			{
				img_hf.setImageResource(R.drawable.center_home_icon_maimai);
				txt_hf.setText("买卖" + "   >>");
				for (int i = 0; i < txts.length; i++)
				{
					txts[i].setText(cs[i].getClassname());
					final int index=i;
					txts[i].setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							String url=cs[index].getUrl();
							String category=url.substring(url.indexOf("category=")+9, url.lastIndexOf("&"));
							// Trade items use pagerTag 1, which is the detail layout showing price
							// and age.
							context.startActivity(new Intent(context, Center_ClassDetailActivity.class).putExtra("pagerTag", 1).putExtra("txt", cs[index].getClassname()).putExtra("category",category));
						}
					});
				}
				img_lay.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						context.startActivity(new Intent(context, Center_ClassInfoActivity.class).putExtra("pagerTag", 1));
					}
				});
			}
		} else if (position == 3)
		{
			final Center_HomeBean.jiaoyou[] jy = bean.getJiaoyou();
			if (jy != null && jy.length > 4)
			{
				img_hf.setImageResource(R.drawable.center_home_icon_jiaoyou);
				txt_hf.setText("交友" + "  >>");
				for (int i = 0; i < txts.length; i++)
				{
					txts[i].setText(jy[i].getClassname());
					final int index=i;
					txts[i].setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							String url=jy[index].getUrl();
							String category=url.substring(url.indexOf("category=")+9, url.lastIndexOf("&"));
							// Dating items use pagerTag 4.
							context.startActivity(new Intent(context, Center_ClassDetailActivity.class).putExtra("pagerTag", 4).putExtra("txt", jy[index].getClassname()).putExtra("category", category));	
						}
					});
				}
				img_lay.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						 context.startActivity(new Intent(context, Center_ClassInfoActivity.class).putExtra("pagerTag", 4));
					}
				});
			}
		} else if (position == 4)
		{
			final Center_HomeBean.zhaopin[] zp = bean.getZhaopin();
			if (zp != null && zp.length > 4)
			{
				img_hf.setImageResource(R.drawable.center_home_icon_zhaopin);
				txt_hf.setText("招聘" + "  >>");
				for (int i = 0; i < txts.length; i++)
				{
					txts[i].setText(zp[i].getClassname());
					final int index=i;
					txts[i].setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							String url=zp[index].getUrl();
							String category=url.substring(url.indexOf("category=")+9, url.lastIndexOf("&"));
							// Recruitment goes to its own screen with pagerTag 5 rather than to
							// the shared detail screen.
							context.startActivity(new Intent(context, Center_RecruitmentActivity.class).putExtra("txt", zp[index].getClassname()).putExtra("category",category).putExtra("pagerTag", 5));
						}
					});
				}
				img_lay.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						context.startActivity(new Intent(context, Center_ClassInfoActivity.class).putExtra("pagerTag", 5));
					}
				});
			}
		}else if (position == 5)
		{
			final Center_HomeBean.jiaoyu[] jy = bean.getJiaoyu();
			if (jy != null && jy.length > 4)
			{
				img_hf.setImageResource(R.drawable.center_home_icon_jiaoyu);
				txt_hf.setText("教育" + "  >>");
				for (int i = 0; i < txts.length; i++)
				{
					txts[i].setText(jy[i].getClassname());
					final int index=i;
					txts[i].setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							String url=jy[index].getUrl();
							String category=url.substring(url.indexOf("category=")+9, url.lastIndexOf("&"));
							// Education items use pagerTag 3.
							context.startActivity(new Intent(context, Center_ClassDetailActivity.class).putExtra("pagerTag", 3).putExtra("txt", jy[index].getClassname()).putExtra("category", category));	
						}
					});
				}
				img_lay.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						 context.startActivity(new Intent(context, Center_ClassInfoActivity.class).putExtra("pagerTag", 3));
					}
				});
			}
		}

		return convertView;
	}
}
