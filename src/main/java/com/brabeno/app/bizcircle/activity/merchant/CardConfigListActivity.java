/*
 * Shows a pull-to-refresh list of entries for one college (restaurant name, window number,
 * operator, time) and returns the tapped entry to the caller. onCreate reads the college id and
 * name from the launching intent, sets up the title and list, and calls onRefresh. onRefresh
 * checks connectivity, then sends a GET with that id plus the user and token from
 * AppConstants.TOKENINFO. The callback fills categoryList, which the inner adapter reads directly.
 * isRefresh and isLoadMore record which gesture started the request, so each outcome stops the
 * matching spinner and resets its flag.
 */
package com.brabeno.app.bizcircle.activity.merchant;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;
import com.brabeno.app.bizcircle.model.CollegeMessHallName;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.NetworkState;
import com.brabeno.app.bizcircle.util.OldHttpTool;
import com.brabeno.app.bizcircle.util.UrlConstants;
import com.brabeno.app.bizcircle.widget.swipemenulistview.XSwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CardConfigListActivity extends BaseActivity implements XSwipeMenuListView.IXListViewListener {
    @Bind(R.id.left_button)
    ImageButton leftButton;
    @Bind(R.id.titleTxt)
    TextView titleTxt;
    @Bind(R.id.right_button)
    ImageButton right_Button;
    @Bind(R.id.category_list)
    XSwipeMenuListView category_list;
    @Bind(R.id.ll_college)
    LinearLayout ll_college;//就餐学校
    @Bind(R.id.et_college)
    TextView et_college;//就餐学校名字
    @Bind(R.id.add_btn)
    Button add_btn;
    /**
     * Renders categoryList by position, so every change to that list has to be followed by
     * notifyDataSetChanged.
     */
    private CardConfigAdapter adapter;
    private List<CollegeMessHallName> categoryList = new ArrayList<>();
    /**
     * One-based page index. It is reset to 1 on refresh and stepped back by one when a load-more
     * attempt comes back empty or fails.
     */
    private int currentPage = 1;
    private int pageSize = 0;
    private int totalPage = 0;
    /**
     * Set just before a refresh request and cleared in each outcome path right after stopRefresh.
     */
    private boolean isRefresh = false;
    private boolean isLoadMore = false;
    private String collegeId;
    private String collegeName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.college_card_config_list_layout);

        ButterKnife.bind(this);
        // Either extra may be missing and read as null. collegeId goes into the request query;
        // collegeName is only shown in et_college.
        collegeId = getIntent().getStringExtra("cid");
        collegeName = getIntent().getStringExtra("cName");

        initTitle();
        initView();
        onRefresh();
    }

    private void initTitle() {
        leftButton.setVisibility(View.VISIBLE);
        titleTxt.setVisibility(View.VISIBLE);
        titleTxt.setText("请选择店铺");
        titleTxt.setTextColor(Color.WHITE);
        leftButton.setOnClickListener(this);
        right_Button.setVisibility(View.GONE);
    }

    private void initView() {
        // The college row and add button are hidden on this screen. Their click listeners are
        // still attached, but onClick only acts on leftButton.
        ll_college.setVisibility(View.GONE);
        add_btn.setVisibility(View.GONE);
        ll_college.setOnClickListener(this);
        et_college.setText(collegeName);
        et_college.setTag(collegeId);
        adapter = new CardConfigAdapter();
        // Only pull-to-refresh is switched on. Paging on scroll is off, and nothing in this class
        // sets isLoadMore to true.
        category_list.setPullRefreshEnable(true);
        category_list.setPullLoadEnable(false);
        category_list.setXListViewListener(this);
        category_list.setAdapter(adapter);
        category_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Hands the chosen entry back under the extra key "messhall" with RESULT_OK, then
                // closes. The item is read through the list view's getItemAtPosition rather than
                // by indexing categoryList.
                CollegeMessHallName name = (CollegeMessHallName) parent.getItemAtPosition(position);
                Intent intent = new Intent();
                intent.putExtra("messhall", name);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        add_btn.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v == leftButton) {
            finish();
        }
    }

    private void getCardConfig(int page, String searchContent) {
        // Shows the progress indicator; both the success and failure callbacks hide it again.
        showProcess();
        RequestParams pl = OldHttpTool.getRequestParams();
        pl.addQueryStringParameter("userId", AppConstants.TOKENINFO.getUserId());
        pl.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        pl.addQueryStringParameter("collegeId", collegeId);
        OldHttpTool.getHttpUtils().send(HttpRequest.HttpMethod.GET, UrlConstants.GET_CARD_CONFIG_BY_CID, pl, new RequestCallBack<String>() {

            @Override
            public void onSuccess(final ResponseInfo<String> responseInfo) {
                CardConfigListActivity.this.stopProcess();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    int code = object.getInt("code");
                    // The body is parsed only when code is 200 and a body key exists. Any other
                    // code shows the server's message and only stops the spinners.
                    if (code == 200 && object.has("body")) {//解析列表
                        // fastjson maps the body's JSON array onto CollegeMessHallName objects. A
                        // body that is not an array throws and ends up in the catch below.
                        List<CollegeMessHallName> orderlist = JSON.parseArray(object.optString("body"), CollegeMessHallName.class);
                        if (orderlist != null && orderlist.size() > 0) {
                            // On refresh the rows are replaced: 5 old rows plus 3 returned leave
                            // 3. On load more the rows are appended, giving 8.
                            if (isRefresh) {
                                categoryList.clear();
                                categoryList.addAll(orderlist);
                                category_list.stopRefresh();
                                isRefresh = false;
                            }
                            if (isLoadMore) {
                                categoryList.addAll(orderlist);
                                category_list.stopLoadMore();
                                isLoadMore = false;
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // An empty refresh result clears the list so stale rows disappear. An
                            // empty load-more result steps the page back, so the next attempt asks
                            // for the same page, and tells the user there is no more data.
                            if (isRefresh) {
                                category_list.stopRefresh();
                                isRefresh = false;
                                categoryList.clear();
                                adapter.notifyDataSetChanged();
                            }
                            if (isLoadMore) {
                                currentPage--;
                                category_list.stopLoadMore();
                                isLoadMore = false;
                                showCustomToast("没有数据了");
                            }
                        }
                    } else {
                        showCustomToast(object.optString("message"));
                        if (isRefresh) {
                            category_list.stopRefresh();
                            isRefresh = false;
                        }
                        if (isLoadMore) {
                            currentPage--;
                            category_list.stopLoadMore();
                            isLoadMore = false;
                        }
                    }
                } catch (Exception e) {
                    // Any parse failure, including a missing code key, resets the flags and
                    // spinners the same way a server error does, so the list is not left spinning.
                    if (isRefresh) {
                        category_list.stopRefresh();
                        isRefresh = false;
                    }
                    if (isLoadMore) {
                        currentPage--;
                        category_list.stopLoadMore();
                        isLoadMore = false;
                    }
                    e.printStackTrace();
                    showCustomToast("出现未知错误");
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // Network failure: stops whichever spinner is running, hides the progress
                // indicator and asks the user to retry. The current rows stay as they are.
                if (isRefresh) {
                    category_list.stopRefresh();
                    isRefresh = false;
                }
                if (isLoadMore) {
                    currentPage--;
                    category_list.stopLoadMore();
                    isLoadMore = false;
                }
                CardConfigListActivity.this.stopProcess();
                showCustomToast("拉取失败，请重试");
            }
        });
    }

    @Override
    public void onRefresh() {
        // With no connection, the spinner is stopped at once and no request is sent. isRefresh
        // stays false and the list is untouched.
        if (NetworkState.hasInternet(this) == false) {
            showCustomToast("当前无可用网络");
            category_list.stopRefresh();
        } else {
            isRefresh = true;
            currentPage = 1;
            getCardConfig(currentPage, "");
        }
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    class CardConfigAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return categoryList.size();
        }

        @Override
        public Object getItem(int position) {
            return categoryList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is given. Child views are looked up again on every
            // call.
            if (convertView == null)
                convertView = LayoutInflater.from(CardConfigListActivity.this).inflate(R.layout.card_config_list_item_layout, null);
            TextView dining_room_tv = (TextView) convertView.findViewById(R.id.dining_room_tv);
            TextView window_tv = (TextView) convertView.findViewById(R.id.window_tv);
            TextView operator_tv = (TextView) convertView.findViewById(R.id.operator_tv);
            TextView time_tv = (TextView) convertView.findViewById(R.id.time_tv);
            CollegeMessHallName name = categoryList.get(position);
            // Name and window number fall back to the bare label when null. Operator and time are
            // concatenated directly, so a null value appears as the text null.
            dining_room_tv.setText(name.getName() != null ? "餐厅名称:" + name.getName() : "餐厅名称:");
            window_tv.setText(name.getWindowNo() != null ? "窗口号:" + name.getWindowNo() : "窗口号:");
            operator_tv.setText("操作人:" + name.getUserName());
            time_tv.setText("操作时间:" + name.getCreateTime());
            return convertView;
        }
    }
}
