/*
 * Shows one location on a Baidu map with a marker and, for certain labels, a text bubble. onCreate
 * reads the title, label and coordinates from the intent. initView sets the title and gets the map
 * from the MapView; reInitMap then centers the map at zoom 21, picks an icon from the label, adds
 * the marker and opens an info window. If either coordinate is 0, it shows a toast and finishes
 * without drawing.
 */
package com.brabeno.app.bizcircle.activity.ordermanage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;

/**
 * 在地图上标记显示传入的位置
 *
 */
public class ShowAddressActivity extends BaseActivity {
	/**
	 * These defaults are replaced in onCreate; title and name become null when the intent lacks
	 * those extras.
	 */
	private String title = "";
	private String name = "";
	private double latitude = 0;
	private double longitude = 0;

	private TextView tvTitle;
	private  MapView mMapView;
	private  BaiduMap mBaiduMap;
	private  ImageView imageView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_address);
		title = getIntent().getStringExtra("title");
		name = getIntent().getStringExtra("name");
		longitude = getIntent().getDoubleExtra("longitude",0);
		latitude = getIntent().getDoubleExtra("latitude",0);
		initView();
		// Each coordinate is checked on its own, so a point with latitude exactly 0, such as one
		// on the equator, is rejected like a missing one.
		if (longitude!=0&&latitude!=0) {
			reInitMap(latitude,longitude);
		}else {
			showCustomToast("位置传递有误");
			finish();
		}
	}
	private void initView() {
		tvTitle=(TextView) findViewById(R.id.tv_title);
		tvTitle.setText(title);
		mMapView = (MapView) findViewById(R.id.mv_mapview);
		mBaiduMap = mMapView.getMap();
	}

	private void reInitMap(double latitude,double longitude) {
		LatLng latLng = new LatLng(latitude,longitude);
		// Clearing removes any earlier markers or info windows before the new marker is added.
		mBaiduMap.clear();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// 设置地图中心点以及缩放级别
		MapStatus newMapStatus = new MapStatus.Builder().target(latLng).zoom(21).build();
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(newMapStatus);
		// 以动画方式更新地图状态
		mBaiduMap.animateMapStatus(mapStatusUpdate);
		//标记物图标
		BitmapDescriptor markIcon = BitmapDescriptorFactory.fromResource(R.drawable.rc_ic_location);

		//配送员图标
		if (!TextUtils.isEmpty(name)&& name.equals("配送员")) {
			markIcon = BitmapDescriptorFactory.fromResource(R.drawable.peisongyuan_icon);
		}
		//取货位置
		if (!TextUtils.isEmpty(name)&& name.equals("取货位置")) {
			markIcon = BitmapDescriptorFactory.fromResource(R.drawable.shangjia_icon);
		}
		//送货位置
		if (!TextUtils.isEmpty(name)&& name.equals("送货位置")) {
			markIcon = BitmapDescriptorFactory.fromResource(R.drawable.maijia_icon);
		}
		MarkerOptions markerD = new MarkerOptions().position(latLng).icon(markIcon);
		mBaiduMap.addOverlay(markerD);

		//定位点弹出信息窗口
		if (!TextUtils.isEmpty(name)&& (name.equals("配送员")||name.equals("取货位置")||name.equals("送货位置"))) {
			showInfoWindow(latLng,name);
		}

	}

	private void showInfoWindow(LatLng point, String content) {

		View inflate = LayoutInflater.from(context).inflate(R.layout.info_window_textview, null);
		TextView textView = (TextView) inflate.findViewById(R.id.info_tv_text);
		textView.setText(content);
		// The negative vertical offset moves the bubble up by 80 pixels so it sits above the
		// marker instead of covering it.
		InfoWindow window=new InfoWindow(inflate, point, -80);
		mBaiduMap.showInfoWindow(window);
	}

}
