/*
 * Profile tab screen: it registers itself as a bottom tab page, highlights the third tab, and on
 * every resume calls getRequest for two endpoints. One response fills the nickname and avatar, and
 * the other fills the grid of liked items. The likes array kept from the second response is what
 * grid taps index into when they open the product detail page with a photo id. The back button
 * goes through the shared activity manager's exit before finishing.
 */
package com.syrofen.chaogou.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.Gson;
import com.syrofen.R;
import com.syrofen.android.activity.Center_SyrofenApplication;
import com.syrofen.android.http.GetResponse;
import com.syrofen.android.tools.ActivityTool_Chaogou;
import com.syrofen.android.tools.Tools;
import com.syrofen.android.view.TabsBar_Chaogou;
import com.syrofen.chaogou.android.adapter.Chaogou_MyChaogouAdapter;
import com.syrofen.chaogou.android.bean.Chaogou_MyChaogouBean;
import com.syrofen.chaogou.android.bean.Chaogou_MyChaogouLikeBean;

import org.json.JSONObject;

/**
 * 我的超购（第3个标签）：我的资料和我喜欢的宝贝。用户由请求带的 mobilepassport 识别。
 */
public class Chaogou_MyChaogouActivity extends Chaogou_SyrofenChaogouBaseActivity implements View.OnClickListener {

	private Button btn_back;
	private NetworkImageView image_user;
	private TextView userName;
	private Button btn_modify_data;
	private GridView gridView;
	/**
	 * Rows from the last successful likes response, replaced on each resume; their positions must
	 * match the grid adapter's.
	 */
	private Chaogou_MyChaogouLikeBean.Rows[] likes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chaogou_activity_mychaogou);
		ActivityTool_Chaogou.getActivityManager().setBottomActivities(
				Chaogou_MyChaogouActivity.class);
		TabsBar_Chaogou.setNavBar(3, this);
		initView();
		initClickListener();
	}

	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		image_user = (NetworkImageView) findViewById(R.id.image_user);
		userName = (TextView) findViewById(R.id.userName);
		btn_modify_data = (Button) findViewById(R.id.btn_modify_data);
		gridView = (GridView) findViewById(R.id.gridView);
		// This placeholder shows until the avatar URL loads, or whenever none is set.
		image_user.setDefaultImageResId(R.drawable.mango_default_touxiang);
	}

	private void initClickListener() {
		btn_back.setOnClickListener(this);
		btn_modify_data.setOnClickListener(this);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(Chaogou_MyChaogouActivity.this,
						Chaogou_ProductDetailActivity.class);
				// The tap position indexes likes directly, which relies on the grid adapter having
				// been built from this same array.
				intent.putExtra("photoid", likes[position].getPhotoID());
				startActivity(intent);
			}
		});
	}

	/**
	 * 每次回到本页都重新取资料和喜欢列表，修改资料或取消喜欢后即可看到。
	 */
	@Override
	protected void onResume() {
		super.onResume();
		initRequest();
	}

	private void initRequest() {
		getRequest("http://buy.shop.example/ws/GetMyInfo.aspx", new GetResponse() {
			@Override
			public void handleResponse(JSONObject response) {
				// Null or empty responses are ignored without any message. A parsed reply whose
				// issuccess is not "1", or that has no rows, shows the server message instead.
				if (response != null && response.length() > 0) {
					Chaogou_MyChaogouBean bean = new Gson().fromJson(response.toString(),
							Chaogou_MyChaogouBean.class);
					if ("1".equals(bean.getIssuccess()) && bean.getRows() != null) {
						userName.setText(bean.getRows().getUserNick());
						// The avatar loads through the application instance's shared image loader.
						image_user.setImageUrl(bean.getRows().getUserPhoto(), Center_SyrofenApplication
								.getAppInstance().getImageLoader());
					} else {
						Tools.showErrorDialog(Chaogou_MyChaogouActivity.this, bean.getMsg());
					}
				}
			}
		});
		getRequest("http://buy.shop.example/ws/GetMyLoves.aspx", new GetResponse() {
			@Override
			public void handleResponse(JSONObject response) {
				if (response != null && response.length() > 0) {
					Chaogou_MyChaogouLikeBean bean = new Gson().fromJson(response.toString(),
							Chaogou_MyChaogouLikeBean.class);
					if ("1".equals(bean.getIssuccess()) && bean.getRows() != null) {
						// likes is assigned before the adapter is set, so taps always resolve
						// against the data being shown.
						likes = bean.getRows();
						gridView.setAdapter(new Chaogou_MyChaogouAdapter(Chaogou_MyChaogouActivity.this, likes));
					} else {
						Tools.showErrorDialog(Chaogou_MyChaogouActivity.this, bean.getMsg());
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			ActivityTool_Chaogou.getActivityManager().exit();
			finish();
			break;
		case R.id.btn_modify_data:
			// Returning from the edit screen triggers onResume, which reloads the profile shown
			// here.
			startActivity(new Intent(this, Chaogou_ModifyUserInfoActivity.class));
			break;
		default:
			break;
		}
	}
}
