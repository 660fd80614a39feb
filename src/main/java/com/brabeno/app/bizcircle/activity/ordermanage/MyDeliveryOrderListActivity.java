/*
 * Shows a paged list of delivery orders for the current business, filtered by a status tab and an
 * optional today-only date range. Six tab buttons select TabHost tabs, and the tab change listener
 * sets tag and calls onRefresh. onRefresh resets to page 1 and sends three requests: per-status
 * counts for the tab labels, a count for the menu badge, and the order page itself. Pages
 * accumulate in datalist1, which DeliveryAdapter renders, and the isRefresh and isLoadMore flags
 * decide whether a response replaces or appends. A broadcast action and EventBus string events
 * trigger reloads or title updates; both are registered in onCreate and released in onDestroy.
 */
package com.brabeno.app.bizcircle.activity.ordermanage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brabeno.app.bizcircle.App;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;
import com.brabeno.app.bizcircle.activity.capture.CaptureActivity;
import com.brabeno.app.bizcircle.model.Dishes;
import com.brabeno.app.bizcircle.model.User;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.NetworkState;
import com.brabeno.app.bizcircle.util.OldHttpTool;
import com.brabeno.app.bizcircle.util.UrlConstants;
import com.brabeno.app.bizcircle.widget.swipemenulistview.XSwipeMenuListView;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The list view calls onRefresh on a pull-down and onLoadMore on a pull-up through the
 * IXListViewListener interface.
 */
public class MyDeliveryOrderListActivity extends BaseActivity implements XSwipeMenuListView.IXListViewListener {
    /**
     * The six tab buttons map in order to tab indexes 0 to 5 and to tag values 1 to 6.
     */
    @Bind(R.id.btn_tab_waitConform)
    Button tv_tab_1;
    @Bind(R.id.btn_tab_waitSend)
    Button tv_tab_2;
    @Bind(R.id.btn_tab_thSending)
    Button tv_tab_3;
    @Bind(R.id.btn_tab_waitAssess)
    Button tv_tab_4;
    @Bind(R.id.btn_tab_thOver)
    Button tv_tab_5;
    @Bind(R.id.btn_tab_thCancel)
    Button tv_tab_6;
    @Bind(R.id.iv_today)
    ImageView ivToday;
    @Bind(R.id.tv_today)
    RelativeLayout tvToday;
    @Bind(R.id.listView)
    XSwipeMenuListView listView;
    @Bind(R.id.tabhost)
    TabHost tabHost;
    /**
     * Backs DeliveryAdapter. A refresh replaces its contents and a load-more appends to them; each
     * change is followed by notifyDataSetChanged.
     */
    private List<Dishes> datalist1 = new ArrayList<Dishes>();
    private DeliveryAdapter mAdapter;
    /**
     * Holds the selected tab number, 1 to 6, and starts at 1 to match tab 0. requestDatas turns
     * values 2 to 6 into a status filter and sends no filter for 1.
     */
    private int tag = 1;
    /**
     * Holds the page being requested. A successful page response overwrites it with the server's
     * curPage. It is decremented when a load-more fails or comes back empty, so the next pull asks
     * for the same page again.
     */
    private int currentPage = 1;
    private int pageSize = 0;
    /**
     * Comes from the last page response and is checked by onLoadMore. Until the first response
     * arrives it is 0, so a pull-up on page 1 is treated as the last page.
     */
    private int totalPage = 0;
    /**
     * The response handlers in requestDatas read both flags and reset whichever one they acted on.
     */
    private boolean isRefresh = false;      //是否是下拉刷新
    private boolean isLoadMore = false;        //是否是上拉加载

    @Bind(R.id.search2)
    TextView search2;
    @Bind(R.id.open_close_tv)
    TextView open_close_tv;
    @Bind(R.id.count)
    TextView count;
    /**
     * Empty startTime and endTime mean no date filter, because every request method skips empty
     * parameters.
     */
    private boolean isToday = false;
    private String startTime = "";
    private String endTime = "";
    /**
     * Date-only format, so the today filter sends values such as a four-digit year, then month and
     * day, with no time part.
     */
    private SimpleDateFormat dataFormatString = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Holds the value under key "0" of the count response. It drives both the count badge and the
     * badge inside the title menu. It can become null if that key is missing, which is why both
     * readers check for null.
     */
    private Integer prapreCount = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_delivery_order_list);
        // Must run before initViews, which dereferences every bound field.
        ButterKnife.bind(this);
        initViews();
        setBottomTitleString();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.brabeno.app.update.delivery.list");
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        registerReceiver(dynamicReceiver, filter);
        // Registration lets EventBus deliver posted String events to onEventMainThread.
        EventBus.getDefault().register(this);

        // Loads page 1 of the first tab when the screen opens.
        onRefresh();
    }
    /**
     * Reacts to two event strings and ignores any other. After a business reload it re-renders the
     * title labels. After a successful open or close it shows a toast whose callback calls
     * getMerchantById.
     */
    public void onEventMainThread(String event) {
        if (event.equals("GET_BUSINESS_BY_ID_SUCCESS")) {
            setBottomTitleString();
        }
        if(event.equals("UPDATE_DELIVERY_PARAMS_SUCCESS_FOR_OPEN_CLOSE")){
            showCustomToast("更新成功",new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    getMerchantById();
                }
            });

        }
    }

    /**
     * 设置标题状态栏
     */
    private void setBottomTitleString(){
        // If BUSINESS is null, nothing changes. A delivery value of 0 shows the paused labels.
        // Otherwise the takeoutSet type chooses the mode text: 0 gives the dispatch mode, 1 the
        // grab-order mode, and any other value an unknown-mode label. When delivery is non-zero
        // but takeoutSet is null, both labels are left as they were.
        if(AppConstants.BUSINESS != null){
            if(AppConstants.BUSINESS.getDelivery() == 0){
                // Html.fromHtml lets part of the label render in red inside a single TextView.
                open_close_tv.setText(Html.fromHtml("外卖支持(<font color=red>未开启)</font>"));
                setBottomTitle("已暂停外卖");
            }else{
                if(AppConstants.BUSINESS.getTakeoutSet() != null) {
                    if (AppConstants.BUSINESS.getTakeoutSet().getType() == 0) {
                        open_close_tv.setText(Html.fromHtml("外卖支持(<font color=red>已开启</font>)派单模式"));
                        setBottomTitle("已开启外卖");
                    } else if (AppConstants.BUSINESS.getTakeoutSet().getType() == 1) {
                        open_close_tv.setText(Html.fromHtml("外卖支持(<font color=red>已开启</font>)抢单模式"));
                        setBottomTitle("已开启外卖");
                    } else {
                        open_close_tv.setText(Html.fromHtml("外卖支持(<font color=red>已开启</font>)未知模式"));
                        setBottomTitle("已开启外卖");
                    }
                }
            }
        }
    }

    /**
     * Runs once from onCreate after binding. It wires the today toggle, the tab buttons, the
     * TabHost, the list view and the adapter.
     */
    private void initViews() {
        setTitle("外卖订单管理");
        // Turns search2 into a menu icon by giving it a background drawable and clearing its text.
        search2.setBackgroundResource(R.drawable.school_scene_menu);
        search2.setText("");
        // Replaces the debouncing listener set during binding with the activity itself. Taps still
        // reach onClick, but without debouncing.
        open_close_tv.setOnClickListener(this);
        // Each tap flips the today filter, updates the check icon and reloads from page 1.
        tvToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!isToday){
                    ivToday.setImageResource(R.drawable.rb_checked);
                    isToday = true;
                    // 1000 * 60 * 60 * 24 = 86,400,000 ms is one day, which fits in an int.
                    // startTime is today's date and endTime is the date one day later.
                    startTime = dataFormatString.format(new Date());
                    Date date = new Date();
                    date.setTime(new Date().getTime() + 1000 * 60 * 60 * 24);
                    endTime =  dataFormatString.format(date);
                }else{
                    ivToday.setImageResource(R.drawable.rb_not_checked);
                    isToday = false;
                    startTime = "";
                    endTime = "";
                }
                onRefresh();
            }
        });
        // Each button selects its tab by index. The TabHost change listener then restyles the
        // buttons and reloads the list.
        tv_tab_1.setOnClickListener(new MyOnClickListener(0));
        tv_tab_2.setOnClickListener(new MyOnClickListener(1));
        tv_tab_3.setOnClickListener(new MyOnClickListener(2));
        tv_tab_4.setOnClickListener(new MyOnClickListener(3));
        tv_tab_5.setOnClickListener(new MyOnClickListener(4));
        tv_tab_6.setOnClickListener(new MyOnClickListener(5));
        // One underline drawable is shared by all buttons. setCompoundDrawables uses the
        // drawable's existing bounds rather than its intrinsic size, so the bounds must be set
        // here.
        final Drawable drawable = getResources().getDrawable(R.drawable.tab_base);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // setup() is required before addTab when the TabHost is found by id in a normal activity.
        tabHost.setup();
        // All six tabs use R.id.ll as their content, so switching tabs never swaps views. Only the
        // button styling, tag and list data change.
        tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator("1").setContent(R.id.ll));
        tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator("2").setContent(R.id.ll));
        tabHost.addTab(tabHost.newTabSpec("tab3").setIndicator("3").setContent(R.id.ll));
        tabHost.addTab(tabHost.newTabSpec("tab4").setIndicator("4").setContent(R.id.ll));
        tabHost.addTab(tabHost.newTabSpec("tab5").setIndicator("5").setContent(R.id.ll));
        tabHost.addTab(tabHost.newTabSpec("tab6").setIndicator("6").setContent(R.id.ll));
        // For tab N, button N gets opaque white text and the underline. The other buttons get
        // white text at alpha 0x80 (128 of 255) and no drawable. Then tag is set to N and the list
        // reloads.
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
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
                    // tag matches the tab number, for example tab1 gives 1. requestDatas reads it
                    // to pick the status filter.
                    tag = 1;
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
                // Reloading after every tab change keeps the list, the counts and the paging in
                // step with the new filter.
                onRefresh();
            }
        });
        // Turns on both pull-down refresh and pull-up load-more, which call back into onRefresh
        // and onLoadMore.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        mAdapter = new DeliveryAdapter();
        listView.setAdapter(mAdapter);
        // Opens the detail screen with the tapped order's id as the "deliveryId" extra. The item
        // is fetched through the list view rather than by indexing datalist1 directly with the raw
        // position.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                Dishes item = (Dishes) arg0.getItemAtPosition(arg2);
                Intent intent = new Intent(context, DeliveryDetailActivity.class);
                intent.putExtra("deliveryId", item.getId());
                startActivity(intent);
            }
        });
        // Selects the first tab, which matches the initial tag value of 1.
        tabHost.setCurrentTab(0);
    }
    /**
     * Receives debounced clicks from the binder for search2, search and tv_title_bottom. It also
     * receives plain listener calls from open_close_tv and from the four title-menu items set in
     * showTitleMenu.
     */
    @Override
    @OnClick({R.id.search2, R.id.search, R.id.open_close_tv, R.id.tv_title_bottom})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search:
                Intent intent = new Intent(this, DeliverySearchOrderActivity.class);
                startActivity(intent);
                break;
            // Each menu item dismisses the popup and clears mPopupWindow before starting its
            // screen, so the next search2 tap builds a fresh menu.
            case R.id.params_setting_text://外卖参数设置
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                    mPopupWindow = null;
                }
                startActivity(new Intent(context, DeliveryParamsSettingActivity.class));
                break;
            case R.id.delivery_statistics_text://外卖统计
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                    mPopupWindow = null;
                }
                startActivity(new Intent(context, DeliveryStatisticsActivity.class));
                break;
            case R.id.send_delivery_money_text://派单计费
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                    mPopupWindow = null;
                }
                startActivity(new Intent(context, SendDeliveryMoneyActivity.class));
                break;
            case R.id.scanner_text://扫一扫
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                    mPopupWindow = null;
                }
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
                startActivity(new Intent(this, CaptureActivity.class));
                break;
            // Hides the badge count, then toggles the menu: it dismisses the popup if it is
            // showing and builds a new one otherwise.
            case R.id.search2:
                count.setVisibility(View.GONE);
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                    mPopupWindow = null;
                }else{
                    showTitleMenu();
                }
                break;
            // The bottom title and open_close_tv share one path through the switch fall-through.
            case R.id.tv_title_bottom:
            case R.id.open_close_tv:
                //切换外卖支持状态
                if(AppConstants.BUSINESS != null){
                    if(AppConstants.BUSINESS.getTakeoutSet() != null){
                        if(AppConstants.BUSINESS.getDelivery() == 1){
                            //已开启
                            new AlertView("关闭确认", "是否关闭派送支持", "取消",
                                    new String[]{"确定"}, null, this,
                                    AlertView.Style.Alert, new com.bigkoo.alertview.OnItemClickListener() {
                                @Override
                                public void onItemClick(Object o, int position) {
                                    // Position 0 is the first entry of the other-buttons array,
                                    // the single confirm button. Any other position leaves the
                                    // settings untouched.
                                    if(position == 0){
                                        AppConstants.BUSINESS.getTakeoutSet().setEnable(0);
                                        openCloseDelivery(AppConstants.BUSINESS.getTakeoutSet(),AppConstants.BUSINESS.getId());
                                    }

                                }
                            }).show();
                        }else{
                            new AlertView("开启确认", "是否开启派送支持", "取消",
                                    new String[]{"确定"}, null, this,
                                    AlertView.Style.Alert, new com.bigkoo.alertview.OnItemClickListener() {
                                @Override
                                public void onItemClick(Object o, int position) {
                                    if(position == 0){
                                        AppConstants.BUSINESS.getTakeoutSet().setEnable(1);
                                        openCloseDelivery(AppConstants.BUSINESS.getTakeoutSet(),AppConstants.BUSINESS.getId());
                                    }
                                }
                            }).show();
                        }
                    }else{
                            new AlertView("外卖开启确认", "您还未配置外卖参数，请先配置外卖参数再开启", "暂不开启",
                                    new String[]{"前往设置"}, null, this,
                                    AlertView.Style.Alert, new com.bigkoo.alertview.OnItemClickListener() {
                                @Override
                                public void onItemClick(Object o, int position) {
                                    if(position == 0){
                                        Intent intent = new Intent(context, DeliveryParamsSettingActivity.class);
                                        startActivity(intent);
                                    }
                                }
                            }).show();
                    }
                }

                break;
        }
    }

    /**
     * Holds the title menu while it is open. The code paths that dismiss it also set it to null,
     * and onClick uses that to decide whether search2 opens or closes the menu.
     */
    PopupWindow mPopupWindow;

    /**
     * Inflates a new menu each time and anchors it below delivery_main_layout. It spans the full
     * width and is dp2px(170) tall.
     */
    private void showTitleMenu() {
        View v = findViewById(R.id.delivery_main_layout);
        View view = LayoutInflater.from(context).inflate(R.layout.delivery_manage_title_menu_layout, null);
        TextView params_setting_text = (TextView) view.findViewById(R.id.params_setting_text);
        TextView delivery_statistics_text = (TextView) view.findViewById(R.id.delivery_statistics_text);
        TextView send_delivery_money_text = (TextView) view.findViewById(R.id.send_delivery_money_text);
        TextView scanner_text = (TextView) view.findViewById(R.id.scanner_text);
        TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
        // The menu's own badge shows prapreCount from the last count response. It is hidden when
        // the value is null or not positive.
        if(prapreCount != null && prapreCount > 0){
            tv_count.setText(prapreCount+"");
            tv_count.setVisibility(View.VISIBLE);
        }else{
            tv_count.setVisibility(View.GONE);
        }
        mPopupWindow = new PopupWindow(view);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(dp2px(170));
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(false);
        // A non-null background drawable is set using a null bitmap, so the window draws nothing
        // behind the inflated menu.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        // A window built a few lines earlier is not yet showing, so this always takes the
        // showAsDropDown branch.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            mPopupWindow.showAsDropDown(v);
        }
        // The menu items route to the matching cases in the activity's onClick.
        params_setting_text.setOnClickListener(this);
        delivery_statistics_text.setOnClickListener(this);
        send_delivery_money_text.setOnClickListener(this);
        scanner_text.setOnClickListener(this);
    }

    // 头部tab点击监听器
    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            tabHost.setCurrentTab(index);
        }
    }

    /**
     * Shows progress and sends a GET request for one page. It reads AppConstants.TOKENINFO and
     * BUSINESS directly, so both must be set before any refresh. Date bounds are sent only when
     * non-empty.
     */
    private void requestDatas(String st,String et,int page) {
        showProcess();
        RequestParams params = OldHttpTool.getRequestParams();
        params.addQueryStringParameter("userId",
                AppConstants.TOKENINFO.getUserId());
        params.addQueryStringParameter("tokenId",
                AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("businessId", AppConstants.BUSINESS.getId());
        params.addQueryStringParameter("curPage",page + "");
        if(!TextUtils.isEmpty(st)){
            params.addQueryStringParameter("startTime", st);
        }
        if(!TextUtils.isEmpty(et)){
            params.addQueryStringParameter("endTime", et);
        }
        // Tags map to statuses as follows: 2 is wait_receive, 3 wait_delivery, 4 wait_order, 5
        // deliverying and 6 wait_comment. Tag 1 sends no status, and these keys match the count
        // fields used for the tab labels.
        if(tag == 1){
        }else if(tag == 2){
            params.addQueryStringParameter("takeoutBusinessStatus", "wait_receive");
        }else if(tag == 3){
            params.addQueryStringParameter("takeoutBusinessStatus", "wait_delivery");
        }else if(tag == 4){
            params.addQueryStringParameter("takeoutBusinessStatus", "wait_order");
        }else if(tag == 5){
            params.addQueryStringParameter("takeoutBusinessStatus", "deliverying");
        }else if(tag == 6){
            params.addQueryStringParameter("takeoutBusinessStatus", "wait_comment");
        }
        OldHttpTool.getHttpUtils().send(HttpRequest.HttpMethod.GET, UrlConstants.GET_DELEVERY_PAGE_BY_ORDERSTATU_NEW, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                stopProcess();
                try {
                    JSONObject job = new JSONObject(responseInfo.result);
                    // A page counts as valid only when code is 200 and body exists. Its pageSize,
                    // totalPage and curPage then overwrite the paging fields.
                    if (job.getInt("code") == 200
                            && job.has("body")) {
                        JSONObject bodyJob = job.getJSONObject("body");
                        pageSize = bodyJob.getInt("pageSize");
                        totalPage = bodyJob.getInt("totalPage");
                        currentPage = bodyJob.getInt("curPage");
                        // The list arrives as a JSON string and fastjson parses it into Dishes. A
                        // missing or empty list yields null or an empty list, and both go to the
                        // else branch.
                        String List = bodyJob.optString("list");
                        List<Dishes> list = JSONArray.parseArray(
                                List, Dishes.class);
                        // Example: the user is on page 2 and pulls up, so onLoadMore requests page
                        // 3. If page 3 has items they are appended. If it is empty, currentPage
                        // drops back to 2.
                        if (list != null && list.size() > 0) {
                            if (isRefresh) {
                                datalist1.clear();
                                datalist1.addAll(list);
                                listView.stopRefresh();
                                isRefresh = false;
                            }

                            if (isLoadMore) {
                                datalist1.addAll(list);
                                listView.stopLoadMore();
                                isLoadMore = false;
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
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
                    } else {
                        showCustomToast(job.optString("message"));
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
            public void onFailure(HttpException e, String s) {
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

    /**
     * Reads datalist1 directly, so rows change only after notifyDataSetChanged is called.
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
        public View getView(int position, View view, ViewGroup viewGroup) {
            // A recycled row reuses the holder stored in its tag, and the newly created holder is
            // discarded. A freshly inflated row fills the new holder and stores it.
            ViewHolder holder = new ViewHolder();
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.delivery_list_item, null);
                holder.portrait = (CircleImageView) view.findViewById(R.id.order_portrait);
                holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                holder.tv_num = (TextView) view.findViewById(R.id.tv_num);
                holder.tv_num2 = (TextView) view.findViewById(R.id.tv_num2);
                holder.tv_money = (TextView) view.findViewById(R.id.tv_money);
                holder.tv_waitconfirm = (TextView) view.findViewById(R.id.order_waitconfirm);
                holder.tv_prepared = (TextView) view.findViewById(R.id.order_prepared);
                holder.tv_waitvaluated = (TextView) view.findViewById(R.id.order_waitvaluated);
                holder.tv_canceled = (TextView) view.findViewById(R.id.order_canceled);
                holder.tv_completed = (TextView) view.findViewById(R.id.order_completed);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Every row resets all five status views, because a recycled view could otherwise keep
            // another order's visibility. Only tv_waitconfirm stays visible.
            Dishes ds = datalist1.get(position);
            User u = ds.getUser();
            // With no user, the name and image are set to empty, so a recycled row does not keep a
            // previous customer's name or portrait.
            if (u != null) {
                String portrait = u.getSmallPortrait();
                ImageLoader.getInstance().displayImage(portrait, holder.portrait, App.getImageLoaderDisplayOpition());
                holder.tv_name.setText(u.getNickName());
            } else {
                holder.tv_name.setText("");
                ImageLoader.getInstance().displayImage("", holder.portrait, App.getImageLoaderDisplayOpition());
            }
            holder.tv_num2.setText("订单号:" + ds.getNumber()+"  订单时间:"+ds.getCreateTime());
            holder.tv_money.setText("￥" + ds.getTotalPrice());
            holder.tv_waitconfirm.setVisibility(View.VISIBLE);
            holder.tv_prepared.setVisibility(View.GONE);
            holder.tv_waitvaluated.setVisibility(View.GONE);
            holder.tv_canceled.setVisibility(View.GONE);
            holder.tv_completed.setVisibility(View.GONE);
            // Maps each known takeoutBusinessStatus value to a fixed label. An empty or
            // unrecognised status shows blank text.
            if(!TextUtils.isEmpty(ds.getTakeoutBusinessStatus()))
            {
                if(ds.getTakeoutBusinessStatus().equals("wait_pay")){
                    holder.tv_waitconfirm.setText("待用户支付");
                }else if(ds.getTakeoutBusinessStatus().equals("wait_receive")){
                    holder.tv_waitconfirm.setText("待商家接单");
                }else if(ds.getTakeoutBusinessStatus().equals("wait_delivery")){
                    holder.tv_waitconfirm.setText("待商家派单");
                }else if(ds.getTakeoutBusinessStatus().equals("wait_order")){
                    holder.tv_waitconfirm.setText("待配送员接单");
                }else if(ds.getTakeoutBusinessStatus().equals("deliverying")){
                    holder.tv_waitconfirm.setText("配送员配送中");
                }else if(ds.getTakeoutBusinessStatus().equals("wait_comment")){
                    holder.tv_waitconfirm.setText("待用户评价");
                }else if(ds.getTakeoutBusinessStatus().equals("already_comment")){
                    holder.tv_waitconfirm.setText("用户已评价");
                }else if(ds.getTakeoutBusinessStatus().equals("already_cancel")){
                    holder.tv_waitconfirm.setText("用户已取消");
                }else {
                    holder.tv_waitconfirm.setText("");
                }
            }else{
                holder.tv_waitconfirm.setText("");
            }
            return view;
        }

        /**
         * Caches the row's child views so findViewById runs only when a row is first inflated.
         */
        class ViewHolder {
            public CircleImageView portrait;
            public TextView tv_name,tv_num,tv_num2,tv_money,tv_waitconfirm,tv_prepared,tv_waitvaluated,tv_canceled,tv_completed;
        }
    }

    /**
     * Sets the refresh flag and page 1 before checking the network. When offline it stops the
     * indicator and clears the flag. When online it starts three independent requests that can
     * complete in any order, and each writes to different views.
     */
    @Override
    public void onRefresh() {
        isRefresh = true;
        currentPage = 1;
        if (!NetworkState.hasInternet(this)) {
            showCustomToast("当前无可用网络");
            listView.stopRefresh();
            isRefresh = false;
        } else {
            requestSendDeliveryCount("","");
            requestDatasCount(startTime,endTime);
            requestDatas(startTime,endTime,currentPage);
        }
    }

    /**
     * With totalPage 3, a pull at page 3 shows the last-page toast, while a pull at page 2
     * requests page 3. The offline branch leaves isLoadMore unchanged because this call has not
     * set it.
     */
    @Override
    public void onLoadMore() {
        if (!NetworkState.hasInternet(this)) {
            showCustomToast("当前无可用网络");
            listView.stopLoadMore();
        } else {
            if (currentPage >= totalPage) {
                showCustomToast("已经是最后一页了");
                listView.stopLoadMore();
                isLoadMore = false;
            } else {
                isLoadMore = true;
                currentPage++;
                requestDatas(startTime,endTime,currentPage);
            }
        }
    }
    /**
     * Uses the same auth and date parameters as requestDatas, without a status, to fill the six
     * tab labels with per-status counts. optInt gives 0 for a missing key. A response without a
     * body, a parse error or a network failure leaves the labels as they were.
     */
    private void requestDatasCount(String st,String et) {
        RequestParams params = OldHttpTool.getRequestParams();
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("userId", AppConstants.TOKENINFO.getUserId());
        params.addQueryStringParameter("businessId", AppConstants.BUSINESS.getId());
        if(!TextUtils.isEmpty(st)){
            params.addQueryStringParameter("startTime", st);
        }
        if(!TextUtils.isEmpty(et)){
            params.addQueryStringParameter("endTime", et);
        }
        OldHttpTool.getHttpUtils().send(HttpRequest.HttpMethod.GET, UrlConstants.GET_DELIVERY_STATE_COUNT, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                try {
                    JSONObject job = new JSONObject(responseInfo.result);
                    if (job.has("body")) {
                        JSONObject bodyJob = job.getJSONObject("body");
                        int all = bodyJob.optInt("all_count");
                        int wait_receive = bodyJob.optInt("wait_receive");
                        int wait_delivery = bodyJob.optInt("wait_delivery");
                        int wait_order = bodyJob.optInt("wait_order");
                        int deliverying = bodyJob.optInt("deliverying");
                        int wait_comment = bodyJob.optInt("wait_comment");
                        tv_tab_1.setText("全部\n(" + all + ")");
                        tv_tab_2.setText("商家接单\n(" + wait_receive + ")");
                        tv_tab_3.setText("待派单\n(" + wait_delivery + ")");
                        tv_tab_4.setText("配送员接单\n(" + wait_order + ")");
                        tv_tab_5.setText("配送中\n(" + deliverying + ")");
                        tv_tab_6.setText("待评价\n(" + wait_comment + ")");
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }

            }
            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }
    /**
     * Always called with empty strings, so this count is never limited to today. Its body is a
     * JSON object keyed "0", "1" and "2", and the value under "0" becomes prapreCount.
     */
    private void requestSendDeliveryCount(String st,String et) {
        RequestParams params = OldHttpTool.getRequestParams();
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("userId", AppConstants.TOKENINFO.getUserId());
        params.addQueryStringParameter("businessId", AppConstants.BUSINESS.getId());
        if(!TextUtils.isEmpty(st)){
            params.addQueryStringParameter("startTime", st);
        }
        if(!TextUtils.isEmpty(et)){
            params.addQueryStringParameter("endTime", et);
        }
        OldHttpTool.getHttpUtils().send(HttpRequest.HttpMethod.GET, UrlConstants.GET_DELIVERY_MONEY_STATE_COUNT, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                try {
                    JSONObject job = new JSONObject(responseInfo.result);
                    if (job.has("body")) {
                        String body = job.optString("body");
                        // fastjson parses the body into a Map. Any exception during parsing or
                        // reading is caught and logged, which leaves the badge as it was.
                        Map<String,Integer> countMap = JSON.parseObject(body,Map.class);
                        prapreCount = countMap.get("0");
                        Integer noPresent_add = countMap.get("1");
                        Integer present = countMap.get("2");
                        // Example: a body of {"0":3} shows "3" on the badge. A body without "0"
                        // makes prapreCount null and hides it.
                        if(prapreCount != null && prapreCount > 0){
                            count.setText(""+String.valueOf(prapreCount));
                            count.setVisibility(View.VISIBLE);
                        }else{
                            count.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }

            }
            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }
    /**
     * Any broadcast with this action, sent from elsewhere in the app, reloads page 1 of the
     * current tab and filter.
     */
    private BroadcastReceiver dynamicReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.brabeno.app.update.delivery.list")) {
                onRefresh();
            }
        }
    };

    /**
     * Unregisters what onCreate registered. unregisterReceiver throws if the receiver was never
     * registered, so these calls depend on onCreate having completed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(dynamicReceiver);
        EventBus.getDefault().unregister(this);
    }
}
