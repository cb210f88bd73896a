/*
 * Stand-in for the old location SDK of com.amap.api.location (LocationManagerProxy), which no
 * package registry serves. It does no vendor service work (no network positioning): it hands the
 * request on to the platform's android.location.LocationManager and passes each platform fix on as
 * an AMapLocation. The mixed provider "lbs" stands for the platform's GPS and network providers,
 * where present.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationManagerProxy {

	private static LocationManagerProxy instance;

	private final Context appContext;
	private final LocationManager manager;
	/** One platform listener per platform provider, since the platform keeps one registration per listener. */
	private final Map<AMapLocationListener, List<LocationListener>> platformListeners = new HashMap<AMapLocationListener, List<LocationListener>>();

	private LocationManagerProxy(Context appContext) {
		this.appContext = appContext;
		manager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * One proxy per application until destory(), so removeUpdates reaches a request made through an
	 * earlier getInstance call.
	 */
	public static synchronized LocationManagerProxy getInstance(Context context) {
		Context appContext = context.getApplicationContext();
		if (instance == null || instance.appContext != appContext) {
			instance = new LocationManagerProxy(appContext);
		}
		return instance;
	}

	/**
	 * Must be called on a thread with a Looper; fixes arrive on that thread.
	 */
	public void requestLocationUpdates(String provider, long minTime, float minDistance, AMapLocationListener listener) {
		removeUpdates(listener);
		List<LocationListener> forwarders = new ArrayList<LocationListener>();
		platformListeners.put(listener, forwarders);
		for (String name : platformProviders(provider)) {
			LocationListener forwarder = new Forwarder(listener);
			forwarders.add(forwarder);
			manager.requestLocationUpdates(name, minTime, minDistance, forwarder);
		}
	}

	public void removeUpdates(AMapLocationListener listener) {
		List<LocationListener> forwarders = platformListeners.remove(listener);
		if (forwarders != null) {
			for (LocationListener forwarder : forwarders) {
				manager.removeUpdates(forwarder);
			}
		}
	}

	/**
	 * Ends every request this proxy still holds; the next getInstance makes a new proxy.
	 */
	public void destory() {
		synchronized (LocationManagerProxy.class) {
			if (instance == this) {
				instance = null;
			}
		}
		for (List<LocationListener> forwarders : platformListeners.values()) {
			for (LocationListener forwarder : forwarders) {
				manager.removeUpdates(forwarder);
			}
		}
		platformListeners.clear();
	}

	private List<String> platformProviders(String provider) {
		List<String> names = new ArrayList<String>();
		// With neither platform provider present, "lbs" gives an empty list, so nothing is
		// registered and the listener is never called, unlike the AMap SDK, which would still
		// locate over its own network service.
		if ("lbs".equals(provider)) {
			List<String> all = manager.getAllProviders();
			if (all.contains(LocationManager.GPS_PROVIDER)) {
				names.add(LocationManager.GPS_PROVIDER);
			}
			if (all.contains(LocationManager.NETWORK_PROVIDER)) {
				names.add(LocationManager.NETWORK_PROVIDER);
			}
		} else {
			names.add(provider);
		}
		return names;
	}

	/**
	 * Passes platform callbacks on to the caller's listener, each fix wrapped as an AMapLocation.
	 */
	private static class Forwarder implements LocationListener {

		private final AMapLocationListener listener;

		Forwarder(AMapLocationListener listener) {
			this.listener = listener;
		}

		@Override
		public void onLocationChanged(Location location) {
			listener.onLocationChanged(new AMapLocation(location));
		}

		@Override
		public void onProviderEnabled(String provider) {
			listener.onProviderEnabled(provider);
		}

		@Override
		public void onProviderDisabled(String provider) {
			listener.onProviderDisabled(provider);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			listener.onStatusChanged(provider, status, extras);
		}
	}
}
