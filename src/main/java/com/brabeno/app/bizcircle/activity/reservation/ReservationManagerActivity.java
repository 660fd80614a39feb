/*
 * Shows a business's reservations in four status tabs as a paged, pull-to-refresh list, and lets
 * the business switch reservation support on or off. Tab changes, the today-only checkbox, refresh
 * and load-more all adjust the shared query state (reserveStatus, pageNum, startTime, endTime) and
 * then call getDatas. getDatas sends a GET, and on a code-200 reply parseJsonResult merges the
 * page into mList and updates the per-status counts. One onClick handles every click, including
 * clicks from the title popup menu and the search dialog, which register this activity as their
 * listener. The toggle sends a PUT, and only a success reply writes the new flag into the shared
 * AppConstants.BUSINESS and refreshes the label.
 */
package com.brabeno.app.bizcircle.activity.reservation;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;
import com.brabeno.app.bizcircle.activity.capture.CaptureActivity;
import com.brabeno.app.bizcircle.adapter.ReservationAdapter;
import com.brabeno.app.bizcircle.model.Business;
import com.brabeno.app.bizcircle.model.PageReservation;
import com.brabeno.app.bizcircle.model.Reservation;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.DateUtils;
import com.brabeno.app.bizcircle.util.HttpUtil;
import com.brabeno.app.bizcircle.util.LogForYJP;
import com.brabeno.app.bizcircle.util.UrlConstants;
import com.brabeno.app.bizcircle.widget.CustomDialog;
import com.brabeno.app.bizcircle.widget.DateTimePickerDialog;
import com.brabeno.app.bizcircle.widget.FlowRadioGroup;
import com.brabeno.app.bizcircle.widget.swipemenulistview.XSwipeMenuListView;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 预约管理界面
 */
public class ReservationManagerActivity extends BaseActivity implements XSwipeMenuListView.IXListViewListener  {
    private static final String TAG = "ReservationManagerActivity";

    /**
     * The title TextViews of the four tab indicators, inflated by hand in initViews rather than
     * bound.
     */
    private TextView tabButton1, tabButton2,tabButton3,tabButton4;
    /**
     * The count labels inside the tab indicators, filled from the server's per-status counts in
     * parseJsonResult.
     */
    private TextView tab1count, tab2count,tab3count,tab4count;

    @Bind(R.id.tvAll) TextView tvAll;   //查看全部预约
    @Bind(R.id.search2) TextView search2;
    @Bind(android.R.id.tabs) TabWidget tabs;    //顶部选项卡
    @Bind(R.id.linear1) LinearLayout linear1;   //未处理
    @Bind(R.id.linear2) LinearLayout linear2;   //已接受
    @Bind(R.id.linear3) LinearLayout linear3;   //已拒绝
    @Bind(R.id.linear4) LinearLayout linear4;   //已取消
    @Bind(android.R.id.tabcontent) FrameLayout tabcontent;
    @Bind(R.id.listview) XSwipeMenuListView listview;   //展示预约记录列表
    @Bind(R.id.tvNoDataTxt) TextView tvNoDataTxt;   //预约记录为空时的文字提示
    @Bind(R.id.empty_layout) LinearLayout emptyLayout;
    @Bind(R.id.cbLookTodayOnly) CheckBox cbLookTodayOnly;   //"只查看今日"选择框
    @Bind(R.id.open_close_tv) TextView open_close_tv;


    /**
     * Holds every page loaded so far. It is null until the first successful response, and it is
     * replaced rather than appended to whenever page 1 is loaded.
     */
    private List<Reservation> mList;
    private ReservationAdapter mAdapter;
    //当前预约状态，-1：全部；0：未处理，1：已接受，2：已拒绝，3：已取消
    private int reserveStatus = 0;
    /**
     * Only goes to the search-result screen. It never changes the list shown here, which uses
     * reserveStatus.
     */
    private int searchStatus = -1;//筛选框中选择的预约状态
    /**
     * Starts at 1. Refresh and filter changes reset it to 1, load-more increments it, and a failed
     * load above page 1 steps it back.
     */
    private int pageNum = 1;//当前页码
    /**
     * Taken from the "ALL" tab count and shown in the title passed to the full-list screen.
     */
    private int totalCount = 0;//总数量

    /**
     * Formats the current time as the initial value handed to the date-time picker.
     */
    private SimpleDateFormat sdf= new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
    /**
     * Passed to the picker as the output format written into the start and end time fields.
     */
    private SimpleDateFormat dataFormatString = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");

    private String startTime;//搜索条件：开始时间
    private String endTime; //搜索条件：结束时间
    /**
     * Built once in initAndShowCustomDialog. The search click only shows it if it already exists.
     */
    private CustomDialog customDialog; //展示搜索条件弹出框
    private FlowRadioGroup frgReservation;
    private RadioButton rb1, rb2, rb3, rb4, rb5;
    private EditText etKeyWord;//关键字
    private TextView tvStartTime;
    private TextView tvEndTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters here. ButterKnife.bind must come before initViews, which uses the
        // bound views. The adapter must exist before getDatas, whose callback calls
        // mAdapter.setDatas. The dialog's radio buttons stay null until initAndShowCustomDialog
        // runs.
        setContentView(R.layout.activity_reservation_manager);
        ButterKnife.bind(this);
        initViews();
        setBottomTitleString();
        initAdapter();
        getDatas();
        initAndShowCustomDialog();
    }

    /**
     * mList is still null at this point, so the adapter starts empty and receives data later
     * through setDatas.
     */
    private void initAdapter() {
        mAdapter = new ReservationAdapter(this, mList);
        listview.setAdapter(mAdapter);
    }

    /**
     * Rewrites both the red status text and the bottom title from the shared business flag.
     * Nothing happens when no business is loaded. It is called again after a successful toggle.
     */
    private void setBottomTitleString() {
        if (AppConstants.BUSINESS != null) {
            if (AppConstants.BUSINESS.isReservation()) {//开启预约支持
                open_close_tv.setText(Html.fromHtml("预约支持(<font color=red>已开启</font>)"));
                setBottomTitle("已开启预约");
            } else {//未开启预约支持
                open_close_tv.setText(Html.fromHtml("预约支持(<font color=red>未开启)</font>"));
                setBottomTitle("已暂停预约");
            }
        }
    }

    /*获取预约列表分页数据*/
    private void getDatas() {
        // The progress indicator is hidden either by the code-200 branch or by onFinished,
        // whichever runs first.
        showProcess();
        RequestParams params = HttpUtil.getRequestParams(UrlConstants.GET_RESERVATION_PAGE);
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("businessId", AppConstants.BUSINESS.getId());//商家ID
        // The query always carries tokenId, businessId, pageNum and reserveStatus, and carries
        // startTime and endTime only when they are non-empty. For example, with "today only"
        // checked, both are set to the same day string.
        params.addParameter("pageNum", pageNum);
        params.addQueryStringParameter("reserveStatus", reserveStatus +"");
        if (!TextUtils.isEmpty(startTime)) {
            params.addQueryStringParameter("startTime", startTime);
        }
        if (!TextUtils.isEmpty(endTime)) {
            params.addQueryStringParameter("endTime", endTime);
        }
        LogForYJP.i(TAG, "getDatas: " +JSON.toJSONString(params));
        // The callbacks run after the request completes, so a fast second call, such as a tab
        // change during a load, can interleave with an earlier reply. Both replies read the
        // current pageNum.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogForYJP.i(TAG, "获取预约列表-->onSuccess: " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int respondStatus_NO = jsonObject.optInt("code");
                    // Only code 200 in the JSON reply counts as success. Any other code shows the
                    // server's code and message.
                    if (200 == respondStatus_NO) {
                        stopProcess();
                        parseJsonResult(jsonObject.optString("body"));
                    } else {
                        showCustomToast("获取预约列表失败，错误码："+ jsonObject.optInt("code")+"，错误信息："+ jsonObject.optString("message"), null);
                        // Steps pageNum back so that the next load-more asks for the same page
                        // again. For example, a failed load of page 3 leaves pageNum at 2.
                        if (pageNum > 1) pageNum--;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    showCustomToast("获取预约列表失败，错误信息："+ e.getMessage(), null);
                } finally {
                    listview.stopLoadMore();
                    listview.stopRefresh();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showCustomToast("获取预约列表失败，错误信息："+ ex.getMessage(), null);
                listview.stopLoadMore();
                listview.stopRefresh();
                if (pageNum > 1) pageNum--;
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                stopProcess();
            }
        });

    }

    /**
     * The body is deserialized into a PageReservation, which carries the page's rows, the total
     * page count and a map of counts keyed by status name.
     */
    private void parseJsonResult(String body) {
        listview.stopLoadMore();
        listview.stopRefresh();
        PageReservation pageReservation = JSON.parseObject(body, PageReservation.class);
        List<Reservation> reservationList = pageReservation.getList();
        Map<String, Integer> tabCountMap = pageReservation.getTabCount();

        // Page 1 replaces the whole list, even with null, so a new tab or filter never keeps rows
        // from the previous query. Later pages are appended, and a null page is skipped.
        if (pageNum == 1) {
            mList = reservationList;
        } else {
            if (mList == null) {
                mList = new ArrayList<>();
            }
            if (reservationList != null) {
                mList.addAll(reservationList);
            }
        }

        if (mList != null && mList.size() > 0) {
            listview.setVisibility(View.VISIBLE);
            tvNoDataTxt.setVisibility(View.GONE);
        } else {  //展示无数据提示布局
            listview.setVisibility(View.VISIBLE);
            tvNoDataTxt.setVisibility(View.VISIBLE);
        }

        // The adapter gets the current mList reference after every page, including a null one
        // after an empty first page.
        mAdapter.setDatas(mList);

        // 设置能否加载更多
        if (pageNum >= pageReservation.getTotalPage()) {
            // Load-more turns off once pageNum reaches totalPage. For example, with totalPage 3,
            // loading page 3 disables it and shows the "all loaded" toast, because that page has
            // rows and is not page 1.
            listview.setPullLoadEnable(false);
            if (reservationList != null && reservationList.size() > 0 && pageNum != 1)
                Toast.makeText(this, "全部数据已加载", Toast.LENGTH_SHORT).show();
        } else {
            listview.setPullLoadEnable(true);
        }

        // 解析各种状态的预约条数
        Set<String> keys = tabCountMap.keySet();
        // Only the five known keys are applied, and any other key is ignored. The "ALL" count also
        // updates totalCount for the full-list button.
        Iterator<String> it = keys.iterator();
        while (it.hasNext()) {
            String key = it.next();
            if (key.equals("ALL")) { //全部预约
                tvAll.setText("全部预约（" + tabCountMap.get(key) + "）>>");
                totalCount = tabCountMap.get(key);
            } else if (key.equals("UNDEAL")) { //未处理
                tab1count.setText("（" + tabCountMap.get(key) + "）");
            } else if (key.equals("ACCEPT")) { //已通过
                tab2count.setText("（" + tabCountMap.get(key) + "）");
            } else if (key.equals("DECLINE")) { //已拒绝
                tab3count.setText("（" + tabCountMap.get(key) + "）");
            } else if (key.equals("CANCEL")) { //用户取消
                tab4count.setText("（" + tabCountMap.get(key) + "）");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Sets up the title menu button, the four hand-built tab indicators, the TabHost, and the list
     * and checkbox listeners.
     */
    private void initViews() {
        setTitle("预约管理");
        search2.setBackgroundResource(R.drawable.school_scene_menu);
        search2.setText("");

        //未处理
        RelativeLayout localRelativeLayout1 = (RelativeLayout) LayoutInflater.from(this).inflate(
                R.layout.paper_tab_layout, null);
        // All four indicators inflate the same paper_tab_layout. They differ only in their title
        // text and in which TabHost content they show.
        tabButton1 = (TextView) localRelativeLayout1.findViewById(R.id.tv_tab_1);
        tab1count = (TextView) localRelativeLayout1.findViewById(R.id.tv_tab_1_count);
        final TextView tabLine1 = (TextView) localRelativeLayout1
                .findViewById(R.id.tv_tab_bottom_text);
        tabButton1.setText("未处理");

        //已接受
        RelativeLayout localRelativeLayout2 = (RelativeLayout) LayoutInflater.from(this).inflate(
                R.layout.paper_tab_layout, null);
        tabButton2 = (TextView) localRelativeLayout2.findViewById(R.id.tv_tab_1);
        tab2count = (TextView) localRelativeLayout2.findViewById(R.id.tv_tab_1_count);
        final TextView tabLine2 = (TextView) localRelativeLayout2
                .findViewById(R.id.tv_tab_bottom_text);
        tabButton2.setText("已通过");

        //已拒绝
        RelativeLayout localRelativeLayout3 = (RelativeLayout) LayoutInflater.from(this).inflate(
                R.layout.paper_tab_layout, null);
        tabButton3 = (TextView) localRelativeLayout3.findViewById(R.id.tv_tab_1);
        tab3count = (TextView) localRelativeLayout3.findViewById(R.id.tv_tab_1_count);
        final TextView tabLine3 = (TextView) localRelativeLayout3
                .findViewById(R.id.tv_tab_bottom_text);
        tabButton3.setText("已拒绝");

        //已取消
        RelativeLayout localRelativeLayout4 = (RelativeLayout) LayoutInflater.from(this).inflate(
                R.layout.paper_tab_layout, null);
        tabButton4 = (TextView) localRelativeLayout4.findViewById(R.id.tv_tab_1);
        tab4count = (TextView) localRelativeLayout4.findViewById(R.id.tv_tab_1_count);
        final TextView tabLine4 = (TextView) localRelativeLayout4
                .findViewById(R.id.tv_tab_bottom_text);
        tabButton4.setText("用户取消");

        // Tabs two to four start dimmed: half-transparent white text and a transparent underline.
        // Tab one keeps its layout styling as the initially selected tab.
        tabLine2.setBackgroundColor(Color.parseColor("#00000000"));
        tabButton2.setTextColor(Color.parseColor("#80ffffff"));
        tab2count.setTextColor(Color.parseColor("#80ffffff"));

        tabLine3.setBackgroundColor(Color.parseColor("#00000000"));
        tabButton3.setTextColor(Color.parseColor("#80ffffff"));
        tab3count.setTextColor(Color.parseColor("#80ffffff"));

        tabLine4.setBackgroundColor(Color.parseColor("#00000000"));
        tabButton4.setTextColor(Color.parseColor("#80ffffff"));
        tab4count.setTextColor(Color.parseColor("#80ffffff"));


        // setup() must be called before addTab on a TabHost that is found by id rather than hosted
        // by a TabActivity.
        TabHost tabHost = (TabHost) findViewById(R.id.tabhost);
        tabHost.setup();

        tabHost.addTab(tabHost.newTabSpec("tab1")
                .setIndicator(localRelativeLayout1).setContent(R.id.linear1));
        tabHost.addTab(tabHost.newTabSpec("tab2")
                .setIndicator(localRelativeLayout2).setContent(R.id.linear2));
        tabHost.addTab(tabHost.newTabSpec("tab3")
                .setIndicator(localRelativeLayout3).setContent(R.id.linear3));
        tabHost.addTab(tabHost.newTabSpec("tab4").setIndicator(localRelativeLayout4)
                .setContent(R.id.linear4));


        // The listener is attached after the tabs are added, so the initial tab does not fire it.
        // onCreate's own getDatas loads that first view with reserveStatus 0.
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabId) {
                // Each branch maps a tab to its reserveStatus (tab1 to 0, tab2 to 1, tab3 to 2,
                // tab4 to 3), then highlights only that tab with opaque white text and a #fada77
                // underline and dims the other three.
                if (tabId.equals("tab1")) {
                    reserveStatus = 0;
                    tabButton1.setTextColor(Color.parseColor("#ffffffff"));
                    tab1count.setTextColor(Color.parseColor("#ffffffff"));
                    tabLine1.setBackgroundColor(Color.parseColor("#fada77"));

                    tabButton2.setTextColor(Color.parseColor("#80ffffff"));
                    tab2count.setTextColor(Color.parseColor("#80ffffff"));
                    tabLine2.setBackgroundColor(Color.parseColor("#00000000"));

                    tabButton3.setTextColor(Color.parseColor("#80ffffff"));
                    tab3count.setTextColor(Color.parseColor("#80ffffff"));
                    tabLine3.setBackgroundColor(Color.parseColor("#00000000"));

                    tabButton4.setTextColor(Color.parseColor("#80ffffff"));
                    tab4count.setTextColor(Color.parseColor("#80ffffff"));
                    tabLine4.setBackgroundColor(Color.parseColor("#00000000"));
                } else if (tabId.equals("tab2")) {
                    reserveStatus = 1;
                    tabButton1.setTextColor(Color.parseColor("#80ffffff"));
                    tab1count.setTextColor(Color.parseColor("#80ffffff"));
                    tabLine1.setBackgroundColor(Color.parseColor("#00000000"));

                    tabButton2.setTextColor(Color.parseColor("#ffffffff"));
                    tab2count.setTextColor(Color.parseColor("#ffffffff"));
                    tabLine2.setBackgroundColor(Color.parseColor("#fada77"));

                    tabButton3.setTextColor(Color.parseColor("#80ffffff"));
                    tab3count.setTextColor(Color.parseColor("#80ffffff"));
                    tabLine3.setBackgroundColor(Color.parseColor("#00000000"));

                    tabButton4.setTextColor(Color.parseColor("#80ffffff"));
                    tab4count.setTextColor(Color.parseColor("#80ffffff"));
                    tabLine4.setBackgroundColor(Color.parseColor("#00000000"));
                } else if (tabId.equals("tab3")) {
                    reserveStatus = 2;
                    tabButton1.setTextColor(Color.parseColor("#80ffffff"));
                    tab1count.setTextColor(Color.parseColor("#80ffffff"));
                    tabLine1.setBackgroundColor(Color.parseColor("#00000000"));

                    tabButton2.setTextColor(Color.parseColor("#80ffffff"));
                    tab2count.setTextColor(Color.parseColor("#80ffffff"));
                    tabLine2.setBackgroundColor(Color.parseColor("#00000000"));

                    tabButton3.setTextColor(Color.parseColor("#ffffffff"));
                    tab3count.setTextColor(Color.parseColor("#ffffffff"));
                    tabLine3.setBackgroundColor(Color.parseColor("#fada77"));

                    tabButton4.setTextColor(Color.parseColor("#80ffffff"));
                    tab4count.setTextColor(Color.parseColor("#80ffffff"));
                    tabLine4.setBackgroundColor(Color.parseColor("#00000000"));
                } else if (tabId.equals("tab4")) {
                    reserveStatus = 3;
                    tabButton1.setTextColor(Color.parseColor("#80ffffff"));
                    tab1count.setTextColor(Color.parseColor("#80ffffff"));
                    tabLine1.setBackgroundColor(Color.parseColor("#00000000"));

                    tabButton2.setTextColor(Color.parseColor("#80ffffff"));
                    tab2count.setTextColor(Color.parseColor("#80ffffff"));
                    tabLine2.setBackgroundColor(Color.parseColor("#00000000"));

                    tabButton3.setTextColor(Color.parseColor("#80ffffff"));
                    tab3count.setTextColor(Color.parseColor("#80ffffff"));
                    tabLine3.setBackgroundColor(Color.parseColor("#00000000"));

                    tabButton4.setTextColor(Color.parseColor("#ffffffff"));
                    tab4count.setTextColor(Color.parseColor("#ffffffff"));
                    tabLine4.setBackgroundColor(Color.parseColor("#fada77"));
                }
                // onRefresh resets to page 1 and reloads with the new status, so the list never
                // mixes rows from two tabs.
                onRefresh();
            }
        });
        // This activity is the refresh and load-more listener, through onRefresh and onLoadMore
        // below.
        listview.setPullRefreshEnable(true);
        listview.setXListViewListener(this);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The click position is one ahead of mList. For example, position 1 opens
                // mList.get(0). The detail screen gets both the whole Reservation object and its
                // id.
                startActivity(new Intent(ReservationManagerActivity.this, ReservationDetailActivity.class)
                        .putExtra("Reservation", (Serializable) mList.get(i-1))
                        .putExtra("reservationId", mList.get(i - 1).getId()));
            }
        });

        //只看今日选择框监听
        cbLookTodayOnly.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Either state of the checkbox restarts at page 1. Checking it sets the start and
                // end to the same current-day string, and unchecking it clears both.
                pageNum = 1;
                if(isChecked){
                    startTime = DateUtils.getStringDate(DateUtils.getDateLong(DateUtils.getCurrentDate()), DateUtils.DATE_FORMAT_DAY);
                    endTime = DateUtils.getStringDate(DateUtils.getDateLong(DateUtils.getCurrentDate()), DateUtils.DATE_FORMAT_DAY);
                    getDatas();
                }else{
                    startTime = null;
                    endTime = null;
                    getDatas();
                }
            }
        });
    }

    /**
     * Shared by pull-to-refresh and tab changes.
     */
    @Override
    public void onRefresh() {
        pageNum = 1;
        getDatas();
    }

    /**
     * Incremented before the request. getDatas rolls it back if the reply reports failure.
     */
    @Override
    public void onLoadMore() {
        pageNum++;
        getDatas();
    }

    /**
     * Non-null only while the title menu may be showing. It is cleared whenever a menu item or the
     * menu button dismisses it.
     */
    PopupWindow mPopupWindow;

    @Override
    @OnClick({R.id.tvAll, R.id.search2, R.id.search, R.id.open_close_tv, R.id.tv_title_bottom})
    public void onClick(View v) {
        // Besides the five ids bound by ButterKnife, this also receives clicks from the title
        // popup items and from the search dialog's views, which register this activity as their
        // listener.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tvAll:// 全部预约
                startActivity(new Intent(ReservationManagerActivity.this, ReservationListActivity.class)
                        .putExtra("TITLE","全部预约（" + totalCount + "）"));
                break;
            case R.id.search2:// 标题栏菜单按钮
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                    mPopupWindow = null;
                } else {
                    showTitleMenu();
                }
                break;
            // Menu items dismiss the popup before navigating, so it is not left showing over this
            // screen.
            case R.id.params_setting_text://参数设置
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                    mPopupWindow = null;
                }
                startActivity(new Intent(context, ReservationParamsSettingActivity.class));
                break;
            case R.id.scanner_text:// 扫一扫
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                    mPopupWindow = null;
                }
                startActivity(new Intent(ReservationManagerActivity.this, CaptureActivity.class));
                break;
            case R.id.search://展示筛选框
                /*记录预约状态标志对应关系：
                全部：reserveStatus = -1，对应RadioButton rb1
                未处理：reserveStatus = 0，对应RadioButton rb2
                已接受：reserveStatus = 1，对应RadioButton rb3
                已拒绝：reserveStatus = 2，对应RadioButton rb4
                用户取消：reserveStatus = 3，对应RadioButton rb5 */
                rb1.setChecked(true);
                // The filter is reset to "all" on every opening. The dialog's change listener then
                // sets searchStatus back to -1.
                if (null != customDialog && !customDialog.isShowing()) {
                    customDialog.show();
                }
                break;
            // The picker starts from the current time and writes the chosen value into the start
            // field in dataFormatString's pattern.
            case R.id.tvStartTime://开始时间
                new DateTimePickerDialog(ReservationManagerActivity.this, sdf.format(new Date()))
                        .dateTimePickDialogToFromat(tvStartTime, null, true, true, false, dataFormatString);
                break;
            case R.id.tvEndTime://结束时间
                new DateTimePickerDialog(ReservationManagerActivity.this, sdf.format(new Date()))
                        .dateTimePickDialogToFromat(tvEndTime, null, true, true, false, dataFormatString);
                break;
            // The search runs on a separate screen. The trimmed time and keyword texts and
            // searchStatus are passed as extras, and this list stays unchanged.
            case R.id.tvSearch: //跳转到预约搜索结果界面
                if (null != customDialog && customDialog.isShowing()) {
                    customDialog.dismiss();
                }
                startActivity(new Intent(ReservationManagerActivity.this, ReservationSearchReslutActivity.class)
                        .putExtra("SEARCH_CONDITION_START_TIME", tvStartTime.getText().toString().trim())
                        .putExtra("SEARCH_CONDITION_END_TIME", tvEndTime.getText().toString().trim())
                        .putExtra("SEARCH_CONDITION_CONTENT", etKeyWord.getText().toString().trim())
                        .putExtra("SEARCH_CONDITION_STATUS", searchStatus));
                break;
            case R.id.open_close_tv:
            case R.id.tv_title_bottom:
                if (AppConstants.BUSINESS != null) {
                    // A copy of the whole Business object, with the new flag, becomes the request
                    // body; the local flag follows once the server confirms.
                    if (AppConstants.BUSINESS.isReservation()) {//已开启预约，点击则会关闭预约支持
                        AlertView alert = new AlertView("关闭确认", "是否关闭预约支持", "取消",
                                new String[]{"确定"}, null, ReservationManagerActivity.this,
                                AlertView.Style.Alert, new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                // Position 0 is the single "确定" button. The copy built here means
                                // the shared BUSINESS object changes only after the server accepts
                                // the update.
                                if (position == 0) {//点击确定
                                    Business business = JSON.parseObject(JSON.toJSONString(AppConstants.BUSINESS), Business.class);
                                    business.setReservation(false);
                                    updateMerchant(business);
                                }
                            }
                        });
                        alert.show();
                    } else {//未开启预约支持，点击则会开启预约支持
                        AlertView alert = new AlertView("开启确认", "是否开启预约支持", "取消",
                                new String[]{"确定"}, null, ReservationManagerActivity.this,
                                AlertView.Style.Alert, new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                if (position == 0) {//点击确定
                                    Business business = JSON.parseObject(JSON.toJSONString(AppConstants.BUSINESS), Business.class);
                                    business.setReservation(true);
                                    updateMerchant(business);
                                }
                            }
                        });
                        alert.show();
                    }
                }
                break;
        }

    }











    /* 显示标题栏菜单按钮 */
    private void showTitleMenu() {
        // The popup hangs below the title bar, fills the width and is 60 dp tall, converted by
        // dp2px.
        View parentView = findViewById(R.id.title_layout);
        View view = LayoutInflater.from(context).inflate(
                R.layout.reservation_manage_title_menu_layout, null);
        TextView paramsSettingText = (TextView) view.findViewById(R.id.params_setting_text);
        TextView scannerText = (TextView) view.findViewById(R.id.scanner_text);
        // A new window is built on each open. Being new, it is never showing yet, so the check
        // below always leads to showAsDropDown.
        mPopupWindow = new PopupWindow(view);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(dp2px(60));
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),
                (Bitmap) null));
        if(mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            mPopupWindow.showAsDropDown(parentView);
        }

        // Both menu items route back to onClick, which dismisses the popup before navigating.
        paramsSettingText.setOnClickListener(this);
        scannerText.setOnClickListener(this);
    }

    /**
     * Builds the search dialog once and keeps references to its inputs. Despite the method name,
     * it only creates the dialog, and the search click shows it later.
     */
    private void initAndShowCustomDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_alertview_reservation_manager_screen, null);
        TextView tvKeyWord = (TextView) contentView.findViewById(R.id.tvKeyWord); //关键字
        etKeyWord = (EditText) contentView.findViewById(R.id.etKeyWord); //关键字输入控件
        tvStartTime = (TextView) contentView.findViewById(R.id.tvStartTime); //开始时间
        tvEndTime = (TextView) contentView.findViewById(R.id.tvEndTime); //结束时间
        frgReservation = (FlowRadioGroup) contentView.findViewById(R.id.frgReservation); //预约状态布局
        rb1 = (RadioButton) contentView.findViewById(R.id.rb1);     //全部
        rb2 = (RadioButton) contentView.findViewById(R.id.rb2);     //未处理
        rb3 = (RadioButton) contentView.findViewById(R.id.rb3);     //已接受
        rb4 = (RadioButton) contentView.findViewById(R.id.rb4);     //已拒绝
        rb5 = (RadioButton) contentView.findViewById(R.id.rb5);     //已取消
        // rb1 is checked before the change listener is attached, so searchStatus keeps its
        // initial -1.
        rb1.setChecked(true);
        TextView tvSearch = (TextView) contentView.findViewById(R.id.tvSearch); //搜索
        TextView tvReservationStatus = (TextView) contentView.findViewById(R.id.tvReservationStatus); //预约状态

        // The keyword and status labels are also routed to onClick, which has no case for them, so
        // clicking them does nothing.
        tvKeyWord.setOnClickListener(this);
        tvStartTime.setOnClickListener(this);
        tvEndTime.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        tvReservationStatus.setOnClickListener(this);

        // Maps the checked radio button to the search status, -1 through 3. Any other id leaves it
        // unchanged.
        frgReservation.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.rb1://全部
                        searchStatus = -1;
                        break;
                    case R.id.rb2://未处理
                        searchStatus = 0;
                        break;
                    case R.id.rb3://已接受
                        searchStatus = 1;
                        break;
                    case R.id.rb4://已拒绝
                        searchStatus = 2;
                        break;
                    case R.id.rb5://已取消
                        searchStatus = 3;
                        break;
                }
            }
        });

        builder.setContentView(contentView);
        // The dialog is created only if none exists yet, so the stored dialog stays the first one
        // built.
        if (null == customDialog) {
            customDialog = builder.create();
        }
    }




    /*开启或关闭预约系统*/
    @Override
    public void updateMerchant(final Business merchantInfo) {

        // Unlike getDatas, this request starts no progress indicator here, yet onFinished still
        // calls stopProcess.
        RequestParams params = HttpUtil.getRequestParams(UrlConstants.MERCHANT_UPDATE);
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
        // The whole business copy, with its changed reservation flag, is sent as the PUT body, and
        // tokenId and userId go in the query string.
        params.setBodyContent(JSON.toJSONString(merchantInfo));
        x.http().request(HttpMethod.PUT, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogForYJP.i(TAG, "更新商家成功-->onSuccess: "+ result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int respondStatus_NO = jsonObject.optInt("code");
                    // On code 200, only the reservation flag is copied into the shared business,
                    // and the label is redrawn from it.
                    if (200 == respondStatus_NO) {
                        if (AppConstants.BUSINESS != null) {
                            AppConstants.BUSINESS.setReservation(merchantInfo.isReservation());
                        }
                        // Other screens subscribed to EventBus for this String event can reload
                        // their business data.
                        EventBus.getDefault().post(new String("UPDATE_MERCHANT_SUCCESS"));
                        LogForYJP.i(TAG, "更新商家成功后发出事件通知");
                        setBottomTitleString();
                    } else {
                        showCustomToast("更新商家失败，错误码："+ jsonObject.optInt("code")+"，错误信息："+ jsonObject.optString("message"), null);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    showCustomToast("更新商家失败，错误信息："+ e.getMessage(), null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a network or HTTP error, the shared business flag and the label both keep
                // their previous state.
                showCustomToast("更新商家失败，错误信息："+ ex.getMessage(), null);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                stopProcess();
            }

        });
    }

}
