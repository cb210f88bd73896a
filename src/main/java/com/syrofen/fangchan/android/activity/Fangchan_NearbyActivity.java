/*
 * Shows nearby houses as markers on an AMap map around the user's position. Registering this
 * activity as the map's location source makes the map call activate, and activate runs
 * startLocation, which checks GPS, requests updates and arms a 12-second timeout via run. The
 * first fix stores Lat/Lng and sends the single search. A successful response reaches
 * addMarkersToMap, which fills the parallel `rows` and `latLng` arrays and fits the camera through
 * onMapLoaded. Tapping a marker's info window finds its index in `latLng` and opens the matching
 * row's detail page. Location stops on pause, on deactivate, or when the timeout fires before any
 * fix.
 */
package com.syrofen.fangchan.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapOptions;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.google.gson.Gson;
import com.syrofen.R;
import com.syrofen.android.common.CityHandler;
import com.syrofen.android.http.ResponseListener;
import com.syrofen.android.tools.ActivityTool_Fangchan;
import com.syrofen.android.tools.Tools;
import com.syrofen.fangchan.android.bean.Fangchan_HouseListBean;
import com.syrofen.fangchan.android.view.Fangchan_Tabbar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * 附近房源
 *
 */
public class Fangchan_NearbyActivity extends Fangchan_BaseActivity implements
				AMap.OnMarkerClickListener, AMap.OnMapLoadedListener, AMap.InfoWindowAdapter ,AMap.OnInfoWindowClickListener,
				AMapLocationListener,Runnable,LocationSource{
	private AMap aMap;
	private MapView mapView;
	private ArrayList<Fangchan_HouseListBean.Rows> rows;
	private AMapLocation aMapLocation;
	/**
	 * Holds one position per row at the same index as `rows`, including rows that got no marker of
	 * their own. It starts empty, so the map's own onMapLoaded call does nothing until results
	 * arrive.
	 */
	private LatLng[] latLng = {};
	/**
	 * These are search parameters kept as strings for the query. Lat and Lng stay empty until the
	 * first fix.
	 */
	private String Lat = "",Lng = "",areaid="",distance="500",pagesize="100",pageindex="1";
	private LocationSource.OnLocationChangedListener mListener;
	private LocationManagerProxy mAMapLocManager = null;
	/**
	 * Used only to post this activity's run as the location timeout.
	 */
	private Handler handler = new Handler();
	/**
	 * -1 means the search has not been sent yet. While it stays -1, startLocation shows the loading
	 * dialog. The first location fix sends the search and moves it to 0, so later fixes don't send
	 * it again; onMapLoaded counts it up each time it fits non-empty results.
	 */
	private int flag=-1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fangchan_activity_nearby);
		ActivityTool_Fangchan.getActivityManager().setBottomActivities(Fangchan_NearbyActivity.class);
		Fangchan_Tabbar.setNavBar(3, this);
		mapView = (MapView) findViewById(R.id.map);
		// The MapView needs each lifecycle call forwarded, starting here before getMap. onResume,
		// onPause, onSaveInstanceState and onDestroy below forward the rest.
		mapView.onCreate(savedInstanceState);
		init();
		initClickListener();
	}
	
	private void init() {
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}
	}

	private void setUpMap() {
		aMap.getUiSettings().setZoomControlsEnabled(false);
		aMap.getUiSettings().setMyLocationButtonEnabled(true);
		aMap.getUiSettings().setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_RIGHT);
		aMap.setOnMapLoadedListener(this);// 设置amap加载成功事件监听器
		aMap.setOnMarkerClickListener(this);// 设置点击marker事件监听器
		aMap.setInfoWindowAdapter(this);// 设置自定义InfoWindow样式
		aMap.setOnInfoWindowClickListener(this);// 设置点击InfoWindow事件监听器
		
		//添加定位图标
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));// 设置小蓝点的图标
		myLocationStyle.strokeColor(Color.GRAY);// 设置圆形的边框颜色
		myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));// 设置圆形的填充颜色
		myLocationStyle.strokeWidth(1.0f);// 设置圆形的边框粗细
		aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
		// Setting this as the location source and enabling the my-location layer makes the map
		// call activate, which starts locating.
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(true);
		aMap.setMyLocationEnabled(true);// 显示定位层并可触发定位
	}
	
	private void initRequest(){
		displayLoading=false;
		areaid = CityHandler.getInstance(this).getCityId();
		// For example, a fix at 31.2,121.4 sends lat=31.2&lng=121.4, the current city id,
		// distance=500, pagesize=100 and pageindex=1.
		String url="http://api.example/app_api/Service_House_Search.aspx"+"?lat="+Lat+"&lng="+Lng+"&areaid="+areaid+"&distance="+distance+"&pagesize="+pagesize+"&pageindex="+pageindex;
		getRequest(url, new ResponseListener() {
			@Override
			public void handleResponse(String response) {
				// Closes the loading dialog that startLocation showed on the first run.
				dismissLoadingDialog();
				Gson gson = new Gson();
				Fangchan_HouseListBean getBean = gson.fromJson(response.toString(), Fangchan_HouseListBean.class);
				if (getBean != null) {
					// Only an issuccess of exactly "1" counts as success. A null or other value
					// shows the no-data dialog.
					if (getBean.getIssuccess() != null && getBean.getIssuccess().equals("1")) {
						addMarkersToMap(getBean);
					} else {
						Tools.showErrorDialog(Fangchan_NearbyActivity.this, getResources().getString(R.string.fangchan_nodata));
					}
				} else {
					Tools.showErrorDialog(Fangchan_NearbyActivity.this, getResources().getString(R.string.fangchan_falijson));
				}
			}
		});
	}
	
	/** * 解析aseert下面的数据,生成数据 */
	public static Fangchan_HouseListBean getAssertData(Activity context) {
		Fangchan_HouseListBean data = null;
		try {
			InputStream is = context.getAssets().open("housemap.json");
			String json = InputStreamToString(is);
			Gson gson = new Gson();
			data = gson.fromJson(json, Fangchan_HouseListBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	/*** 获得inputstream里的字符串内容*/
	public static String InputStreamToString(InputStream is) {
		StringBuffer sb = new StringBuffer();
		String line = "";
		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			// readLine strips line endings, so "a\nb" becomes "ab". The JSON still parses because
			// newlines are only whitespace there.
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			br.close();
		} catch (IOException e) {
			e.printStackTrace();

		}
		return sb.toString();
	}
	
	private void addMarkersToMap(Fangchan_HouseListBean house) {
		// An empty result returns early and leaves earlier markers and positions as they were.
		if(house.getRows()==null||house.getRows().size()==0) return;
		Set<LatLng> markerOptionlst=new HashSet<LatLng>();
		rows=house.getRows();
		latLng=new LatLng[house.getRows().size()];
		for (int i = 0; i < rows.size(); i++) {
				String lat=rows.get(i).getLat();
				String lng=rows.get(i).getLng();
				String title=rows.get(i).getAdtypename();
				String snippet=rows.get(i).getAddress();
				// A coordinate that is not numeric throws NumberFormatException, which is not
				// caught here.
				latLng[i]=new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
				// Rows at identical coordinates share one marker carrying the first row's title
				// and address. For example, three rows with two at the same point give two
				// markers, while `latLng` still has three entries.
				if (markerOptionlst.add(latLng[i])) {
					aMap.addMarker(new MarkerOptions()
							.position(latLng[i])
							.title(title)
							.snippet(snippet)
							.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE))
							.draggable(true));//在地图上添加marker
				}
		}
		// Called directly so the camera fits the new markers without waiting for a map event.
		onMapLoaded();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		// Stopping here keeps updates from running while the screen is hidden.
		stopLocation();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}
	
	@Override
	public boolean onMarkerClick(Marker marker) {
		marker.showInfoWindow();// 设置默认显示一个infowinfow
		// Returning false does not consume the click.
		return false;
	}

	@Override
	public void onMapLoaded() {
		LatLngBounds.Builder bouds = new LatLngBounds.Builder();
		if(latLng==null||latLng.length==0)return;
		for (int i = 0; i < latLng.length; i++) {
			bouds.include(latLng[i]);
		}
		// Fits all positions into view with 10 pixels of padding.
		aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bouds.build(), 10));
		flag++;
		mapView.setVisibility(View.VISIBLE);
	}
	
	@Override
	public View getInfoContents(Marker marker) {
		// A new view is inflated on every call, and both window styles are filled by the same
		// render.
		View infoContent = getLayoutInflater().inflate(R.layout.fangchan_custom_info_contents, null);
		render(marker, infoContent);
		return infoContent;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		View infoWindow = getLayoutInflater().inflate(R.layout.fangchan_custom_info_window, null);
		render(marker, infoWindow);
		return infoWindow;
	}
	
	/**
	 * 自定义infowinfow窗口
	 */
	public void render(Marker marker, View view) {
		ImageView badge = ((ImageView) view.findViewById(R.id.badge));
		badge.setImageResource(R.drawable.center_home_icon_fangchan);
		String title = marker.getTitle();
		TextView titleUi = ((TextView) view.findViewById(R.id.title));
		titleUi.setText(title);
		String snippet = marker.getSnippet();
		TextView snippetUi = ((TextView) view.findViewById(R.id.snippet));
		snippetUi.setText(snippet);
	}
	
	@Override
	public void onInfoWindowClick(Marker marker) {
		LatLng position=marker.getPosition();
		if(latLng==null||latLng.length==0)return;
		 for(int i=0;i<latLng.length;i++){
			 if(position==latLng[i]){
				 if(rows==null||rows.size()==0)return;
				 Intent it = new Intent(this, Fangchan_HouseDetailActivity.class);
				 // Index i of `latLng` matches index i of `rows`, so the matching row supplies the
				 // house id and ad type.
				 it.putExtra("id", rows.get(i).getHouseid());
				 it.putExtra("title", "详情");
				 it.putExtra("style", rows.get(i).getAdtype());
				 startActivity(it);
			 }
		 }
	}
	
	private void initClickListener() {
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityTool_Fangchan.getActivityManager().exit();
				finish();
			}
		});
	}
	
	/**
	 * 开始定位
	 */
	public void startLocation(){
		LocationManager alm = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
		// Only the GPS provider is checked. If it is off, the user is offered the location
		// settings screen instead of locating.
		boolean gps_enabled = alm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		if (!gps_enabled) {
			Tools.showDialog(Fangchan_NearbyActivity.this, getResources().getString(R.string.mango_dialog_title), getResources().getString(R.string.mango_dialog_gps),
					   getResources().getString(R.string.mango_dialog_submit), getResources().getString(R.string.mango_dialog_cancel), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent myIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
							// Request code 103 brings control back to onActivityResult, which
							// retries startLocation.
							startActivityForResult(myIntent, 103);
						}
					}, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
		} else {
			// The loading dialog appears only before the search has been sent.
			if(flag==-1) showLoadingDialog("请稍后...");
			try{
				mAMapLocManager = LocationManagerProxy.getInstance(this);
				// Asks the "lbs" provider for updates at least 5000 ms and 10 metres apart.
				mAMapLocManager.requestLocationUpdates("lbs", 5000, 10, this);
				// If no fix has arrived after 12 seconds, run stops locating and closes the
				// dialog.
				handler.postDelayed(this, 12 * 1000);
			}catch(Exception e){
				e.printStackTrace();
				dismissLoadingDialog();
		        Toast.makeText(this, "定位失败", Toast.LENGTH_SHORT).show();
			}
		}

	}
	
	/**
	 * 停止定位
	 */
	private void stopLocation() {
		try {
			if (mAMapLocManager != null) {
				mAMapLocManager.removeUpdates(this);
				mAMapLocManager.destory();
			}
			// Cleared so the next startLocation gets a fresh proxy instance.
			mAMapLocManager = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * These callbacks of the platform LocationListener are left empty. Only the AMapLocation
	 * overload below handles fixes.
	 */
	@Override
	public void onLocationChanged(Location arg0) {
		
	}

	@Override
	public void onProviderDisabled(String arg0) {
		
	}

	@Override
	public void onProviderEnabled(String arg0) {
		
	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
		
	}
	
	@Override
	public void onLocationChanged(AMapLocation location) {
		try{
			if (location!=null) {
				// Storing any non-null fix makes the pending timeout in run do nothing.
				aMapLocation=location;
				Double geoLat = location.getLatitude();
				Double geoLng = location.getLongitude();
				Lat = String.valueOf(geoLat);
				Lng = String.valueOf(geoLng);
				if(flag==-1) {
					flag=0;
					initRequest();
				}
				//定位成功回调信息，设置相关消息
				if (mListener != null) {
					// Passing the fix to the map's listener moves the location marker on the map.
					mListener.onLocationChanged(location);
				}
			}else{
		        Toast.makeText(this, "定位失败", Toast.LENGTH_SHORT).show();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}

	@Override
	public void run() {
		// Only the lack of any fix stops location, and drops the loading dialog startLocation
		// showed. After one fix, updates keep running until pause or deactivate.
		if (aMapLocation == null) {
			stopLocation();
			dismissLoadingDialog();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 103) {
			// The result code is ignored, so returning from settings always retries, and the GPS
			// check runs again.
			startLocation();
		}
	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		// Kept so onLocationChanged can forward fixes to the map's location layer.
		mListener = listener;
        startLocation();
	}

	@Override
	public void deactivate() {
		// Clearing the listener stops forwarding before location updates are removed.
		mListener = null;
		stopLocation();
	}
}
