/*
 * Shows one business's user questions in three tabs, and lets the user search them, page through
 * them and post an answer to one. onCreate reads the businessId extra, binds the views and loads
 * the first tab. Tab switches, searches, pull-to-refresh and a successful reply all go through
 * requestDatas, which replaces the chosen tab's rows and updates all three count labels. Pull-up
 * calls getMore, which appends the next page after the id of the last loaded row. The field tab
 * holds the selected index 0–2 and decides which filter box, list and adapter each call uses.
 */
package com.brabeno.app.bizcircle.activity.faq;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bigkoo.alertview.OnItemClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;
import com.brabeno.app.bizcircle.activity.area.ClearEditText;
import com.brabeno.app.bizcircle.model.User;
import com.brabeno.app.bizcircle.model.UserFeedback;
import com.brabeno.app.bizcircle.model.UserFeedbackCount;
import com.brabeno.app.bizcircle.model.UserFeedbackCountVo;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.HttpUtil;
import com.brabeno.app.bizcircle.util.NetworkState;
import com.brabeno.app.bizcircle.util.UrlConstants;
import com.brabeno.app.bizcircle.widget.CustomDialog;
import com.brabeno.app.bizcircle.widget.swipemenulistview.XSwipeMenuListView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * Registers itself as the pull listener of all three lists. onRefresh and onLoadMore therefore
 * cannot tell which list fired, and they act on the field tab instead.
 */
public class FAQActivity extends BaseActivity implements XSwipeMenuListView.IXListViewListener {

    /**
     * ButterKnife.bind fills these fields in onCreate from the annotated ids. They stay null when
     * onCreate finishes early because businessId is missing.
     */
    @Bind(R.id.tv_titlebar_title)
    TextView tvTitlebarTitle;
    @Bind(R.id.tv_titlebar_num)
    TextView tvTitlebarNum;
    @Bind(android.R.id.tabs)
    TabWidget tabs;
    @Bind(R.id.filter_edit1)
    ClearEditText filterEdit1;
    @Bind(R.id.listView1)
    XSwipeMenuListView listView1;
    @Bind(R.id.linear1)
    LinearLayout linear1;
    @Bind(R.id.filter_edit2)
    ClearEditText filterEdit2;
    @Bind(R.id.listView2)
    XSwipeMenuListView listView2;
    @Bind(R.id.linear2)
    LinearLayout linear2;
    @Bind(R.id.filter_edit3)
    ClearEditText filterEdit3;
    @Bind(R.id.listView3)
    XSwipeMenuListView listView3;
    @Bind(R.id.linear3)
    LinearLayout linear3;
    @Bind(android.R.id.tabcontent)
    FrameLayout tabcontent;
    @Bind(R.id.tabhost)
    TabHost tabhost;

    @Bind(R.id.empty_layout)
    LinearLayout emptyLayout;


    /**
     * Tab indicator views filled in initViews. Each tab's label and count come from a separate
     * inflation of the same layout.
     */
    private TextView tabButton1;
    private TextView tabButton2;
    private TextView tabButton3;
    private TextView tab1count;
    private TextView tab2count;
    private TextView tab3count;

    private UserFeedbackAdapter adapter1;
    private UserFeedbackAdapter adapter2;
    private UserFeedbackAdapter adapter3;

    /**
     * Backing lists for the three tabs. Each is handed by reference to its adapter, so the clear
     * and addAll calls in requestDatas change what the list shows once notifyDataSetChanged runs.
     */
    private List<UserFeedback> data1 = new ArrayList<UserFeedback>();
    private List<UserFeedback> data2 = new ArrayList<UserFeedback>();
    private List<UserFeedback> data3 = new ArrayList<UserFeedback>();

    private static final String TAG = FAQActivity.class.getSimpleName();

    /**
     * Index of the selected tab: 0, 1 or 2. onTabChanged sets it, and the refresh, load-more and
     * search callbacks read it. It starts at 0, which matches the TabHost's first tab.
     */
    private int tab = 0;

    /**
     * The business whose questions are fetched. It is sent as the businessId query parameter on
     * every list and paging request.
     */
    private String businessId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        // A missing or empty extra closes the screen before the views are bound, so nothing below
        // runs without a businessId.
        businessId = getIntent().getStringExtra("businessId");
        if(TextUtils.isEmpty(businessId)) {
            showCustomToast("参数传递错误", null);
            finish();
        }else {
            // Binding must come before initViews, because initViews uses listView1..3,
            // filterEdit1..3 and the other bound fields.
            ButterKnife.bind(this);
            initViews();
            requestDatas(tab);
        }
    }

    private void initViews() {
        RelativeLayout tabLayout;
        final TextView tabLine1;
        final TextView tabLine2;
        final TextView tabLine3;

        // Each indicator is a fresh inflation of the same layout with no parent. findViewById is
        // therefore scoped to that copy, and the shared ids resolve to that tab's own label, count
        // and bottom line. tabLayout is reused as a temporary; the views are kept through the
        // fields and the final locals.
        tabLayout = (RelativeLayout) LayoutInflater.from(FAQActivity.this).inflate(R.layout.tab_name_n_count_layout, null);
        tabButton1 = (TextView) tabLayout.findViewById(R.id.tv_tab_1);
        tab1count = (TextView) tabLayout.findViewById(R.id.tv_tab_1_count);
        tabLine1 = (TextView) tabLayout.findViewById(R.id.tv_tab_bottom_text);
        tabButton1.setText("全部");

        tabLayout = (RelativeLayout) LayoutInflater.from(FAQActivity.this).inflate(R.layout.tab_name_n_count_layout, null);
        tabButton2 = (TextView) tabLayout.findViewById(R.id.tv_tab_1);
        tab2count = (TextView) tabLayout.findViewById(R.id.tv_tab_1_count);
        tabLine2 = (TextView) tabLayout.findViewById(R.id.tv_tab_bottom_text);
        tabButton2.setText("未回复");

        tabLayout = (RelativeLayout) LayoutInflater.from(FAQActivity.this).inflate(R.layout.tab_name_n_count_layout, null);
        tabButton3 = (TextView) tabLayout.findViewById(R.id.tv_tab_1);
        tab3count = (TextView) tabLayout.findViewById(R.id.tv_tab_1_count);
        tabLine3 = (TextView) tabLayout.findViewById(R.id.tv_tab_bottom_text);
        tabButton3.setText("已回复");


        // Only tabs 2 and 3 are dimmed here. Tab 1 keeps the styling from its layout until the
        // listener first selects it, which matches tab = 0 at start.
        tabLine2.setBackgroundColor(Color.parseColor("#00000000"));
        tabButton2.setTextColor(Color.parseColor("#80ffffff"));
        tab2count.setTextColor(Color.parseColor("#80ffffff"));
        tabLine3.setBackgroundColor(Color.parseColor("#00000000"));
        tabButton3.setTextColor(Color.parseColor("#80ffffff"));
        tab3count.setTextColor(Color.parseColor("#80ffffff"));


        // setup() is required before addTab when the TabHost comes from findViewById. It locates
        // the children with android.R.id.tabs and android.R.id.tabcontent.
        TabHost tabHost = (TabHost) findViewById(R.id.tabhost);
        tabHost.setup();
        // The indicator label is detached, so getRootView climbs to the top of its own inflated
        // tree. The whole tab layout (label, count and bottom line) therefore becomes the
        // indicator. setContent points each tab at one of the linear1..3 containers.
        TabHost.TabSpec tab1 = tabHost.newTabSpec("tab1").setIndicator(tabButton1.getRootView()).setContent(R.id.linear1);
        tabHost.addTab(tab1);
        TabHost.TabSpec tab2 = tabHost.newTabSpec("tab2").setIndicator(tabButton2.getRootView()).setContent(R.id.linear2);
        tabHost.addTab(tab2);
        TabHost.TabSpec tab3 = tabHost.newTabSpec("tab3").setIndicator(tabButton3.getRootView()).setContent(R.id.linear3);
        tabHost.addTab(tab3);
        // The listener is set after all tabs are added, so any selection made while adding them
        // fires no request; the first load comes from onCreate. After that, each selection sets
        // tab and highlights the chosen tab with opaque white text and a #fada77 bottom line. The
        // other two get #80ffffff text and a transparent line.
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String s) {
                if (s.equals("tab1")) {
                    tab = 0;
                    tabButton1.setTextColor(Color.parseColor("#ffffffff"));
                    tab1count.setTextColor(Color.parseColor("#ffffffff"));
                    tabLine1.setBackgroundColor(Color.parseColor("#fada77"));
                    tabButton2.setTextColor(Color.parseColor("#80ffffff"));
                    tab2count.setTextColor(Color.parseColor("#80ffffff"));
                    tabLine2.setBackgroundColor(Color.parseColor("#00000000"));
                    tabButton3.setTextColor(Color.parseColor("#80ffffff"));
                    tab3count.setTextColor(Color.parseColor("#80ffffff"));
                    tabLine3.setBackgroundColor(Color.parseColor("#00000000"));
                } else if (s.equals("tab2")) {
                    tab = 1;
                    tabButton1.setTextColor(Color.parseColor("#80ffffff"));
                    tab1count.setTextColor(Color.parseColor("#80ffffff"));
                    tabLine1.setBackgroundColor(Color.parseColor("#00000000"));
                    tabButton2.setTextColor(Color.parseColor("#ffffffff"));
                    tab2count.setTextColor(Color.parseColor("#ffffffff"));
                    tabLine2.setBackgroundColor(Color.parseColor("#fada77"));
                    tabButton3.setTextColor(Color.parseColor("#80ffffff"));
                    tab3count.setTextColor(Color.parseColor("#80ffffff"));
                    tabLine3.setBackgroundColor(Color.parseColor("#00000000"));
                } else if (s.equals("tab3")) {
                    tab = 2;
                    tabButton1.setTextColor(Color.parseColor("#80ffffff"));
                    tab1count.setTextColor(Color.parseColor("#80ffffff"));
                    tabLine1.setBackgroundColor(Color.parseColor("#00000000"));
                    tabButton2.setTextColor(Color.parseColor("#80ffffff"));
                    tab2count.setTextColor(Color.parseColor("#80ffffff"));
                    tabLine2.setBackgroundColor(Color.parseColor("#00000000"));
                    tabButton3.setTextColor(Color.parseColor("#ffffffff"));
                    tab3count.setTextColor(Color.parseColor("#ffffffff"));
                    tabLine3.setBackgroundColor(Color.parseColor("#fada77"));
                }
                // Every switch re-fetches from the first page, which discards that tab's earlier
                // pages.
                requestDatas(tab);
            }
        });

        // Turns on both pull-down refresh and pull-up load-more for each list. Both reach this
        // activity through setXListViewListener.
        listView1.setPullLoadEnable(true);
        listView2.setPullLoadEnable(true);
        listView3.setPullLoadEnable(true);

        listView1.setPullRefreshEnable(true);
        listView2.setPullRefreshEnable(true);
        listView3.setPullRefreshEnable(true);

        listView1.setXListViewListener(this);
        listView2.setXListViewListener(this);
        listView3.setXListViewListener(this);

        // Each adapter wraps the same list object as its dataN field, not a copy.
        adapter1 = new UserFeedbackAdapter(FAQActivity.this, data1);
        listView1.setAdapter(adapter1);
        adapter2 = new UserFeedbackAdapter(FAQActivity.this, data2);
        listView2.setAdapter(adapter2);
        adapter3 = new UserFeedbackAdapter(FAQActivity.this, data3);
        listView3.setAdapter(adapter3);

        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });
        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });
        listView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });

        // Each search box reloads the current tab. requestDatas reads only the filter box
        // belonging to that tab, so text typed in another tab's box has no effect until that tab
        // is selected.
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
        filterEdit3.setSearchCallback(new ClearEditText.SearchCallback() {
            @Override
            public void searchDoing() {
                requestDatas(tab);
            }
        });

    }

    /**
     * Loads the first page for the given tab and replaces that tab's rows. The parameter tab
     * shadows the field, and the callback captures it, so the response goes to the tab that was
     * current when the request was sent, even if the user has switched since. isReply is the tab
     * index as a string ("0", "1" or "2"). search is added only when that tab's box is not empty.
     */
    private void requestDatas(final int tab) {
        Log.i("info", "tab=" + tab);
        RequestParams params = HttpUtil.getRequestParams(UrlConstants.FAQ_GET_BY_BUSINESS_ID);
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("userId", AppConstants.TOKENINFO.getUserId());
        params.addQueryStringParameter("businessId", businessId);
        if (tab == 0) {
            params.addQueryStringParameter("isReply", "0");
            if(!TextUtils.isEmpty(filterEdit1.getText().toString())) {
                params.addQueryStringParameter("search", filterEdit1.getText().toString());
            }
        } else if (tab == 1) {
            params.addQueryStringParameter("isReply", "1");
            if(!TextUtils.isEmpty(filterEdit2.getText().toString())) {
                params.addQueryStringParameter("search", filterEdit2.getText().toString());
            }
        } else if (tab == 2) {
            params.addQueryStringParameter("isReply", "2");
            if(!TextUtils.isEmpty(filterEdit3.getText().toString())) {
                params.addQueryStringParameter("search", filterEdit3.getText().toString());
            }
        }
        // Call order is onStarted, which shows progress, then onSuccess or onError, then
        // onFinished. onFinished hides the progress and ends the refresh animation of all three
        // lists, whatever the outcome.
        org.xutils.x.http().get(params, new org.xutils.common.Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String s) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(s);
                    Log.d("info", "code" + String.valueOf(jsonObject.optInt("code")));
                    // Only code 200 changes the screen. Any other code shows a toast with the code
                    // and message and leaves the lists as they were.
                    if (jsonObject.optInt("code") == 200) {// 成功
                        // getJSONObject throws JSONException when body is missing. The catch below
                        // handles it with a parse-failure toast.
                        JSONObject body = jsonObject.getJSONObject("body");
                        UserFeedbackCountVo vo = com.alibaba.fastjson.JSON.parseObject(body.toString(), UserFeedbackCountVo.class);
                        UserFeedbackCount ufc = vo.getCount();
                        // Counts for all three tabs come with every response, so any request
                        // refreshes all three labels. For example, allCount 12, unReplyCount 5 and
                        // replyCount 7 give the labels (12), (5) and (7).
                        tab1count.setText("(" + ufc.getAllCount() + ")");
                        tab2count.setText("(" + ufc.getUnReplyCount() + ")");
                        tab3count.setText("(" + ufc.getReplyCount() + ")");


                        List<UserFeedback> list = vo.getFeedbackList();
                        // A non-empty page replaces the tab's rows and shows its list. An empty or
                        // null page clears the rows, hides the list and shows emptyLayout instead.
                        if (list != null && list.size() > 0) {
                            if (tab == 0) {
                                data1.clear();
                                data1.addAll(list);
                                adapter1.notifyDataSetChanged();
                                listView1.setVisibility(View.VISIBLE);
                            } else if (tab == 1) {
                                data2.clear();
                                data2.addAll(list);
                                adapter2.notifyDataSetChanged();
                                listView2.setVisibility(View.VISIBLE);
                            } else if (tab == 2) {
                                data3.clear();
                                data3.addAll(list);
                                adapter3.notifyDataSetChanged();
                                listView3.setVisibility(View.VISIBLE);
                            }
                            // emptyLayout is one view shared by all tabs, so its visibility
                            // follows whichever response arrived last.
                            emptyLayout.setVisibility(View.GONE);
                        } else {
                            if (tab == 0) {
                                data1.clear();
                                adapter1.notifyDataSetChanged();
                                listView1.setVisibility(View.GONE);
                            } else if (tab == 1) {
                                data2.clear();
                                adapter2.notifyDataSetChanged();
                                listView2.setVisibility(View.GONE);
                            } else if (tab == 2) {
                                data3.clear();
                                adapter3.notifyDataSetChanged();
                                listView3.setVisibility(View.GONE);
                            }
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        stopProcess();
                        showCustomToast(jsonObject.optInt("code") + " " + jsonObject.optString("message"), null);
                    }

                } catch (JSONException e) {
                    // On a parse failure the progress and refresh state are cleared here too, and
                    // onFinished repeats the same calls afterwards.
                    stopProcess();
                    e.printStackTrace();
                    listView1.stopRefresh();
                    listView2.stopRefresh();
                    listView3.stopRefresh();

                    showCustomToast("数据解析失败,请稍后重试", null);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                stopProcess();
                listView1.stopRefresh();
                listView2.stopRefresh();
                listView3.stopRefresh();

                showCustomToast("获取数据失败,请稍后重试", null);


            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
                stopProcess();
                listView1.stopRefresh();
                listView2.stopRefresh();
                listView3.stopRefresh();

            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                showProcess();
            }

            @Override
            public void onLoading(long l, long l1, boolean b) {

            }
        });
    }

    /**
     * Loads the next page for a tab using a cursor: the id of the last row already loaded is sent
     * as lastId, and the returned rows are appended. With 10 rows loaded whose last id is a9, the
     * request carries lastId=a9 plus the same tab, isReply and search parameters that requestDatas
     * sends.
     */
    private void getMore(int tab) {
        // Defaults to tab 0's list and adapter. An index outside 0–2 therefore pages tab 0's rows
        // and sends no isReply parameter.
        List<UserFeedback> list = data1;
        UserFeedbackAdapter adapter = adapter1;
        if (tab == 0) {
            list = data1;
            adapter = adapter1;
        } else if (tab == 1) {
            list = data2;
            adapter = adapter2;
        } else if (tab == 2) {
            list = data3;
            adapter = adapter3;
        }
        // With no rows loaded there is no cursor, so no request is sent. The footers are reset and
        // a no-more-data toast is shown.
        if (list == null || list.size() <= 0) {
            listView1.stopLoadMore();
            listView2.stopLoadMore();
            listView3.stopLoadMore();
            showCustomToast("没有更多数据了", null);
            return;
        }
        // The cursor is simply the last element, so the list must keep the order the server
        // returned.
        String lastItemId = list.get(list.size() - 1).getId();
        RequestParams params = HttpUtil.getRequestParams(UrlConstants.FAQ_GET_BY_BUSINESS_ID);
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("userId", AppConstants.TOKENINFO.getUserId());
        params.addQueryStringParameter("businessId", businessId);
        params.addQueryStringParameter("lastId", lastItemId);
        if (tab == 0) {
            params.addQueryStringParameter("isReply", "0");
            if(!TextUtils.isEmpty(filterEdit1.getText().toString())) {
                params.addQueryStringParameter("search", filterEdit1.getText().toString());
            }
        } else if (tab == 1) {
            params.addQueryStringParameter("isReply", "1");
            if(!TextUtils.isEmpty(filterEdit2.getText().toString())) {
                params.addQueryStringParameter("search", filterEdit2.getText().toString());
            }
        } else if (tab == 2) {
            params.addQueryStringParameter("isReply", "2");
            if(!TextUtils.isEmpty(filterEdit3.getText().toString())) {
                params.addQueryStringParameter("search", filterEdit3.getText().toString());
            }
        }
        // Captures the adapter chosen now, so the page is appended to the tab that was current
        // when the request started.
        final UserFeedbackAdapter finalAdapter = adapter;
        org.xutils.x.http().get(params, new org.xutils.common.Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String s) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(s);
                    Log.d("info", "code" + String.valueOf(jsonObject.optInt("code")));
                    if (jsonObject.optInt("code") == 200) {// 成功
                        JSONObject body = jsonObject.getJSONObject("body");
                        UserFeedbackCountVo vo = com.alibaba.fastjson.JSON.parseObject(body.toString(), UserFeedbackCountVo.class);
                        List<UserFeedback> list = vo.getFeedbackList();
                        // The page goes in through the adapter, which adds to its held list, the
                        // tab's dataN. Counts and emptyLayout are not updated here. An empty page
                        // only shows the no-more-data toast.
                        if (list != null && list.size() != 0) {
                            finalAdapter.addItemLast(list);
                            finalAdapter.notifyDataSetChanged();
                        } else {
                            showCustomToast("没有更多数据了", null);
                        }
                    } else {
                        stopProcess();
                        showCustomToast(jsonObject.optInt("code") + " " + jsonObject.optString("message"), null);
                    }

                } catch (JSONException e) {
                    stopProcess();
                    e.printStackTrace();
                    showCustomToast("数据解析失败,请稍后重试", null);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                stopProcess();
                listView1.stopLoadMore();
                listView2.stopLoadMore();
                listView3.stopLoadMore();

                showCustomToast("获取更多数据失败,请稍后重试", null);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                // Runs after success or error and resets every list's load-more footer. It also
                // calls stopProcess, even though this request never calls showProcess in
                // onStarted.
                stopProcess();
                listView1.stopLoadMore();
                listView2.stopLoadMore();
                listView3.stopLoadMore();
            }

            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long l, long l1, boolean b) {
            }
        });
    }


    @Override
    public void onRefresh() {
        // All three headers are stopped right away, and the reload runs in the background through
        // requestDatas. Only the current tab's list gets a new refresh-time label, formatted as
        // month-day hour:minute:second.
        listView1.stopRefresh();
        listView2.stopRefresh();
        listView3.stopRefresh();
        if (NetworkState.hasInternet(FAQActivity.this)) {
            if (tab == 0) {
                listView1.setRefreshTime(new SimpleDateFormat("MM-dd HH:mm:ss")
                        .format(new Date()));

            } else if (tab == 1) {
                listView2.setRefreshTime(new SimpleDateFormat("MM-dd HH:mm:ss")
                        .format(new Date()));
            } else if (tab == 2) {
                listView3.setRefreshTime(new SimpleDateFormat("MM-dd HH:mm:ss")
                        .format(new Date()));
            }
            requestDatas(tab);
        } else {
            // Without a network connection the lists keep their rows, and only a toast is shown.
            showCustomToast("当前无可用网络", null);
            listView1.stopRefresh();
        listView2.stopRefresh();
        listView3.stopRefresh();
        }
    }

    @Override
    public void onLoadMore() {
        // getMore only starts an asynchronous request, so the footers below are reset as soon as
        // it is sent, before any page arrives. Appended rows appear later through
        // notifyDataSetChanged.
        if (NetworkState.hasInternet(FAQActivity.this)) {
            getMore(tab);
        } else {
            showCustomToast("当前无可用网络", null);
        }
        listView1.stopLoadMore();
        listView2.stopLoadMore();
        listView3.stopLoadMore();
    }

    /**
     * List adapter for one tab. It holds the caller's list by reference, so changes the activity
     * makes to that list show up after notifyDataSetChanged. setList swaps in another list and
     * refreshes at once; after that, the activity's dataN is no longer what this adapter shows.
     */
    class UserFeedbackAdapter extends BaseAdapter {
        private Context context;
        private List<UserFeedback> list;

        private LayoutInflater inflater = null;

        public UserFeedbackAdapter(Context context, List<UserFeedback> list) {
            this.inflater = LayoutInflater.from(context);
            this.context = context;
            this.list = list;
        }

        public List<UserFeedback> getList() {
            return list;
        }

        public void setList(List<UserFeedback> list) {
            this.list = list;
            this.notifyDataSetChanged();
        }

        /**
         * A null list counts as zero rows. getItemId uses the position itself as the id.
         */
        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int i) {
            return list == null ? null : list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return list == null ? 0 : i;
        }

        /**
         * Appends to the held list without notifying. Callers such as getMore call
         * notifyDataSetChanged afterwards.
         */
        public void addItemLast(List<UserFeedback> datas) {
            this.list.addAll(datas);
        }

        /**
         * Recycles rows. A new row inflates faq_list_item and stores its child views in a
         * ViewHolder kept as the row's tag. A recycled row takes the holder back from its tag.
         * Every field is then set from the item at this position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final UserFeedback uf = list.get(position);

            ViewHolder holder = new ViewHolder();

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.faq_list_item,
                        parent, false);
                holder.portrait = (CircleImageView) convertView.findViewById(R.id.faq_item_portrait);
                holder.nickName = (TextView) convertView.findViewById(R.id.faq_item_nickname);
                holder.asktime = (TextView) convertView.findViewById(R.id.faq_item_asktime);
                holder.question = (TextView) convertView.findViewById(R.id.faq_item_question);
                holder.answertime = (TextView) convertView.findViewById(R.id.faq_item_answertime);
                holder.answer = (TextView) convertView.findViewById(R.id.faq_item_answer);
                holder.answerBtn = (TextView) convertView.findViewById(R.id.faq_item_answerBtn);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            User asker = uf.getUser();
            ImageLoader.getInstance().displayImage(asker.getSmallPortrait(),
                    holder.portrait);
            holder.nickName.setText(asker.getNickName());
            holder.asktime.setText(uf.getCreateTime());
            holder.question.setText(uf.getFeedback());
            // Visibility is set in both branches because a recycled row keeps the state left by
            // the item it showed before.
            if (!TextUtils.isEmpty(uf.getAnswerTime())) {
                holder.answertime.setText(uf.getAnswerTime());
                holder.answertime.setVisibility(View.VISIBLE);
            } else {
                holder.answertime.setVisibility(View.GONE);
            }
            // An answered item shows its answer and hides the reply button. An unanswered item
            // shows the button instead.
            if (!TextUtils.isEmpty(uf.getAnswer())) {
                holder.answer.setText(uf.getAnswer());
                holder.answer.setVisibility(View.VISIBLE);
                holder.answerBtn.setVisibility(View.GONE);
            } else {
                holder.answer.setVisibility(View.GONE);
                holder.answerBtn.setVisibility(View.VISIBLE);
            }

            // The listener is replaced on every bind. A recycled row's button then replies to the
            // item now at this position, not the one the row showed before.
            holder.answerBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    replyDialog(uf.getId());
                }
            });


            return convertView;
        }

        /**
         * Child views of one row, kept as the row's tag so findViewById runs only when the row is
         * first inflated.
         */
        class ViewHolder {
            public CircleImageView portrait;
            public TextView nickName;
            public TextView asktime;
            public TextView question;
            public TextView answertime;
            public TextView answer;
            public TextView answerBtn;
        }
    }

    /**
     * 回复弹出窗
     */
    private void replyDialog(final String id) {
        // Builds and shows a dialog for answering the item with this id. The buttons are wired
        // after show(), using views from the same inflated content.
        CustomDialog.Builder builder = new CustomDialog.Builder(FAQActivity.this);
        View bussinessIdView = LayoutInflater.from(FAQActivity.this).inflate(
                R.layout.user_feedback_reply_dialog_layout, null);
        final EditText etReply = (EditText) bussinessIdView.findViewById(R.id.et_reply);
        // The default reply is prefilled and fully selected. Typing replaces it, while pressing OK
        // straight away sends it unchanged.
        etReply.setText("您好，您的咨询已收到，我们会尽快处理，谢谢您对本店的支持！");
        etReply.selectAll();
        TextView cancelButton = (TextView) bussinessIdView.findViewById(R.id.cancel_button);
        TextView okButton = (TextView) bussinessIdView.findViewById(R.id.ok_button);
        builder.setContentView(bussinessIdView);
        final CustomDialog dialog = builder.create();
        dialog.show();

        cancelButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        okButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only text is refused, and the dialog stays open. Otherwise
                // the untrimmed text is sent, and the dialog closes before the request starts.
                if (TextUtils.isEmpty(etReply.getText().toString().trim())) {
                    Toast.makeText(context, "回复信息不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();
                    doReply(id, etReply.getText().toString());
                }
            }
        });
    }

    /**
     * Posts the answer for one item. Unlike the list requests, userId here comes from
     * AppConstants.USERINFO.getId() rather than TOKENINFO.getUserId(). All values go in the query
     * string even though the request is a POST.
     */
    private void doReply(String id, String message) {
        RequestParams params = HttpUtil.getRequestParams(UrlConstants.FAQ_POST_ANSWER);
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
        params.addQueryStringParameter("id", id);
        params.addQueryStringParameter("answer", message);

        org.xutils.x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (200 == jsonObject.optInt("code")) { // 成功
                        // When showCustomToast invokes this listener, onRefresh reloads the
                        // current tab so the answered item shows its answer and the counts update.
                        showCustomToast("回复成功", new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                               onRefresh();
                            }
                        });
                    } else {
                        showCustomToast("回复失败，"
                                + "错误码：" + jsonObject.optInt("code") + "，错误信息：" + jsonObject.optString("message"), null);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    showCustomToast("数据解析失败,请稍后重试", null);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Errors and cancellation both show a toast with the exception message appended.
                // The lists are left unchanged.
                showCustomToast("回复失败" + throwable.getMessage(), null);
            }

            @Override
            public void onCancelled(CancelledException e) {
                showCustomToast("回复失败" + e.getMessage(), null);
            }

            @Override
            public void onFinished() {

            }
        });
    }
}
