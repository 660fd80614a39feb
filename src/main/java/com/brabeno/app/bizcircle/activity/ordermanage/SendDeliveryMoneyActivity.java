/*
 * Lists a business's delivered orders in four tabs (all, pending, ignored, paid out) and lets the
 * user ignore a delivery fee or pay it out, singly or as a checked batch. A tab change sets tag,
 * clears the selection and calls onRefresh, which fetches the per-status counts and page 1.
 * onLoadMore appends later pages to datalist1, which DeliveryAdapter renders. Checked rows gather
 * in checkdList, shared by the adapter and the bottom button. A payout posts the dish ids and
 * hands the returned payoff to PayTool. A successful payment, an ignore or a broadcast triggers
 * another refresh.
 */
package com.brabeno.app.bizcircle.activity.ordermanage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;
import com.brabeno.app.bizcircle.model.DeliverymanOrder;
import com.brabeno.app.bizcircle.model.DeliverymanPayoffOrder;
import com.brabeno.app.bizcircle.model.DishIdList;
import com.brabeno.app.bizcircle.pay.PayInfoBean;
import com.brabeno.app.bizcircle.pay.PayInterface;
import com.brabeno.app.bizcircle.pay.PayTool;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.NetworkState;
import com.brabeno.app.bizcircle.util.OldHttpTool;
import com.brabeno.app.bizcircle.util.UrlConstants;
import com.brabeno.app.bizcircle.widget.swipemenulistview.XSwipeMenuListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The bound fields are package-private because the generated ViewBinder assigns them directly from
 * outside the class.
 */
public class SendDeliveryMoneyActivity extends BaseActivity implements XSwipeMenuListView.IXListViewListener{
	@Bind(R.id.tv_tab_1)
	Button tv_tab_1;
	@Bind(R.id.tv_tab_2)
	Button tv_tab_2;
	@Bind(R.id.tv_tab_3)
	Button tv_tab_3;
	@Bind(R.id.tv_tab_4)
	Button tv_tab_4;
	@Bind(R.id.search)
	TextView search;
	@Bind(R.id.search2)
	TextView search2;
	@Bind(R.id.listView)
	XSwipeMenuListView listView;
	@Bind(R.id.tabhost)
	TabHost tabHost;
	@Bind(R.id.bottom_layout)
	LinearLayout bottom_layout;
	@Bind(R.id.button_tv)
	TextView button_tv;
	private DeliveryAdapter mAdapter;
	/**
	 * Rows that DeliveryAdapter shows. A refresh replaces them and a load-more appends to them.
	 */
	private List<DeliverymanOrder> datalist1 = new ArrayList<DeliverymanOrder>();
	/**
	 * Rows whose checkbox is ticked. contains and remove depend on how DeliverymanOrder defines
	 * equals. The list is cleared on every tab change, so a batch never mixes tabs.
	 */
	private List<DeliverymanOrder> checkdList = new ArrayList<DeliverymanOrder>();;
	/**
	 * Selected tab from 1 to 4. It decides the payoffStatus filter sent to the server and whether
	 * rows show checkboxes.
	 */
	private int tag = 1;
	
	/**
	 * Page last requested. The server's curPage overwrites it on success, and a failed or empty
	 * load-more steps it back by one.
	 */
	private int currentPage = 1;
	private int pageSize = 0;
	private int totalPage = 0;
	/**
	 * These two flags tell the shared response callback whether to replace or append rows and
	 * which list spinner to stop.
	 */
	private boolean isRefresh = false;
	private boolean isLoadMore = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_delivery_money_list);
		// Binding must come after setContentView and before initViews touches any bound view.
		ButterKnife.bind(this);
		initViews();
		IntentFilter inf = new IntentFilter();
		inf.addAction("com.brabeno.app.update.delivery.list");
		// The receiver lets other screens force this list to reload. onDestroy unregisters it.
		registerReceiver(dynamicReceiver, inf);
		// Loads the first data. The first addTab already makes tab 0 current, so the later
		// setCurrentTab(0) does not fire the tab listener and cannot do this load itself.
		onRefresh();
	}
	
	private void initViews() {
		setTitle("配送费发放");
		setBottomTitle("");
		search.setVisibility(View.GONE);
		search2.setVisibility(View.GONE);
		// Handled by this activity's onClick, which starts a batch payout of the checked rows.
		button_tv.setOnClickListener(this);
		// 设置导航栏
		tv_tab_1.setOnClickListener(new MyOnClickListener(0));
		// The four buttons stand in for the tab strip. MyOnClickListener only switches the
		// TabHost, and the change listener does the real work.
		tv_tab_2.setOnClickListener(new MyOnClickListener(1));
		tv_tab_3.setOnClickListener(new MyOnClickListener(2));
		tv_tab_4.setOnClickListener(new MyOnClickListener(3));
		final Drawable d = getResources().getDrawable(R.drawable.tab_base);
		// setCompoundDrawables draws using the drawable's own bounds, so without this the
		// underline would have zero size.
		d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
		// setup() must run before addTab when the TabHost comes from a layout rather than a
		// TabActivity.
		tabHost.setup();
		// All four tabs show the same R.id.ll content. A tab only changes the filter applied to
		// one shared list.
		tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator("1").setContent(R.id.ll));
		tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator("2").setContent(R.id.ll));
		tabHost.addTab(tabHost.newTabSpec("tab3").setIndicator("3").setContent(R.id.ll));
		tabHost.addTab(tabHost.newTabSpec("tab4").setIndicator("4").setContent(R.id.ll));
		// Each branch highlights its own button and underline and clears the selection. It then
		// sets tag, and the refresh at the end reloads page 1 under the new filter.
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			
			@Override
			public void onTabChanged(String s) {
				if(s.equals("tab1")){
		        	tv_tab_1.setTextColor(Color.parseColor("#ffffffff"));
		        	tv_tab_2.setTextColor(Color.parseColor("#80ffffff"));
		        	tv_tab_3.setTextColor(Color.parseColor("#80ffffff"));
		        	tv_tab_4.setTextColor(Color.parseColor("#80ffffff"));
		        	tv_tab_1.setCompoundDrawables(null, null, null, d);
		        	tv_tab_2.setCompoundDrawables(null, null, null, null);
		        	tv_tab_3.setCompoundDrawables(null, null, null, null);
		        	tv_tab_4.setCompoundDrawables(null, null, null, null);
		        	bottom_layout.setVisibility(View.GONE);
		        	checkdList.clear();
		        	tag = 1;
		        }else if(s.equals("tab2")){
		        	tv_tab_1.setTextColor(Color.parseColor("#80ffffff"));
		        	tv_tab_2.setTextColor(Color.parseColor("#ffffffff"));
		        	tv_tab_3.setTextColor(Color.parseColor("#80ffffff"));
		        	tv_tab_4.setTextColor(Color.parseColor("#80ffffff"));
		        	tv_tab_1.setCompoundDrawables(null, null, null, null);
		        	tv_tab_2.setCompoundDrawables(null, null, null, d);
		        	tv_tab_3.setCompoundDrawables(null, null, null, null);
		        	tv_tab_4.setCompoundDrawables(null, null, null, null);
		        	// The tag holds the pending count stored by requestDatasCount. It stays null
		        	// until that request succeeds, so the batch bar is shown only for a known
		        	// count above zero. For example, a tag of 0 hides the bar.
		        	if(tv_tab_2.getTag() != null && (Integer)tv_tab_2.getTag() > 0){
		        		bottom_layout.setVisibility(View.VISIBLE);
		        	}else{
		        		bottom_layout.setVisibility(View.GONE);
		        	}
		        	checkdList.clear();
		        	tag = 2;
		        }else if(s.equals("tab3")){
		        	tv_tab_1.setTextColor(Color.parseColor("#80ffffff"));
		        	tv_tab_2.setTextColor(Color.parseColor("#80ffffff"));
		        	tv_tab_3.setTextColor(Color.parseColor("#ffffffff"));
		        	tv_tab_4.setTextColor(Color.parseColor("#80ffffff"));
		        	tv_tab_1.setCompoundDrawables(null, null, null, null);
		        	tv_tab_2.setCompoundDrawables(null, null, null, null);
		        	tv_tab_3.setCompoundDrawables(null, null, null, d);
		        	tv_tab_4.setCompoundDrawables(null, null, null, null);
		        	if(tv_tab_3.getTag() != null && (Integer)tv_tab_3.getTag() > 0){
		        		bottom_layout.setVisibility(View.VISIBLE);
		        	}else{
		        		bottom_layout.setVisibility(View.GONE);
		        	}
		        	checkdList.clear();
		        	tag = 3;
		        }else if(s.equals("tab4")){
		        	tv_tab_1.setTextColor(Color.parseColor("#80ffffff"));
		        	tv_tab_2.setTextColor(Color.parseColor("#80ffffff"));
		        	tv_tab_3.setTextColor(Color.parseColor("#80ffffff"));
		        	tv_tab_4.setTextColor(Color.parseColor("#ffffffff"));
		        	tv_tab_1.setCompoundDrawables(null, null, null, null);
		        	tv_tab_2.setCompoundDrawables(null, null, null, null);
		        	tv_tab_3.setCompoundDrawables(null, null, null, null);
		        	tv_tab_4.setCompoundDrawables(null, null, null, d);
		        	bottom_layout.setVisibility(View.GONE);
		        	checkdList.clear();
		        	tag = 4;
		        }
				onRefresh();
			}
		});
        // Pull-down and pull-up reach onRefresh and onLoadMore through the listener set on the
        // next lines.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        mAdapter = new DeliveryAdapter(); 
        listView.setAdapter(mAdapter);
        tabHost.setCurrentTab(0);
	}
	
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;
		public MyOnClickListener(int i) {
			index = i;
		}
		@Override
		public void onClick(View v) {
			tabHost.setCurrentTab(index);
		}
	};
	
	
	/**
	 * Builds a GET request with the user, token, business and page number, plus an optional time
	 * range. Both current callers pass empty strings, so no time filter is sent at present.
	 */
	private void requestDatas(String start,String end,int curPage) {
		showProcess();
		RequestParams params = OldHttpTool.getRequestParams();
		params.addQueryStringParameter("userId", AppConstants.TOKENINFO.getUserId());
		params.addQueryStringParameter("tokenId",AppConstants.TOKENINFO.getTokenId());
		params.addQueryStringParameter("businessId",AppConstants.BUSINESS.getId());
		params.addQueryStringParameter("curPage",curPage+"");
		if(!TextUtils.isEmpty(start)){
			params.addQueryStringParameter("startTime", start);
		}
		if(!TextUtils.isEmpty(end)){
			params.addQueryStringParameter("endTime", end);
		}
		// Maps tags to status codes: tag 2 sends "0", tag 3 sends "2" and tag 4 sends "1". Tag 1
		// sends no status, so all orders come back.
		switch (tag) {
		case 1://全部
			break;
		case 2://待发放
			params.addQueryStringParameter("payoffStatus","0");
			break;
		case 3://已忽略
			params.addQueryStringParameter("payoffStatus","2");
			break;
		case 4://已发放
			params.addQueryStringParameter("payoffStatus","1");
			break;

		default:
			break;
		}
		OldHttpTool.getHttpUtils().send(HttpRequest.HttpMethod.GET,UrlConstants.GET_DELIVERY_MONEY_LIST, params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						stopProcess();
						try {
							JSONObject object = new JSONObject(arg0.result);
							int code = object.getInt("code");
							if (code == 200&&object.has("body")) {
								JSONObject object2 = object.getJSONObject("body");
						        // totalPage is what onLoadMore compares against to stop paging.
						        pageSize =object2.getInt("pageSize");
						        totalPage =object2.getInt("totalPage");
						        currentPage =object2.getInt("curPage");
								List<DeliverymanOrder> selectData = JSONArray.parseArray(object2.optString("list"), DeliverymanOrder.class);
								// A null or empty list falls to the else branch below, just as an
								// error would.
								if(selectData!=null&&selectData.size()>0){
									// Both flags are checked separately, because at most one is
									// normally set by the call that started this request.
									if(isRefresh){
                                        datalist1.clear();
										datalist1.addAll(selectData);
										listView.stopRefresh();
										isRefresh =false;
									}
									if(isLoadMore){
										datalist1.addAll(selectData);
										listView.stopLoadMore();
										isLoadMore = false;
									}
									mAdapter.notifyDataSetChanged();
								}else{
									// An empty refresh empties the list. An empty load-more undoes
									// the increment: if onLoadMore raised page 2 to 3 and got
									// nothing back, the page returns to 2, so the next pull asks
									// for page 3 again.
									if(isRefresh){
										datalist1.clear();
										listView.stopRefresh();
										isRefresh =false;
									}
									if(isLoadMore){
										currentPage--;
										listView.stopLoadMore();
										isLoadMore = false;
									}
									mAdapter.notifyDataSetChanged();

								}
							} else {
								// Shows the server's own message for a non-200 code or a missing
								// body, then resets the flags and spinners as above.
								showCustomToast(object.optString("message"));
								if(isRefresh){
									datalist1.clear();
									listView.stopRefresh();
									isRefresh =false;
								}
								if(isLoadMore){
									currentPage--;
									listView.stopLoadMore();
									isLoadMore = false;
								}
								mAdapter.notifyDataSetChanged();
							}
						} catch (Exception e) {
							// Any parse or cast failure gets the same cleanup as an empty page, so
							// the list spinners do not keep running.
							if(isRefresh){
								datalist1.clear();
								listView.stopRefresh();
								isRefresh =false;
							}
							if(isLoadMore){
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
					public void onFailure(HttpException arg0, String arg1) {
						// A network failure also clears the list on refresh and rolls back the
						// page on load-more.
						if(isRefresh){
							datalist1.clear();
							listView.stopRefresh();
							isRefresh =false;
						}
						if(isLoadMore){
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
	/**
	 * Renders datalist1. Each row's click handlers capture that row's order in the final local
	 * dishes, so a recycled view always acts on the row it currently shows.
	 */
	class DeliveryAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return datalist1 == null ? 0 : datalist1.size();
		}

		@Override
		public Object getItem(int position) {
			return datalist1 == null ? null : datalist1.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = new ViewHolder();
			if (convertView == null) {
				LayoutInflater mInflater = LayoutInflater.from(context);
				convertView = mInflater.inflate(R.layout.delivery_money_list_item, null);
				holder.check_box_button =(CheckBox) convertView.findViewById(R.id.check_box_button);
				holder.tv_order_number =(TextView) convertView.findViewById(R.id.tv_order_number);
				holder.tv_to_address =(TextView) convertView.findViewById(R.id.tv_to_address);
				holder.look_address =(TextView) convertView.findViewById(R.id.look_address);
				holder.tv_goods = (TextView) convertView.findViewById(R.id.tv_goods);
				holder.tv_delivery_man_info = (TextView) convertView.findViewById(R.id.tv_delivery_man_info);
				holder.tv_recive_time = (TextView) convertView.findViewById(R.id.tv_recive_time);
				holder.tv_delivery_money = (TextView) convertView.findViewById(R.id.tv_delivery_money);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.tv_lost = (TextView) convertView.findViewById(R.id.tv_lost);
				holder.tv_send_delivery_money = (TextView) convertView.findViewById(R.id.tv_send_delivery_money);
				holder.tv_arrive_money = (TextView) convertView.findViewById(R.id.tv_arrive_money);
				convertView.setTag(holder);
			} else {
				// A recycled row reuses the holder stored in its tag, which avoids another
				// findViewById pass.
				holder = (ViewHolder) convertView.getTag();
			}
			final DeliverymanOrder dishes = datalist1.get(position);
			// Checkboxes appear only on the pending and ignored tabs, the two tabs whose rows can
			// be paid out as a batch.
			if(tag == 2||tag == 3){
				holder.check_box_button.setVisibility(View.VISIBLE);
			}else{
				holder.check_box_button.setVisibility(View.GONE);
			}
			// The old listener is detached first. Otherwise setChecked on a recycled view would
			// add or remove the wrong order in checkdList. The box is then restored from
			// checkdList.
			holder.check_box_button.setOnCheckedChangeListener(null);
			holder.check_box_button.setChecked(checkdList.contains(dishes));
			holder.check_box_button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton button, boolean isChecked) {
					if(isChecked){
						checkdList.add(dishes);
					}else{
						checkdList.remove(dishes);
					}
				}
			});
			holder.tv_order_number.setText(dishes.getNumber());
			holder.tv_to_address.setText(dishes.getToAddress());
			holder.look_address.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,ShowAddressActivity.class);
			        intent.putExtra("title", "位置查看");
			        intent.putExtra("name", "收货位置");
			        intent.putExtra("longitude", dishes.getToLongitude());
			        intent.putExtra("latitude", dishes.getToLatitude());
			        startActivity(intent);
				}
			});
			holder.tv_goods.setText(dishes.getGoods());
			holder.tv_delivery_man_info.setText(dishes.getDeliveryman());
			holder.tv_recive_time.setText("于"+dishes.getDeliveryTime()+"送达");
			// A null cost is shown as "0元" rather than "null元".
			holder.tv_delivery_money.setText(dishes.getCost()==null?"0元":dishes.getCost()+"元");
			// A negative advance time means the delivery was late. For example, -15 shows
			// "晚15分钟送达" in red, while 10 shows "提前10分钟送达" in green.
			int time = dishes.getAdvanceTime();
			if(time<0){
				holder.tv_time.setText("晚"+(-time)+"分钟送达");
				holder.tv_time.setTextColor(Color.RED);
			}else{
				holder.tv_time.setText("提前"+time+"分钟送达");
				holder.tv_time.setTextColor(Color.parseColor("#ff45b97c"));
			}
			
			// Status 0 (pending) offers ignore and pay. Status 1 shows the payout time. Status 2
			// (ignored) offers only a re-issue pay button.
			if(dishes.getPayoffStatus()==0){
				holder.tv_lost.setVisibility(View.VISIBLE);
				holder.tv_send_delivery_money.setVisibility(View.VISIBLE);
				holder.tv_arrive_money.setVisibility(View.GONE);
				holder.tv_lost.setText("忽略");
				holder.tv_send_delivery_money.setText("发放配送费");
			}else if(dishes.getPayoffStatus()==1){
				holder.tv_lost.setVisibility(View.GONE);
				holder.tv_send_delivery_money.setVisibility(View.GONE);
				holder.tv_arrive_money.setVisibility(View.VISIBLE);
				holder.tv_arrive_money.setText("派送费已于"+dishes.getPayoffTime()+"发放到账");
			}else if(dishes.getPayoffStatus()==2){
				holder.tv_lost.setVisibility(View.GONE);
				holder.tv_send_delivery_money.setVisibility(View.VISIBLE);
				holder.tv_send_delivery_money.setText("补发配送费");
				holder.tv_arrive_money.setVisibility(View.GONE);
			}
			//忽略事件
			holder.tv_lost.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The confirm button is the only entry in the others array, so it reports
					// position 0, and cancel does nothing.
					AlertView alert = new AlertView("系统提示","确认要忽略发放此配送费？", "取消", new String[]{"确定"},null, SendDeliveryMoneyActivity.this, AlertView.Style.Alert, new OnItemClickListener(){
						public void onItemClick(Object o,int position){
							if (position==0){
								loseDelivery(dishes.getDishId());
							}
						}
					});
					alert.show();
				}
			});
			//发放配送费
			holder.tv_send_delivery_money.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AlertView alert = new AlertView("系统提示","确认要发放此配送费？", "取消", new String[]{"确定"},null, SendDeliveryMoneyActivity.this, AlertView.Style.Alert, new OnItemClickListener(){
						public void onItemClick(Object o,int position){
							if (position==0){//发放
								// Wraps the single id in a DishIdList, so single and batch payouts
								// go through the same sendDelivery call.
								List<String> ids = new ArrayList<String>();
								ids.add(dishes.getDishId());
								DishIdList idList = new DishIdList();
								idList.setList(ids);
								sendDelivery(idList);
							}
						}
					});
					alert.show();
				}
			});
			//订单详情
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passes the order's dish id and payoff status to the detail screen.
					Intent intent = new Intent(context,DeliveryDetailActivity.class);
					intent.putExtra("deliveryId", dishes.getDishId());
					intent.putExtra("status", dishes.getPayoffStatus());
					startActivity(intent);
				}
			});
			return convertView;
		}

		class ViewHolder {
			public TextView tv_order_number;
			public TextView tv_to_address;
			public TextView look_address;
			public TextView tv_goods;
			public TextView tv_delivery_man_info;
			public TextView tv_recive_time;
			public TextView tv_delivery_money;
			public TextView tv_time;
			public CheckBox check_box_button;
			public TextView tv_lost;
			public TextView tv_send_delivery_money;
			public TextView tv_arrive_money;
		}
	}
	@Override
	public void onRefresh() {
		// Always restarts at page 1. Without a network a toast is shown, the refresh is ended and
		// no request is sent.
		isRefresh = true;
        currentPage = 1;
        if (!NetworkState.hasInternet(this)) {
            showCustomToast("当前无可用网络");
            listView.stopRefresh();
            isRefresh = false;
        } else {
        	requestDatasCount("", "");
        	requestDatas("", "",currentPage);
        }
	}
	@Override
	public void onLoadMore() {
		if (!NetworkState.hasInternet(this)) {
            showCustomToast("当前无可用网络");
            listView.stopLoadMore();
        } else {
            if (currentPage >= totalPage){
            	showCustomToast("已经是最后一页了");
            	listView.stopLoadMore();
				isLoadMore = false;
            }else{
            	isLoadMore = true;
            	currentPage++;
            	requestDatas("", "",currentPage);
            }
        }
	}
	@Override
	public void onClick(View v) {
		// super runs first so the base activity's own click handling still happens.
		super.onClick(v);
		if(v.getId()==R.id.button_tv){
			// The batch bar is only meant for checked rows, so an empty selection stops here
			// before any dialog appears.
			if(checkdList.size()==0){
				showCustomToast("请先选择要发放的订单");
				return;
			}
			AlertView alert = new AlertView("系统提示","确认要发放此配送费？", "取消", new String[]{"确定"},null, this, AlertView.Style.Alert, new OnItemClickListener(){
				public void onItemClick(Object o,int position){
					if (position==0){//发放
						List<String> ids = new ArrayList<String>();
						// Collects the ids of the checked rows in the order they were ticked.
						for (DeliverymanOrder dish :checkdList) {
							ids.add(dish.getDishId());
						} 
						DishIdList idList = new DishIdList();
						idList.setList(ids);
						sendDelivery(idList);
					}
				}
			});
			alert.show();
		}
	}
	/**
	 * Fetches counts per status without the tab filter, to label all four buttons. A failed
	 * request leaves the labels as they were.
	 */
	private void requestDatasCount(String start,String end) {
		RequestParams params = OldHttpTool.getRequestParams();
		params.addQueryStringParameter("tokenId",AppConstants.TOKENINFO.getTokenId());
		params.addQueryStringParameter("userId", AppConstants.TOKENINFO.getUserId());
		params.addQueryStringParameter("businessId",AppConstants.BUSINESS.getId());
		if(!TextUtils.isEmpty(start)){
			params.addQueryStringParameter("startTime", start);
		}
		if(!TextUtils.isEmpty(end)){
			params.addQueryStringParameter("endTime", end);
		}
		OldHttpTool.getHttpUtils().send(HttpRequest.HttpMethod.GET,UrlConstants.GET_DELIVERY_MONEY_STATE_COUNT, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					JSONObject object = new JSONObject(arg0.result);
					if (object.has("body")) {
						Map<String,Integer> map = JSON.parseObject(object.optString("body"),Map.class);
						// Key "0" is shown on the pending tab, "1" on the paid-out tab and "2" on
						// the ignored tab.
						Integer count1 = map.get("0");
						Integer count2 = map.get("1");
						Integer count3 = map.get("2");
						// The "all" label is the sum of the three counts: for 3 pending, 5 paid
						// and 2 ignored it reads 10.
						long all = count1+count2+count3;
						tv_tab_1.setText("全部\n("+all+")");
						
						tv_tab_2.setText("待发放\n("+count1+")");
						// Only the pending and ignored counts are stored as tags, because the tab
						// listener reads them to decide whether to show the batch bar.
						tv_tab_2.setTag(count1);
						
						tv_tab_3.setText("已忽略\n("+count3+")");
						tv_tab_3.setTag(count3);
						
						tv_tab_4.setText("已发放\n("+count2+")");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}
		});
	}
	/**
	 * Posts the dish id to mark its fee as ignored. On code 200 it calls onRefresh, which reloads
	 * both the counts and the list.
	 */
	private void loseDelivery(String id){
		HttpUtils http = OldHttpTool.getHttpUtils();
		RequestParams params = OldHttpTool.getRequestParams();
		params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
		params.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
		params.addQueryStringParameter("businessId", AppConstants.BUSINESS.getId());
		params.addQueryStringParameter("dishId", id);
		
		showProcess();
		http.send(HttpRequest.HttpMethod.POST,UrlConstants.LOSE_DELIVERY_MONEY, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				stopProcess();
				JSONObject object;
				try {
					object = new JSONObject(arg0.result);
					int code = object.getInt("code");
					if (code == 200) {
						showCustomToast("操作成功");
						onRefresh();
					}else{
						showCustomToast("操作失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showCustomToast("操作失败");
				}
			}
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				showCustomToast("操作失败");
				stopProcess();
			}
		});
	}
	/**
	 * The auth values go in the query string, and the id list is sent as a JSON body with a JSON
	 * content type.
	 */
	private void sendDelivery(DishIdList dishIdList){
		HttpUtils http = OldHttpTool.getHttpUtils();
		RequestParams params = OldHttpTool.getRequestParams();
		params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
		params.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
		params.addQueryStringParameter("businessId", AppConstants.BUSINESS.getId());
		try {
			String dishIds = JSON.toJSONString(dishIdList);
			StringEntity entity = new StringEntity(dishIds,"utf-8");
			params.setHeader("Content-Type", "application/json");
			params.setBodyEntity(entity);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		showProcess();
		http.send(HttpRequest.HttpMethod.POST,UrlConstants.SEND_DELIVERY_MONEY, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				stopProcess();
				try {
					JSONObject object = new JSONObject(arg0.result);
					int code = object.getInt("code");
					if (code == 200) {
						// The response body describes the payoff. Its wages become the payment
						// amount, and its payoff id is passed to PayTool.
						DeliverymanPayoffOrder order = JSON.parseObject(object.optString("body"),DeliverymanPayoffOrder.class);
						if(order!=null){
							PayInfoBean payInfoBean = new PayInfoBean();
							payInfoBean.payType = 1;
							payInfoBean.totalFee = Double.parseDouble(order.getWages());
							PayTool.getPayUtil(SendDeliveryMoneyActivity.this, order.getPayoffId(),20).pay(1,payInfoBean, new PayInterface() {
								@Override
								public void onSucess(String res) {
									// After a successful payment the counts and list reload. A
									// failed payment only shows the message returned by the pay
									// tool.
									showCustomToast(res);
									onRefresh();
								}

								@Override
								public void onFaile(String res) {
									showCustomToast(res);
								}
							});
						}else{
							showCustomToast("操作失败");
						}
					}else{
						showCustomToast("操作失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showCustomToast("操作失败");
				}
			}
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				showCustomToast("操作失败");
				stopProcess();
			}
		});
	}
	 /**
	  * Any broadcast with the update action reloads the current tab from page 1.
	  */
	 private BroadcastReceiver dynamicReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if(action.equals("com.brabeno.app.update.delivery.list")){
					onRefresh();
				}
			}
		};

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate. Without it the receiver would outlive the
        // activity.
        unregisterReceiver(dynamicReceiver);
    }
}
