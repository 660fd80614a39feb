/*
 * Location listener that logs each non-null fix as its location type and latitude/longitude pair
 * and ignores null fixes; it keeps no state and passes the location nowhere else.
 */
package com.brabeno.app.bizcircle.activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.brabeno.app.bizcircle.util.LogForYJP;

/**
 * 百度定位监听，记录收到的定位结果
 */
public class MyLocationListener implements BDLocationListener {
	private static final String TAG = "MyLocationListener";

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location == null) {
			return;
		}
		LogForYJP.i(TAG, "onReceiveLocation: " + location.getLocType() + " " + location.getLatitude() + "," + location.getLongitude());
	}
}
