/*
 * Lists sibling apps from five parallel arrays indexed by list position. The adapter draws each
 * row's icon, name and description. The click handler uses the package and home-activity class
 * names. The third entry is this app's own package, so clicking it opens the About screen. Other
 * entries launch the installed app's home activity through an explicit component, or open a fixed
 * web page with ACTION_VIEW when the app is not installed.
 */
package com.syrofen.fangchan.android.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrofen.R;
import com.syrofen.android.tools.Tools;

/**
 * 系列产品
 */
public class Fangchan_SyrofenProductActivity extends Fangchan_BaseActivity
{
	/**
	 * The five arrays are parallel: index i in each describes the same app. They must keep the
	 * same length and order, because getCount uses nam.length and every lookup uses the same
	 * position.
	 */
	private int inr[] = { R.drawable.mango_icon_mango, R.drawable.chaogou_icon_chaogou, R.drawable.fangchan_icon_app };
	private String nam[] = { "示例芒果", "示例潮购", "示例房产" };
	private String con[] = { "参加示例活动，赚芒果积分", "最全最热的时尚单品", "二手房租房写字楼商铺新房" };
	private String app[] = { "com.syrofen.mango.android", "com.syrofen.chaogou.android", "com.syrofen.fangchan.android" };
	private String hom[] = { "com.syrofen.mango.android.activity.Mango_SyrofenMangoActivity", "com.syrofen.chaogou.android.activity.Chaogou_HomeActivity", "com.syrofen.fangchan.android.activity.Fangchan_HomeActivity" };

	private Button btn_back;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fangchan_activity_jintiproduct);

		initView();
		initClickListener();
		initData();
	}

	private void initView()
	{
		btn_back = (Button) findViewById(R.id.btn_back);
		listView = (ListView) findViewById(R.id.listView);
	}

	private void initClickListener()
	{
		btn_back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Position 2 is the entry whose package and home class are this app's own, so
				// reordering the arrays means changing this index too.
				if (position == 2)
				{
					startActivity(new Intent(Fangchan_SyrofenProductActivity.this, Fangchan_AboutActivity.class));
				} else
				{
					// Tools.haveInstallApp is asked about the package name at this position. The
					// result chooses between launching that app and opening the web page.
					boolean flag = Tools.haveInstallApp(Fangchan_SyrofenProductActivity.this, app[position]);
					if (flag)
					{
						try
						{
							// The component names a package plus a fully qualified activity class.
							// Any exception from starting it, such as a class the installed app no
							// longer has, is caught and only printed.
							ComponentName cpm = new ComponentName(app[position], hom[position]);
							Intent intet = new Intent();
							intet.setComponent(cpm);
							intet.setAction(Intent.ACTION_VIEW);
							startActivity(intet);
						} catch (Exception e)
						{
							e.printStackTrace();
						}
					} else
					{
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						// The app is not installed, so a fixed web page is opened with ACTION_VIEW
						// and the system picks a handler for it.
						Uri content_url = Uri.parse("http://m.baidu.com/");
						intent.setData(content_url);
						startActivity(intent);
					}
				}

			}
		});
	}

	private void initData()
	{
		listView.setAdapter(new SyrofenProductAdapter());
	}

	// 适配器
	private class SyrofenProductAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return nam.length;
		}

		@Override
		public Object getItem(int position)
		{
			// Always returns an empty string. The click handler reads the arrays by position, so
			// nothing here relies on getItem.
			return "";
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A new row is inflated on every call and convertView is never reused. The layout is
			// inflated with no parent.
			View view = LayoutInflater.from(Fangchan_SyrofenProductActivity.this).inflate(R.layout.fangchan_adapter_syrofen_product, null);
			ImageView image_head = (ImageView) view.findViewById(R.id.image_head);
			TextView text_name = (TextView) view.findViewById(R.id.text_name);
			TextView text_con = (TextView) view.findViewById(R.id.text_con);
			// The icon is applied as the view's background rather than its image source.
			image_head.setBackgroundResource(inr[position]);
			text_name.setText(nam[position]);
			text_con.setText(con[position]);
			return view;
		}
	}

}
