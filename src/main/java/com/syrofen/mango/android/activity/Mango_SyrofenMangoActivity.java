/*
 * Main list screen: a paged, two-column list of prizes under a header with login, register or
 * logout, and sign-in controls. onCreate marks the screen as the index and bottom activity, so the
 * inherited back-key handling exits the app from here. initRequest loads the page in pageindex,
 * and the pull-to-refresh callbacks move that counter before calling it again. setAdapter either
 * replaces the list (page 1) or appends to it. It closes the footer pull when the server flags the
 * last page, and a header pull opens it again. Login state is read from LoginHandler each time the
 * screen resumes or returns from login or registration, so the header labels follow it.
 */
package com.syrofen.mango.android.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.syrofen.R;
import com.syrofen.android.common.LoginHandler;
import com.syrofen.android.http.GetResponse;
import com.syrofen.android.tools.ActivityTool_Mango;
import com.syrofen.android.tools.Tools;
import com.syrofen.android.view.PullToRefreshView;
import com.syrofen.android.view.TabsBar_Mango;
import com.syrofen.mango.android.adapter.Mango_SyrofenMangoAdapter;
import com.syrofen.mango.android.bean.Mango_SyroFenMangoArray;
import com.syrofen.mango.android.bean.Mango_SyroFenMangoBean;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Mango_SyrofenMangoActivity extends Mango_SyroFenMangoBaseActivity
		implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	// 头布局
	private View Hearder;

	private PullToRefreshView pullRefresh;
	private Button btn_back;
	private ListView listView;
	private Mango_SyrofenMangoAdapter adapter;

	/**
	 * 1-based page to request next. It is moved by the refresh callbacks before initRequest and
	 * moved back when a request fails.
	 */
	private int pageindex = 1;// 当前页数
	private int pagesize = 20;// 默认获取数量

	private TextView text_login;// 登陆
	private TextView text_exit;// 注册或退出
	private LinearLayout layout_sign;// 签到
	private TextView layout_check_friend;// 查看他人签到
	private EditText edittext_sign_input;// 签到输入框

	/**
	 * addHeaderView must not run twice, because a second call would show the header twice. Page 1
	 * is reloaded on every header pull, so this flag guards it.
	 */
	private boolean alredayHavaHearder = false;// 是否已经添加头部view

	private ArrayList<Mango_SyroFenMangoArray> arrayList;
	/**
	 * Always sent as the mood of a sign-in; nothing here changes it.
	 */
	private String mood = "happy";

	/**
	 * Holds the time of the previous load, so the header label shows when the list was last
	 * refreshed before this one.
	 */
	private String refreshTime = "";// 最近更新时间
	private String userId;
	private String remark;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mango_activity_jintimango);

		// These two statements let the base class's back-key handler end the app from this screen
		// instead of stepping back.
		ActivityTool_Mango.indexActivity = Mango_SyrofenMangoActivity.class;
		ActivityTool_Mango.getActivityManager().setBottomActivities(
				Mango_SyrofenMangoActivity.class);

		TabsBar_Mango.setNavBar(1, Mango_SyrofenMangoActivity.this);

		initView();
		initClickListener();
		// Both pull directions are opened before the first request; setAdapter may later close the
		// footer.
		pullRefresh.openHeadRefresh();
		pullRefresh.openFootRefresh();
		initData();
		initRequest();
	}

	private void initView() {
		pullRefresh = (PullToRefreshView) findViewById(R.id.pull_refresh);
		btn_back = (Button) findViewById(R.id.btn_back);
		listView = (ListView) findViewById(R.id.listView);

		Hearder = LayoutInflater.from(Mango_SyrofenMangoActivity.this).inflate(
				R.layout.mango_view_header_jintimango, null);
		edittext_sign_input = (EditText) Hearder
				.findViewById(R.id.edittext_sign_input);
		layout_sign = (LinearLayout) Hearder.findViewById(R.id.layout_sign);
		layout_check_friend = (TextView) Hearder
				.findViewById(R.id.layout_check_friend);
		text_exit = (TextView) Hearder.findViewById(R.id.text_exit);
		text_login = (TextView) Hearder.findViewById(R.id.text_login);
	}

	private void initClickListener() {
		pullRefresh.setOnHeaderRefreshListener(this);
		pullRefresh.setOnFooterRefreshListener(this);
		layout_sign.setOnClickListener(this);
		layout_check_friend.setOnClickListener(this);
		text_exit.setOnClickListener(this);
		text_login.setOnClickListener(this);
		btn_back.setOnClickListener(this);
	}

	/**
	 * Sets the header labels from the stored login: user name and logout text when logged in,
	 * login and register text otherwise. It runs again on every resume.
	 */
	private void initData() {
		// 判断是否登陆
		if (LoginHandler.getInstance(Mango_SyrofenMangoActivity.this).isLogin()) {
			text_login.setText(LoginHandler.getInstance(
					Mango_SyrofenMangoActivity.this).getUserName());
			text_exit.setText(getResources().getString(
					R.string.mango_text_exit));
		} else {
			text_login.setText(getResources().getString(
					R.string.mango_text_login));
			text_exit.setText(getResources()
					.getString(R.string.mango_text_regist));
		}
	}

	private void initRequest() {
		String url = "http://mango.example/app_api/ws_app_api.aspx?pageindex=" + pageindex
				+ "&pagesize=" + pagesize;
		// The callback runs on success and on failure, so both refresh indicators are stopped
		// whichever way the request ends.
		getRequest(url, new GetResponse() {
			@Override
			public void handleResponse(JSONObject response) {
				Mango_SyrofenMangoActivity.this.pullRefresh
						.onFooterRefreshComplete();// 刷新控件 停止尾刷新
				Mango_SyrofenMangoActivity.this.pullRefresh
						.onHeaderRefreshComplete(getResources().getString(
								R.string.mango_updateTimeHint)
								+ refreshTime);
				// The label above shows the old refreshTime; only then is it replaced with the
				// current time for the next refresh.
				refreshTime = Tools.formatRefreshTime();
				if (response == null) {
					// Rolls back the increment from onFooterRefresh so the next footer pull asks
					// for the same page again: page 3 fails, pageindex goes back to 2, and the
					// next pull raises it to 3 again.
					pageindex--;// 这一页没有取到，下次上拉重取（第一页失败时取第一页）
				}

				if (response != null && response.toString().length() > 0) {
					Gson gson = new Gson();
					Mango_SyroFenMangoBean bean = gson.fromJson(
							response.toString(), Mango_SyroFenMangoBean.class);
					// Only issuccess "1" fills the list; any other value or a missing one shows
					// the error dialog and leaves the list unchanged.
					if (bean.getIssuccess() != null
							&& (bean.getIssuccess().equals("1"))) {
						setAdapter(bean);
					} else {
						Tools.showErrorDialog(Mango_SyrofenMangoActivity.this,
								getResources().getString(
										R.string.mango_empty_url));
					}
				}
			}
		});
		// getRequest has already shown or skipped its dialog when it returns, so restoring true
		// here only affects later calls, such as the first load or a retry.
		displayLoading = true;// 重新设置displayLoading--
                                // 由于刷新和分布刷新接口请求displayLoading要设为false--所以必须回复
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Pull-to-refresh has its own indicator, so the modal dialog is skipped for this request.
		displayLoading = false;
		pageindex++;// 页数 +1
		initRequest();

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		displayLoading = false;
		pageindex = 1;// 从第一页重新获取数据
		// The footer pull may have been closed by an earlier last-page flag; reloading from page 1
		// makes more pages possible again.
		pullRefresh.openFootRefresh();
		initRequest();
	}

	private void setAdapter(Mango_SyroFenMangoBean bean) {
		// An empty page changes nothing and leaves the footer pull open, so the user can pull
		// again.
		if (bean.getRows() == null || bean.getRows().size() == 0) {
			return;
		}
		// Page 1 builds a new list and adapter, replacing whatever was shown; later pages append
		// to the same list and only notify the adapter.
		if (pageindex == 1) {
			arrayList = getTrueData(bean.getRows());
			adapter = new Mango_SyrofenMangoAdapter(Mango_SyrofenMangoActivity.this,
					arrayList);
			if (!alredayHavaHearder) {
				listView.addHeaderView(Hearder);
				alredayHavaHearder = true;// 已添加头部 不能再次添加
			}
			listView.setAdapter(adapter);
		} else {
			arrayList.addAll(getTrueData(bean.getRows()));
			adapter.notifyDataSetChanged();
		}

		// 根据json数据包 判断是否可以上拉刷新--如果有关闭上拉刷新
		if (bean != null
				&& !TextUtils.isEmpty(bean.getIsend())
				&& bean.getIsend().equals("1")) {
			pullRefresh.closeFootRefresh();
		}
	}

	/**
	 * 把获取的json数据转换成listview需要的List<Tb>对象
	 * 
	 * @param arrayList
	 * @return
	 */
	private ArrayList<Mango_SyroFenMangoArray> getTrueData(
			ArrayList<Mango_SyroFenMangoBean.Prize> arrayList) {
		// Packs the prizes two per row: even index on the left, the next one on the right. For
		// example, 5 prizes give rows (0,1), (2,3) and (4, blank). Each prize's fields are copied
		// into new Prize objects.
		ArrayList<Mango_SyroFenMangoArray> allList = new ArrayList<Mango_SyroFenMangoArray>();
		for (int i = 0; i < arrayList.size(); i++) {
			if (i % 2 == 0) {
				Mango_SyroFenMangoArray Tb = new Mango_SyroFenMangoArray();
				Mango_SyroFenMangoBean.Prize left = new Mango_SyroFenMangoBean.Prize();
				left.setHas(arrayList.get(i).getHas());
				left.setPrizeBigPic(arrayList.get(i).getPrizeBigPic());
				left.setPrizeID(arrayList.get(i).getPrizeID());
				left.setPrizeName(arrayList.get(i).getPrizeName());
				left.setPrizePrice(arrayList.get(i).getPrizePrice());
				Tb.setLeft(left);
				if (i < arrayList.size() - 1) {
					Mango_SyroFenMangoBean.Prize right = new Mango_SyroFenMangoBean.Prize();
					right.setHas(arrayList.get(i + 1).getHas());
					right.setPrizeBigPic(arrayList.get(i + 1).getPrizeBigPic());
					right.setPrizeID(arrayList.get(i + 1).getPrizeID());
					right.setPrizeName(arrayList.get(i + 1).getPrizeName());
					right.setPrizePrice(arrayList.get(i + 1).getPrizePrice());
					Tb.setRight(right);

				} else {
					// With an odd count the last row's right side gets empty fields and a fixed
					// image string, so the adapter always has a non-null right item.
					Mango_SyroFenMangoBean.Prize right = new Mango_SyroFenMangoBean.Prize();
					right.setHas("");
					right.setPrizeBigPic("xxxxxxxxxx");
					right.setPrizeID("");
					right.setPrizeName("");
					right.setPrizePrice("");
					Tb.setRight(right);
				}
				allList.add(Tb);
			}
		}
		return allList;
	}

	@Override
	public void onClick(View view) {
		Intent intent = null;
		int id = view.getId();
		switch (id) {
		case R.id.btn_back:// 返回
			// The back button ends every activity in the shared manager, not just this screen.
			ActivityTool_Mango.getActivityManager().exit();
			finish();
			break;
		case R.id.text_exit:// 注销或注册
			// 判断是否登陆
			if (!LoginHandler.getInstance(Mango_SyrofenMangoActivity.this)
					.isLogin()) {
				// Registration and login both use request code 102; onActivityResult tells them
				// apart only by result code.
				intent = new Intent(Mango_SyrofenMangoActivity.this,
						Mango_RegistActivity.class);
				startActivityForResult(intent, 102);
			} else {
				exitDialog();
			}
			break;
		case R.id.text_login:// 登陆
			// When already logged in, tapping the name does nothing.
			if (!LoginHandler.getInstance(Mango_SyrofenMangoActivity.this)
					.isLogin()) {
				intent = new Intent(Mango_SyrofenMangoActivity.this,
						Mango_LoginActivity.class);
				startActivityForResult(intent, 102);
			}
			break;
		case R.id.layout_sign:// 签到

			Tools.hideSoftKeyboard(Mango_SyrofenMangoActivity.this, layout_sign);// 隐藏软键盘

			if (LoginHandler.getInstance(Mango_SyrofenMangoActivity.this)
					.isLogin()) {

				toSign();
			} else {
				// Started without a result code. The labels still update after login because
				// onResume calls initData.
				intent = new Intent(Mango_SyrofenMangoActivity.this,
						Mango_LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.layout_check_friend:// 查看他人签到
			intent = new Intent(Mango_SyrofenMangoActivity.this,
					Mango_SignListActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 签到
	 */
	private void toSign() {
		String input = edittext_sign_input.getText().toString();
		// The sign-in text must have at least 4 characters; shorter or empty input shows an error
		// and sends nothing.
		if (TextUtils.isEmpty(input) || input.length() < 4) {
			Tools.showErrorDialog(
					Mango_SyrofenMangoActivity.this,
					getResources().getString(R.string.mango_text_atleast));
			return;
		}
		try {
			userId = LoginHandler.getInstance(Mango_SyrofenMangoActivity.this)
					.getUserId();

			// Encoded as UTF-8 so spaces and non-ASCII text survive in the query string. The outer
			// catch covers the encoding exception this call declares.
			remark = URLEncoder.encode(input, "UTF-8");
			String url = "http://mango.example/app_api/Ws_Appapi_SignIn.aspx?userId=" + userId
					+ "&remark=" + remark + "&mood=" + mood;

			getRequest(url, new GetResponse() {
				@Override
				public void handleResponse(JSONObject response) {
					if (response != null && response.toString().length() > 0) {
						try {
							JSONObject object = new JSONObject(response
									.toString());
							// optString gives an empty string for a missing key, so a reply
							// without issuccess falls through to the generic failure toast.
							String issuccess = object.optString("issuccess");
							String msg = object.optString("Msg");
							if (issuccess.equals("1")) {
								Toast.makeText(
										Mango_SyrofenMangoActivity.this,
										getResources().getString(
												R.string.mango_text_sign_success),
										Toast.LENGTH_SHORT).show();
							} else if (issuccess.equals("0")) {
								// "0" is the one failure that shows the server's own Msg text
								// instead of a fixed string.
								Tools.showErrorDialog(
										Mango_SyrofenMangoActivity.this, msg);
							} else {
								Toast.makeText(
										Mango_SyrofenMangoActivity.this,
										getResources().getString(
												R.string.mango_text_sign_failed),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 退出登陆对话框
	 */
	private void exitDialog() {
		Tools.showDialog(Mango_SyrofenMangoActivity.this, getResources()
				.getString(R.string.mango_dialog_title), getResources()
				.getString(R.string.mango_text_exitaccount), getResources()
				.getString(R.string.mango_dialog_submit), getResources()
				.getString(R.string.mango_dialog_cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface,
							int which) {
						// Confirming clears the stored login and sets the header back to its
						// logged-out labels right away.
						LoginHandler.getInstance(
								Mango_SyrofenMangoActivity.this).clearUserInfo();

						text_login.setText(getResources().getString(
								R.string.mango_text_login));
						text_exit.setText(getResources().getString(
								R.string.mango_text_regist));
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface,
							int which) {
						dialogInterface.dismiss();
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 102:
			switch (resultCode) {
			// Login (500) and registration (501) results update the labels the same way; other
			// result codes, such as a cancelled screen, change nothing.
			case 500:
				// 登陆成功
				text_login.setText(LoginHandler.getInstance(
						Mango_SyrofenMangoActivity.this).getUserName());
				text_exit.setText(getResources().getString(
						R.string.mango_text_exit));
				break;
			case 501: // 注册成功
				text_login.setText(LoginHandler.getInstance(
						Mango_SyrofenMangoActivity.this).getUserName());
				text_exit.setText(getResources().getString(
						R.string.mango_text_exit));
				break;
			default:
				break;
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reads the labels again on each return, which also covers login screens started without a
		// result code.
		initData();
	}

}
