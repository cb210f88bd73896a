/*
 * Stand-in for the old location SDK of com.amap.api.location (AMapLocation), which no package
 * registry serves. A plain copy of a platform Location fix; it does no real service work.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

	public AMapLocation(Location location) {
		super(location);
	}
}
