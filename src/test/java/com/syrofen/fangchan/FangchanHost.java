// The housing section's part of the host for its tests: the shared set-up, the static state the
// section keeps between screens cleared as a fresh process would have it, and the city the hub chose.
package com.syrofen.fangchan;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.Marker;
import com.syrofen.R;
import com.syrofen.TestHost;
import com.syrofen.android.common.CityHandler;
import com.syrofen.android.tools.ActivityTool_Fangchan;
import com.syrofen.fangchan.android.activity.Fangchan_HouseDetailActivity;
import com.syrofen.fangchan.android.activity.Fangchan_NearbyActivity;
import com.syrofen.fangchan.android.bean.Fangchan_HouseListBean;

/**
 * Gives the housing tests one shared set-up and a few probes into the screens. setUp resets the
 * section's static state by reflection and writes the chosen city into the preferences before any
 * screen opens, so every test has to call it first. The other helpers read from screens that are
 * already showing: a list and its rows, the last drop-down, and the map's listing markers. They
 * change nothing, except pick, which taps a row and then drains the requests the tap started.
 */
final class FangchanHost {
	private FangchanHost() {
	}

	/** call from @Before: a fresh process whose chosen city (as the hub stores it) is the given one */
	static void setUp(String city, String cityId) throws Exception {
		TestHost.setUp();
		set(CityHandler.class, "userstate", null);
		set(CityHandler.class, "user", null);
		set(ActivityTool_Fangchan.class, "instance", null);
		ActivityTool_Fangchan.indexActivity = null;
		// commit writes synchronously, unlike apply, so the first screen the test opens already
		// reads this city and its id.
		RuntimeEnvironment.getApplication().getSharedPreferences("city_state", Context.MODE_PRIVATE).edit()
				.putString("city", city).putString("cityid", cityId).commit();
	}

	/**
	 * Writes a static field whatever its visibility. A null receiver works for f.set only because
	 * the field is static. A misspelt name throws NoSuchFieldException out of setUp.
	 */
	private static void set(Class<?> c, String field, Object value) throws Exception {
		Field f = c.getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, value);
	}

	/** the detail screen as the list rows open it */
	static Fangchan_HouseDetailActivity detail(String id, String style) {
		return TestHost.open(Fangchan_HouseDetailActivity.class,
				new Intent().putExtra("id", id).putExtra("title", "详情").putExtra("style", style));
	}

	static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.listView);
	}

	static Fangchan_HouseListBean.Rows row(ListView list, int i) {
		return (Fangchan_HouseListBean.Rows) list.getAdapter().getItem(i);
	}

	/** taps a row of a choice list and waits for the request it makes */
	static void pick(ListView list, int position) {
		// Even with a null view the tap reaches the list's item-click listener. The position also
		// serves as the row id.
		list.performItemClick(null, position, position);
		TestHost.waitForRequests();
	}

	/** the content of the drop-down shown last */
	static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** the listings' markers on the nearby screen's map (not the dot of the own location) */
	static List<Marker> markers(Fangchan_NearbyActivity nearby) throws Exception {
		Field f = Fangchan_NearbyActivity.class.getDeclaredField("aMap");
		f.setAccessible(true);
		List<Marker> markers = new ArrayList<Marker>();
		// Rows without a title are skipped so that only listings count; each listing marker
		// carries its category as its title.
		for (Marker m : ((AMap) f.get(nearby)).getMapScreenMarkers())
			if (m.getTitle() != null)
				markers.add(m);
		return markers;
	}
}
