/*
 * Stand-in for the old location SDK of com.amap.api.location (AMapLocationListener), which no
 * package registry serves. The callback interface of LocationManagerProxy; it does no real service
 * work.
 */
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

	void onLocationChanged(AMapLocation location);
}
