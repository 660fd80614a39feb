/*
 * Shows the usage records of one discount card, loaded page by page from a server. onCreate reads
 * the card number from the launching intent and closes the screen when it is missing; otherwise it
 * sets up the pull list and requests the first page. getData replaces the shared list data1 with
 * the first page, while getMore appends the page that follows the id of the last record held. Both
 * requests depend on data1 and the adapter that renders it being the same list object. The list's
 * refresh and load-more callbacks check connectivity before calling these two requests.
 */
package com.brabeno.app.bizcircle.activity.capture;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;
import com.brabeno.app.bizcircle.model.DiscountNoScan;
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

public class DiscountUsedRecordActivity extends BaseActivity implements XSwipeMenuListView.IXListViewListener {


    @Bind(R.id.tv_card_no)
    TextView tvCardNo;
    @Bind(R.id.listView1)
    XSwipeMenuListView listView1;
    @Bind(R.id.empty_layout)
    LinearLayout emptyLayout;

    private ScanRecordAdapter adapter1;
    /**
     * lastId holds the id of the last loaded record; getMore sends it as the paging cursor and
     * onRefresh resets it to empty.
     */
    private String discountNo = "", lastId = "";
    /**
     * The adapter holds this same list by reference; requests change it in place and then notify
     * the adapter, so reassigning it would detach the adapter.
     */
    private List<DiscountNoScan> data1 = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount_used_record);
        ButterKnife.bind(this);
        // A null or empty "discountNo" extra leads to the toast-and-finish branch, so getData
        // never runs without a card number.
        discountNo = getIntent().getStringExtra("discountNo");
        if (!TextUtils.isEmpty(discountNo)) {
            ButterKnife.bind(this);
            initViews();
            getData();
        } else {

            showCustomToast("参数传递错误", null);

            finish();
        }
    }

    private void initViews() {
        tvCardNo.setText("卡号："+discountNo);
        listView1.setPullLoadEnable(true);  //加载更多
        listView1.setPullRefreshEnable(true);    //下拉刷新
        listView1.setXListViewListener(this);
        adapter1 = new ScanRecordAdapter(DiscountUsedRecordActivity.this, data1
        );
        listView1.setAdapter(adapter1);

    }

    /**
     * Requests the first page for discountNo with the stored token and user id; unlike getMore it
     * sends no lastId parameter.
     */
    private void getData(){
        RequestParams params = HttpUtil.getRequestParams(UrlConstants.GET_CARD_USED_RECORD);
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("userId", AppConstants.TOKENINFO.getUserId());
        params.addQueryStringParameter("cardNo", discountNo);
        x.http().get(params, new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    Log.d("info", "code" + String.valueOf(obj.optInt("code")));
                    // Only a code of 200 is read as data, and optInt gives 0 when the field is
                    // missing. A missing or non-array body throws JSONException, which is caught
                    // and only logged.
                    if (obj.optInt("code") == 200) {
                        List<DiscountNoScan> list = JSON.parseArray(obj.getJSONArray("body").toString(), DiscountNoScan.class);
                          // A non-empty page replaces the list and shows it. An empty or null page
                          // clears the list and shows the empty layout instead, so old rows do not
                          // stay on screen after a reload.
                          if(list!=null&&list.size()>0) {
                              data1.clear();
                              data1.addAll(list);
                              adapter1.notifyDataSetChanged();
                              listView1.setVisibility(View.VISIBLE);
                              emptyLayout.setVisibility(View.GONE);

                          }
                        else{
                              data1.clear();
                              adapter1.notifyDataSetChanged();
                              listView1.setVisibility(View.GONE);
                              emptyLayout.setVisibility(View.VISIBLE);
                          }
                    } else {
                        stopProcess();
                        showCustomToast(obj.optInt("code") + " " + obj.optString("message"), null);
                    }
                } catch (JSONException e) {
                    stopProcess();
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                stopProcess();
                listView1.stopRefresh();
                showCustomToast("获取数据失败,请稍后重试", null);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                stopProcess();
                listView1.stopRefresh();
            }


            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                // Shows the progress indicator that onError, onFinished and the non-200 and
                // parse-failure branches hide again.
                showProcess();
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }
        });
    }
    /**
     * Loads the page after the last held record. With no records there is no cursor to page from,
     * so it stops the load-more footer and shows a no-more-data toast without sending a request.
     */
    private void getMore(){
        if(data1!=null&&data1.size()>0){
            // Example: if data1 holds 20 records, the id of the record at index 19 becomes lastId
            // and is sent as the lastId query parameter.
            lastId = data1.get(data1.size()-1).getId();
            RequestParams params = HttpUtil.getRequestParams(UrlConstants.GET_CARD_USED_RECORD);
            params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
            params.addQueryStringParameter("userId", AppConstants.TOKENINFO.getUserId());
            params.addQueryStringParameter("cardNo", discountNo);
            params.addQueryStringParameter("lastId", lastId);
            x.http().get(params, new Callback.ProgressCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject obj = new JSONObject(result);
                        Log.d("info", "code" + String.valueOf(obj.optInt("code")));
                        if (obj.optInt("code") == 200) {
                            List<DiscountNoScan> list = JSON.parseArray(obj.getJSONArray("body").toString(), DiscountNoScan.class);
                            // New records are added after the existing ones; an empty page only
                            // produces the no-more-data toast.
                            if(list!=null&&list.size()>0) {
                                data1.addAll(list);
                                adapter1.notifyDataSetChanged();
                            }
                            else{
                                showCustomToast("没有更多数据了", null);
                            }
                        } else {
                            stopProcess();
                            showCustomToast(obj.optInt("code") + " " + obj.optString("message"), null);
                        }
                    } catch (JSONException e) {
                        stopProcess();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    stopProcess();
                    listView1.stopRefresh();
                    showCustomToast("获取数据失败,请稍后重试", null);
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    stopProcess();
                    listView1.stopRefresh();
                }


                @Override
                public void onWaiting() {

                }

                @Override
                public void onStarted() {
                    showProcess();
                }

                @Override
                public void onLoading(long total, long current, boolean isDownloading) {

                }
            });
        }else{
            listView1.stopLoadMore();
            showCustomToast("没有更多数据了", null);
        }
    }
    @Override
    public void onRefresh() {
        lastId = "";
        if (NetworkState.hasInternet(DiscountUsedRecordActivity.this)) {
            // Labels the list with the current time as its refresh time before the reload.
            listView1.setRefreshTime(new SimpleDateFormat("MM-dd HH:mm:ss")
                    .format(new Date()));
            getData();

            // getData only starts an asynchronous request, so this line runs before the response
            // arrives; the request callbacks call stopRefresh again when it ends.
            listView1.stopRefresh();
        }
        else {
            showCustomToast("当前无可用网络", null);

            listView1.stopRefresh();
        }


    }

    @Override
    public void onLoadMore() {
        if (NetworkState.hasInternet(DiscountUsedRecordActivity.this)) {

            getMore();
        }
        else {
            showCustomToast("当前无可用网络", null);
        }
        // The footer is stopped on both branches, right after getMore has only started its
        // request.
        listView1.stopLoadMore();
    }
    /**
     * Renders DiscountNoScan records from the list it was given, keeping the reference, so changes
     * to data1 appear after notifyDataSetChanged.
     */
    class ScanRecordAdapter extends BaseAdapter {

        private LayoutInflater inflater = null;
        private Context context;
        private List<DiscountNoScan> list;

        public ScanRecordAdapter(Context context, List<DiscountNoScan> list) {
            inflater = LayoutInflater.from(context);
            this.context = context;
            this.list = list;
        }

        public List<DiscountNoScan> getList() {
            return list;
        }

        /**
         * Replaces the reference and redraws; after this the adapter no longer follows data1.
         */
        public void setList(List<DiscountNoScan> list) {
            this.list = list;
            notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            // A null list counts as empty. getItemId reports the position itself as the row id.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list == null ? null : list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return list == null ? 0 : position;
        }

        /**
         * Appends without notifying, so callers must call notifyDataSetChanged for the rows to
         * appear; a null list makes addAll throw NullPointerException.
         */
        public void addItemLast(List<DiscountNoScan> datas) {
            list.addAll(datas);
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // When a recycled row is passed in, its tagged holder replaces this new one, so the
            // three text views are looked up only when a row is first inflated.
            ViewHolder holder = new ViewHolder();
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.scan_record_list_item, parent, false);
                holder.time = (TextView) convertView.findViewById(R.id.text1);
                holder.cost = (TextView) convertView.findViewById(R.id.text2);

                holder.res = (TextView) convertView.findViewById(R.id.text3);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            DiscountNoScan item = list.get(position);

            holder.time.setText(item.getCreateTime());
            holder.cost.setText(item.getAmount()+"元");
            // The subtraction runs before the string concatenation. For example, amount 50 and
            // reduced 10 show "50元" in the second column and "40元" here.
            holder.res.setText(item.getAmount()-item.getReduced()+"元");
            return convertView;
        }

        class ViewHolder {
            public TextView time;
            public TextView cost;

            public TextView res;

        }
    }

}
