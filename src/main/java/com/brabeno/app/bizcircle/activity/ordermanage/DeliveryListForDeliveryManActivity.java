/*
 * Shows one delivery worker's orders as a paged, pull-to-refresh list filtered by six status tabs,
 * with per-status counts on the tab buttons. The worker's userId and userName come from the
 * launching Intent, and without a userId the screen closes at once. Choosing a tab sets tag, which
 * onRefresh and onLoadMore pass into requestDatas as a status filter. Each reply updates
 * datalist1, the paging fields and the isRefresh/isLoadMore flags, and DeliveryAdapter then
 * redraws from datalist1. requestDatasCount runs beside each online refresh and only rewrites the
 * tab labels, while tapping a row or a location link opens a detail or map screen.
 */
package com.brabeno.app.bizcircle.activity.ordermanage;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;
import com.brabeno.app.bizcircle.model.DeliverymanOrder;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.NetworkState;
import com.brabeno.app.bizcircle.util.OldHttpTool;
import com.brabeno.app.bizcircle.util.UrlConstants;
import com.brabeno.app.bizcircle.widget.swipemenulistview.XSwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as the list's pull listener: after initViews calls setXListViewListener(this), the list
 * calls onRefresh on pull-down and onLoadMore on pull-up.
 */
public class DeliveryListForDeliveryManActivity extends BaseActivity  implements XSwipeMenuListView.IXListViewListener{
	private TextView apply_button;
	private TextView income_statistics_tv;
	private XSwipeMenuListView listView;
	
	private String userId;
	private String userName;

	/**
	 * Rows backing DeliveryAdapter. A successful refresh replaces them, load-more appends to them,
	 * and a refresh that fails or returns nothing clears them.
	 */
	private List<DeliverymanOrder> datalist1 = new ArrayList<DeliverymanOrder>();
	
	private Button tv_tab_1,tv_tab_2,tv_tab_3,tv_tab_4,tv_tab_5,tv_tab_6;
	private TabHost tabHost;
	/**
	 * Selected tab, 1 to 6, set in onTabChanged. requestDatas maps 1 to no status filter and 2 to
	 * 6 to one status value each; the starting value 1 makes the first load in onCreate
	 * unfiltered.
	 */
	private int tag = 1;
	
	/** 当前页 */
	private int currentPage = 1;
	/** 每页显示多少条数据 */
	private int pageSize = 0;
	/**
	 * Page count from the last successful reply. onLoadMore only requests another page while
	 * currentPage is below it, so before any reply (0) a pull-up just reports the last page.
	 */
	private int totalPage = 0;
	private DeliveryAdapter mAdapter;
	/** 是否刷新 */
	private boolean isRefresh = false;
	/** 是否加载更多 */
	private boolean isLoadMore = false;
	/** Number of the latest list request; replies to earlier requests are ignored. */
	private int requestSeq = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_delivery_list_for_delivery_man);
		
		// userName is only used for the title; userId goes into every request.
		userId = getIntent().getStringExtra("userId");
		userName = getIntent().getStringExtra("userName");
		
		// An empty or missing userId closes the screen before initViews, so no request is sent
		// without it.
		if(TextUtils.isEmpty(userId)){
			showCustomToast("该人员未注册");
			finish();
		}else{
			initViews();
			// onRefresh uses listView and mAdapter, so it must run after initViews has created
			// them.
			onRefresh();
		}
	}
	private void initViews() {
		((TextView)findViewById(R.id.title_tv)).setText(userName +"的派送列表");
		income_statistics_tv = (TextView) findViewById(R.id.income_statistics_tv);
		income_statistics_tv.setVisibility(View.GONE);
		income_statistics_tv.setOnClickListener(this);
		tv_tab_1 = (Button) findViewById(R.id.tv_tab_1);
		tv_tab_2 = (Button) findViewById(R.id.tv_tab_2);
		tv_tab_3 = (Button) findViewById(R.id.tv_tab_3);
		tv_tab_4 = (Button) findViewById(R.id.tv_tab_4);
		tv_tab_5 = (Button) findViewById(R.id.tv_tab_5);
		tv_tab_6 = (Button) findViewById(R.id.tv_tab_6);
		// The constructor argument is the 0-based tab position. A click goes through the TabHost,
		// so the shared onTabChanged code sets tag and reloads.
		tv_tab_1.setOnClickListener(new MyOnClickListener(0));
		tv_tab_2.setOnClickListener(new MyOnClickListener(1));
		tv_tab_3.setOnClickListener(new MyOnClickListener(2));
		tv_tab_4.setOnClickListener(new MyOnClickListener(3));
		tv_tab_5.setOnClickListener(new MyOnClickListener(4));
		tv_tab_6.setOnClickListener(new MyOnClickListener(5));
		// One underline drawable is shared by all six buttons and moved to whichever tab is
		// selected.
		final Drawable drawable = getResources().getDrawable(R.drawable.tab_base);
		// setCompoundDrawables draws with the drawable's current bounds, so they are set once
		// here; with empty bounds the underline would not show.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		tabHost = (TabHost) findViewById(R.id.tabhost);
		// setup() is required before addTab when the TabHost comes from a layout instead of a
		// TabActivity.
		tabHost.setup();
		// All six tabs share the content view R.id.ll. Tabs only change the status filter, and the
		// single listView shows whichever list loaded last.
		tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator("1").setContent(R.id.ll));
		tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator("2").setContent(R.id.ll));
		tabHost.addTab(tabHost.newTabSpec("tab3").setIndicator("3").setContent(R.id.ll));
		tabHost.addTab(tabHost.newTabSpec("tab4").setIndicator("4").setContent(R.id.ll));
		tabHost.addTab(tabHost.newTabSpec("tab5").setIndicator("5").setContent(R.id.ll));
		tabHost.addTab(tabHost.newTabSpec("tab6").setIndicator("6").setContent(R.id.ll));
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// Each branch gives the chosen button opaque white text and the underline, dims
				// the other five to half-transparent white, and stores the 1-based tag that
				// matches the tab id.
				if (tabId.equals("tab1")) {
					tv_tab_1.setTextColor(Color.parseColor("#ffffffff"));
					tv_tab_2.setTextColor(Color.parseColor("#80ffffff"));
					tv_tab_3.setTextColor(Color.parseColor("#80ffffff"));
					tv_tab_4.setTextColor(Color.parseColor("#80ffffff"));
					tv_tab_5.setTextColor(Color.parseColor("#80ffffff"));
					tv_tab_6.setTextColor(Color.parseColor("#80ffffff"));
					tv_tab_1.setCompoundDrawables(null, null, null, drawable);
					tv_tab_2.setCompoundDrawables(null, null, null, null);
					tv_tab_3.setCompoundDrawables(null, null, null, null);
					tv_tab_4.setCompoundDrawables(null, null, null, null);
					tv_tab_5.setCompoundDrawables(null, null, null, null);
					tv_tab_6.setCompoundDrawables(null, null, null, null);
					tag =1;
				} else if (tabId.equals("tab2")) {
					tv_tab_1.setTextColor(Color.parseColor("#80ffffff"));
					tv_tab_2.setTextColor(Color.parseColor("#ffffffff"));
					tv_tab_3.setTextColor(Color.parseColor("#80ffffff"));
					tv_tab_4.setTextColor(Color.parseColor("#80ffffff"));
					tv_tab_5.setTextColor(Color.parseColor("#80ffffff"));
					tv_tab_6.setTextColor(Color.parseColor("#80ffffff"));
					tv_tab_1.setCompoundDrawables(null, null, null, null);
					tv_tab_2.setCompoundDrawables(null, null, null, drawable);
					tv_tab_3.setCompoundDrawables(null, null, null, null);
					tv_tab_4.setCompoundDrawables(null, null, null, null);
					tv_tab_5.setCompoundDrawables(null, null, null, null);
					tv_tab_6.setCompoundDrawables(null, null, null, null);
					tag = 2;
				} else if (tabId.equals("tab3")) {
					tv_tab_1.setTextColor(Color.parseColor("#80ffffff"));
					tv_tab_2.setTextColor(Color.parseColor("#80ffffff"));
					tv_tab_3.setTextColor(Color.parseColor("#ffffffff"));
					tv_tab_4.setTextColor(Color.parseColor("#80ffffff"));
					tv_tab_5.setTextColor(Color.parseColor("#80ffffff"));
					tv_tab_6.setTextColor(Color.parseColor("#80ffffff"));
					tv_tab_1.setCompoundDrawables(null, null, null, null);
					tv_tab_2.setCompoundDrawables(null, null, null, null);
					tv_tab_3.setCompoundDrawables(null, null, null, drawable);
					tv_tab_4.setCompoundDrawables(null, null, null, null);
					tv_tab_5.setCompoundDrawables(null, null, null, null);
					tv_tab_6.setCompoundDrawables(null, null, null, null);
					tag = 3;
				} else if (tabId.equals("tab4")) {
					tv_tab_1.setTextColor(Color.parseColor("#80ffffff"));
					tv_tab_2.setTextColor(Color.parseColor("#80ffffff"));
					tv_tab_3.setTextColor(Color.parseColor("#80ffffff"));
					tv_tab_4.setTextColor(Color.parseColor("#ffffffff"));
					tv_tab_5.setTextColor(Color.parseColor("#80ffffff"));
					tv_tab_6.setTextColor(Color.parseColor("#80ffffff"));
					tv_tab_1.setCompoundDrawables(null, null, null, null);
					tv_tab_2.setCompoundDrawables(null, null, null, null);
					tv_tab_3.setCompoundDrawables(null, null, null, null);
					tv_tab_4.setCompoundDrawables(null, null, null, drawable);
					tv_tab_5.setCompoundDrawables(null, null, null, null);
					tv_tab_6.setCompoundDrawables(null, null, null, null);
					tag = 4;
				} else if (tabId.equals("tab5")) {
					tv_tab_1.setTextColor(Color.parseColor("#80ffffff"));
					tv_tab_2.setTextColor(Color.parseColor("#80ffffff"));
					tv_tab_3.setTextColor(Color.parseColor("#80ffffff"));
					tv_tab_4.setTextColor(Color.parseColor("#80ffffff"));
					tv_tab_5.setTextColor(Color.parseColor("#ffffffff"));
					tv_tab_6.setTextColor(Color.parseColor("#80ffffff"));
					tv_tab_1.setCompoundDrawables(null, null, null, null);
					tv_tab_2.setCompoundDrawables(null, null, null, null);
					tv_tab_3.setCompoundDrawables(null, null, null, null);
					tv_tab_4.setCompoundDrawables(null, null, null, null);
					tv_tab_5.setCompoundDrawables(null, null, null, drawable);
					tv_tab_6.setCompoundDrawables(null, null, null, null);
					tag = 5;
				} else if (tabId.equals("tab6")) {
					tv_tab_1.setTextColor(Color.parseColor("#80ffffff"));
					tv_tab_2.setTextColor(Color.parseColor("#80ffffff"));
					tv_tab_3.setTextColor(Color.parseColor("#80ffffff"));
					tv_tab_4.setTextColor(Color.parseColor("#80ffffff"));
					tv_tab_5.setTextColor(Color.parseColor("#80ffffff"));
					tv_tab_6.setTextColor(Color.parseColor("#ffffffff"));
					tv_tab_1.setCompoundDrawables(null, null, null, null);
					tv_tab_2.setCompoundDrawables(null, null, null, null);
					tv_tab_3.setCompoundDrawables(null, null, null, null);
					tv_tab_4.setCompoundDrawables(null, null, null, null);
					tv_tab_5.setCompoundDrawables(null, null, null, null);
					tv_tab_6.setCompoundDrawables(null, null, null, drawable);
					tag = 6;
				}
				// Reloads from page 1 with the new tag. The sequence check in requestDatas drops
				// any reply still pending for the previous tab.
				onRefresh();
			}
		});
		listView = (XSwipeMenuListView) findViewById(R.id.listView);
		// Pull-down and pull-up are both enabled, and the listener and adapter are set here before
		// onCreate calls onRefresh.
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		mAdapter = new DeliveryAdapter();
		listView.setAdapter(mAdapter);
		// Selects the first tab, which matches the starting tag of 1 (no status filter).
		tabHost.setCurrentTab(0);
		
		apply_button = (TextView) findViewById(R.id.apply_button);
		apply_button.setOnClickListener(this);
		// Hidden, so its click never reaches onClick in normal use.
		apply_button.setVisibility(View.GONE);
	}

	/**
	 * Receives clicks from views that registered the activity itself as their listener; the base
	 * class handles its own views first.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.income_statistics_tv:
			break;
		}
	}
	/**
	 * 分页获取配送员的派送订单
	 * @param dateScope 开始时间
	 * @param user 结束时间
	 * @param pageNumber 页码
	 */
	private void requestDatas(String dateScope,String user,int pageNumber){
		// Sends one page request for the current tag. A non-empty first string is sent as
		// startTime and a non-empty second string as endTime; both callers pass empty strings, so
		// neither is sent. The progress indicator shown here is hidden by whichever callback
		// handles the current reply.
		showProcess();
		// Each request takes a new number, and its callbacks compare it with requestSeq. For
		// example, tab 2 sends request 3 and then tab 3 sends request 4; if request 3 answers
		// last, it is dropped and cannot overwrite the tab 3 list or flags.
		final int seq = ++requestSeq;
		RequestParams params = OldHttpTool.getRequestParams();
		params.addQueryStringParameter("userId", userId);
		params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
		params.addQueryStringParameter("curPage", pageNumber+"");
		if(!TextUtils.isEmpty(dateScope)){
			params.addQueryStringParameter("startTime", dateScope);
		}
		if(!TextUtils.isEmpty(user)){
			params.addQueryStringParameter("endTime", user);
		}
			// tag 1 adds no status parameter, so the server returns all statuses. Tags 2 to 6 send
			// the same status values that the adapter's button text switches on.
			if(tag == 1){
				// 全部：不按状态过滤
			}else if(tag == 2){
				params.addQueryStringParameter("status", "can_grab");
			}else if(tag==3){
				params.addQueryStringParameter("status", "wait_order");
			}else if(tag == 4){
				params.addQueryStringParameter("status", "wait_delivery");
			}else if(tag == 5){
				params.addQueryStringParameter("status", "deliverying");
			}else if(tag == 6){
				params.addQueryStringParameter("status", "already_delivery");
			}
		OldHttpTool.getHttpUtils().send(
				HttpRequest.HttpMethod.GET,
				UrlConstants.GET_DELIVERY_PAGE_FOR_DELIVERY_MAN,
				params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// A stale reply returns before stopProcess or any state change, leaving
						// those steps to the newer request's callback.
						if (seq != requestSeq) return;
						stopProcess();
						try {
							JSONObject jsonAll = new JSONObject(responseInfo.result);
							// Only code 200 with a body counts as data, and any other reply goes
							// to the message branch. getInt throws when pageSize, totalPage or
							// curPage is missing, and that case lands in the catch below.
							if(jsonAll.getInt("code") == 200 && jsonAll.has("body")){
									JSONObject jsonMessage = jsonAll.getJSONObject("body");
									pageSize = jsonMessage.getInt("pageSize");
									totalPage = jsonMessage.getInt("totalPage");
									// The server's curPage replaces the local counter, so later
									// load-more steps start from the page actually returned.
									currentPage = jsonMessage.getInt("curPage");
									// A null or empty parsed list goes to the empty-page branch
									// below.
									List<DeliverymanOrder> list = JSON.parseArray(jsonMessage.optString("list"), DeliverymanOrder.class);
									if (null != list && list.size() > 0) {
										//下拉刷新
										if (isRefresh) {
											// A refresh replaces the whole list with page 1 and
											// ends the pull animation. Clearing first stops rows
											// from the previous tab or an earlier refresh from
											// staying.
											datalist1.clear();
											datalist1.addAll(list);
											listView.stopRefresh();
											isRefresh = false;
										}
										//上拉加载更多
										if (isLoadMore) {
											// Load-more appends after the rows already shown, so
											// datalist1 holds pages 1 to currentPage in order.
											datalist1.addAll(list);
											listView.stopLoadMore();
											isLoadMore = false;
										}
										mAdapter.notifyDataSetChanged();
									} else {
										// An empty first page means no orders for this filter, so
										// the list is emptied instead of still showing the
										// previous tab's rows.
										if (isRefresh) {
											datalist1.clear();
											listView.stopRefresh();
											isRefresh = false;
										}
										if (isLoadMore) {
											// An empty load-more page steps the counter back so
											// the next pull requests the same page again. For
											// example, if curPage 3 comes back empty, currentPage
											// becomes 2, and the next onLoadMore asks for 3 again
											// while totalPage is still above 2.
											currentPage--;
											listView.stopLoadMore();
											isLoadMore = false;
										}
										mAdapter.notifyDataSetChanged();
									}
							}else{
								// Shows the server's message and undoes the pending refresh or
								// load-more the same way as an empty page.
								showCustomToast(jsonAll.optString("message"));
								if (isRefresh) {
									datalist1.clear();
									listView.stopRefresh();
									isRefresh = false;
								}
								if (isLoadMore) {
									currentPage--;
									listView.stopLoadMore();
									isLoadMore = false;
								}
								mAdapter.notifyDataSetChanged();
							}
						} catch (Exception e) {
							// Malformed JSON or missing paging fields end up here. The same
							// cleanup runs so the pull indicators stop, and then a generic error
							// toast is shown.
							if (isRefresh) {
								datalist1.clear();
								listView.stopRefresh();
								isRefresh = false;
							}
							if (isLoadMore) {
								currentPage--;
								listView.stopLoadMore();
								isLoadMore = false;
							}
							mAdapter.notifyDataSetChanged();
							e.printStackTrace();
							showCustomToast("出现未知错误"); 
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On a network failure, a pending refresh empties the list, and a pending
						// load-more rolls back the increment onLoadMore made before sending.
						if (seq != requestSeq) return;
						if (isRefresh) {
							datalist1.clear();
							listView.stopRefresh();
							isRefresh = false;
						}
						if (isLoadMore) {
							currentPage--;
							listView.stopLoadMore();
							isLoadMore = false;
						}
						mAdapter.notifyDataSetChanged();
						stopProcess();
						showCustomToast("拉取失败，请重试");
					}
				});
	}
	@Override
	public void onRefresh() {
		// Marks the coming reply as a refresh and restarts at page 1 before sending, so the
		// callback replaces datalist1 instead of appending to it.
		isRefresh = true;
		currentPage = 1;
		// A load-more still in flight is ended in the UI and its flag cleared. Its reply carries
		// an older sequence number and is ignored.
		if (isLoadMore) {
			listView.stopLoadMore();
			isLoadMore = false;
		}
		// When offline, nothing is sent: the list is emptied and the pull animation is ended at
		// once.
		if (!NetworkState.hasInternet(this)) {
			showCustomToast("当前无可用网络");
			datalist1.clear();
			listView.stopRefresh();
			isRefresh = false;
			mAdapter.notifyDataSetChanged();
		} else {
			//刷新角标数量
			requestDatasCount();
			// Empty strings mean no time range is sent, only paging and the tag's status filter.
			requestDatas("", "",currentPage);
		}
	}

	@Override
	public void onLoadMore() {
		// When offline, the pull-up is ended without touching currentPage or isLoadMore.
		if (!NetworkState.hasInternet(this)) {
			showCustomToast("当前无可用网络");
			listView.stopLoadMore();
		} else {
			// Example: after a reply with curPage 1 and totalPage 3, pulls request pages 2 and
			// then 3. At page 3 this check fails, and only a toast is shown.
			if (currentPage < totalPage) {
				isLoadMore = true;
				currentPage++;
				requestDatas("", "",currentPage);
			} else {
				showCustomToast("已经是最后一页了");
				listView.stopLoadMore();
				isLoadMore = false;
			}
		}
		
	}
	
	/**
	 * 获取订单状态数量
	 */
	private void requestDatasCount(){
		// Fetches per-status totals for the tab labels. It has no sequence check and no progress
		// indicator, and a failed or malformed reply leaves the labels as they were.
		RequestParams params = OldHttpTool.getRequestParams();
		params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
		params.addQueryStringParameter("userId", userId);
		OldHttpTool.getHttpUtils().send(
				HttpRequest.HttpMethod.GET,
				UrlConstants.GET_DELIVERY_STATE_COUNT_FOR_DELIVERY_MAN,
				params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonAll = new JSONObject(responseInfo.result);
							// Unlike the list request, the reply code is not checked here; only a
							// body object is required, and optInt turns each missing count into 0.
							if(jsonAll.has("body")){
								JSONObject jsonObj = jsonAll.getJSONObject("body");
								int all_count = jsonObj.optInt("all_count");
								int can_grab = jsonObj.optInt("can_grab");
								int wait_order = jsonObj.optInt("wait_order");
								int wait_delivery = jsonObj.optInt("wait_delivery");
								int deliverying = jsonObj.optInt("deliverying");
								int already_delivery = jsonObj.optInt("already_delivery");
								// Each label puts the status name on the first line and its count
								// in brackets on the second, so a count of 5 shows as (5).
								tv_tab_1.setText("全部\n(" + all_count + ")");
								tv_tab_2.setText("可抢单\n(" + can_grab + ")");
								tv_tab_3.setText("待接单\n(" + wait_order + ")");
								tv_tab_4.setText("待取货\n(" + wait_delivery + ")");
								tv_tab_5.setText("配送中\n(" + deliverying + ")");
								tv_tab_6.setText("已完成\n(" + already_delivery + ")");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}
	/**
	 * Switches the TabHost to a fixed 0-based tab, and the TabHost's change listener does the
	 * rest.
	 */
	public class MyOnClickListener implements View.OnClickListener{
		private int index=0;
		public MyOnClickListener(int i){
			index=i;
		}
		public void onClick(View v) {
			tabHost.setCurrentTab(index);
		}
	}
	
/**
 * 配送订单Adapter
 */

	class DeliveryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Counts and items come straight from datalist1, so each change to that list must be
			// followed by notifyDataSetChanged, as the request callbacks do.
			return datalist1 == null ? 0 : datalist1.size();
		}

		@Override
		public Object getItem(int position) {
			return datalist1 == null ? null : datalist1.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Uses the row position as its id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: a view is inflated and its children cached in a ViewHolder tag
			// only when convertView is null, and otherwise the cached holder is reused. For this
			// reason each visibility below is set in both branches, so a reused row does not keep
			// the previous order's state.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.delivery_list_item_for_delivery, parent, false);
				holder = new ViewHolder();
				holder.arrive_time_tv = (TextView)convertView.findViewById(R.id.arrive_time_tv);//送达时间
				holder.right_time_tv = (TextView)convertView.findViewById(R.id.right_time_tv);//限定时间
				holder.qu_adress_tv = (TextView)convertView.findViewById(R.id.qu_adress_tv);//取货地址
				holder.qu_location_tv = (TextView)convertView.findViewById(R.id.qu_location_tv);//取货位置
				holder.song_adress_tv = (TextView)convertView.findViewById(R.id.song_adress_tv);//配送地址
				holder.song_location_tv = (TextView)convertView.findViewById(R.id.song_location_tv);//配送位置
				holder.goods_tv = (TextView)convertView.findViewById(R.id.goods_tv);//商品名字
				holder.business_name_tv = (TextView)convertView.findViewById(R.id.business_name_tv);//商家名字
				holder.money_tv = (TextView)convertView.findViewById(R.id.money_tv);//价格
				holder.button_tv = (TextView)convertView.findViewById(R.id.button_tv);//按钮
				holder.yuyue_tv = (TextView)convertView.findViewById(R.id.yuyue_tv);//预约单信息
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final DeliverymanOrder deliverymanOrder = datalist1.get(position);
			if(deliverymanOrder!=null){
				holder.qu_adress_tv.setText(deliverymanOrder.getFromAddress());
				// A missing coordinate counts as 0, and the pickup link shows only when both
				// coordinates are non-zero. For example, latitude 31.2 with a null longitude hides
				// it.
				final double lat_float = deliverymanOrder.getFromLatitude() == null ? 0 : deliverymanOrder.getFromLatitude();
				final double long_float = deliverymanOrder.getFromLongitude() == null ? 0 : deliverymanOrder.getFromLongitude();
				if(lat_float!=0 && long_float!=0){
					holder.qu_location_tv.setVisibility(View.VISIBLE);
					// The listener captures this row's coordinates and is replaced each time the
					// row is bound, so a recycled view opens the current order's position.
					holder.qu_location_tv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context,ShowAddressActivity.class);
							intent.putExtra("title", "位置查看");
							intent.putExtra("name", "取货位置");
							intent.putExtra("longitude", long_float);
							intent.putExtra("latitude", lat_float);
							startActivity(intent);
						}
					});
				}else{
					holder.qu_location_tv.setVisibility(View.GONE);
				}
				holder.song_adress_tv.setText(deliverymanOrder.getToAddress());
				// The drop-off link follows the same rule, using its own captured coordinates.
				final double tolat_float = deliverymanOrder.getToLatitude() == null ? 0 : deliverymanOrder.getToLatitude();
				final double tolong_float = deliverymanOrder.getToLongitude() == null ? 0 : deliverymanOrder.getToLongitude();
				if(tolat_float!=0 && tolong_float!=0){
					holder.song_location_tv.setVisibility(View.VISIBLE);
					holder.song_location_tv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context,ShowAddressActivity.class);
							intent.putExtra("title", "位置查看");
							intent.putExtra("name", "送货位置");
							intent.putExtra("longitude", tolong_float);
							intent.putExtra("latitude", tolat_float);
							startActivity(intent);
						}
					});
				}else{
					holder.song_location_tv.setVisibility(View.GONE);
				}
				holder.goods_tv.setText(deliverymanOrder.getGoods());
				holder.business_name_tv.setText(deliverymanOrder.getBusinessName());
				// A null cost shows as 0.0, and joining a double to text prints its decimal form,
				// so 12 shows as 12.0. A payoffStatus of 1 adds the paid-out suffix.
				double cost = deliverymanOrder.getCost() == null ? 0.0d : deliverymanOrder.getCost();
				if(deliverymanOrder.getPayoffStatus() == 1){
					holder.money_tv.setText(cost + "元,已到账");
				}else{
					holder.money_tv.setText(cost + "元");
				}
				// A finished order shows its delivery time. A positive advanceTime shows as
				// minutes early in green; otherwise the same number appears in the red delayed
				// text.
				if(deliverymanOrder.getStatus().equals("already_delivery")){//已经完成配送
					holder.arrive_time_tv.setVisibility(View.VISIBLE);
					holder.arrive_time_tv.setText("于" + deliverymanOrder.getDeliveryTime() +"送达");
					if(deliverymanOrder.getAdvanceTime() > 0){
						holder.right_time_tv.setText("提前"+deliverymanOrder.getAdvanceTime()+"分钟");
						holder.right_time_tv.setTextColor(0xFF00FF00);
					}else{
						holder.right_time_tv.setText("延时"+deliverymanOrder.getAdvanceTime()+"分钟");
						holder.right_time_tv.setTextColor(0xFFFF0000);
					}
				}else{
					//显示送达时间限定
					int needMinutes = deliverymanOrder.getNeedTime() == null ? 0 : deliverymanOrder.getNeedTime().intValue();
					// An open order shows its time limit from needTime (null gives 0) in blue.
					// arrive_time_tv becomes INVISIBLE rather than GONE, so it keeps its space in
					// the row.
					holder.right_time_tv.setText(needMinutes+"分钟内送达");
					holder.right_time_tv.setTextColor(Color.parseColor("#5599e5"));
					holder.arrive_time_tv.setVisibility(View.INVISIBLE);
				}
				// Appointment text is shown only when the order has some; otherwise the view is
				// removed from the layout.
				if(!TextUtils.isEmpty(deliverymanOrder.getAppointmentInfo())){
					holder.yuyue_tv.setText("预约单:" + deliverymanOrder.getAppointmentInfo());
					holder.yuyue_tv.setVisibility(View.VISIBLE);
				}else{
					holder.yuyue_tv.setVisibility(View.GONE);
				}
				// The action button is hidden for every row, and its text is still chosen from the
				// status, one label per status value the tabs use.
				holder.button_tv.setVisibility(View.GONE);
				if(deliverymanOrder.getStatus().equals("can_grab")){
					holder.button_tv.setText("一键抢单");
				}else if(deliverymanOrder.getStatus().equals("wait_order")){
					holder.button_tv.setText("一键接单");
				}else if(deliverymanOrder.getStatus().equals("wait_delivery")){
					holder.button_tv.setText("一键取货");
				}else if(deliverymanOrder.getStatus().equals("deliverying")){
					holder.button_tv.setText("点击送达");
				}else if(deliverymanOrder.getStatus().equals("already_delivery")){
					holder.button_tv.setText("已送达");
				}
			}
			// Tapping the row opens the detail screen, passing the order's dishId under the key
			// deliveryId.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(context,DeliveryDetailActivity.class);
					intent.putExtra("deliveryId", deliverymanOrder.getDishId());
					startActivity(intent);
				}
			});
			return convertView;
		}
		
		/**
		 * Caches a row's child views so findViewById runs only once per inflated row.
		 */
		class ViewHolder {
			public TextView arrive_time_tv,money_tv,qu_adress_tv,qu_location_tv,song_adress_tv,song_location_tv,goods_tv,business_name_tv,button_tv,right_time_tv,yuyue_tv;
		}

	}
}
