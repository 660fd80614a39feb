// Stand-in for the Baidu map SDK's Projection (stubs/, not the real library). With no map drawn,
// every screen point stands for the map's centre; before a centre is set that is (0, 0), which
// the app treats as "no position".
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {

    private final LatLng center;

    Projection(LatLng center) {
        this.center = center;
    }

    public LatLng fromScreenLocation(Point point) {
        return center != null ? center : new LatLng(0, 0);
    }
}
