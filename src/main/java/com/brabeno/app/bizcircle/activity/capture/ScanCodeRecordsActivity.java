/*
 * Shows a business's scan records in two tabs, one for coupons and one for discount cards, each
 * with a date-range filter, a search box and a pull-to-refresh list that pages from the server.
 * onCreate requires a non-empty businessId extra, then binds the views, builds the tabs in
 * initViews and loads the first tab with requestDatas. The field tab, set by the tab-change
 * listener, decides which endpoint, filter inputs and list every later refresh, search and
 * load-more uses. requestDatas replaces a tab's records, while getMore asks for the next page
 * keyed by the last loaded item's id. The filter button opens a tab's date panel, and that panel's
 * OK button re-queries and hides it.
 */
package com.brabeno.app.bizcircle.activity.capture;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;
import com.brabeno.app.bizcircle.activity.area.ClearEditText;
import com.brabeno.app.bizcircle.adapter.ScanRecordAdapter;
import com.brabeno.app.bizcircle.model.DiscountNoScan;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.HttpUtil;
import com.brabeno.app.bizcircle.util.NetworkState;
import com.brabeno.app.bizcircle.util.UrlConstants;
import com.brabeno.app.bizcircle.widget.DateTimePickerDialog;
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

/**
 * Description: 扫一扫记录
 */
public class ScanCodeRecordsActivity extends BaseActivity implements XSwipeMenuListView.IXListViewListener{
    private static final String TAG = "ScanCodeRecordsActivity";
	
	@Bind(R.id.shaixuan_btn)
	TextView shaixuanBtn;
	@Bind(android.R.id.tabs)
	TabWidget tabs;
	@Bind(R.id.tv_start_time1)
	TextView tvStartTime1;
	@Bind(R.id.tv_end_time1)
	TextView tvEndTime1;
	@Bind(R.id.tv_ok1)
	TextView tvOk1;
    @Bind(R.id.ll_time1)
    LinearLayout llTime1;
    @Bind(R.id.filter_edit1)
    ClearEditText filterEdit1;
    @Bind(R.id.listView1)
    XSwipeMenuListView listView1;
    @Bind(R.id.linear1)
    LinearLayout linear1;
	@Bind(R.id.tv_start_time2)
	TextView tvStartTime2;
	@Bind(R.id.tv_end_time2)
	TextView tvEndTime2;
	@Bind(R.id.tv_ok2)
	TextView tvOk2;
    @Bind(R.id.ll_time2)
    LinearLayout llTime2;
    @Bind(R.id.filter_edit2)
    ClearEditText filterEdit2;
	@Bind(R.id.listView2)
	XSwipeMenuListView listView2;
	@Bind(R.id.linear2)
	LinearLayout linear2;
	@Bind(android.R.id.tabcontent)
	FrameLayout tabcontent;
	@Bind(R.id.tabhost)
	TabHost tabhost;
	
	@Bind(R.id.tvNoDataTxt)
	TextView tvNoDataTxt;
	@Bind(R.id.empty_layout)
	LinearLayout emptyLayout;
	@Bind(R.id.tv_titlebar_title)
	TextView tvTitlebarTitle;
	@Bind(R.id.tv_titlebar_num)
	TextView tvTitlebarNum;

	/**
	 * The indicator views built in initViews; the tab listener recolours them to mark which tab is
	 * selected.
	 */
	private TextView tabButton1,tabButton2;
	private TextView tab1count,tab2count;
    private ScanRecordAdapter adapter1, adapter2;
    /**
     * The backing lists handed to the two adapters; requestDatas clears and refills these same
     * objects instead of assigning new lists.
     */
    private List<DiscountNoScan> data1 = new ArrayList<DiscountNoScan>();
    private List<DiscountNoScan> data2 = new ArrayList<DiscountNoScan>();
    /**
     * sdf only formats the picker's starting time. dataFormatString (yyyy-MM-dd) is handed to the
     * picker, and the date field's text later becomes the startDate or endDate query value.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");// 设置日期格式
	private SimpleDateFormat dataFormatString = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
    /**
     * Index of the selected tab: 0 for the first tab and 1 for the second. Refresh, load-more,
     * search and the filter button all read it.
     */
    private int tab = 0;
    /**
     * Endpoint of the most recent request, overwritten on each call; a tab value other than 0 or 1
     * keeps the previous endpoint.
     */
    private String webApiUrl = "";
    private String businessId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan_code);
		// getStringExtra yields null when the extra is absent, and TextUtils.isEmpty treats null
		// and "" alike, so both cases end in the toast and finish.
		businessId = getIntent().getStringExtra("businessId");
		if (!TextUtils.isEmpty(businessId)) {
			ButterKnife.bind(this);
			initViews();
			// The field tab is still 0 at this point, so the first load is for the coupon tab.
			requestDatas(tab);
		} else {
			showCustomToast("参数传递错误", null);
			finish();
		}
	}

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViews() {
		// Both indicators inflate the same layout, so the shared child ids are looked up inside
		// each inflated layout, not in the activity.
		RelativeLayout tab1layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.tab_name_n_count_layout, null);
		tabButton1 = (TextView) tab1layout.findViewById(R.id.tv_tab_1);
		tab1count = (TextView) tab1layout.findViewById(R.id.tv_tab_1_count);
		final TextView tabview1 = (TextView) tab1layout.findViewById(R.id.tv_tab_bottom_text);
		tabButton1.setText("抵用券");

		RelativeLayout tab2layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.tab_name_n_count_layout, null);
		tabButton2 = (TextView) tab2layout.findViewById(R.id.tv_tab_1);
		tab2count = (TextView) tab2layout.findViewById(R.id.tv_tab_1_count);
		final TextView tabview2 = (TextView) tab2layout.findViewById(R.id.tv_tab_bottom_text);
		tabButton2.setText("折扣卡");

		// Only the second tab is dimmed up front; the first tab keeps its layout's own colours
		// until the listener runs.
		tabview2.setBackgroundColor(Color.parseColor("#00000000")); // 设置底边的颜色
		tabButton2.setTextColor(Color.parseColor("#80ffffff")); // 未点击的字体的颜色
		tab2count.setTextColor(Color.parseColor("#80ffffff")); // 未点击的字体的颜色
        
        // A local lookup of the same view that the tabhost field holds. setup() has to run before
        // addTab because this TabHost is not hosted by a TabActivity.
        TabHost tabhost = (TabHost) findViewById(R.id.tabhost);
        tabhost.setup();
		TabHost.TabSpec spec1 = tabhost.newTabSpec("tab1").setIndicator(tab1layout).setContent(R.id.linear1);
        tabhost.addTab(spec1);
		TabHost.TabSpec spec2 = tabhost.newTabSpec("tab2").setIndicator(tab2layout).setContent(R.id.linear2);
        // The change listener is registered after this second addTab, so the automatic selection
        // of the first tab during addTab does not reach it; it fires on later switches only.
        tabhost.addTab(spec2);
        
		// View底部颜色变化
        tabhost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            
            @Override
            public void onTabChanged(String tabId) {
            	// tabId matches the tags given to newTabSpec. Each switch swaps the bright and
            	// dimmed colours and then reloads the newly shown tab from scratch.
            	if (tabId.equals("tab1")) {
					tab = 0;
                	tabButton1.setTextColor(Color.parseColor("#ffffffff")); // 点击之后的字体的颜色
                	tab1count.setTextColor(Color.parseColor("#ffffffff")); // 点击之后的字体的颜色
                	tabview1.setBackgroundColor(Color.parseColor("#fada77")); // 设置底边显示的颜色
            		tabButton2.setTextColor(Color.parseColor("#80ffffff")); // 未点击的字体的颜色
					tab2count.setTextColor(Color.parseColor("#80ffffff")); // 未点击的字体的颜色
                	tabview2.setBackgroundColor(Color.parseColor("#00000000")); // 设置底边的颜色
				}else if(tabId.equals("tab2")){
					tab = 1;
					tabButton1.setTextColor(Color.parseColor("#80ffffff")); // 未点击的字体的颜色
					tab1count.setTextColor(Color.parseColor("#80ffffff")); // 未点击的字体的颜色
                	tabview1.setBackgroundColor(Color.parseColor("#00000000")); // 设置底边的颜色
            		tabButton2.setTextColor(Color.parseColor("#ffffffff")); // 点击之后的字体的颜色
					tab2count.setTextColor(Color.parseColor("#ffffffff")); // 点击之后的字体的颜色
                	tabview2.setBackgroundColor(Color.parseColor("#fada77")); // 设置底边显示的颜色
				}
				// Runs on every switch, so returning to a tab reloads its first page and replaces
				// the list's earlier contents.
				requestDatas(tab);
            }
        });

		// Both lists route pull-down and pull-up to this activity's onRefresh and onLoadMore,
		// which act on the current tab only.
		listView1.setPullLoadEnable(true);
		listView2.setPullLoadEnable(true);
		listView1.setPullRefreshEnable(true);
		listView2.setPullRefreshEnable(true);

		listView1.setXListViewListener(this);
		listView2.setXListViewListener(this);
        
        // The third constructor argument gives each adapter its tab index.
        adapter1 = new ScanRecordAdapter(this, data1 ,0);
        listView1.setAdapter(adapter1);
        
        adapter2 = new ScanRecordAdapter(this, data2 ,1);
        listView2.setAdapter(adapter2);

        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
            	
            }
        });
        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
            	
            }
        });
        // Both search boxes query through the field tab, which matches the box's own tab because
        // each box sits inside that tab's content.
        filterEdit1.setSearchCallback(new ClearEditText.SearchCallback() {
            @Override
            public void searchDoing() {
                requestDatas(tab);
            }
        });
        filterEdit2.setSearchCallback(new ClearEditText.SearchCallback() {
            @Override
            public void searchDoing() {
                requestDatas(tab);
            }
        });
	}

    /**
     * The parameter tab shadows the field, and the callback captures the parameter, so a reply is
     * stored into the tab that was requested even if the user has switched tabs since.
     */
    private void requestDatas(final int tab) {
		Log.i("info", "tab="+tab);
    	if (tab == 0) {
    		webApiUrl = UrlConstants.GET_COUPON_SCAN_RECORD;
    	}else if (tab == 1) {
    		webApiUrl = UrlConstants.GET_CARD_SCAN_RECORD;
    	}
        RequestParams params = HttpUtil.getRequestParams(webApiUrl);
        // AppConstants.TOKENINFO is dereferenced directly, so it has to be set before this screen
        // requests anything.
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("userId", AppConstants.TOKENINFO.getUserId());
        params.addQueryStringParameter("businessId", businessId);
		// Filters are sent only when their fields are non-empty, so a cleared date or search box
		// widens the query instead of sending an empty value.
		if (tab == 0) {
			if (!TextUtils.isEmpty(tvStartTime1.getText().toString())) {
				params.addQueryStringParameter("startDate", tvStartTime1.getText().toString());
			}
			if (!TextUtils.isEmpty(tvEndTime1.getText().toString())) {
				params.addQueryStringParameter("endDate", tvEndTime1.getText().toString());
			}
			if (!TextUtils.isEmpty(filterEdit1.getText().toString())) {
				params.addQueryStringParameter("search", filterEdit1.getText().toString());
			}
		}else if (tab == 1) {
			if (!TextUtils.isEmpty(tvStartTime2.getText().toString())) {
				params.addQueryStringParameter("startDate", tvStartTime2.getText().toString());
			}
			if (!TextUtils.isEmpty(tvEndTime2.getText().toString())) {
				params.addQueryStringParameter("endDate", tvEndTime2.getText().toString());
			}
			if (!TextUtils.isEmpty(filterEdit2.getText().toString())) {
				params.addQueryStringParameter("search", filterEdit2.getText().toString());
			}
		}
		
		// onStarted shows the progress indicator; onSuccess or onError follows, and onFinished
		// then stops the progress and the refresh header on both lists.
		x.http().get(params, new Callback.ProgressCallback<String>() {

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				stopProcess();
				listView1.stopRefresh();
				listView2.stopRefresh();
				showCustomToast("获取数据失败,请稍后重试", null);
			}

			@Override
			public void onFinished() {
				stopProcess();
				listView1.stopRefresh();
				listView2.stopRefresh();
			}

			@Override
			public void onLoading(long total, long current, boolean isDownloading) {
				
			}

			@Override
			public void onStarted() {
				showProcess();
			}

			@Override
			public void onWaiting() {
				
			}

			@Override
			public void onSuccess(String result) {
				JSONObject object;
				try {
					object = new JSONObject(result);
					Log.d("info", "code"+object.optInt("code"));
					// optInt returns 0 when code is missing, so such a reply also reaches the
					// toast; for example, code 500 with message "busy" shows "500 busy".
					if (object.optInt("code") == 200) {
						// getJSONArray throws when body is missing or is not an array, which lands
						// in the catch below and leaves the list unchanged.
						List<DiscountNoScan> discountList = JSON.parseArray(object.getJSONArray("body").toString(), DiscountNoScan.class);
						if (discountList != null && discountList.size() > 0) {
							if (tab==0) {
								// Clearing and refilling keeps the same list object that was
								// passed to the adapter, and notifyDataSetChanged then redraws it.
								data1.clear();
								data1.addAll(discountList);
								adapter1.notifyDataSetChanged();
								listView1.setVisibility(View.VISIBLE);
							}else if (tab == 1) {
								data2.clear();
								data2.addAll(discountList);
								adapter2.notifyDataSetChanged();
								listView2.setVisibility(View.VISIBLE);
							}
							// emptyLayout is shared by both tabs, so its visibility reflects
							// whichever tab answered last.
							emptyLayout.setVisibility(View.GONE);
						}else{
							// An empty body clears the tab's list and hides the list view, leaving
							// the empty state visible.
							if (tab==0) {
								data1.clear();
								adapter1.notifyDataSetChanged();

								listView1.setVisibility(View.GONE);
							}else if (tab == 1) {
								data2.clear();
								adapter2.notifyDataSetChanged();
								listView2.setVisibility(View.GONE);
							}
							emptyLayout.setVisibility(View.VISIBLE);
						}
					}else {
						stopProcess();
						showCustomToast(object.optInt("code")+" "+object.optString("message"), null);
					}
					
				} catch (JSONException e) {
					stopProcess();
					e.printStackTrace();
				}		
				
			}
		});

    }

    /**
     * Requests the next page after the last loaded record, which needs requestDatas to have filled
     * the tab first, because the last item's id is the paging key.
     */
    private void getMore(int tab) {
    	// Defaults to the first tab's list and adapter so both locals are assigned before the
    	// branch below.
    	List<DiscountNoScan> tempData = data1;
    	ScanRecordAdapter tempAdapter = adapter1;
    	if (tab == 0) {
    		tempData = data1;
    		tempAdapter = adapter1;
		}else if (tab == 1) {
			tempData = data2;
			tempAdapter = adapter2;
		}
    	if (tempData != null && tempData.size() > 0) {
			// With three records loaded, lastId is the id of the item at index 2, and the request
			// asks for records after it.
			String lastId = tempData.get(tempData.size() - 1).getId();
			
	    	if (tab == 0) {
	    		webApiUrl = UrlConstants.GET_COUPON_SCAN_RECORD;
	    	}else if (tab == 1) {
	    		webApiUrl = UrlConstants.GET_CARD_SCAN_RECORD;
	    	}
			RequestParams params = HttpUtil.getRequestParams(webApiUrl);
			params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
			params.addQueryStringParameter("userId", AppConstants.TOKENINFO.getUserId());
			params.addQueryStringParameter("businessId", businessId);
			
			// Sends the same filters as requestDatas plus lastId, so each page continues the same
			// filtered query.
			if (tab == 0) {
				if (!TextUtils.isEmpty(tvStartTime1.getText().toString())) {
					params.addQueryStringParameter("startDate", tvStartTime1.getText().toString());
				}
				if (!TextUtils.isEmpty(tvEndTime1.getText().toString())) {
					params.addQueryStringParameter("endDate", tvEndTime1.getText().toString());
				}
				if (!TextUtils.isEmpty(filterEdit1.getText().toString())) {
					params.addQueryStringParameter("search", filterEdit1.getText().toString());
				}
				params.addQueryStringParameter("lastId", lastId);
				
			}else if (tab == 1) {
				if (!TextUtils.isEmpty(tvStartTime2.getText().toString())) {
					params.addQueryStringParameter("startDate", tvStartTime2.getText().toString());
				}
				if (!TextUtils.isEmpty(tvEndTime2.getText().toString())) {
					params.addQueryStringParameter("endDate", tvEndTime2.getText().toString());
				}
				if (!TextUtils.isEmpty(filterEdit2.getText().toString())) {
					params.addQueryStringParameter("search", filterEdit2.getText().toString());
				}
				params.addQueryStringParameter("lastId", lastId);
			}
			
			// Copied into a final local so the anonymous callback can reach it.
			final ScanRecordAdapter tempadp = tempAdapter;
			x.http().get(params, new Callback.ProgressCallback<String>() {

				@Override
				public void onCancelled(Callback.CancelledException cex) {
					
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					stopProcess();
					listView1.stopLoadMore();
					listView2.stopLoadMore();
					showCustomToast("获取更多数据失败,请稍后重试", null);
				}

				@Override
				public void onFinished() {
					stopProcess();
					listView1.stopLoadMore();
					listView2.stopLoadMore();
				}

				@Override
				public void onLoading(long total, long current, boolean isDownloading) {
					
				}

				// Unlike in requestDatas, onStarted shows no progress indicator here.
				@Override
				public void onStarted() {
					
				}

				@Override
				public void onWaiting() {
					
				}

				@Override
				public void onSuccess(String result) {
					JSONObject object;
					try {
						object = new JSONObject(result);
						Log.d("info", "code"+object.optInt("code"));
						if (object.optInt("code") == 200) {
							List<DiscountNoScan> discountList = JSON.parseArray(object.getJSONArray("body").toString(), DiscountNoScan.class);
							// A non-empty page is handed to the adapter's addItemLast; an empty
							// page means the server returned nothing after lastId.
							if (discountList != null && discountList.size()!=0) {
								tempadp.addItemLast(discountList);
								tempadp.notifyDataSetChanged();
							}else{
								showCustomToast("没有更多数据了", null);
							}
						}else {
							stopProcess();
							showCustomToast(object.optInt("code")+" "+object.optString("message"), null);
						}
						
					} catch (JSONException e) {
						stopProcess();
						e.printStackTrace();
					}		
					
				}
			});
    		
		}else{
			// With no loaded records there is no lastId to page from, so no request is sent.
			listView1.stopLoadMore();
			listView2.stopLoadMore();
			showCustomToast("没有更多数据了", null);
		}
    }

    @Override
    public void onRefresh() {
        // The refresh header is stopped before anything else and again on failure; with a
        // connection, the current tab's header gets a MM-dd HH:mm:ss time stamp and the tab is
        // reloaded.
        listView1.stopRefresh();
        listView2.stopRefresh();
        if (NetworkState.hasInternet(this)) {
            if (tab == 0) {
                listView1.setRefreshTime(new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date()));
            } else if (tab == 1) {
                listView2.setRefreshTime(new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date()));
            }
            requestDatas(tab);
        } else {
            showCustomToast("当前无可用网络", null);
            listView1.stopRefresh();
            listView2.stopRefresh();
        }
    }
    /**
     * 函数功能描述： 加载更多
     * 参数说明 无
     */
    @Override
    public void onLoadMore() {
    	if (NetworkState.hasInternet(ScanCodeRecordsActivity.this)) {
    		getMore(tab);
    	}else {
    		showCustomToast("当前无可用网络", null);
    	}
    	// The footer is stopped as soon as getMore returns, while its request may still be
    	// running; the callback stops it again when the request ends.
    	listView1.stopLoadMore();
        listView2.stopLoadMore();
    }

    @Override
    @OnClick({R.id.shaixuan_btn, R.id.tv_start_time1, R.id.tv_end_time1, R.id.tv_ok1, R.id.tv_start_time2, R.id.tv_end_time2, R.id.tv_ok2})
    public void onClick(View view) {
        // Date fields open a picker that starts at the current time; each OK button reloads its
        // own tab by a fixed index and hides that tab's panel; the filter button shows the panel
        // of the current tab.
        switch (view.getId()) {
		case R.id.tv_start_time1:
        case R.id.tv_end_time1:
		case R.id.tv_start_time2:
		case R.id.tv_end_time2:
            DateTimePickerDialog dateTimePicKDialog = new DateTimePickerDialog(this, sdf.format(new Date()));
            // The tapped TextView and dataFormatString are passed to the picker; requestDatas
            // later reads that field's text as the date filter.
            dateTimePicKDialog.dateTimePickDialogToFromat((TextView) view, null, true, false, false, dataFormatString);
			break;
        case R.id.tv_ok1:
            // The fixed index 0 reloads the first tab without consulting the field tab.
            requestDatas(0);
            llTime1.setVisibility(View.GONE);
			break;
		case R.id.tv_ok2:
			requestDatas(1);
			llTime2.setVisibility(View.GONE);
			break;
        case R.id.shaixuan_btn:
        	if (tab == 0) {
    			llTime1.setVisibility(View.VISIBLE);
			}else if (tab == 1) {
				llTime2.setVisibility(View.VISIBLE);
			}
        	break;
        default:
        	break;
        }
    }
}
