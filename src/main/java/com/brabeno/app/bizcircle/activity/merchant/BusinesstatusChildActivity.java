/*
 * Shows a paged list of income records for the current business, filtered by an income kind from
 * the intent and then by one of three tabs or by a start and end date. Tabs, the date pickers and
 * the list's pull gestures all lead to onRefresh or onLoadMore. These set the isRefresh/isLoadMore
 * flags and currentPage before getDiningStatus sends a GET request. The request's callbacks use
 * those flags to replace or extend list1, stop the list's spinner, and step the page back when a
 * load-more fails. Choosing a tab clears both dates. Picking a date unchecks every tab and sets
 * type to -1, so the request carries dates and no tab type.
 */
package com.brabeno.app.bizcircle.activity.merchant;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;
import com.brabeno.app.bizcircle.activity.merchant.bean.OperatingRecord;
import com.brabeno.app.bizcircle.activity.mycash.MyCashActivity;
import com.brabeno.app.bizcircle.activity.ordermanage.DeliveryDetailActivity;
import com.brabeno.app.bizcircle.activity.ordermanage.OrderDetailActivity;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.NetworkState;
import com.brabeno.app.bizcircle.util.OldHttpTool;
import com.brabeno.app.bizcircle.util.UrlConstants;
import com.brabeno.app.bizcircle.widget.MyCalendarDialog;
import com.brabeno.app.bizcircle.widget.OnChooseListener;
import com.brabeno.app.bizcircle.widget.swipemenulistview.XSwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Registered as the list's listener, so pulling down calls onRefresh and pulling up calls
 * onLoadMore.
 */
public class BusinesstatusChildActivity extends BaseActivity implements XSwipeMenuListView.IXListViewListener {

    private Context mContext;
    @Bind(R.id.left_button)
    ImageButton leftButton;
    @Bind(R.id.titleTxt)
    TextView titleTxt;
    @Bind(R.id.right_text)
    TextView right_text;
    @Bind(R.id.tv_start_time2)
    TextView tv_start_time2;
    @Bind(R.id.tv_end_time2)
    TextView tv_end_time2;
    @Bind(R.id.listview1)
    XSwipeMenuListView listview1;
    @Bind(R.id.tv_tab_1)
    RadioButton tv_tab_1;
    @Bind(R.id.tv_tab_2)
    RadioButton tv_tab_2;
    @Bind(R.id.tv_tab_3)
    RadioButton tv_tab_3;
    @Bind(R.id.radiogroup)
    RadioGroup radiogroup;
    MyAdapter1 adapter1;
    private LayoutInflater inflater;
    /**
     * Backs adapter1. Only the request callbacks change it: they clear it on a refresh and append
     * to it on a load-more.
     */
    private List<OperatingRecord> list1 = new ArrayList<OperatingRecord>();
    private MyCalendarDialog cDialog;
    private int type = 2;//-1 时不传 type 参数
    /**
     * Set once from the intent. It chooses the title in initTitle and is sent as recordType on
     * every request.
     */
    private int recordType=0;

    private boolean isRefresh = false;
    private boolean isLoadMore = false;
    /**
     * currentPage is the 1-based page to ask for. Each successful response overwrites currentPage,
     * pageSize and totalPage. totalPage stays 0 until the first response, so a load-more before
     * then stops at once.
     */
    private int currentPage = 1;
    private int pageSize = 0;
    private int totalPage = 0;
    private MyCalendarDialog canlendarDialog;

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_status_child_layout);
        ButterKnife.bind(this);
        recordType=getIntent().getIntExtra("recordType",0);
        type=getIntent().getIntExtra("type",2);
        String start=getIntent().getStringExtra("start");
        String end=getIntent().getStringExtra("end");
        // A non-empty start or end extra goes through reSetRadioButton, which sets type to -1 and
        // overrides the type extra read just above. The screen then opens filtered by date, with
        // no tab checked.
        if(!TextUtils.isEmpty(start)){
            tv_start_time2.setText(start);
            reSetRadioButton();
        }if(!TextUtils.isEmpty(end)){
            tv_end_time2.setText(end);
            reSetRadioButton();
        }
        mContext = this;
        inflater = LayoutInflater.from(mContext);
        initTitle();
        initViews();

        // Must run after initViews, because checking a tab fires the group listener, which sets
        // type and loads page 1. For example, type extra 1 with no dates checks tv_tab_2, and the
        // listener then sets type 1 and calls onRefresh. Type -1 checks no tab, so it loads
        // directly. Any other value loads nothing until the user acts.
        if (type == 0) {
            tv_tab_1.setChecked(true);
        } else if (type == 1) {
            tv_tab_2.setChecked(true);
        } else if (type == 2) {
            tv_tab_3.setChecked(true);
        }else if (type == -1) {
            onRefresh();
        }

    }

    private void initTitle() {
        leftButton.setVisibility(View.VISIBLE);
        titleTxt.setVisibility(View.VISIBLE);
        titleTxt.setTextColor(Color.WHITE);
        // recordType 0 to 3 each pick a fixed title. Any other value keeps the layout's title
        // text.
        if(recordType==0){
            titleTxt.setText("所有收入");
        }else if(recordType==1){
            titleTxt.setText("在线支付收入");
        }else if(recordType==2){
            titleTxt.setText("现金收入");
        }else if(recordType==3){
            titleTxt.setText("一卡通收入");
        }
        titleTxt.setTextSize(16);
        leftButton.setOnClickListener(this);

        // The "my funds" link is hidden here, but clicks on it would still open MyCashActivity
        // through onClick.
        right_text.setVisibility(View.GONE);
        right_text.setOnClickListener(this);
        right_text.setText("我的资金");
        right_text.setTextColor(Color.WHITE);
        right_text.setTextSize(14);
        right_text.setOnClickListener(this);
    }

    private void initViews() {
        tv_start_time2.setOnClickListener(this);
        tv_end_time2.setOnClickListener(this);
        // Each tab case colours its own tab white and the others dark grey and sets every checked
        // state explicitly. It also clears both date fields so the request carries no dates,
        // stores its type 0, 1 or 2, and reloads from page 1. clearCheck reports id -1, which
        // falls to default, so clearing the tabs loads nothing.
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // A tab that is being unchecked reports its own id too: only a checked tab loads.
                if (checkedId != -1 && !((RadioButton) findViewById(checkedId)).isChecked()) {
                    return;
                }
                switch (checkedId) {
                    case R.id.tv_tab_1:
                        tv_tab_1.setTextColor(Color.parseColor("#ffffff"));
                        tv_tab_2.setTextColor(Color.parseColor("#333333"));
                        tv_tab_3.setTextColor(Color.parseColor("#333333"));
                        tv_tab_1.setChecked(true);
                        tv_tab_2.setChecked(false);
                        tv_tab_3.setChecked(false);

                        tv_start_time2.setText("");
                        tv_end_time2.setText("");

                        type = 0;
                        onRefresh();
                        break;
                    case R.id.tv_tab_2:
                        tv_tab_1.setTextColor(Color.parseColor("#333333"));
                        tv_tab_2.setTextColor(Color.parseColor("#ffffff"));
                        tv_tab_3.setTextColor(Color.parseColor("#333333"));
                        tv_tab_1.setChecked(false);
                        tv_tab_2.setChecked(true);
                        tv_tab_3.setChecked(false);

                        tv_start_time2.setText("");
                        tv_end_time2.setText("");

                        type = 1;
                        onRefresh();
                        break;
                    case R.id.tv_tab_3:
                        tv_tab_1.setTextColor(Color.parseColor("#333333"));
                        tv_tab_2.setTextColor(Color.parseColor("#333333"));
                        tv_tab_3.setTextColor(Color.parseColor("#ffffff"));
                        tv_tab_1.setChecked(false);
                        tv_tab_2.setChecked(false);
                        tv_tab_3.setChecked(true);

                        tv_start_time2.setText("");
                        tv_end_time2.setText("");

                        type = 2;
                        onRefresh();
                        break;
                    default:
                        break;
                }
            }
        });


        listview1 = (XSwipeMenuListView)findViewById(R.id.listview1);
        // Turns on both pull-to-refresh and pull-to-load, so both listener callbacks on this
        // activity can fire.
        listview1.setPullRefreshEnable(true);
        listview1.setPullLoadEnable(true);
        listview1.setXListViewListener(this);
        adapter1 = new MyAdapter1();
        listview1.setAdapter(adapter1);
    }

    /**
     * Switches the screen to date filtering: all tabs grey, none checked, and type -1 so
     * getDiningStatus leaves out the type parameter. The -1 check event does nothing in the
     * listener, so the caller must start a load itself, as pickDate does.
     */
    private void reSetRadioButton(){

        tv_tab_1.setTextColor(Color.parseColor("#333333"));
        tv_tab_2.setTextColor(Color.parseColor("#333333"));
        tv_tab_3.setTextColor(Color.parseColor("#333333"));
        radiogroup.clearCheck();

        type = -1;

    }

    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_button:
                finish();
                break;
            case R.id.right_text:
                startActivity(new Intent(this, MyCashActivity.class));
                break;

            // Both date fields open the calendar variant that has a reset action. Passing the view
            // id lets pickDate write the chosen date back into the field that was tapped.
            case R.id.tv_start_time2:
                pickDate(v.getId(), true);
                break;
            case R.id.tv_end_time2:
                pickDate(v.getId(), true);
                break;
        }
    }

    @Override
    public void onRefresh() {

        // Both dates are read from the text fields on each call. Whatever they show, empty or
        // year-month-day, is the filter sent.
        final String s1 = tv_start_time2.getText().toString();
        final String s2 = tv_end_time2.getText().toString();

        // With no network, only the refresh spinner stops; the list and the page are left as they
        // were.
        if (!NetworkState.hasInternet(this)) {
            showCustomToast("当前无可用网络");
            listview1.stopRefresh();
        } else {
            isRefresh = true;
            // A pending load-more is stopped and its flag cleared, so the callback follows only
            // the refresh path and replaces the list.
            if (isLoadMore) {
                listview1.stopLoadMore();
                isLoadMore = false;
            }
            currentPage = 1;
            getDiningStatus(s1, s2, "");
        }
    }

    @Override
    public void onLoadMore() {

        final String s1 = tv_start_time2.getText().toString();
        final String s2 = tv_end_time2.getText().toString();

        if (!NetworkState.hasInternet(this)) {
            showCustomToast("当前无可用网络");
            listview1.stopLoadMore();
        } else {
            // Example: after a response with curPage 2 and totalPage 3, load-more asks for page 3.
            // The next load-more finds 3 >= 3 and stops with a toast. currentPage is raised before
            // the request, and the callbacks lower it again on an empty page or a failure.
            if (currentPage >= totalPage) {
                showCustomToast("已经是最后一页了");
                listview1.stopLoadMore();
                isLoadMore = false;
                return;
            }
            isLoadMore = true;
            currentPage++;
            getDiningStatus(s1, s2, "");
        }

    }

    /**
     * Builds the query from the login token, the business id, recordType and currentPage. Optional
     * values are added only when non-empty, so an empty date means no bound on that side.
     * onRefresh and onLoadMore pass an empty followId, so no search parameter is sent from them.
     */
    private void getDiningStatus(String s1, String s2, String followId) {

        showProcess();
        RequestParams params = OldHttpTool.getRequestParams();
        params.addQueryStringParameter("userId",
                AppConstants.TOKENINFO.getUserId());
        params.addQueryStringParameter("tokenId",
                AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("businessId",
                AppConstants.BUSINESS.getId());
        params.addQueryStringParameter("recordType",""+recordType);
        params.addQueryStringParameter("curPage", "" + currentPage);

        if (!TextUtils.isEmpty(s1)) {
            params.addQueryStringParameter("startTime", s1);
        }
        if (!TextUtils.isEmpty(s2)) {
            params.addQueryStringParameter("endTime", s2);
        }
        if (!TextUtils.isEmpty(followId)) {
            params.addQueryStringParameter("search",
                    followId);
        }
        if (type != -1) {
            params.addQueryStringParameter("type",
                    "" + type);
        }

        OldHttpTool.getHttpUtils().send(HttpRequest.HttpMethod.GET, UrlConstants.GET_OPERATING_RECORD, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                stopProcess();
                try {
                    JSONObject jb = new JSONObject(arg0.result);
                    // A reply counts as data only when code is 200 and body is present. The
                    // server's curPage replaces the local page, which keeps the counter in step
                    // with what was actually returned.
                    if (jb.getInt("code") == 200 && jb.has("body")) {
                        JSONObject jb2 = jb.getJSONObject("body");
                        pageSize = jb2.getInt("pageSize");
                        totalPage = jb2.getInt("totalPage");
                        currentPage = jb2.getInt("curPage");
                        List<OperatingRecord> l = JSONArray.parseArray(jb2.getString("list"), OperatingRecord.class);
                        // A non-empty page replaces list1 on a refresh and is appended to it on a
                        // load-more.
                        if (l != null && l.size() > 0) {
                            if (isRefresh) {
                                list1.clear();
                                list1.addAll(l);
                                listview1.stopRefresh();
                                isRefresh = false;
                            }
                            if (isLoadMore) {
                                list1.addAll(l);
                                listview1.stopLoadMore();
                                isLoadMore = false;
                            }
                            adapter1.notifyDataSetChanged();
                        } else {
                            if (isRefresh) {
                                list1.clear();
                                listview1.stopRefresh();
                                isRefresh = false;
                            }
                            if (isLoadMore) {
                                --currentPage;
                                listview1.stopLoadMore();
                                isLoadMore = false;
                            }
                            adapter1.notifyDataSetChanged();
                        }
                    } else {
                        // Shows the server's message, then applies the same rollback as an empty
                        // page.
                        showCustomToast(jb.optString("message"));

                        if (isRefresh) {
                            list1.clear();
                            listview1.stopRefresh();
                            isRefresh = false;
                        }
                        if (isLoadMore) {
                            --currentPage;
                            listview1.stopLoadMore();
                            isLoadMore = false;
                        }
                        adapter1.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showCustomToast("出现未知错误");
                    if (isRefresh) {
                        list1.clear();
                        listview1.stopRefresh();
                        isRefresh = false;
                    }
                    if (isLoadMore) {
                        --currentPage;
                        listview1.stopLoadMore();
                        isLoadMore = false;
                    }
                    adapter1.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                stopProcess();
                showCustomToast("查询失败，请重试");

                if (isRefresh) {
                    list1.clear();
                    listview1.stopRefresh();
                    isRefresh = false;
                }
                if (isLoadMore) {
                    --currentPage;
                    listview1.stopLoadMore();
                    isLoadMore = false;
                }
                adapter1.notifyDataSetChanged();
            }

        });
    }

    /**
     * Opens a calendar preset with the field's current text. Choosing a day writes the date into
     * that field, switches to date filtering through reSetRadioButton and reloads page 1.
     */
    private void pickDate(int btId, boolean isCalendarDialog) {
        final TextView tv = (TextView)findViewById(btId);
        if (isCalendarDialog) {
            canlendarDialog = new MyCalendarDialog(this,tv.getText().toString(),
                    new OnChooseListener() {

                        @Override
                        public void onDaySelecte(int day, int month, int year,
                                                 String extra) {
                            Log.i("info"," dialog="+canlendarDialog);
                            // canlendarDialog is assigned before show, so by the time a day is
                            // tapped it refers to the dialog that is open.
                            if (canlendarDialog != null) {
                                canlendarDialog.dismiss();
                            }

                            String str1 = "";
                            String str2 = "";
                            // Month and day are zero-padded to two digits: month 3 and day 5
                            // become "03" and "05", while month 11 stays "11".
                            if (month < 10) {
                                str1 = "0" + month;
                            } else {
                                str1 = month + "";
                            }

                            if (day < 10) {
                                str2 = "0" + day;
                            } else {
                                str2 = day + "";
                            }

                            tv.setText(year + "-" + str1 + "-" + str2);
                            reSetRadioButton();
                            onRefresh();


                        }
                    },new MyCalendarDialog.OnResetListener() {
                @Override
                public void onClick(View view) {
                    if (canlendarDialog != null) {
                        canlendarDialog.dismiss();
                    }
                    tv.setText("");
                    onRefresh();

                }
            });
            canlendarDialog.show();
        } else {
            // Same flow without a reset action; the result is written to the same field.
            cDialog = new MyCalendarDialog(this,tv.getText().toString(), new OnChooseListener() {
                @Override
                public void onDaySelecte(int day, int month, int year, String extra) {
                    if (cDialog != null) {
                        cDialog.dismiss();
                    }

                    String str1 = "";
                    String str2 = "";
                    if (month < 10) {
                        str1 = "0" + month;
                    } else {
                        str1 = month + "";
                    }

                    if (day < 10) {
                        str2 = "0" + day;
                    } else {
                        str2 = day + "";
                    }

                    tv.setText(year + "-" + str1 + "-" + str2);
                    reSetRadioButton();
                    onRefresh();
                }
            });
            cDialog.show();
        }
    }

    /**
     * Reads list1 directly, so the notifyDataSetChanged call after every request callback redraws
     * it.
     */
    class MyAdapter1 extends BaseAdapter {

        public int getCount() {
            return list1.size();
        }

        public Object getItem(int position) {
            return list1.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled. Every text below is set on each call, so a reused row shows the
            // record at its new position.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.dining_status_list_item_layout, null);
            }

            TextView tv1 = (TextView)convertView.findViewById(R.id.sort_tv);
            TextView tv2 = (TextView)convertView.findViewById(R.id.pay_time_tv);
            TextView tv3 = (TextView)convertView.findViewById(R.id.product_name_tv);
            TextView tv4 = (TextView)convertView.findViewById(R.id.pay_type_tv);
            TextView tv5 = (TextView)convertView.findViewById(R.id.money_tv);

            final OperatingRecord operatingRecord = list1.get(position);
            // The first record is shown in its own layout: blank index, nickname, product, card
            // number and money.
            if (position == 0) {
                tv1.setText("");
                tv2.setText(operatingRecord.getNickName());
                tv3.setText(operatingRecord.getProduct());
                tv4.setText(operatingRecord.getCardNo());
                tv5.setText(operatingRecord.getMoney());
            } else {
                // Later rows show their position as a number (the second row shows "1"), then
                // creation time, product and money. payType 0 to 4 each set a fixed payment label;
                // other values set none.
                tv1.setText(position+"");
                tv2.setText(operatingRecord.getCreateTime());
                tv3.setText(operatingRecord.getProduct());
                if (operatingRecord.getPayType() == 0) {
                    tv4.setText("现金支付");
                } else if(operatingRecord.getPayType()==1) {
                    tv4.setText("在线支付");
                }else if(operatingRecord.getPayType()==2){
                    tv4.setText("微信支付");
                }else if(operatingRecord.getPayType()==3){
                    tv4.setText("支付宝支付");
                }else if(operatingRecord.getPayType()==4){
                    tv4.setText("积分抵扣");
                }
                tv5.setText(operatingRecord.getMoney());
            }

            // The listener is replaced on each bind, so it always holds the record at this
            // position. dishType 0 opens OrderDetailActivity with orderId, and dishType 1 opens
            // DeliveryDetailActivity with deliveryId. An empty dishId or any other dishType does
            // nothing.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String dishId = operatingRecord.getDishId();
                    if (!TextUtils.isEmpty(dishId)) {
                        if (operatingRecord.getDishType() == 0) {
                            Intent intent = new Intent(context, OrderDetailActivity.class);
                            intent.putExtra("orderId", dishId);
                            startActivity(intent);
                        } else if (operatingRecord.getDishType() == 1) {
                            Intent intent = new Intent(context, DeliveryDetailActivity.class);
                            intent.putExtra("deliveryId", dishId);
                            startActivity(intent);
                        }
                    }
                }
            });

            return convertView;
        }

    }
}
