/*
 * Shows a merchant's self-pickup time intervals in a pull-to-refresh list and lets the merchant
 * load, add, edit, delete and save them. getTime fetches the configuration and refills the shared
 * data list in place, and MyAdapter renders that same list. Rows without an id exist only locally:
 * they can be edited and are removed locally, while rows with an id are read-only and are deleted
 * through a server call. Saving posts the whole list as JSON, and a successful save or delete sets
 * RESULT_OK with the current row count in the "cnt" extra.
 */
package com.brabeno.app.bizcircle.activity.ordermanage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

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
import com.brabeno.app.bizcircle.model.DishesConfig;
import com.brabeno.app.bizcircle.model.DishesTimeInterval;
import com.brabeno.app.bizcircle.model.DishesTimeIntervalVo;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.CallBack;
import com.brabeno.app.bizcircle.util.OldHttpTool;
import com.brabeno.app.bizcircle.util.UrlConstants;
import com.brabeno.app.bizcircle.widget.swipemenulistview.XSwipeMenuListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *       商家端自提时间设置页面
 */
public class FetchGoodsTimeSetActivity extends BaseActivity implements View.OnClickListener{

    /**
     * List view with pull-to-refresh and a footer row. Its listener and footer are attached in
     * initViews, and getTime's callback ends its refresh animation.
     */
    private XSwipeMenuListView mainlistview = null;
    /**
     * The only list backing MyAdapter. getTime, add and the delete paths change it in place, so
     * the adapter never needs a new reference.
     */
    private List<DishesTimeInterval> data;
    private MyAdapter adapter;

    /**
     * initViews must run before getTime(true), because the request callback uses mainlistview,
     * data and adapter, which are still null until initViews runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fetch_goods_time_set);
        initTitle();
        initViews();
        getTime(true); //获取时间段
    }


    /**
     * The back button finishes the activity, and the right-hand text acts as the save button. Both
     * are routed to this activity's onClick.
     */
    private void initTitle() {
        ImageButton back = (ImageButton) findViewById(R.id.left_button);

        back.setVisibility(View.VISIBLE);
        TextView titleTxt = (TextView) findViewById(R.id.titleTxt);
        titleTxt.setVisibility(View.VISIBLE);
        titleTxt.setText("可自提时间段设置");
        titleTxt.setTextColor(getResources().getColor(R.color.white));
        titleTxt.setTextSize(16);


        back.setOnClickListener(this);


        TextView saveBtn = (TextView) findViewById(R.id.right_text);
        saveBtn.setText("保存");
        saveBtn.setTextColor(Color.WHITE);
        saveBtn.setVisibility(View.VISIBLE);
        saveBtn.setOnClickListener(this);
    }


    /**
     * Wires the list: pull-to-refresh reloads from the server, load-more is turned off, and a
     * footer row appends a blank interval.
     */
    private void initViews() {
        mainlistview = (XSwipeMenuListView) findViewById(R.id.listView);
        data = new ArrayList<DishesTimeInterval>();
        mainlistview.setPullRefreshEnable(true);
        mainlistview.setPullLoadEnable(false);
        adapter = new MyAdapter();
        mainlistview.setAdapter(adapter);
        // onRefresh refetches with a progress indicator. onLoadMore is left empty because paging
        // is disabled above.
        mainlistview.setXListViewListener(new XSwipeMenuListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                getTime(true);
            }

            @Override
            public void onLoadMore() {

            }


        });
        // The footer shows after all data rows, so the add action stays at the end of the list
        // however many rows there are.
        View footerView = getLayoutInflater().inflate(R.layout.work_set_receiver_listview_footer,null);
        TextView tvName = (TextView) footerView.findViewById(R.id.tv_name);
        tvName.setText("添加时间段");
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add();
            }
        });
        mainlistview.addFooterView(footerView);
    }

    /**
     * The new interval has no id, no start time and no end time, so the adapter treats it as
     * editable. It reaches the server only when the user saves.
     */
    private void add() {
        DishesTimeInterval item = new DishesTimeInterval();

        data.add(item);
        adapter.notifyDataSetChanged();


    }

    @Override
    public void onClick(View v) {

        // Clicks from the title bar are dispatched by view id. right_button has no action here.
        switch (v.getId()) {
            case R.id.left_button:
                finish();
                break;
            case R.id.right_button:


                break;
            case R.id.right_text:
                // Validation runs before any request, so a single half-filled row blocks the whole
                // save.
                if (isEmptyValue()){
                    showCustomToast("开始时间和结束均不能为空");
                }else {
                    // The wrapper carries every row, saved and unsaved, so the server receives the
                    // complete interval list.
                    DishesTimeIntervalVo vo = new DishesTimeIntervalVo();
                    vo.setIntervals(data);
                    save(vo);
                }

                break;
        }

    }

    /**
     * Returns true as soon as one interval lacks a start or an end time. An empty list returns
     * false, so saving zero intervals is allowed.
     */
    private boolean isEmptyValue() {

        for (DishesTimeInterval interval : data){
            if (TextUtils.isEmpty(interval.getStartTime())||TextUtils.isEmpty(interval.getEndTime())){
                return true;
            }
        }


        return false;
    }

    /**
     * 把 "HH:mm" 形式的时间转换为分钟数
     */
    private int stringToMinites(String str){
        // Worked example: "08:30" gives 8*60+30 = 510. Null, empty or colon-less input gives 0, an
        // empty part contributes 0, and a non-numeric part makes Integer.parseInt throw
        // NumberFormatException.
        int min = 0;
        if (!TextUtils.isEmpty(str)){
            String[] strs = str.split(":");
            // Only the first two colon-separated parts count, so "08:30:15" also gives 510.
            if (strs != null && strs.length > 1){
                if (!TextUtils.isEmpty(strs[0])){
                    min += Integer.parseInt(strs[0])*60;
                }
                if (!TextUtils.isEmpty(strs[1])){
                    min += Integer.parseInt(strs[1]);
                }
            }
        }
        return min;
    }


    /**
     *  获取可以自提的时间段
     */
    private void getTime(final boolean isMore){
        // The flag only controls whether the progress indicator is shown. The request and its
        // result handling are the same either way.
        if (isMore){
            showProcess();
        }
        // The token id, the user id from the token info and the business id go in the query string
        // of a GET request.
        RequestParams params = OldHttpTool.getRequestParams();
        params.addQueryStringParameter("tokenId",AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("userId", AppConstants.TOKENINFO.getUserId());
        params.addQueryStringParameter("businessId", AppConstants.BUSINESS.getId());
        OldHttpTool.getHttpUtils().send(HttpRequest.HttpMethod.GET, UrlConstants.GET_BUSINESS_DISHES_PARAMS_CONFIG,
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        // The pull-to-refresh indicator is stopped before parsing, so it stops
                        // even when parsing later fails.
                        mainlistview.stopRefresh();
                        try {
                            JSONObject obj = new JSONObject(result);
                            int code = obj.getInt("code");
                            // A code other than 200, or a missing body, goes to the failure toast.
                            // The body is parsed by fastjson into DishesConfig, and only its
                            // intervals are used.
                            if (code == 200 && obj.has("body")) {
                                DishesConfig config = JSON.parseObject(obj.optString("body"), DishesConfig.class);
                                if (config != null){
                                    List<DishesTimeInterval> dataTmp = config.getIntervals();
                                    // The list is cleared before the emptiness check, so a server
                                    // answer with no intervals also empties the screen rather than
                                    // leaving the old rows.
                                    data.clear();
                                    if (dataTmp == null || dataTmp.size() == 0){
                                        adapter.notifyDataSetChanged();
                                        showCustomToast("没有数据",null);
                                        stopProcess();
                                    }else{
                                        data.addAll(dataTmp);
                                        adapter.notifyDataSetChanged();
                                    }
                                }else{
                                    showCustomToast("获取数据失败");
                                }
                            }else{
                                // The toast shows the server's code and message, for example
                                // "获取数据失败：500==..." when the code is 500.
                                showCustomToast("获取数据失败："+obj.getInt("code")+"=="+obj.optString("message"));
                            }
                        }catch (Exception e){
                            // Any exception, including a missing "code" key or malformed JSON, is
                            // reported with its message. The list then keeps whatever state it had
                            // reached.
                            showCustomToast("获取数据失败："+e.getMessage());
                        }
                        stopProcess();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        showCustomToast("获取数据失败："+msg);
                        stopProcess();

                    }
                });
    }

    /**
     * Posts the intervals as a JSON body while the identifiers travel as query parameters. Unlike
     * getTime, the user id here comes from USERINFO.
     */
    private void save(DishesTimeIntervalVo vo){
        RequestParams params = OldHttpTool.getRequestParams();
        params.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("businessId", AppConstants.BUSINESS.getId());
        // The JSON content type matches the body serialized below with fastjson and encoded as
        // UTF-8.
        params.setHeader("Content-Type", "application/json");
        try {
            params.setBodyEntity(new StringEntity(JSON.toJSONString(vo), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The progress indicator is shown before sending, and every callback branch below stops
        // it.
        showProcess();
        OldHttpTool.getHttpUtils().send(HttpRequest.HttpMethod.POST, UrlConstants.POST_BUSINESS_DISHES_PARAMS_CONFIG_INTERVALS,
                params, new RequestCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseInfo<Object> responseInfo) {
                        try {
                            String result = responseInfo.result.toString();
                            JSONObject jsonObject = new JSONObject(result);
                            // Success requires a "code" key equal to 200. A missing key fails the
                            // has() check rather than being read as 0.
                            if (jsonObject.has("code") && jsonObject.optInt("code") == 200) {
                                showCustomToast("操作成功");
                                // The caller receives RESULT_OK and "cnt" = the number of rows now
                                // in the list. The activity stays open until the user goes back.
                                Intent it = new Intent();
                                int size = 0;
                                try {
                                    size = data.size();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                it.putExtra("cnt",size);
                                setResult(RESULT_OK,it);

                            }else{
                                showCustomToast("操作失败"+jsonObject.optInt("code")+"，错误信息："+jsonObject.optString("message"));
                            }
                            stopProcess();
                        } catch (JSONException e) {
                            stopProcess();
                            e.printStackTrace();
                            showCustomToast("操作失败，稍后请重试");
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        stopProcess();
                        showCustomToast("操作失败，稍后请重试");

                    }
                });
    }

    /**
     * Only rows that already have a server id reach this method. The position argument is not used
     * for removal.
     */
    private void delete(final String id, final int position){
        RequestParams params = OldHttpTool.getRequestParams();
        params.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("businessId", AppConstants.BUSINESS.getId());
        params.addQueryStringParameter("id", id);
        OldHttpTool.getHttpUtils().send(HttpRequest.HttpMethod.DELETE, UrlConstants.DELETE_BUSINESS_DISHES_PARAMS_CONFIG_INTERVAL,
                params, new RequestCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseInfo<Object> responseInfo) {
                        try {
                            String result = responseInfo.result.toString();
                            JSONObject jsonObject = new JSONObject(result);
                            // As in save, only an explicit code of 200 counts as success.
                            // Otherwise the server code and message are shown.
                            if (jsonObject.has("code") && jsonObject.optInt("code") == 200) {
                                showCustomToast("删除成功");
                                // The row is looked up by its id, since the list may have changed
                                // while the request was pending. The row is removed only after the
                                // server confirms the delete.
                                for (int k = 0; k < data.size(); k++) {
                                    if (id.equals(data.get(k).getId())) {
                                        data.remove(k);
                                        break;
                                    }
                                }
                                // Refreshing the adapter and resetting the result after the
                                // removal keeps "cnt" equal to the rows that remain.
                                adapter.notifyDataSetChanged();
                                Intent it = new Intent();
                                int size = 0;
                                try {
                                    size = data.size();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                it.putExtra("cnt",size);
                                setResult(RESULT_OK,it);


                            }else{
                                showCustomToast("删除失败"+jsonObject.optInt("code")+"，错误信息："+jsonObject.optString("message"));
                            }
                            stopProcess();
                        } catch (JSONException e) {
                            stopProcess();
                            e.printStackTrace();
                            showCustomToast("删除失败，稍后请重试");
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        stopProcess();
                        showCustomToast("删除失败，稍后请重试");

                    }
                });
    }

    /**
     * Renders each entry of data as a row with a 1-based number, a start time and an end time. It
     * also attaches the edit and delete handlers for that row.
     */
    class MyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The item id is just the position, so it does not follow a row after removals.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // item and position are captured when the row is bound. The handlers below act on this
            // item until the row is bound again.
            final DishesTimeInterval item = (DishesTimeInterval) getItem(position);
            // The ViewHolder constructor stores itself as the view's tag, so the getTag call below
            // works for both new and recycled rows.
            if(null == convertView){
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.sr_time_list_item,parent,false);
                new ViewHolder(convertView);
            }
            final ViewHolder holder = (ViewHolder) convertView.getTag();
            if (item != null){
                // Numbering starts at 1, so position 0 shows "1".
                holder.num.setText(position + 1 +"");
                holder.name.setText(item.getStartTime());
                holder.name2.setText(item.getEndTime());
                // Unsaved rows get an edit-box background and saved rows a transparent one. This
                // matches the rule that only rows without an id open the time picker.
                if (TextUtils.isEmpty(item.getId())){
                    holder.name.setBackgroundResource(R.drawable.edittext_black_shape);
                    holder.name2.setBackgroundResource(R.drawable.edittext_black_shape);
                }else{
                    holder.name.setBackgroundResource(R.color.transparent);
                    holder.name2.setBackgroundResource(R.color.transparent);
                }
            }

            // Start time is checked against the end time when an end time is already set.
            // Ordering is also enforced when the end time is chosen.
            holder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        if (TextUtils.isEmpty(item.getId())){ //如果没有保存到数据库，可以编辑，否则不能修改
                            showTimeSelecter(holder.name, new CallBack() {
                                @Override
                                public void onBack(Object request, List list, int code) {
                                    // A pick is rejected when the end time is set and the pick is
                                    // not earlier. Example: with end "12:00" (720), picking
                                    // "12:00" (720) is rejected and "11:59" (719) is accepted.
                                    String st = (String) request;
                                    if (!TextUtils.isEmpty(item.getEndTime()) && stringToMinites(st) >= stringToMinites(item.getEndTime())){
                                        showCustomToast("结束时间要大于开始时间哦.");
                                        // On rejection the item is left unchanged, and the
                                        // TextView is set back to the item's stored start time.
                                        holder.name.setText(item.getStartTime());
                                    }else{
                                        item.setStartTime(st);
                                    }
                                }

                                @Override
                                public void onFail(String error) {

                                }
                            });
                        }
                }
            });
            holder.name2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(item.getId())){
                        showTimeSelecter(holder.name2, new CallBack() {
                            @Override
                            public void onBack(Object request, List list, int code) {
                                String st = (String) request;
                                // When no start time is set it counts as 0 minutes, so any end
                                // time after "00:00" is accepted and "00:00" itself is rejected.
                                // Example: start "09:00" (540) rejects an end of "09:00" and
                                // accepts "09:01".
                                if(stringToMinites(st) > stringToMinites(item.getStartTime())){
                                    item.setEndTime((String) request);
                                }else{
                                    showCustomToast("结束时间要大于开始时间哦.");
                                    // The rejected value is not stored, and the TextView shows the
                                    // item's previous end time again.
                                    holder.name2.setText(item.getEndTime());
                                }
                            }

                            @Override
                            public void onFail(String error) {

                            }
                        });
                    }

                }
            });

            // A long press on the number, the start time, the end time or the row itself opens the
            // same delete confirmation.
            holder.num.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    new AlertView("系统提示","确认删除？","取消",new String[]{"确定"},null,FetchGoodsTimeSetActivity.this, AlertView.Style.Alert,new OnItemClickListener(){
                        public void onItemClick(Object o,int i){//所有item的监听事件
                            // Only choice 0, the "确定" entry, acts. An unsaved row is removed
                            // locally at its bound position, while a saved row waits for the
                            // server in delete.
                            if (i == 0){
                                if (TextUtils.isEmpty(item.getId())){
                                    data.remove(position);
                                    adapter.notifyDataSetChanged();
                                }else{
                                    delete(item.getId(),position);
                                }
                            }
                        }
                    }).show();
                    return true;
                }
            });

            // Same confirmation as on the number, so a long press on the start-time field also
            // offers deletion.
            holder.name.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    new AlertView("系统提示","确认删除？","取消",new String[]{"确定"},null,FetchGoodsTimeSetActivity.this, AlertView.Style.Alert,new OnItemClickListener(){
                        public void onItemClick(Object o,int i){//所有item的监听事件
                            if (i == 0){
                                if (TextUtils.isEmpty(item.getId())){
                                    data.remove(position);
                                    adapter.notifyDataSetChanged();
                                }else{
                                    delete(item.getId(),position);
                                }
                            }
                        }
                    }).show();
                    return true;
                }
            });
            // Same confirmation as on the number, so a long press on the end-time field also
            // offers deletion.
            holder.name2.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    new AlertView("系统提示","确认删除？","取消",new String[]{"确定"},null,FetchGoodsTimeSetActivity.this, AlertView.Style.Alert,new OnItemClickListener(){
                        public void onItemClick(Object o,int i){//所有item的监听事件
                            if (i == 0){
                                if (TextUtils.isEmpty(item.getId())){
                                    data.remove(position);
                                    adapter.notifyDataSetChanged();
                                }else{
                                    delete(item.getId(),position);
                                }
                            }
                        }
                    }).show();
                    return true;
                }
            });
            // The whole row also offers deletion, which covers long presses outside the three text
            // fields.
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    new AlertView("系统提示","确认删除？","取消",new String[]{"确定"},null,FetchGoodsTimeSetActivity.this, AlertView.Style.Alert,new OnItemClickListener(){
                        public void onItemClick(Object o,int i){//所有item的监听事件
                            if (i == 0){
                                if (TextUtils.isEmpty(item.getId())){
                                    data.remove(position);
                                    adapter.notifyDataSetChanged();
                                }else{
                                    delete(item.getId(),position);
                                }
                            }
                        }
                    }).show();
                    return true;
                }
            });
            return convertView;
        }

        /**
         * Holds the row's three TextViews, found once per inflated view. The constructor registers
         * the holder as the view's tag, and getView depends on that.
         */
        class ViewHolder{
            TextView num, name, name2;
            public ViewHolder(View view){
                num = (TextView) view.findViewById(R.id.num);
                name = (TextView) view.findViewById(R.id.name);
                name2 = (TextView) view.findViewById(R.id.name2);
                view.setTag(this);
            }

            }
    }

}
