// Stand-in for the Baidu map SDK's BaiduMap (stubs/, not the real library): keeps the map status
// (centre and zoom) it is given and shows one info window at a time in the middle of its MapView.
// There is no map: nothing can be tapped on it, markers are not drawn, the map type is not used.
package com.baidu.mapapi.map;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        boolean onMapPoiClick(MapPoi mapPoi);
    }

    private final MapView mapView;
    private MapStatus mapStatus;
    private View infoWindowView;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    /** The stand-in has no map to tap, so the listener is never called. */
    public void setOnMapClickListener(OnMapClickListener listener) {
    }

    public void setMapType(int mapType) {
    }

    public void animateMapStatus(MapStatusUpdate update) {
        mapStatus = update.mapStatus;
    }

    public Projection getProjection() {
        return new Projection(mapStatus == null ? null : mapStatus.target);
    }

    /** Markers are not drawn. */
    public void addOverlay(MarkerOptions options) {
    }

    /** Removes the info window. */
    public void clear() {
        hideInfoWindow();
    }

    /** Shows the window's view in the middle of the MapView, replacing the one shown before. */
    public void showInfoWindow(InfoWindow infoWindow) {
        hideInfoWindow();
        infoWindowView = infoWindow.view;
        mapView.addView(infoWindowView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void hideInfoWindow() {
        if (infoWindowView != null) {
            mapView.removeView(infoWindowView);
            infoWindowView = null;
        }
    }
}
