/*
 * Shows a category screen with a search box. On start it fetches top-level classes from the shop
 * service and lists them, and tapping a class opens the category screen for it. Tapping the search
 * field swaps the category list for a history list of saved "goods" keywords, and the cancel
 * button swaps back. A search sent from the keyboard saves a new keyword in that history and opens
 * the product list in search mode. When that screen returns result 510, the history view is shown
 * again and reloaded.
 */
package com.syrofen.chaogou.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syrofen.R;
import com.syrofen.android.http.GetResponse;
import com.syrofen.android.tools.ActivityTool_Chaogou;
import com.syrofen.android.tools.Tools;
import com.syrofen.android.view.TabsBar_Chaogou;
import com.syrofen.chaogou.android.adapter.Chaogou_BabyAdapter;
import com.syrofen.chaogou.android.adapter.Chaogou_RecordAdapter;
import com.syrofen.chaogou.android.bean.Chaogou_BabyBean;
import com.syrofen.chaogou.android.db.KeyWords;
import com.syrofen.chaogou.android.db.KeywordsDao;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class Chaogou_BabyActivity extends Chaogou_SyrofenChaogouBaseActivity
		implements View.OnClickListener, TextView.OnEditorActionListener {

	private EditText searchkey;
	private ListView list_product;
	private ListView list_record;
	private Button btn_cancel;
	private Button btn_back;
	/**
	 * Passed to every KeywordsDao call, so this screen reads and writes only the history stored
	 * under "goods".
	 */
	private String keyType = "goods";
	private KeywordsDao dao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chaogou_activity_baby);
		ActivityTool_Chaogou.getActivityManager().setBottomActivities(
				Chaogou_BabyActivity.class);
		TabsBar_Chaogou.setNavBar(2, this);
		initView();
		initClickListener();
		initRequest();
	}

	private void initView() {
		searchkey = (EditText) findViewById(R.id.searchkey);
		list_product = (ListView) findViewById(R.id.list_product);
		list_record = (ListView) findViewById(R.id.list_record);
		btn_cancel = (Button) findViewById(R.id.btn_cancle);
		btn_back = (Button) findViewById(R.id.btn_back);
	}

	private void initClickListener() {
		btn_cancel.setOnClickListener(this);
		searchkey.setOnClickListener(this);
		searchkey.setOnEditorActionListener(this);
		list_product.setOnItemClickListener(productlist);
		list_record.setOnItemClickListener(recordlist);
		btn_back.setOnClickListener(this);
	}

	private void initRequest() {
		String url = "http://buy.shop.example/ws/getclass.aspx?classid=0&type=class&max=5";
		getRequest(url, new GetResponse() {

			@Override
			public void handleResponse(JSONObject response) {
				// Only a non-empty JSON reply is parsed; a null or empty reply leaves the screen
				// unchanged. Success means issuccess is the string "1"; any other value shows the
				// server's msg in an error dialog.
				if (null != response && response.length() > 0) {
					Gson gson = new Gson();
					Chaogou_BabyBean bean = gson.fromJson(response.toString(),
							Chaogou_BabyBean.class);
					if (bean.getIssuccess() != null
							&& bean.getIssuccess().equals("1")) {
						setAdapter(bean);
					} else {
						Tools.showErrorDialog(Chaogou_BabyActivity.this,
								bean.getMsg());
					}
				}
			}
		});
	}

	/**
	 * Keeps the rows in allRows so productlist can turn a tapped position into its row. With null
	 * or zero rows, no adapter is set and allRows keeps its previous value, null at first.
	 */
	private void setAdapter(Chaogou_BabyBean bean) {
		if (bean.getRows() != null && bean.getRows().length != 0) {
			allRows = bean.getRows();
			Chaogou_BabyAdapter adapter = new Chaogou_BabyAdapter(this,
					bean.getRows());
			list_product.setAdapter(adapter);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			ActivityTool_Chaogou.getActivityManager().exit();
			finish();
			break;
		case R.id.searchkey:
			// Tapping the field only switches to the history view and reloads it; searching
			// happens in onEditorAction.
			list_product.setVisibility(View.GONE);
			list_record.setVisibility(View.VISIBLE);
			btn_cancel.setVisibility(View.VISIBLE);
			setRecordAdapter();
			break;
		case R.id.btn_cancle:
			// Hides the keyboard before switching back to the category list.
			Tools.hideSoftKeyboard(this, btn_cancel);
			list_product.setVisibility(View.VISIBLE);
			list_record.setVisibility(View.GONE);
			btn_cancel.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * Held in the same order as the product adapter, so a list position is also an index here.
	 */
	private Chaogou_BabyBean.Rows allRows[];

	private AdapterView.OnItemClickListener productlist = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			Intent intent = new Intent(Chaogou_BabyActivity.this,
					Chaogou_ProductCategoryActivity.class);
			// The tapped position is used directly as the index into allRows.
			intent.putExtra("productId", allRows[position].getID());
			intent.putExtra("productName", allRows[position].getClassname());
			startActivity(intent);
		}
	};

	private AdapterView.OnItemClickListener recordlist = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Tools.hideSoftKeyboard(Chaogou_BabyActivity.this, view);
			// the tapped row's keyword, as the list shows it (newest first)
			String str_search = ((KeyWords) parent.getItemAtPosition(position)).getName();
			Intent intent = new Intent(Chaogou_BabyActivity.this,
					Chaogou_ProductListActivity.class);
			intent.putExtra("searchKey", str_search);
			intent.putExtra("isSearch", true);
			startActivityForResult(intent, 110);
		}
	};

	private void setRecordAdapter() {
		// findAll returns rows in stored order, and reversing them puts the most recently added
		// keyword at the top. With empty history no new adapter is set, so any list shown earlier
		// stays.
		dao = new KeywordsDao(this);
		List<KeyWords> keyword = dao.findAll(keyType);
		if (keyword != null && keyword.size() > 0) {
			Collections.reverse(keyword);
			Chaogou_RecordAdapter adapter = new Chaogou_RecordAdapter(this,
					keyword);
			list_record.setAdapter(adapter);
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the search action is handled, but returning true below also consumes every other
		// editor action.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			String str_search = searchkey.getText().toString().trim();
			// The text is trimmed first, so input made only of spaces is rejected like empty
			// input.
			if (str_search == null || "".equals(str_search)) {
				Tools.showErrorDialog(Chaogou_BabyActivity.this, "请输入内容");
				return false;
			}
			Tools.hideSoftKeyboard(Chaogou_BabyActivity.this, v);

			dao = new KeywordsDao(this);
			int id;
			List<KeyWords> keyword = dao.findAll(keyType);
			// A keyword already in history is not saved again; the search still runs.
			boolean known = false;
			// The match is exact and case-sensitive, and the loop always scans the whole list.
			for (int i = 0; i < keyword.size(); i++) {
				if (str_search.equals(keyword.get(i).getName())) {
					known = true;
				}
			}
			// keep at most 10 search records, dropping the oldest one
			if (!known && keyword.size() < 10) {
				KeyWords ada = new KeyWords();
				ada.setName(str_search);
				dao.addAdmin(ada, keyType);
			} else if (!known && keyword.size() == 10) {
				// At exactly 10 entries, the first row findAll returns is deleted by its id and
				// the new keyword is then added, so the count stays at 10. For example, entries
				// 1..10 become 2..10 plus the new one.
				id = keyword.get(0).getId();
				dao.deleteAdmin(id, keyType);
				KeyWords ada = new KeyWords();
				ada.setName(str_search);
				dao.addAdmin(ada, keyType);
			}

			Intent intent = new Intent(this, Chaogou_ProductListActivity.class);
			intent.putExtra("searchKey", str_search);
			intent.putExtra("isSearch", true);
			// Request code 110 lets onActivityResult recognise the return from this product list.
			startActivityForResult(intent, 110);
			return true;
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result 510 from the search launched with request 110 restores the history view; any
		// other result leaves the screen as it is.
		if (requestCode == 110 && resultCode == 510) {
			list_product.setVisibility(View.GONE);
			list_record.setVisibility(View.VISIBLE);
			btn_cancel.setVisibility(View.VISIBLE);
			dao = new KeywordsDao(this);
			setRecordAdapter();
		}
	}
}
