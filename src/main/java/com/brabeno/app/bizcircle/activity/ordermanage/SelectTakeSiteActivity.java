/*
 * Shows a pull-to-refresh list of take sites loaded from the server and hands the tapped one back
 * to the calling activity. onCreate binds the views, attaches the adapter and registers this
 * activity as the list listener, then calls getData. getData sends a GET request whose success
 * callback replaces takeSiteList and notifies the adapter, which reads from that same list.
 * Tapping a row returns that site under the "selected" extra with RESULT_OK and finishes. Loading
 * more is switched off, so only a pull-down refresh fetches again.
 */
package com.brabeno.app.bizcircle.activity.ordermanage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;
import com.brabeno.app.bizcircle.model.TakeSite;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.HttpUtil;
import com.brabeno.app.bizcircle.util.NetworkState;
import com.brabeno.app.bizcircle.util.UrlConstants;
import com.brabeno.app.bizcircle.widget.swipemenulistview.XSwipeMenuListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SelectTakeSiteActivity extends BaseActivity implements View.OnClickListener, XSwipeMenuListView.IXListViewListener {

	@Bind(R.id.listview)
	XSwipeMenuListView listview;

	private TakeSiteAdapter adapter;
	/**
	 * Holds the rows that the adapter reads on every getCount and getView call; only the request
	 * callback changes its contents.
	 */
	private List<TakeSite> takeSiteList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_take_site);
		// Binding has to come before the listview calls below, because listview stays null until
		// bind runs.
		ButterKnife.bind(this);

		adapter = new TakeSiteAdapter();
		listview.setAdapter(adapter);
		// With load-more off, onLoadMore only has to reset the footer.
		listview.setPullLoadEnable(false);
		listview.setPullRefreshEnable(true);
		listview.setXListViewListener(this);

		getData();
	}

	private void getData() {
		// The progress indicator started here is stopped by onError or onFinished.
		showProcess();
		RequestParams params = HttpUtil.getRequestParams(UrlConstants.GET_TAKE_SITE_LIST);
		params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
		params.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
		params.addQueryStringParameter("collegeId", AppConstants.USERINFO.getCollegeId());
		// businessId is added only when a business is set and its id is non-empty; otherwise the
		// request omits it.
		if (AppConstants.BUSINESS != null && !TextUtils.isEmpty(AppConstants.BUSINESS.getId())) {
			params.addQueryStringParameter("businessId", AppConstants.BUSINESS.getId());
		}
		params.addQueryStringParameter("longitude", "0");
		params.addQueryStringParameter("latitude", "0");

		x.http().get(params, new Callback.CommonCallback<String>(){

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				stopProcess();
			}

			@Override
			public void onFinished() {
				stopProcess();
			}

			@Override
			public void onSuccess(String result) {
				// If the code is not 200, or the JSON is malformed, the current list and view stay
				// as they were.
				try {
					JSONObject json = new JSONObject(result);
					if (200 == json.optInt("code")) {
						List<TakeSite> list = JSON.parseArray(json.optString("body"), TakeSite.class);
						// The list is cleared before adding, so a refresh replaces rows instead of
						// appending them. A body of "[]" or a null parse result leaves the list
						// empty.
						takeSiteList.clear();
						if (list != null && list.size() > 0) {
							takeSiteList.addAll(list);
						}
						// Notifying runs even for an empty result, so stale rows disappear from
						// the screen.
						adapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {

					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onRefresh() {
		// The timestamp is set and a fetch starts only when a network is available; otherwise a
		// toast is shown.
		if(NetworkState.hasInternet(SelectTakeSiteActivity.this)){
			//更新刷新时间
			SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm:ss");
			listview.setRefreshTime(format.format(new Date()));
			getData();
		} else {
			SelectTakeSiteActivity.this.showCustomToast("当前无可用网络");
		}
		// This runs right after the request starts, so the header collapses before the data
		// arrives.
		listview.stopRefresh();
	}

	@Override
	public void onLoadMore() {
		listview.stopLoadMore();
	}
	
	
	class TakeSiteAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return takeSiteList.size();
		}

		@Override
		public Object getItem(int position) {
			return takeSiteList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are just row positions, because sites carry no stable numeric id here.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused, and a new one is inflated only when none is supplied.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.biz_circle_take_site_list_item_layout, null);
			}
			TextView title = (TextView) convertView.findViewById(R.id.take_site_title);
			TextView take_site_desc = (TextView) convertView.findViewById(R.id.take_site_desc);
			
			final TakeSite site = takeSiteList.get(position);
			title.setText(site.getName());
			take_site_desc.setText(site.getLocationName());
			
			// The listener is set on every call so that a recycled row returns its current site,
			// not the one it showed before.
			convertView.setOnClickListener(new View.OnClickListener() {

				/**
				 * 返回所选地址
				 */
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					// Passing site as an extra requires TakeSite to be Serializable or Parcelable.
					intent.putExtra("selected", site);
					setResult(RESULT_OK, intent);
					finish();
				}
			});
			
			return convertView;
		}

	}


}
