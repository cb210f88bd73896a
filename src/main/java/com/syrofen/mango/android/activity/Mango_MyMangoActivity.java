/*
 * Shows paged mango-point records for the logged-in user. onCreate binds views and listeners,
 * fills the three totals from LoginHandler, then calls initRequest. initRequest builds a GET URL
 * from shared fields: PageIndex, PageSize, typeId, userid and selecttype. Gson parses the
 * response, and setAdapter replaces the list on page 1 or appends later pages. A footer pull
 * advances PageIndex, the tabs reset it and change typeId, and the pop-up changes selecttype, each
 * calling initRequest again.
 */
package com.syrofen.mango.android.activity;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syrofen.R;
import com.syrofen.android.common.LoginHandler;
import com.syrofen.android.http.GetResponse;
import com.syrofen.android.tools.Tools;
import com.syrofen.android.view.PullToRefreshView;
import com.syrofen.mango.android.adapter.Mango_MyMangoAdapter;
import com.syrofen.mango.android.bean.Mango_MyMangoBean;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONObject;

public class Mango_MyMangoActivity extends Mango_SyroFenMangoBaseActivity
		implements View.OnClickListener, PullToRefreshView.OnFooterRefreshListener {
	private Button btn_back;
	private PullToRefreshView pull_refresh;
	private ListView listView;
	private Mango_MyMangoAdapter adapter;
	private TextView allmango_text, getmango_text, paymango_text, allrecords,
			prizerecords, getrecords;
	/**
	 * 1-based page number. onFooterRefresh raises it before requesting; a null response lowers it
	 * again so the same page is asked for next time.
	 */
	private int PageIndex = 1;
	private int PageSize = 20;
	private PopupWindow pop;
	/**
	 * typeId is "" for the all tab, "1" for the prize tab and "2" for the get tab; selecttype is
	 * "0" or "1" from the pop-up's inside and outside entries.
	 */
	private String typeId = "", userid, selecttype = "0";
	/**
	 * Rows shown so far. The adapter holds this same list, so appending to it and calling
	 * notifyDataSetChanged shows the new rows.
	 */
	private ArrayList<Mango_MyMangoBean.Item> all;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mango_activity_mymango);
		initView();
		initClickListener();
		initData();
		initRequest();
	}

	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		allmango_text = (TextView) findViewById(R.id.allmango_text);
		getmango_text = (TextView) findViewById(R.id.getmango_text);
		paymango_text = (TextView) findViewById(R.id.paymango_text);
		allrecords = (TextView) findViewById(R.id.allrecords);
		prizerecords = (TextView) findViewById(R.id.prizerecords);
		getrecords = (TextView) findViewById(R.id.getrecords);
		pull_refresh = (PullToRefreshView) findViewById(R.id.pull_refresh);
		listView = (ListView) findViewById(R.id.listView);
	}

	private void initClickListener() {
		btn_back.setOnClickListener(this);
		allrecords.setOnClickListener(this);
		prizerecords.setOnClickListener(this);
		getrecords.setOnClickListener(this);
		pull_refresh.setOnFooterRefreshListener(this);
	}

	private void initData() {
		// Only footer loading (next page) is used; the header pull is turned off.
		pull_refresh.openFootRefresh();
		pull_refresh.closeHeadRefresh();
		try {
			// A value that fails parseDouble throws NumberFormatException, which skips every label
			// after it in this block. Format "###" prints whole numbers rounded half-even, e.g.
			// 12.5 gives "12" and 13.7 gives "14".
			Double mangoCount = Double.parseDouble(LoginHandler.getInstance(this)
					.getMangocount());
			Double mangoGet = Double.parseDouble(LoginHandler.getInstance(this)
					.getMangoget());
			Double mangoPay = Double.parseDouble(LoginHandler.getInstance(this)
					.getMangopay());
			DecimalFormat format = new DecimalFormat("###");
			allmango_text.setText(format.format(mangoCount)
					+ getResources().getString(R.string.mango_text_mango));
			getmango_text.setText(format.format(mangoGet)
					+ getResources().getString(R.string.mango_text_mango));
			paymango_text.setText(format.format(mangoPay)
					+ getResources().getString(R.string.mango_text_mango));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}

	}

	private void initRequest() {
		userid = LoginHandler.getInstance(this).getUserId();
		// E.g. page 2 of the prize tab gives
		// "...?PageIndex=2&PageSize=20&typeId=1&userid=<id>&selecttype=0".
		String url = "http://points-app.example/app_api/Ws_Appapi_MyMango.aspx" + "?PageIndex=" + PageIndex + "&PageSize="
				+ PageSize + "&typeId=" + typeId + "&userid=" + userid
				+ "&selecttype=" + selecttype;
		getRequest(url, new GetResponse() {

			@Override
			public void handleResponse(JSONObject response) {
				// The footer spinner is stopped before the body is checked, so it also stops when
				// the response reports failure or the request failed (null).
				pull_refresh.onFooterRefreshComplete();
				if (response == null) {
					PageIndex--;// the page was not fetched: the next pull asks for it again
				}
				if (response != null && response.toString().length() > 0) {
					Gson gson = new Gson();
					Mango_MyMangoBean bean = gson.fromJson(response.toString(),
							Mango_MyMangoBean.class);
					// Only issuccess "1" fills the list; any other value, or a missing one, shows
					// the error dialog.
					if (bean.getIssuccess() != null
							&& bean.getIssuccess().equals("1")) {
						setAdapter(bean);
					} else {
						Tools.showErrorDialog(Mango_MyMangoActivity.this,
								getResources().getString(
										R.string.mango_empty_url));
					}
				}

			}
		});
		// onFooterRefresh clears this flag just before calling here, and it is set back to true
		// once the request is issued, so every other caller starts with it true.
		displayLoading = true;
	}

	/**
	 * Null or empty rows leave the list and the footer untouched. Page 1 must arrive before later
	 * pages, because the append branch uses the list and adapter it creates. An isend of "1" turns
	 * off further footer loading.
	 */
	private void setAdapter(Mango_MyMangoBean bean) {
		if (bean.getRows() != null && bean.getRows().size() > 0) {
			if (PageIndex == 1) {
				all = bean.getRows();
				adapter = new Mango_MyMangoAdapter(this, all);
				listView.setAdapter(adapter);
			} else {
				all.addAll(bean.getRows());
				adapter.notifyDataSetChanged();
			}
			if (bean.getIsend().equals("1")) {
				pull_refresh.closeFootRefresh();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		case R.id.allrecords:
			// This resets the page and clears the type and reloads the list with the current
			// channel. The pop-up offers the other channel, and a second click closes it instead.
			setTab(0);
			PageIndex = 1;
			typeId = "";
			pull_refresh.openFootRefresh();
			listView.setAdapter(null);
			initRequest();
			if (pop != null && pop.isShowing()) {
				closePop();
			} else {
				showPop(allrecords);
			}
			break;
		case R.id.prizerecords:
			// Unlike the all tab, the prize and get tabs reload only when switching from another
			// type.
			if (!typeId.equals("1")) {
				setTab(1);
				PageIndex = 1;
				typeId = "1";
				pull_refresh.openFootRefresh();
				// Clearing the adapter blanks the list while loading; the page 1 response then
				// builds a new adapter.
				listView.setAdapter(null);
				initRequest();
			}
			break;
		case R.id.getrecords:
			if (!typeId.equals("2")) {
				setTab(2);
				PageIndex = 1;
				typeId = "2";
				pull_refresh.openFootRefresh();
				listView.setAdapter(null);
				initRequest();
			}
			break;
		default:
			break;
		}
	}

	private void setTab(int tab) {
		switch (tab) {
		case 0:
			allrecords
					.setBackgroundResource(R.drawable.mango_duijiang_btn_current);
			allrecords.setTextColor(getResources().getColor(R.color.white));
			prizerecords.setBackgroundResource(R.drawable.mango_duijiang_btn);
			prizerecords.setTextColor(getResources().getColor(R.color.black));
			getrecords.setBackgroundResource(R.drawable.mango_duijiang_btn);
			getrecords.setTextColor(getResources().getColor(R.color.black));
			break;
		case 1:
			allrecords.setBackgroundResource(R.drawable.mango_duijiang_btn);
			allrecords.setTextColor(getResources().getColor(R.color.black));
			prizerecords
					.setBackgroundResource(R.drawable.mango_duijiang_btn_current);
			prizerecords.setTextColor(getResources().getColor(R.color.white));
			getrecords.setBackgroundResource(R.drawable.mango_duijiang_btn);
			getrecords.setTextColor(getResources().getColor(R.color.black));
			break;
		case 2:
			allrecords.setBackgroundResource(R.drawable.mango_duijiang_btn);
			allrecords.setTextColor(getResources().getColor(R.color.black));
			prizerecords.setBackgroundResource(R.drawable.mango_duijiang_btn);
			prizerecords.setTextColor(getResources().getColor(R.color.black));
			getrecords
					.setBackgroundResource(R.drawable.mango_duijiang_btn_current);
			getrecords.setTextColor(getResources().getColor(R.color.white));
			break;
		default:
			break;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		displayLoading=false;
		PageIndex++;
		initRequest();
	}

	/**
	 * Tapping the pop-up's background closes it. Inside and outside set selecttype, blank the list
	 * and reload with the current PageIndex and typeId before closing.
	 */
	private void showPop(View lay) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.mango_activity_mymango_pop, null);
		TextView inside = (TextView) view.findViewById(R.id.inside);
		TextView outside = (TextView) view.findViewById(R.id.outside);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closePop();
			}
		});
		inside.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selecttype = "0";
				listView.setAdapter(null);
				initRequest();
				closePop();
			}
		});
		outside.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selecttype = "1";
				listView.setAdapter(null);
				initRequest();
				closePop();
			}
		});
		// The window is focusable, and a non-null background drawable lets outside touches and the
		// back key dismiss it.
		pop = new PopupWindow(view, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		pop.setBackgroundDrawable(new BitmapDrawable(getResources(),
				(Bitmap) null));
		pop.showAsDropDown(lay);
	}

	/**
	 * Can be called whether or not the pop-up was ever created or is showing.
	 */
	private void closePop() {
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
		}
	}
}
