/*
 * Shows and edits one business's list of reservation discounts, each an hours value paired with a
 * discount, and keeps the list in step with a server. onCreate binds the views, sets up the title
 * bar and the swipe-to-delete list, then calls onRefresh, which loads the list with a GET and
 * replaces discountList. The add button appends a local row, and typing into a row writes back
 * into discountList through text watchers that find their row through the index stored in each
 * field's tag. Submit checks every row with checkParams, POSTs the whole list as JSON and then
 * refreshes. A confirmed swipe-delete drops a row locally when it has no id, or sends a DELETE
 * request when it has one.
 */
package com.brabeno.app.bizcircle.activity.reservation;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;
import com.brabeno.app.bizcircle.model.ReservationDiscount;
import com.brabeno.app.bizcircle.model.ReservationDiscountList;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.NetworkState;
import com.brabeno.app.bizcircle.util.OldHttpTool;
import com.brabeno.app.bizcircle.util.UrlConstants;
import com.brabeno.app.bizcircle.widget.swipemenulistview.SwipeMenu;
import com.brabeno.app.bizcircle.widget.swipemenulistview.SwipeMenuCreator;
import com.brabeno.app.bizcircle.widget.swipemenulistview.SwipeMenuItem;
import com.brabeno.app.bizcircle.widget.swipemenulistview.XSwipeMenuListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * Serves as the list's pull listener; initView turns on only pull-to-refresh.
 */
public class ReservationParamsSettingActivity extends BaseActivity implements
        XSwipeMenuListView.IXListViewListener {
    @Bind(R.id.left_button)
    ImageButton leftButton;
    @Bind(R.id.titleTxt)
    TextView titleTxt;
    @Bind(R.id.right_text)
    TextView right_text;
    @Bind(R.id.category_list)
    XSwipeMenuListView category_list;
    @Bind(R.id.add_btn)
    Button add_btn;

    private DiscountAdapter adapter;
    /**
     * Backing data for the adapter and the body sent on submit; the GET callback, the add button,
     * the delete paths and the text watchers all change this same list.
     */
    private List<ReservationDiscount> discountList = new ArrayList<ReservationDiscount>();

    /**
     * isRefresh and isLoadMore record which kind of fetch is in flight, so the GET callback knows
     * whether to replace or append and which indicator to stop; the callback clears whichever flag
     * it handles.
     */
    private boolean isRefresh = false;
    private boolean isLoadMore = false;
    /**
     * Set to 1 on each refresh and stepped back by one when a load-more fetch yields nothing or
     * fails.
     */
    private int currentPage = 1;
    private int pageSize = 0;
    private int totalPage = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_reservation_params_layout);
        // Binding must come before initTitle and initView, because both use the bound fields.
        ButterKnife.bind(this);

        initTitle();
        initView();
        // Starts the first load at once, as long as the device is online.
        onRefresh();
    }

    private void initTitle() {
        leftButton.setVisibility(View.VISIBLE);
        titleTxt.setVisibility(View.VISIBLE);
        titleTxt.setText("参数设置");
        titleTxt.setTextColor(Color.WHITE);
        // The activity handles clicks for the back button, the submit text and the add button
        // itself; onClick dispatches on the view id.
        leftButton.setOnClickListener(this);

        right_text.setText("提交");
        right_text.setTextColor(Color.WHITE);
        right_text.setTextSize(14);
        right_text.setVisibility(View.VISIBLE);
        right_text.setOnClickListener(this);
    }

    private void initView() {
        adapter = new DiscountAdapter();
        category_list.setPullRefreshEnable(true);
        // Load-more is turned off here, and onLoadMore does nothing.
        category_list.setPullLoadEnable(false);
        category_list.setXListViewListener(this);
        // Each row gets a single swipe menu item, a delete button, so the menu click listener
        // below only acts on index 0.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // Create the delete menu item
                SwipeMenuItem item = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                item.setBackground(new ColorDrawable(Color.parseColor("#f84f46")));
                // set item width
                item.setWidth(dp2px(120));
                // set item title
                item.setTitle("删除");
                // set item title fontsize
                item.setTitleSize(18);
                // set item title font color
                item.setTitleColor(getResources().getColor(R.color.white));
                // add to menu
                menu.addMenuItem(item);
            }
        };
        category_list.setMenuCreator(creator);
        // listener item click event
        category_list
                .setOnMenuItemClickListener(new XSwipeMenuListView.OnMenuItemClickListener() {
                    @Override
                    public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
                        switch (index) {
                            case 0: {
                                // The row object is taken before the dialog opens, so the confirm
                                // handler reads the id of this object.
                                final ReservationDiscount discount = discountList.get(position);
                                AlertView alertView = new AlertView("确认删除", null,
                                        "取消", new String[]{"删除"}, null,
                                        ReservationParamsSettingActivity.this, AlertView.Style.Alert,
                                        new OnItemClickListener() {
                                            @Override
                                            public void onItemClick(Object o, int which) {
                                                // which is 0 for the first entry of the button
                                                // array, the only one given; any other value does
                                                // nothing here.
                                                if(which == 0){
                                                    // A row with an empty id was never stored on the
                                                    // server, so it is dropped by index with no request;
                                                    // a row with an id leaves the list only after the
                                                    // server agrees.
                                                    if(TextUtils.isEmpty(discount.getId())){
                                                        discountList.remove(position);
                                                        adapter.notifyDataSetChanged();
                                                    }else{
                                                        deleteParam(discount.getId(),position);
                                                    }
                                                }
                                            }
                                        }
                                );
                                alertView.show();
                            }
                            break;
                        }
                    }
                });

        category_list.setAdapter(adapter);

        add_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // BaseActivity's onClick runs first, before the local switch on the view id.
        super.onClick(v);
        switch (v.getId()){
            case R.id.left_button:
                finish();
                break;
            case R.id.add_btn:
                // New rows start with hours 1 and discount 1, which pass checkParams; no id is
                // set, so deleting such a row before it is submitted skips the server.
                ReservationDiscount reservationDiscount = new ReservationDiscount();
                reservationDiscount.setDiscount(1);
                reservationDiscount.setHours(1);
                // The business id comes from the global AppConstants.BUSINESS, the same value that
                // every request here sends as businessId.
                reservationDiscount.setBusinessId(AppConstants.BUSINESS.getId());
                discountList.add(reservationDiscount);
                adapter.notifyDataSetChanged();
                break;
            case R.id.right_text:
                // checkParams returns the index of the first bad row, or -1; the toast shows the
                // row counted from 1, so index 2 appears as row 3. Nothing is sent while any row
                // fails.
                int result = checkParams();
                if(result != -1){
                    showCustomToast("第"+(checkParams()+1)+"行数据设置不合规范，请检查修改");
                    return;
                }
                // The whole list, including rows that already have ids, goes out in a single POST.
                ReservationDiscountList list = new ReservationDiscountList();
                list.setList(discountList);
                addParams(list);
                break;
        }
    }

    /**
     * Scans the rows in order and returns the index of the first whose hours are 0 or less or
     * whose discount is not strictly between 0 and 10; an empty or fully valid list gives -1.
     * Example: rows (hours 2, discount 8) and (hours 3, discount 10) give 1, because 10 is not
     * below 10.
     */
    private int checkParams(){
        for(int i = 0; i < discountList.size();i++){
            ReservationDiscount params = discountList.get(i);
            if(params.getHours() <= 0 || params.getDiscount() <= 0 || params.getDiscount() >= 10){
                return i;
            }
        }
        return  -1;
    }

    /**
     * Fetches the business's discount list, passing the user and token ids as query parameters. A
     * reply with code 200, a body and a non-empty array replaces discountList during a refresh and
     * appends to it during a load-more. An empty array during a refresh clears the list. Every
     * path stops the pull indicator that matches whichever flag is set and clears that flag, and
     * the progress dialog is closed on both success and failure.
     */
    private void getRecervationParams(){
        showProcess();
        RequestParams params = OldHttpTool.getRequestParams();
        params.addQueryStringParameter("userId", AppConstants.TOKENINFO.getUserId());
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("businessId",AppConstants.BUSINESS.getId());
        OldHttpTool.getHttpUtils().send(HttpRequest.HttpMethod.GET,
                UrlConstants.GET_RESERVATION_PARAMS, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        stopProcess();
                        try {
                            JSONObject result = new JSONObject(responseInfo.result);
                            // getInt throws when code is missing or not a number; that lands in
                            // the catch below, which resets the flags just as a failed request
                            // does.
                            if (result.getInt("code") == 200 && result.has("body")) {
                                // fastjson turns the body's array text into ReservationDiscount
                                // objects.
                                List<ReservationDiscount> getList = JSON.parseArray(result.optString("body"),
                                        ReservationDiscount.class);
                                if (getList != null && getList.size() > 0) {
                                    if (isRefresh) {
                                        discountList.clear();
                                        discountList.addAll(getList);
                                        category_list.stopRefresh();
                                        isRefresh = false;
                                    }
                                    if (isLoadMore) {
                                        discountList.addAll(getList);
                                        category_list.stopLoadMore();
                                        isLoadMore = false;
                                    }
                                    adapter.notifyDataSetChanged();
                                } else {
                                    if (isRefresh) {
                                        category_list.stopRefresh();
                                        isRefresh = false;
                                        discountList.clear();
                                        adapter.notifyDataSetChanged();
                                    }
                                    if (isLoadMore) {
                                        // An empty load-more page steps the page counter back and
                                        // tells the user there is no more data.
                                        currentPage--;
                                        category_list.stopLoadMore();
                                        isLoadMore = false;
                                        showCustomToast("没有数据了");
                                    }
                                }
                            } else {
                                // Any code other than 200, or a missing body, shows the server's
                                // message and leaves discountList untouched.
                                showCustomToast(result.optString("message"));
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
                            // Parse errors reset the flags and the indicator the same way as a
                            // network failure, then show a generic error toast.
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
                    public void onFailure(HttpException e, String s) {
                        // On a network failure the list keeps its contents; only the indicators,
                        // flags and progress dialog are reset.
                        if (isRefresh) {
                            category_list.stopRefresh();
                            isRefresh = false;
                        }
                        if (isLoadMore) {
                            currentPage--;
                            category_list.stopLoadMore();
                            isLoadMore = false;
                        }
                        stopProcess();
                        showCustomToast("拉取失败，请重试");
                    }
                });
    }

    /**
     * position is the row index at the moment the delete was confirmed. After a success reply, the
     * row with that id is removed.
     */
    private void deleteParam(final String id,final int position) {
        showProcess();
        RequestParams params = OldHttpTool.getRequestParams();
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("userId", AppConstants.TOKENINFO.getUserId());
        params.addQueryStringParameter("businessId",AppConstants.BUSINESS.getId());
        params.addQueryStringParameter("id",id);
        OldHttpTool.getHttpUtils().send(HttpRequest.HttpMethod.DELETE,
                UrlConstants.DELETE_RESERVATION_PARAM, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        stopProcess();
                        try {
                            JSONObject result = new JSONObject(responseInfo.result);
                            // On a code other than 200, or a reply that cannot be parsed, the row
                            // stays in the list.
                            if (result.getInt("code") == 200) {
                                showCustomToast("删除成功！");
                                // Searching by id instead of using the saved position finds the
                                // right row even if the list changed while the request was
                                // pending. The loop stops at the first match, and if no row
                                // matches, nothing is removed.
                                for (int i = 0; i < discountList.size(); i++) {
                                    if (id.equals(discountList.get(i).getId())) {
                                        discountList.remove(i);
                                        break;
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                showCustomToast("删除失败！");
                            }
                        } catch (Exception e) {
                            showCustomToast("删除失败！");
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        stopProcess();
                        showCustomToast("删除失败！");
                    }
                });
    }

    /**
     * Sends the list as a JSON body, with the same identity parameters in the query string; a
     * success reply calls onRefresh, so the list is then reloaded from the server.
     */
    private void addParams(ReservationDiscountList list){
        showProcess();
        RequestParams params = OldHttpTool.getRequestParams();
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("userId", AppConstants.TOKENINFO.getUserId());
        params.addQueryStringParameter("businessId",AppConstants.BUSINESS.getId());

        try {
            // The wrapper's list is discountList itself, so edits made through the text watchers
            // are part of the body.
            String json = JSON.toJSONString(list);
            StringEntity entity = new StringEntity(json,"utf-8");
            params.setHeader("Content-Type", "application/json");
            params.setBodyEntity(entity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        OldHttpTool.getHttpUtils().send(HttpRequest.HttpMethod.POST,
                UrlConstants.ADD_RESERVATION_PARAM, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        stopProcess();
                        try {
                            JSONObject result = new JSONObject(responseInfo.result);
                            if (result.getInt("code") == 200) {
                                showCustomToast("操作成功！");
                                // Reloading replaces the local rows with the server's copy, which
                                // holds the ids that later deletes need.
                                onRefresh();
                            } else {
                                showCustomToast(result.optString("message"));
                            }
                        } catch (Exception e) {
                            showCustomToast("操作失败！");
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        stopProcess();
                        showCustomToast("操作失败！");
                    }
                });
    }

    @Override
    public void onRefresh() {
        // With no network a toast is shown and the pull indicator is stopped; no flag is set or reset.
        if (!NetworkState.hasInternet(this)) {
            showCustomToast("当前无可用网络");
            category_list.stopRefresh();
        } else {
            // The flag must be set before the request starts so that the callback replaces the
            // list rather than appending to it.
            isRefresh = true;
            currentPage = 1;
            getRecervationParams();
        }
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Adapter over discountList with two editable fields per row. It remembers which row and which
     * field were touched last, so that getView can give focus back to that field when rows are
     * drawn again.
     */
    class DiscountAdapter extends BaseAdapter{
        /**
         * -1 means no field has been touched yet; getView compares it with each row's position.
         */
        private int mTouchItemPosition = -1;
        private View touchView;

        @Override
        public int getCount() {
            return discountList.size();
        }

        @Override
        public Object getItem(int position) {

            return discountList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row index doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView == null){
                // A recycled row view is reused when one is offered; the fields are looked up
                // again on every call.
                convertView = LayoutInflater.from(ReservationParamsSettingActivity.this).inflate(R.layout.reservation_params_add__item_layout,null);
            }
            final EditText hour_text = (EditText)convertView.findViewById(R.id.hour_text);
            final EditText discount_text = (EditText)convertView.findViewById(R.id.discount_text);
            // The tag holds the row index that the text watchers read when they write back; it is
            // set again on every bind, so a recycled view points at its new row. It is set before
            // setText, so a watcher already on a recycled field writes to the new row.
            hour_text.setTag(position);
            discount_text.setTag(position);
            final ReservationDiscount reservationParams = discountList.get(position);
            hour_text.setText(reservationParams.getHours()+"");
            discount_text.setText(reservationParams.getDiscount()+"");

            hour_text.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // A touch only records the row and the view, and returns false, so the
                    // EditText still handles the event itself.
                    mTouchItemPosition = (Integer)v.getTag();
                    touchView = v;
                    return false;
                }
            });

            discount_text.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mTouchItemPosition = (Integer)v.getTag();
                    touchView = v;
                    return false;
                }
            });

            // The hours field gets focus, with the cursor at the end of its text, only when both
            // its row and its view match the last touch; otherwise both fields in this row lose
            // focus.
            if(mTouchItemPosition == position){
                if(touchView == hour_text){
                    hour_text.requestFocus();
                    hour_text.setSelection(hour_text.getText().length());
                    hour_text.setCursorVisible(true);
                    discount_text.clearFocus();
                }else {
                    hour_text.clearFocus();
                    discount_text.clearFocus();
                }
            }else {
                hour_text.clearFocus();
                discount_text.clearFocus();
            }

            // The same check then runs for the discount field, after the hours check.
            if(mTouchItemPosition == position){
                if(touchView == discount_text){
                    discount_text.requestFocus();
                    discount_text.setSelection(discount_text.getText().length());
                    discount_text.setCursorVisible(true);
                    hour_text.clearFocus();
                }else {
                    hour_text.clearFocus();
                    discount_text.clearFocus();
                }
            }else {
                hour_text.clearFocus();
                discount_text.clearFocus();
            }

            // The row to update is read from the field's tag when the text changes, not taken from
            // position, so the watcher follows the view to whatever row it currently shows.
            hour_text.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String num = hour_text.getText().toString().trim();
                    // An emptied field stores 0, which checkParams rejects; for example, clearing
                    // the hours of the second row sets its hours to 0, and submit then reports row
                    // 2.
                    num = TextUtils.isEmpty(num) ? "0" : num;
                    int tag = Integer.parseInt(hour_text.getTag().toString());
                    discountList.get(tag).setHours(Integer.parseInt(num));
                }
            });

            discount_text.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String num = discount_text.getText().toString().trim();
                    // The discount follows the same rule: empty text becomes 0, which checkParams
                    // rejects on submit.
                    num = TextUtils.isEmpty(num) ? "0" : num;
                    int tag = Integer.parseInt(discount_text.getTag().toString());
                    discountList.get(tag).setDiscount(Integer.parseInt(num));

                }
            });
            return convertView;
        }
    }

}
