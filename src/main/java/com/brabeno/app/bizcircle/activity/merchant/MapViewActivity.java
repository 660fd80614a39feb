/*
 * Shows a Baidu map and recenters it on the device's position. onCreate initializes the map SDK,
 * inflates the layout, registers this activity with the App singleton as its location listener and
 * asks App to start locating. Each location delivered to getLocation animates the map to that
 * point at zoom 16. Map clicks are only logged, and the map view's lifecycle is driven from
 * onResume, onPause and onDestroy.
 */
package com.brabeno.app.bizcircle.activity.merchant;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.brabeno.app.bizcircle.App;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;
import com.brabeno.app.bizcircle.activity.MyLocationListener;
import com.brabeno.app.bizcircle.util.LogForYJP;

public class MapViewActivity extends BaseActivity implements BaiduMap.OnMapClickListener,App.YDTLocationListener {

    private static final String TAG = "MapViewActivity" ;
    private boolean isShow=false;
    @Bind(R.id.mvMapView)
    MapView mvMapView;
    private BaiduMap mBaiduMap;
    @Bind(R.id.tv_titlebar_title)
    TextView tvTitlebarTitle;

    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = new MyLocationListener();
    private MapStatus ms;
    private InfoWindow infoWindow  ;
    /**
     * Last received coordinates, stored by getLocation before the map moves. They hold 0 until the
     * first location arrives.
     */
    private double centerLat ;
    private double  centerLon ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map SDK is initialized before setContentView because the layout contains a MapView.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_map_view);
        ButterKnife.bind(this);

        App.getInstance().setYDTLocationListener(this);
        App.getInstance().startGetCurrentLocation(this);

        init();

    }
    /**
     * Builds a map status centered on the given point at zoom 16 and animates to it, replacing ms.
     * It needs mBaiduMap, which init sets.
     */
    private void intiMapView(double lat,double lon){
        LatLng latLng = new LatLng(lat,lon);
        ms = new MapStatus.Builder().target(latLng).zoom(16).build();
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(ms));
    }

    private void init() {
            setTitle("请选择地址");
            mvMapView.showZoomControls(false);
            // getLocation reaches the map through this field via intiMapView.
            mBaiduMap = mvMapView.getMap();
            mBaiduMap.setOnMapClickListener(this);

    }
    /**
     * Sets high-accuracy mode, bd09ll coordinates and a 1000 ms request interval. It also turns
     * GPS on and asks for address, location description and POI results, then applies the options
     * to mLocationClient.
     */
    private void initLocation() {
            LocationClientOption option = new LocationClientOption();

            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy
            );//设置定位模式为高精度
            option.setCoorType("bd09ll");//设置返回的定位结果坐标系
            int span=1000;
            option.setScanSpan(span);//设置发起定位请求的间隔（毫秒）
            option.setIsNeedAddress(true);//设置需要地址信息
            option.setOpenGps(true);//设置使用gps
            option.setLocationNotify(true);
            option.setIsNeedLocationDescribe(true);//设置需要位置语义化结果
            option.setIsNeedLocationPoiList(true);//设置需要POI结果
            option.setIgnoreKillProcess(false);
            option.SetIgnoreCacheException(false);
            option.setEnableSimulateGps(false);
            mLocationClient.setLocOption(option);
    }

    @Override
    public void onMapClick(LatLng latLng) {
        LogForYJP.i(TAG ,"onMapClick: " + JSON.toJSONString(latLng));
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A fix that comes after this must not reach the destroyed map.
        App.getInstance().setYDTLocationListener(null);
        // The map view is destroyed only after the location listener has been cleared.
        mvMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs the activity's resume and pause forwarded to it.
        mvMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mvMapView.onPause();
    }

    @Override
    public void getLocation(BDLocation bdLocation) {
        // Called by App for each location it receives. The coordinates are stored, then used to
        // recenter the map.
        centerLat = bdLocation.getLatitude();
        centerLon = bdLocation.getLongitude();
        intiMapView(centerLat,centerLon);
    }
}
