/*
 * Builds the "more" tab, where each row opens another screen except the version-check row. That
 * row queries the server with the installed version name. A success reply with release "1" shows a
 * confirm dialog holding the version description. Confirming starts Fangchan_VersionUp with the
 * update URL, but only when that URL passes the checks in toStartService. Any other release value
 * shows an up-to-date toast. The back button calls the activity manager's exit() before finishing.
 */
package com.syrofen.fangchan.android.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.syrofen.R;
import com.syrofen.android.http.ResponseListener;
import com.syrofen.android.tools.ActivityTool_Fangchan;
import com.syrofen.android.tools.Tools;
import com.syrofen.fangchan.android.bean.Fangchan_VersionBean;
import com.syrofen.fangchan.android.view.Fangchan_Tabbar;

/**
 * 更多页面设计
 */
public class Fangchan_MoreActivity extends Fangchan_BaseActivity
{
	private RelativeLayout layout_changec;
	private RelativeLayout layout_jintip;
	private RelativeLayout layout_check;
	private RelativeLayout layout_feedback;
	private RelativeLayout layout_aboutus;
	private Button btn_back;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fangchan_activity_more);
		// Registers this class with the shared activity manager as a bottom activity before the
		// tab bar is set up for this screen.
		ActivityTool_Fangchan.getActivityManager().setBottomActivities(Fangchan_MoreActivity.class);
		Fangchan_Tabbar.setNavBar(5, this);

		initView();
		initClickListener();
	}

	private void initView()
	{
		layout_changec = (RelativeLayout) findViewById(R.id.layout_changec);
		layout_jintip = (RelativeLayout) findViewById(R.id.layout_jintip);
		layout_check = (RelativeLayout) findViewById(R.id.layout_check);
		layout_feedback = (RelativeLayout) findViewById(R.id.layout_feedback);
		layout_aboutus = (RelativeLayout) findViewById(R.id.layout_aboutus);
		btn_back = (Button) findViewById(R.id.btn_back);
	}

	private void initClickListener()
	{
		layout_changec.setOnClickListener(changeCity);
		layout_jintip.setOnClickListener(syrofenProduct);
		layout_check.setOnClickListener(checkUpdate);
		layout_feedback.setOnClickListener(feedBack);
		layout_aboutus.setOnClickListener(aboutUs);
		btn_back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Back runs the manager's exit() first and then finishes this activity, instead of
				// only closing this screen.
				ActivityTool_Fangchan.getActivityManager().exit();
				finish();
			}
		});
	}

	// 切换城市
	View.OnClickListener changeCity = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			startActivity(new Intent(Fangchan_MoreActivity.this, Fangchan_CityListActivity.class));
		}
	};

	// 系列产品
	View.OnClickListener syrofenProduct = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			startActivity(new Intent(Fangchan_MoreActivity.this, Fangchan_SyrofenProductActivity.class));
		}
	};

	// 版本检测
	View.OnClickListener checkUpdate = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			initRequest();
		}
	};

	// 意见反馈
	View.OnClickListener feedBack = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			startActivity(new Intent(Fangchan_MoreActivity.this, Fangchan_FeedBackActivity.class));
		}
	};

	// 关于我们
	View.OnClickListener aboutUs = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			startActivity(new Intent(Fangchan_MoreActivity.this, Fangchan_AboutActivity.class));
		}
	};

	// 请求数据操作
	private void initRequest()
	{
		// Set before getRequest is issued, whereas the search screen sets its flag after issuing
		// the request.
		displayLoading = false;

		String version_str = Tools.getVersionName(this);
		// The version name is appended without URL encoding.
		String url = "http://api.realty.example/App_api/HousingApp_Version_android.aspx?frm=android&versionCode=" + version_str;

		this.getRequest(url, new ResponseListener()
		{
			@Override
			public void handleResponse(String response)
			{
				// A null or empty response is ignored without any dialog or toast. The same
				// happens below when issuccess is not "1".
				if (response != null && response.toString().length() > 0)
				{
					Gson gson = new Gson();
					Fangchan_VersionBean bean = gson.fromJson(response.toString(), Fangchan_VersionBean.class);
					if (bean.getIssuccess() != null && bean.getIssuccess().equals("1"))// 数据获取成功
					{
						// Only a release of "1" offers an update. Any other value, including null,
						// produces the up-to-date toast.
						if (bean.getRows().getRelease() != null && bean.getRows().getRelease().equals("1"))// 需要更新
						{
							// 显示对话框
							showAlertDialog(bean);
						} else
						{
							Toast.makeText(Fangchan_MoreActivity.this, "当前已经是最新版本", Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		});

	}

	// 普通提示框
	private void showAlertDialog(final Fangchan_VersionBean bean)
	{
		// bean is final so the confirm listener can still read the update URL when the button is
		// pressed.
		Tools.showDialog(this, "提示", bean.getRows().getVersionDesc(), "确定", "取消", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int whichButton)
			{
				dialog.dismiss();
				// The dialog is dismissed before the service is started, so it does not stay on
				// screen during the hand-off.
				toStartService(bean.getRows().getUpdateUrl());
			}
		}, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int id)
			{
				dialog.dismiss();
			}
		});
	}

	// 开启服务
	private void toStartService(String url)
	{
		// All three checks must pass, or the URL is dropped without a message. Because contains is
		// used rather than a suffix test, a network URL with a query string after the ".apk" name
		// still passes.
		if (!TextUtils.isEmpty(url) && URLUtil.isNetworkUrl(url) && url.contains(".apk"))
		{
			Intent intent = new Intent();
			intent.setClass(Fangchan_MoreActivity.this, Fangchan_VersionUp.class);
			intent.putExtra("url", url);
			startService(intent);
		}
	}

}
