/*
 * Shows a paged, pull-to-refresh list of the current business's delivery orders, filtered by
 * optional start and end dates and by an order status picked from a dialog. The submit button, the
 * status dialog, a broadcast and activity creation all call onRefresh, which resets to page 1 and
 * calls requestDatas; a load-more pull asks for the next page instead. Replies update the shared
 * paging fields and datalist1, which DeliveryAdapter renders. The isRefresh and isLoadMore flags
 * decide whether a reply replaces or extends the list. A request number makes replies to
 * superseded requests return early.
 */
package com.brabeno.app.bizcircle.activity.ordermanage;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brabeno.app.bizcircle.App;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;
import com.brabeno.app.bizcircle.model.Dishes;
import com.brabeno.app.bizcircle.model.User;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.NetworkState;
import com.brabeno.app.bizcircle.util.OldHttpTool;
import com.brabeno.app.bizcircle.util.UrlConstants;
import com.brabeno.app.bizcircle.widget.DateTimePickerDialog;
import com.brabeno.app.bizcircle.widget.swipemenulistview.XSwipeMenuListView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class DeliverySearchOrderActivity extends BaseActivity implements View.OnClickListener,
        XSwipeMenuListView.IXListViewListener {
    private static final String TAG = "DeliverySearchOrderActi";
    private TextView tv_start_time, tv_end_time;
    private XSwipeMenuListView listView;
    private List<Dishes> datalist1 = new ArrayList<Dishes>();
    private DeliveryAdapter mAdapter = null;
    /**
     * sdf only formats the current time given to the picker as its starting value;
     * dataFormatString is the format the picker writes into the chosen TextView, so the dates
     * later sent as startTime and endTime are in yyyy-MM-dd form.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
    private SimpleDateFormat dataFormatString = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * tag is the index chosen in the status dialog's array, so that array's order must match the
     * mapping in requestDatas, where 0 sends no status filter.
     */
    private int tag = 0;// 0不限，1待付款，2待商家接单，3待派单，4待配送员接单，5配送中，6待评价，7已评价，8已取消
    /**
     * Holds the page last requested or reported by the server; a load-more raises it before
     * sending, and an empty or failed load-more lowers it again.
     */
    private int currentPage = 1;// 当前页码
    private int pageSize = 0;// 每页数量
    /**
     * Stays 0 until the first successful reply, so before then onLoadMore always takes the
     * last-page branch.
     */
    private int totalPage = 0;// 总页码
    /**
     * 是否是刷新--true表示是--false表示否
     */
    private boolean isRefresh = false;
    /**
     * 是否是加载更多--true表示是--false表示否
     */
    private boolean isLoadMore = false;
    /** Number of the latest list request; replies to earlier requests are ignored. */
    private int requestSeq = 0;
    //广播监听配送列表的更新
    private BroadcastReceiver dynamicReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast with this action reloads page 1 with the current filters.
            if (intent.getAction().equals("com.brabeno.app.update.delivery.list")) {
                onRefresh();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_order_list);
        // The binding, the receiver and the views are all set up before the first refresh, because
        // onRefresh reads the date TextViews and stops the list view's spinners. The receiver
        // registered here is unregistered in onDestroy.
        ButterKnife.bind(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.brabeno.app.update.delivery.list");
        registerReceiver(dynamicReceiver, filter);
        initViews();
        addListener();
        onRefresh();
    }

    @Bind(R.id.et_key)
    EditText etKey;

    private void initViews() {
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        tv_start_time.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
        listView = (XSwipeMenuListView) findViewById(R.id.listView1);
        mAdapter = new DeliveryAdapter();
        listView.setAdapter(mAdapter);
        // Both pull gestures call back into onRefresh and onLoadMore through the listener set on
        // the next lines.
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
    }

    private void addListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reading the item through the parent lets the ListView account for any header or
                // footer rows, whose positions return null. Those rows, and items with an empty
                // id, open nothing.
                Dishes item = (Dishes) parent.getItemAtPosition(position);
                if (item != null && !TextUtils.isEmpty(item.getId())) {
                    Intent intent = new Intent(DeliverySearchOrderActivity.this, DeliveryDetailActivity.class).putExtra("deliveryId", item.getId
                            ());
                    startActivity(intent);
                }
            }
        });
        findViewById(R.id.tv_order_state).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tapped index becomes tag. For example, the fourth entry sets tag 3, which
                // requestDatas sends as wait_delivery.
                final String[] st1 = {"不限", "待付款", "待商家接单", "待派单", "待配送员接单", "配送中", "待评价",
                        "已评价", "已取消"};
                new AlertDialog.Builder(DeliverySearchOrderActivity.this).setIcon(android.R.drawable.btn_star).setItems(st1,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                tag = which;
                                setTextMsg(R.id.tv_order_state, st1[which]);
                                // A new status filter reloads from page 1 at once.
                                onRefresh();
                            }
                        }).create().show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                onRefresh();
                break;
            case R.id.tv_start_time:
                new DateTimePickerDialog(this, sdf.format(new Date())).dateTimePickDialogToFromat(tv_start_time, null, true, false,
                        false, dataFormatString);
                // The shown rows are cleared as soon as a date picker opens. New results appear
                // only after a refresh, such as pressing submit.
                datalist1.clear();
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_end_time:
                new DateTimePickerDialog(this, sdf.format(new Date())).dateTimePickDialogToFromat(tv_end_time, null, true, false, false,
                        dataFormatString);
                datalist1.clear();
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Sends one page query for the logged-in business, with the optional date bounds and the
     * status filter for tag; empty date strings are left out. The caller must set isRefresh or
     * isLoadMore first, because the reply relies only on those flags to decide how to merge rows
     * and which spinner to stop.
     */
    private void requestDatas(String startTime, String endTime, final int curPage) {
        showProcess();
        // Capturing the number before sending means any later call raises requestSeq, and this
        // request's callbacks then return early.
        final int seq = ++requestSeq;
        RequestParams params = OldHttpTool.getRequestParams();
        params.addQueryStringParameter("userId", AppConstants.TOKENINFO.getUserId());
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("businessId", AppConstants.BUSINESS.getId());
        params.addQueryStringParameter("curPage", curPage + "");
        if (!TextUtils.isEmpty(startTime)) {
            params.addQueryStringParameter("startTime", startTime);
        }
        if (!TextUtils.isEmpty(endTime)) {
            params.addQueryStringParameter("endTime", endTime);
        }
        // Maps tag 1 to 8 onto the server's status strings; tag 0, or any other value, adds no
        // takeoutBusinessStatus parameter.
        if (tag != 0) {
            if (tag == 1) {
                params.addQueryStringParameter("takeoutBusinessStatus", "wait_pay");// 1待付款
            } else if (tag == 2) {
                params.addQueryStringParameter("takeoutBusinessStatus", "wait_receive");// 2待商家接单
            } else if (tag == 3) {
                params.addQueryStringParameter("takeoutBusinessStatus", "wait_delivery");// 3待派单
            } else if (tag == 4) {
                params.addQueryStringParameter("takeoutBusinessStatus", "wait_order");// 4待配送员接单
            } else if (tag == 5) {
                params.addQueryStringParameter("takeoutBusinessStatus", "deliverying");// 5配送中
            } else if (tag == 6) {
                params.addQueryStringParameter("takeoutBusinessStatus", "wait_comment");// 6待评价
            } else if (tag == 7) {
                params.addQueryStringParameter("takeoutBusinessStatus", "already_comment");// 7已评价
            } else if (tag == 8) {
                params.addQueryStringParameter("takeoutBusinessStatus", "already_cancel");// 8已取消
            }
        }
        OldHttpTool.getHttpUtils().send(HttpRequest.HttpMethod.GET, UrlConstants.GET_DELEVERY_PAGE_BY_ORDERSTATU_NEW, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // A superseded reply returns before stopProcess and before touching the flags,
                // which by then belong to the newer request; that request's own reply stops the
                // progress indicator.
                if (seq != requestSeq) return;
                stopProcess();
                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    if (obj.getInt("code") == 200 && obj.has("body")) {
                        JSONObject jsonObject = obj.getJSONObject("body");
                        // The server's paging values replace the local ones, so currentPage
                        // follows the body's curPage even if it differs from the page that was
                        // asked for.
                        pageSize = jsonObject.getInt("pageSize");
                        totalPage = jsonObject.getInt("totalPage");
                        currentPage = jsonObject.getInt("curPage");
                        // A null or empty parsed list takes the else branch below.
                        List<Dishes> list = JSONArray.parseArray(jsonObject.optString("list"), Dishes.class);
                        if (list != null && list.size() > 0) {
                            // A refresh replaces all rows, and a load-more appends. onRefresh
                            // clears isLoadMore before sending, so a reply normally sees only one
                            // of the two flags set.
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
                            // On an empty page, a refresh empties the list and a load-more rolls
                            // the page back. For example, if the server reports curPage 3 with no
                            // rows, currentPage becomes 2, so the next load-more asks for page 3
                            // again.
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
                        // A code other than 200, or a missing body, shows the server's message and
                        // does the same cleanup as an empty page.
                        showCustomToast(obj.optString("message"));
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
                    // Reached when the JSON is malformed or lacks pageSize, totalPage or curPage,
                    // since getInt throws for those. The list and paging are cleaned up as for an
                    // empty page.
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
                if (seq != requestSeq) return;
                // A network failure gets the same cleanup. Here stopProcess runs after the list is
                // updated, and a retry message is shown.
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
     * Reads datalist1 directly, so every change to that list must be followed by
     * notifyDataSetChanged, as each reply branch above does.
     */
    class DeliveryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return null==datalist1?0:datalist1.size();
        }

        @Override
        public Object getItem(int position) {
            return null==datalist1?null:datalist1.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // This fresh holder is used only when a new row is inflated; a recycled row brings
            // back the holder stored in its tag.
            ViewHolder holder = new ViewHolder();
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.delivery_list_item, null);
                holder.portrait = (CircleImageView) convertView.findViewById(R.id.order_portrait);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
                holder.tv_num2 = (TextView) convertView.findViewById(R.id.tv_num2);
                holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
                holder.tv_waitconfirm = (TextView) convertView.findViewById(R.id.order_waitconfirm);
                holder.tv_prepared = (TextView) convertView.findViewById(R.id.order_prepared);
                holder.tv_waitvaluated = (TextView) convertView.findViewById(R.id.order_waitvaluated);
                holder.tv_canceled = (TextView) convertView.findViewById(R.id.order_canceled);
                holder.tv_completed = (TextView) convertView.findViewById(R.id.order_completed);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Dishes deliveryModel = datalist1.get(position);
            User user = deliveryModel.getUser();
            // Without a user, the name and portrait are cleared.
            if (user != null) {
                if (user != null && user.getSmallPortrait() != null) {
                    String headString = user.getSmallPortrait();
                    ImageLoader.getInstance().displayImage(headString, holder.portrait, App.getImageLoaderDisplayOpition());
                    holder.tv_name.setText(user.getNickName());
                } else {
                    holder.tv_name.setText("");
                    ImageLoader.getInstance().displayImage("", holder.portrait, App.getImageLoaderDisplayOpition());
                }
            } else {
                holder.tv_name.setText("");
                ImageLoader.getInstance().displayImage("", holder.portrait, App.getImageLoaderDisplayOpition());
            }
            // The order number and the creation time share a single line, and tv_num is left
            // untouched.
            holder.tv_num2.setText("订单号:" + deliveryModel.getNumber() + "  订单时间:" + deliveryModel.getCreateTime());
            holder.tv_money.setText("￥" + deliveryModel.getTotalPrice());
            // Rows are recycled, so the visibility of every status view is reset here. Only
            // tv_waitconfirm stays visible and carries the status text.
            holder.tv_waitconfirm.setVisibility(View.VISIBLE);
            holder.tv_prepared.setVisibility(View.GONE);
            holder.tv_waitvaluated.setVisibility(View.GONE);
            holder.tv_canceled.setVisibility(View.GONE);
            holder.tv_completed.setVisibility(View.GONE);
            // These are the same status strings that requestDatas sends as filters, each paired
            // with a display label.
            if (deliveryModel.getTakeoutBusinessStatus().equals("wait_pay")) {
                holder.tv_waitconfirm.setText("待用户支付");
            } else if (deliveryModel.getTakeoutBusinessStatus().equals("wait_receive")) {
                holder.tv_waitconfirm.setText("待商家接单");
            } else if (deliveryModel.getTakeoutBusinessStatus().equals("wait_delivery")) {
                holder.tv_waitconfirm.setText("待商家派单");
            } else if (deliveryModel.getTakeoutBusinessStatus().equals("wait_order")) {
                holder.tv_waitconfirm.setText("待配送员接单");
            } else if (deliveryModel.getTakeoutBusinessStatus().equals("deliverying")) {
                holder.tv_waitconfirm.setText("配送员配送中");
            } else if (deliveryModel.getTakeoutBusinessStatus().equals("wait_comment")) {
                holder.tv_waitconfirm.setText("待用户评价");
            } else if (deliveryModel.getTakeoutBusinessStatus().equals("already_comment")) {
                holder.tv_waitconfirm.setText("用户已评价");
            } else if (deliveryModel.getTakeoutBusinessStatus().equals("already_cancel")) {
                holder.tv_waitconfirm.setText("用户已取消");
            }
            return convertView;
        }

        class ViewHolder {
            public CircleImageView portrait;
            public TextView tv_name;
            public TextView tv_num;
            public TextView tv_num2;
            public TextView tv_money;
            public TextView tv_waitconfirm, tv_prepared, tv_waitvaluated, tv_canceled, tv_completed;
        }
    }

    @Override
    public void onRefresh() {
        // Setting isRefresh before the request lets the reply clear and replace the list. Any
        // pending load-more has its spinner stopped and its flag dropped, and the raised
        // requestSeq makes its reply return early.
        isRefresh = true;
        currentPage = 1;
        if (isLoadMore) {
            listView.stopLoadMore();
            isLoadMore = false;
        }
        // With no network, nothing is sent: the refresh spinner stops and the flag is reset at
        // once.
        if (!NetworkState.hasInternet(this)) {
            showCustomToast("当前无可用网络");
            listView.stopRefresh();
            isRefresh = false;
        } else {
            requestDatas(tv_start_time.getText().toString(), tv_end_time.getText().toString(), currentPage);
        }
    }

    @Override
    public void onLoadMore() {
        // With no network, nothing is sent and the spinner stops.
        if (!NetworkState.hasInternet(this)) {
            showCustomToast("当前无可用网络");
            listView.stopLoadMore();
        } else if (currentPage >= totalPage) {
            showCustomToast("已经是最后一页了");
            listView.stopLoadMore();
            isLoadMore = false;
        } else {
            isLoadMore = true;
            // The page is raised before sending; the reply then either overwrites it with the
            // server's curPage or lowers it back.
            currentPage = currentPage + 1;
            requestDatas(tv_start_time.getText().toString(), tv_end_time.getText().toString(), currentPage);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate, so broadcasts stop triggering refreshes
        // once the activity is destroyed.
        unregisterReceiver(dynamicReceiver);
    }
}
