// Stand-in for the Baidu map SDK's InfoWindow (stubs/, not the real library): a view to show on
// the map at a point. The stand-in map shows it in its middle, so the point and offset are not used.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {

    final View view;

    public InfoWindow(View view, LatLng position, int yOffset) {
        this.view = view;
    }
}
