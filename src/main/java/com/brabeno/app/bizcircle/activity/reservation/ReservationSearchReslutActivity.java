/*
 * Shows the reservations that match the filters passed in by intent: status, start and end time
 * text, and a search keyword. onCreate reads those extras, sets up the swipe list and its adapter,
 * and fetches page 1 with a GET that includes only the filters that were given. Each successful
 * response is parsed into a page whose items replace the list on page 1 or are appended on later
 * pages, and pull-to-load is switched off once the last page is reached. Pull-to-refresh resets to
 * page 1, load-more moves to the next page, and tapping a row opens its detail screen.
 */
package com.brabeno.app.bizcircle.activity.reservation;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;
import com.brabeno.app.bizcircle.adapter.ReservationAdapter;
import com.brabeno.app.bizcircle.model.PageReservation;
import com.brabeno.app.bizcircle.model.Reservation;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.DateUtils;
import com.brabeno.app.bizcircle.util.HttpUtil;
import com.brabeno.app.bizcircle.util.LogForYJP;
import com.brabeno.app.bizcircle.util.UrlConstants;
import com.brabeno.app.bizcircle.widget.swipemenulistview.XSwipeMenuListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 筛选预约结果
 * */
public class ReservationSearchReslutActivity extends BaseActivity implements XSwipeMenuListView.IXListViewListener{
    private static final String TAG = "ReservationSearchReslutActivity";
    @Bind(R.id.listview)
    XSwipeMenuListView listview;
    @Bind(R.id.tvNoDataTxt)
    TextView tvNoDataTxt;
    @Bind(R.id.empty_layout)
    LinearLayout emptyLayout;

    private int reserveStatus = -1;//预约状态，-1表示不限
    /**
     * One-based page counter shared by getDatas, its callbacks, parseJsonResult and the refresh
     * and load-more handlers.
     */
    private int pageNum = 1;//页码

    private Date startTime;//开始时间
    private Date endTime;//结束时间
    private String startTimeString;//开始时间字符串
    private String endTimeString;//结束时间字符串
    /**
     * The time extras are parsed with this pattern, the form both filter dialogs write them in.
     */
    private String format = "yyyy年MM月dd日 HH:mm";

    /**
     * Intent extra keys for the filters; any of them may be absent, and getDatas then leaves that
     * filter out of the request.
     */
    public static final String SEARCH_CONDITION_STATUS = "SEARCH_CONDITION_STATUS";
    public static final String SEARCH_CONDITION_START_TIME = "SEARCH_CONDITION_START_TIME";
    public static final String SEARCH_CONDITION_END_TIME = "SEARCH_CONDITION_END_TIME";
    public static final String SEARCH_CONDITION_CONTENT = "SEARCH_CONDITION_CONTENT";
    private String searchContent;//关键字内容

    private ReservationAdapter mAdapter;
    /**
     * Stays null until the first successful page arrives, and is replaced or appended to by
     * parseJsonResult.
     */
    private List<Reservation> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservation_list);
        ButterKnife.bind(this);

        // initData must run before getDatas because the request reads the filters it stores;
        // initAdapter runs while mList is still null, so the adapter starts with a null list until
        // parseJsonResult calls setDatas.
        initData();
        initViews();
        initAdapter();
        getDatas();
    }

    private void initData(){
        setTitle("筛选结果");

        startTimeString = getIntent().getStringExtra(SEARCH_CONDITION_START_TIME);
        endTimeString = getIntent().getStringExtra(SEARCH_CONDITION_END_TIME);
        LogForYJP.i(TAG, "startTimeString: " + startTimeString);
        LogForYJP.i(TAG, "endTimeString: " + endTimeString);
        // Only non-empty strings are parsed with format; otherwise the Date field stays null.
        if(!TextUtils.isEmpty(startTimeString)){
            startTime = DateUtils.getDateString(startTimeString,format);
        }
        if(!TextUtils.isEmpty(endTimeString)){
            endTime = DateUtils.getDateString(endTimeString,format);
        }
        searchContent = getIntent().getStringExtra(SEARCH_CONDITION_CONTENT);
        // A missing status extra yields -1, which getDatas treats as "no status filter".
        reserveStatus = getIntent().getIntExtra(SEARCH_CONDITION_STATUS,-1);
    }

    private void initAdapter() {
        mAdapter = new ReservationAdapter(this, mList);
        listview.setAdapter(mAdapter);
    }

    /***
     * 联网加载预约列表
     */
    private void getDatas() {
        showProcess();

        org.xutils.http.RequestParams params = HttpUtil.getRequestParams(UrlConstants.GET_RESERVATION_PAGE);
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("businessId", AppConstants.BUSINESS.getId());
        params.addParameter("pageNum", pageNum);
        if(-1 != reserveStatus){
            params.addQueryStringParameter("reserveStatus",""+ reserveStatus);
        }
        // Presence is tested on the raw string, but the parsed Date object is what gets sent,
        // leaving its wire form to xUtils.
        if (!TextUtils.isEmpty(startTimeString)){
            params.addParameter("startTime", startTime);//开始时间
            LogForYJP.i(TAG, "startTime: " + JSON.toJSONString(startTime));
        }
        if (!TextUtils.isEmpty(endTimeString)){
            params.addParameter("endTime", endTime);//结束时间
            LogForYJP.i(TAG, "endTime: " + JSON.toJSONString(endTime));
        }
        if(!TextUtils.isEmpty(searchContent)){
            params.addQueryStringParameter("searchContent",searchContent);
        }
        // 只记录查询条件，不记录tokenId
        LogForYJP.i(TAG, "getDatas: pageNum=" + pageNum + ", reserveStatus=" + reserveStatus + ", searchContent=" + searchContent);

        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>(){

            @Override
            public void onSuccess(String result) {
                LogForYJP.i(TAG, "获取预约列表-->onSuccess: " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // stopProcess runs here before parsing and again in onFinished.
                    if (200 == jsonObject.optInt("code")) {
                        stopProcess();
                        parseJsonResult(jsonObject.optString("body"));
                    } else {
                        showCustomToast("获取预约列表失败，错误码："+jsonObject.optInt("code")+"，错误信息："+jsonObject.optString("message"), null);
                        // onLoadMore has already moved to the next page, so stepping back on
                        // failure lets the next load-more ask for the same page again; page 1 is
                        // never stepped below 1.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showCustomToast("获取预约列表失败，错误信息："+e.getMessage(),null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showCustomToast("获取预约列表失败，错误信息："+ex.getMessage(),null);
                // Same rollback as a non-200 code: a network failure on page 3 returns the counter
                // to 2.
                if (pageNum > 1) {
                    pageNum--;
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                stopProcess();
                listview.stopLoadMore();
                listview.stopRefresh();
            }
        });
    }

    /**
     * 解析json数据
     */
    private void parseJsonResult(String content) {
        listview.stopLoadMore();
        listview.stopRefresh();

        PageReservation pageContent = JSON.parseObject(content,PageReservation.class);
        List<Reservation> list = pageContent.getList();

        // Page 1 replaces the list wholesale, even with null if the body has no list; later pages
        // append, creating the list if needed and skipping a null page.
        if (pageNum == 1){
            mList = list;
        }else{
            if (mList == null){
                mList = new ArrayList<>();
            }
            if (list != null){
                mList.addAll(list);
            }
        }

        // With no rows the list is hidden and the no-data text is shown instead.
        if(mList != null && mList.size() >0){
            listview.setVisibility(View.VISIBLE);
            tvNoDataTxt.setVisibility(View.GONE);
        }else{
            listview.setVisibility(View.GONE);
            tvNoDataTxt.setVisibility(View.VISIBLE);
        }
        mAdapter.setDatas(mList);//设置数据源
        // With totalPage 3, loading page 3 gives 3 >= 3, so pull-to-load is turned off; the "all
        // loaded" toast appears only if that last page held items.
        if(pageNum>= pageContent.getTotalPage()){
            listview.setPullLoadEnable(false);
            if(list != null && list.size()>0){
                Toast.makeText(this, "全部数据已加载", Toast.LENGTH_SHORT).show();
            }
        }else{
            listview.setPullLoadEnable(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViews() {
        listview.setPullRefreshEnable(true);
        listview.setXListViewListener(this);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Item positions are shifted down by one before indexing mList, so position 1
                    // maps to the first reservation.
                    startActivity(
                            new Intent(ReservationSearchReslutActivity.this, ReservationDetailActivity.class)
                                    .putExtra("Reservation", (Serializable) mList.get(position - 1))
                                    .putExtra("reservationId", mList.get(position - 1).getId())
                    );
                }
        });
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes parseJsonResult replace the list rather than append to it.
        pageNum = 1;
        getDatas();
    }

    @Override
    public void onLoadMore() {
        // The page is moved forward before the request goes out; the callbacks undo this if the
        // request fails.
        pageNum++;
        getDatas();
    }
}
