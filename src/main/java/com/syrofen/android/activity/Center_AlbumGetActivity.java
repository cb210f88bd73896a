/*
 * Lets the user pick images from device albums and returns their paths to the caller. One child
 * inside lay is swapped between two views: a list of albums from the shared Classify.dataList,
 * which AlbumHelper loads when it is empty, and a grid of one album's images. flag records which
 * view is shown, so the back button and key presses go from the grid back to the list before the
 * screen closes. The finish button collects the selected paths from the grid adapter's map and
 * returns them with result code 521.
 */
package com.syrofen.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.syrofen.R;
import com.syrofen.android.album.AlbumHelper;
import com.syrofen.android.album.ImageBucketAdapter;
import com.syrofen.android.album.ImageGridAdapter;
import com.syrofen.android.album.ImageItem;
import com.syrofen.android.common.Classify;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 获取相册图片
 */
public class Center_AlbumGetActivity extends Center_SyrofenBaseActivity {

	private Button btn_back;
	private Button btn_finish;
	private LinearLayout lay;
	private ImageGridAdapter adapterGrid;// 图片适配器

	private int flag = 1;// 1表示相册列表 2表示相册下的图片 回退键用
	private int limit = -1;// 照片可选取数量

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.center_activity_albumget);
		initView();
		initClickListener();
		// Reading limit after initView is enough, because limit only reaches an ImageGridAdapter
		// when an album is clicked, and that happens later.
		limit = getIntent().getIntExtra("limit", -1);
	}

	private void initView() {

		btn_back = (Button) findViewById(R.id.btn_back);
		btn_finish = (Button) findViewById(R.id.btn_finish);
		lay = (LinearLayout) findViewById(R.id.lay);

		// Classify.dataList is static and shared, so the album scan runs only when it is null or
		// empty; a list from an earlier visit is reused.
		if (Classify.dataList == null || Classify.dataList.size() == 0) {// 如果相册为空
			AlbumHelper helper = AlbumHelper.getHelper();
			helper.init(this);
			Classify.dataList = helper.getImagesBucketList(true);
		}
		replaceLayout(getLists());

	}

	private void initClickListener() {
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (flag == 1) {
					finish();
				} else if (flag == 2) {
					replaceLayout(getLists());
					flag = 1;
				}

			}
		});

		btn_finish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (adapterGrid == null) {
					Toast.makeText(Center_AlbumGetActivity.this, "请选择图片", Toast.LENGTH_SHORT).show();
				} else {

					// adapterGrid holds the adapter of the most recently opened album and is kept
					// after going back to the list, so its map still counts here.
					Map<String, String> map = adapterGrid.map;
					if (map == null || map.size() == 0) {
						Toast.makeText(Center_AlbumGetActivity.this, "请选择图片", Toast.LENGTH_SHORT).show();
					} else {
						// Only the map's values are returned, as paths; the keys are dropped and
						// the order follows the map's key iteration.
						ArrayList<String> paths = new ArrayList<String>();
						for (String key : map.keySet()) {
							paths.add(map.get(key));
						}

						Bundle bundle = new Bundle();
						bundle.putStringArrayList("imgPath", paths);
						setResult(521, new Intent().putExtras(bundle));
						finish();
					}

				}
			}
		});

	}

	/**
	 * 相册列表
	 * @return
	 */
	public View getLists() {
		ListView list = (ListView) LayoutInflater.from(this).inflate(R.layout.center_activity_album_list, null);
		
		// With no albums the ListView is returned without an adapter or click listener, so it
		// shows nothing.
		if (Classify.dataList == null || Classify.dataList.size() == 0) {
			
		}else {
			ImageBucketAdapter adapterList = new ImageBucketAdapter(this, Classify.dataList);
			list.setAdapter(adapterList);
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					if (Classify.dataList == null || Classify.dataList.size() == 0) {

					} else {
						flag = 2;
						// The clicked position indexes Classify.dataList directly, in the same
						// order the ImageBucketAdapter was given.
						List<ImageItem> mdataGrid = Classify.dataList.get(position).imageList;
						replaceLayout(getGrids(mdataGrid));
					}

				}
			});
		}
		return list;

	}

	/**
	 * 相册下的具体图片
	 * @param mdataGrid
	 * @return
	 */
	private View getGrids(List<ImageItem> mdataGrid) {
		GridView grid = (GridView) LayoutInflater.from(this).inflate(R.layout.center_activity_album_grid,null);
		if(mdataGrid==null||mdataGrid.size()==0){
			
		}else {
			// One flag per image, all false at the start; the BoolBack callback writes bool[pos],
			// so pos must lie between 0 and size minus 1.
			final boolean[] bool = new boolean[mdataGrid.size()];
			for (int i = 0; i < bool.length; i++) {
				bool[i] = false;// 把所有的照片设置为false
			}
			adapterGrid = new ImageGridAdapter(this, mdataGrid, mHandler, limit, bool);
			adapterGrid.setBoolean(new ImageGridAdapter.BoolBack() {
				
				@Override
				public void onListen(int pos, boolean bol) {
					bool[pos] = bol;
				}
			});
			grid.setAdapter(adapterGrid);
		}
		return grid;
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// While the grid is shown, any key code, not only back, is consumed and returns to the
		// album list; otherwise the default handling runs.
		if (flag == 2) {
			replaceLayout(getLists());
			flag = 1;
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Receives messages through the handler passed to ImageGridAdapter; only what 0 is handled, by
	 * showing a toast with the current limit.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(Center_AlbumGetActivity.this,"目前最多可选择"+limit+"张图片", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	private void replaceLayout(View child){
		// Does nothing if lay was not found; otherwise the new view replaces every existing child.
		if(lay!=null){
			lay.removeAllViews();
			lay.addView(child);
			lay.invalidate();
		}
	}
}
