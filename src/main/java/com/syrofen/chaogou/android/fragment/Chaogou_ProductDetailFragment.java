/*
 * Shows one product's details in a fragment built from the serialized Arrays bean given to
 * getInstance, using only the first Rows entry for the image, name, price, like state and
 * comments. onCreateView reads the arguments, fills the views, and builds every review from
 * Chaogou_ReviewListAdapter straight into a LinearLayout instead of a scrolling list. Tapping the
 * like button sends a love or unlove GET through the hosting Chaogou_SyrofenChaogouBaseActivity;
 * the callback updates rows and redraws with showLike. The fragment must be hosted by that
 * activity type, because likeRequest casts getActivity to it.
 */
package com.syrofen.chaogou.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.Gson;
import com.syrofen.R;
import com.syrofen.android.activity.Center_SyrofenApplication;
import com.syrofen.android.http.GetResponse;
import com.syrofen.android.tools.Tools;
import com.syrofen.chaogou.android.activity.Chaogou_LoginActivity;
import com.syrofen.chaogou.android.activity.Chaogou_SyrofenChaogouBaseActivity;
import com.syrofen.chaogou.android.adapter.Chaogou_ReviewListAdapter;
import com.syrofen.chaogou.android.bean.Chaogou_ProductDetailNewBean;
import com.syrofen.chaogou.android.bean.Chaogou_ProductLikeBean;

import org.json.JSONObject;

/**
 * 商品详情的一页：图片、名称、价格、喜欢（需登录）和评论。
 */
public class Chaogou_ProductDetailFragment extends Fragment {

	private Chaogou_ProductDetailNewBean.Arrays arrays;
	private Chaogou_ProductDetailNewBean.Rows rows;
	private ImageView btn_like;
	private TextView text_like;

	/**
	 * Stores the bean under "arrays" in the arguments bundle, so a recreated fragment gets the
	 * same data; onCreateView reads it back from there.
	 */
	public static Chaogou_ProductDetailFragment getInstance(Chaogou_ProductDetailNewBean.Arrays arrays) {
		Chaogou_ProductDetailFragment fragment = new Chaogou_ProductDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("arrays", arrays);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.chaogou_activity_product_detail_fragment, container, false);
		arrays = (Chaogou_ProductDetailNewBean.Arrays) getArguments().getSerializable("arrays");
		// 没有详情数据时只显示空页
		if (arrays.getRows() == null || arrays.getRows().length == 0) {
			return view;
		}
		// Only the first row is shown. When the early return above is taken, rows and the like
		// views stay null and btn_like gets no listener.
		rows = arrays.getRows()[0];
		NetworkImageView image_pro = (NetworkImageView) view.findViewById(R.id.image_pro);
		image_pro.setImageUrl(rows.getPhotoUrl(), Center_SyrofenApplication.getAppInstance().getImageLoader());
		((TextView) view.findViewById(R.id.text_intro)).setText(rows.getPhotoName());
		((TextView) view.findViewById(R.id.text_price)).setText("¥" + rows.getPrice());
		btn_like = (ImageView) view.findViewById(R.id.btn_like);
		text_like = (TextView) view.findViewById(R.id.text_like);
		showLike();
		btn_like.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				likeRequest();
			}
		});
		if (rows.getComments() != null) {
			LinearLayout con_lay = (LinearLayout) view.findViewById(R.id.con_lay);
			Chaogou_ReviewListAdapter adapter = new Chaogou_ReviewListAdapter(getActivity(), rows.getComments());
			// Builds each review view once, with no convertView, and appends it, so all comments
			// are laid out at once inside the page.
			for (int i = 0; i < adapter.getCount(); i++) {
				con_lay.addView(adapter.getView(i, null, con_lay));
			}
		}
		return view;
	}

	/**
	 * Uses the selected drawable only when isLoved is exactly "1"; a null or empty count is shown
	 * as "0".
	 */
	private void showLike() {
		btn_like.setBackgroundResource("1".equals(rows.getIsLoved()) ? R.drawable.chaogou_detail_like_select
				: R.drawable.chaogou_detail_like);
		text_like.setText(TextUtils.isEmpty(rows.getPhotoLoves()) ? "0" : rows.getPhotoLoves());
	}

	/**
	 * 喜欢/取消喜欢；未登录时打开登录页。结果写回 rows，页面重建后仍是新状态。
	 */
	private void likeRequest() {
		// Captures the state before the request, so the response can be compared with it; the
		// action sent is the opposite of this state.
		final boolean loved = "1".equals(rows.getIsLoved());
		String url = "http://buy.shop.example/ws/PhotoLove.aspx?photoid=" + arrays.getPhotoID()
				+ "&act=" + (loved ? "unlove" : "love");
		((Chaogou_SyrofenChaogouBaseActivity) getActivity()).getRequest(url, new GetResponse() {
			@Override
			public void handleResponse(JSONObject response) {
				// Ignores the response once the fragment is detached, because startActivity and
				// the error dialog need an attached activity.
				if (response == null || getActivity() == null) {
					return;
				}
				Chaogou_ProductLikeBean bean = new Gson().fromJson(response.toString(), Chaogou_ProductLikeBean.class);
				if (!"1".equals(bean.getIsLogin())) {
					startActivity(new Intent(getActivity(), Chaogou_LoginActivity.class));
				} else if (TextUtils.isEmpty(bean.getError())) {
					boolean nowLoved = "love".equals(bean.getActionType());
					// Changes nothing when the server reports the state already held. Example:
					// loved false, count "5" and actionType "love" give "6" and isLoved "1". A
					// count that can't be parsed counts as 0, and Math.max keeps the result from
					// going below 0.
					if (nowLoved != loved) {
						int loves = 0;
						try {
							loves = Integer.parseInt(rows.getPhotoLoves());
						} catch (NumberFormatException e) {
						}
						rows.setPhotoLoves(String.valueOf(Math.max(0, loves + (nowLoved ? 1 : -1))));
						rows.setIsLoved(nowLoved ? "1" : "0");
					}
					showLike();
				} else {
					Tools.showErrorDialog(getActivity(), bean.getMsg());
				}
			}
		});
	}
}
