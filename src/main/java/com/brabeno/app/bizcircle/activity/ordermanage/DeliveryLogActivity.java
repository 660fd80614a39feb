/*
 * Lists the progress entries of one delivery. onCreate reads the id from the intent, binds a
 * two-line SimpleAdapter to the logs list and sends one request. The callback rebuilds logs in
 * place and notifies the adapter, and the empty view is shown while the list has no rows.
 */
package com.brabeno.app.bizcircle.activity.ordermanage;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.alibaba.fastjson.JSONObject;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.CallBack;
import com.brabeno.app.bizcircle.util.HttpTools;
import com.brabeno.app.bizcircle.util.HttpUtil;
import com.brabeno.app.bizcircle.util.UrlConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;

/**
 * 订单进度：外卖订单配送过程中的记录（extra "deliveryId"）
 */
public class DeliveryLogActivity extends BaseActivity {
    private ListView listview;
    private String deliveryId;
    /**
     * The adapter keeps a reference to this list, so it must be changed in place; assigning a new
     * list would leave the adapter showing the old one.
     */
    private List<Map<String, String>> logs = new ArrayList<Map<String, String>>();
    private SimpleAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_log);
        setTitle("订单进度");
        // A missing extra leaves deliveryId null, and it is passed on unchanged.
        deliveryId = getIntent().getStringExtra("deliveryId");
        listview = (ListView) findViewById(R.id.listview);
        listview.setEmptyView(findViewById(R.id.tvNoDataTxt));
        // The keys content and createTime must match the map keys filled in getDeliveryLog; text1
        // shows the content and text2 shows the time.
        mAdapter = new SimpleAdapter(this, logs, android.R.layout.simple_list_item_2,
                new String[]{"content", "createTime"}, new int[]{android.R.id.text1, android.R.id.text2});
        listview.setAdapter(mAdapter);
        getDeliveryLog();
    }

    private void getDeliveryLog() {
        RequestParams params = HttpUtil.getRequestParams(UrlConstants.GET_DELIVERY_LOG);
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
        params.addQueryStringParameter("businessId", AppConstants.BUSINESS.getId());
        // The delivery id is sent under the parameter name dishId.
        params.addQueryStringParameter("dishId", deliveryId);
        HttpTools.getHttp(context, params, JSONObject.class, "暂无订单进度", true, new CallBack<JSONObject>() {
            @Override
            public void onBack(JSONObject v, List<JSONObject> list, int type) {
                // Clearing first makes a repeated response replace the rows rather than append to
                // them; a null list therefore ends with no rows and the empty view showing.
                logs.clear();
                if (list != null) {
                    for (JSONObject log : list) {
                        Map<String, String> item = new HashMap<String, String>();
                        item.put("content", log.getString("content"));
                        item.put("createTime", log.getString("createTime"));
                        logs.add(item);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }
}
