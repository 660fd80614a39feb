/*
 * Lets the user pick a point on a Baidu map, name it, and return its latitude, longitude and name
 * to the caller through setResult. On create, the map is centred on the coordinates passed in the
 * intent. If either value is zero, the activity instead waits for a device location fix and
 * centres on that. Each recentring reverse-geocodes the point to refresh the city that limits
 * keyword suggestions from the title search box, and tapping a suggestion recentres the map. Save
 * projects the fixed centre marker to a LatLng, reverse-geocodes it, and shows an editable name in
 * a map info window whose OK button finishes with RESULT_OK.
 */
package com.brabeno.app.bizcircle.activity.merchant;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult.AddressComponent;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionResult.SuggestionInfo;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.brabeno.app.bizcircle.App;
import com.brabeno.app.bizcircle.App.YDTLocationListener;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;
import com.brabeno.app.bizcircle.util.Logs;

import java.util.ArrayList;
import java.util.List;

public class PickerSchoolCoordActivity extends BaseActivity implements OnClickListener, OnItemClickListener,
		YDTLocationListener {

	private Context mContext;
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private ImageView imageView;
	private ListView searchList;
	private EditText searchEdit;
	private ImageView delButton;

	/**
	 * Holds the suggestions shown by the adapter. Each new search clears and refills it, and
	 * onItemClick reads it by list position.
	 */
	private List<SuggestionInfo> result = new ArrayList<SuggestionInfo>();
	private SearchResultAdapter adapter = new SearchResultAdapter();
	private SuggestionSearch mSuggestionSearch;

	/**
	 * 弹出的Dialog
	 */
	private InfoWindow infoWindow;
	/**
	 * True only after showDialog has put an info window on the map, so hideDialog calls
	 * hideInfoWindow only when one is showing.
	 */
	private boolean isShow = false;

	private double latitude = 0;
	private double longitude = 0;
	private String province;
	/**
	 * Limits suggestion searches to this city until a reverse geocode or location fix replaces it.
	 * When it is null, a search is skipped without any message.
	 */
	private String city = "北京";
	private String district;
	private String street;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pick_to_alarm_address_layout);
		mContext = this;
		// A missing extra reads as 0, and a zero in either extra sends onCreate down the
		// location-fix path.
		longitude = this.getIntent().getDoubleExtra("longitude", 0d);
		latitude = this.getIntent().getDoubleExtra("latitude", 0d);

		// Both init methods bind the views and map that reInitMap and the search listener use, so
		// they must run before either branch below.
		initTitle();
		initView();
		if (longitude != 0 && latitude != 0) {
			reInitMap(latitude, longitude);
		} else {
			// The listener is registered before the request starts so that getLocation receives
			// the fix.
			App.getInstance().setYDTLocationListener(this);
			App.getInstance().startGetCurrentLocation(this);
		}
	}

	private void initTitle() {
		ImageButton imageButton = (ImageButton) findViewById(R.id.left_button);
		View searchLayout = findViewById(R.id.location_search_title_edit);
		searchEdit = (EditText) findViewById(R.id.editText);
		delButton = (ImageView) findViewById(R.id.delete);
		delButton.setVisibility(View.GONE);
		imageButton.setVisibility(View.VISIBLE);
		searchLayout.setVisibility(View.VISIBLE);
		imageButton.setOnClickListener(this);
		delButton.setOnClickListener(this);
		TextView mTextView = (TextView) findViewById(R.id.right_text);
		mTextView.setText("保存");
		mTextView.setVisibility(View.VISIBLE);
		mTextView.setOnClickListener(this);
		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action is consumed. Other actions return false and
				// keep their default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}
					// Blank or whitespace-only input shows a toast and hides both the delete
					// button and the result list instead of searching.
					if (searchEdit.getText() == null || searchEdit.getText().toString().trim().equals("")) {
						showCustomToast("请输入查询条件", null);
						delButton.setVisibility(View.GONE);
						searchList.setVisibility(View.GONE);
					} else {
						delButton.setVisibility(View.VISIBLE);
						if (city != null) {
							getSuggestionResultFromBaidu(searchEdit.getText().toString().trim(), city);
						}
					}
					
					return true;
				}
				return false;
			}
		});
	}

	private void initView() {
		imageView = (ImageView) findViewById(R.id.imageView);
		imageView.setVisibility(View.VISIBLE);
		mMapView = (MapView) findViewById(R.id.mv_mapview);
		mBaiduMap = mMapView.getMap();
		searchList = (ListView) findViewById(R.id.search_location_list);
		searchList.setAdapter(adapter);
		searchList.setOnItemClickListener(this);
	}

	/**
	 * Clears the map, animates it to the point at zoom 16, and starts a one-shot reverse geocode
	 * whose callback only updates city and then destroys its GeoCoder.
	 */
	private void reInitMap(double lat, double lon) {
		LatLng location = new LatLng(lat, lon);
		// 改变地图状态
		mBaiduMap.clear();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		MapStatus mMapStatus = new MapStatus.Builder().target(location).zoom(16).build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		mBaiduMap.animateMapStatus(mMapStatusUpdate);

		final GeoCoder mInfoSearch = GeoCoder.newInstance();
		mInfoSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseResult) {
				// When the result or its address detail is missing, the previous city is kept.
				if (reverseResult != null && reverseResult.getAddressDetail() != null) {
					city = reverseResult.getAddressDetail().city;
				}
				Logs.log("city=-=" + city);
				mInfoSearch.destroy();
			}

			@Override
			public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
			}
		});
		// 发起反地理编码请求
		ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
		reverseGeoCodeOption.location(location);
		mInfoSearch.reverseGeoCode(reverseGeoCodeOption);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_button:
			this.finish();
			break;
		case R.id.delete:
			// Resets the search box, the list data and the delete button together so the adapter
			// never shows results for cleared text.
			searchEdit.setText("");
			delButton.setVisibility(View.GONE);
			result.clear();
			adapter.notifyDataSetChanged();
			searchList.setVisibility(View.GONE);
			break;
		case R.id.right_text:
			int[] arr = new int[2];
			int[] mapArr = new int[2];
			// getLocationInWindow gives the top-left corners of the centre marker image and the map
			// in window pixels. The marker's bottom centre, relative to the map view, is the point
			// projected to a LatLng and saved.
			imageView.getLocationInWindow(arr);
			mMapView.getLocationInWindow(mapArr);
			// Worked example: marker at window (500, 700), map at window (0, 200), marker 40×60 px
			// gives point (500 − 0 + 20, 700 − 200 + 60) = (520, 560). The width halving uses
			// integer division.
			Point point = new Point(arr[0] - mapArr[0] + imageView.getWidth() / 2, arr[1] - mapArr[1]
					+ imageView.getHeight());
			getAddress(mBaiduMap.getProjection().fromScreenLocation(point));
			break;
		}
	}

	/**
	 * Reverse-geocodes the chosen point with its own GeoCoder, which is destroyed in the callback.
	 * It then always opens the naming dialog, with an empty field when no address detail comes
	 * back.
	 */
	private void getAddress(final LatLng point) {
		final GeoCoder mInfoSearch = GeoCoder.newInstance();
		mInfoSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseResult) {
				AddressComponent address = reverseResult == null ? null : reverseResult.getAddressDetail();
				String str = "";
				if (address != null) {
					// Updates city so that later keyword searches use the city of the picked
					// point.
					str = address.province + address.city + address.district + address.street;
					city = address.city;
				}
				mInfoSearch.destroy();
				showDialog(str, point);
			}

			@Override
			public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
			}
		});
		// 发起反地理编码请求
		ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
		reverseGeoCodeOption.location(point);
		mInfoSearch.reverseGeoCode(reverseGeoCodeOption);
	}

	private void showDialog(String address, final LatLng point) {
		View dialog = LayoutInflater.from(mContext).inflate(R.layout.show_pick_scnice_dialog_layout, null);
		TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
		final EditText editText = (EditText) dialog.findViewById(R.id.edit_text);
		TextView cancelButton = (TextView) dialog.findViewById(R.id.cancel_button);
		TextView okButton = (TextView) dialog.findViewById(R.id.ok_button);
		title.setText("确认坐标名称");
		editText.setText(address);
		// The dialog view is shown as a map info window anchored at the picked point, so it moves
		// with the map rather than floating over the activity.
		infoWindow = new InfoWindow(dialog, point, -110);
		mBaiduMap.showInfoWindow(infoWindow);
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideDialog();
			}
		});

		okButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String value = editText.getText().toString();
				// Only an empty string is rejected, so a name made only of spaces is accepted.
				if (value == null || "".equals(value)) {
					showCustomToast("请为此中心点添加名称", null);
				} else {
					// The caller reads the extras "latitude", "longitude" and "address". The
					// coordinates are the projected marker point, not the fields set by search or
					// location.
					Intent intent = new Intent();
					intent.putExtra("latitude", point.latitude);
					intent.putExtra("longitude", point.longitude);
					intent.putExtra("address", value);
					PickerSchoolCoordActivity.this.setResult(RESULT_OK, intent);
					PickerSchoolCoordActivity.this.finish();
				}
			}
		});
		isShow = true;
	}

	/**
	 * Safe to call repeatedly, because it touches the map only when the flag says a window is
	 * showing and then resets the flag.
	 */
	private void hideDialog() {
		if (isShow) {
			mBaiduMap.hideInfoWindow();
		}
		isShow = false;
	}

	/**
	 * Reads the outer result list directly, so list positions map one-to-one to indices in result
	 * and item ids are just those positions.
	 */
	class SearchResultAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return result.size();
		}

		@Override
		public Object getItem(int position) {
			return result.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				// Recycled rows are reused as they are. New rows are inflated without a parent.
				convertView = LayoutInflater.from(mContext).inflate(R.layout.search_location_list_item_layout, null);
			}
			TextView cityText = (TextView) convertView.findViewById(R.id.city_text);
			TextView addressText = (TextView) convertView.findViewById(R.id.address_text);
			addressText.setText(result.get(position).key);
			// The secondary line joins the suggestion's city and district with no separator.
			cityText.setText(result.get(position).city + result.get(position).district);
			return convertView;
		}

	}

	/**
	 * Clears the list before the request so stale results vanish while the new search is pending.
	 * Matches are appended in the callback.
	 */
	private void getSuggestionResultFromBaidu(String keyword, String city) {
		result.clear();
		adapter.notifyDataSetChanged();
		// Each callback destroys its own instance once results are handled. A search started
		// before that callback replaces the field.
		final SuggestionSearch search = SuggestionSearch.newInstance();
		// Each search gets a fresh instance that its own callback destroys. The field only points
		// to the most recent one.
		mSuggestionSearch = search;
		mSuggestionSearch.setOnGetSuggestionResultListener(new OnGetSuggestionResultListener() {
			@Override
			public void onGetSuggestionResult(SuggestionResult suggestionResult) {
				if (suggestionResult != null && suggestionResult.getAllSuggestions() != null) {
					for (SuggestionInfo s : suggestionResult.getAllSuggestions()) {
						result.add(s);
					}
					adapter.notifyDataSetChanged();
					searchList.setVisibility(View.VISIBLE);
				} else {
					// With no suggestions, the list stays empty after the clear above and only a
					// toast is shown.
					showCustomToast("未找到结果", null);
				}
				search.destroy();
			}
		});
		/**
		 * 使用建议搜索服务获取建议列表，结果在onGetSuggestionResult()中更新
		 */
		mSuggestionSearch.requestSuggestion(new SuggestionSearchOption().keyword(keyword).city(city));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Some suggestions carry no coordinate. Those show a toast and leave the map where it is.
		LatLng location = result.get(position).pt;
		if (location != null) {
			longitude = location.longitude;
			latitude = location.latitude;
			// Recentring also refreshes city through reverse geocoding, so a later search may use
			// a different city.
			reInitMap(latitude, longitude);
		} else {
			showCustomToast("经纬度无效，请重新选择", null);
		}
	}

	@Override
	public void getLocation(BDLocation location) {
		// A null fix is ignored, which leaves the map at its default view with the default city.
		if (location != null) {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			province = location.getProvince();
			city = location.getCity();
			Logs.log("定位成功");
			district = location.getDistrict();
			street = location.getStreet();
			reInitMap(latitude, longitude);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// MapView needs the activity lifecycle forwarded: resume after super, pause and destroy
		// before super.
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		super.onDestroy();
	}
}
