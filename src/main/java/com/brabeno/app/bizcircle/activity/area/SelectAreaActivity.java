/*
 * Lists the districts of the city named in the launch intent and stores the user's choice in
 * app-wide fields. onCreate binds views, sets up an adapter with no data yet, requests the
 * districts for the city code, then attaches the click listener. A response with code 200 fills
 * mDicts and the adapter. Tapping a row writes that row's code and a "city-district" name into
 * AppConstants and closes the screen, so the caller reads the choice from there rather than from
 * an activity result.
 */
package com.brabeno.app.bizcircle.activity.area;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;
import com.brabeno.app.bizcircle.adapter.CollegeDictionaryAdapter;
import com.brabeno.app.bizcircle.model.CollegeDictionary;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.HttpUtil;
import com.brabeno.app.bizcircle.util.LogForYJP;
import com.brabeno.app.bizcircle.util.UrlConstants;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SelectAreaActivity extends BaseActivity {
    private static final String TAG = "SelectAreaActivity";
    @Bind(R.id.listview)
    ListView listview;
    /**
     * An empty code means no request is made and the list stays empty.
     */
    private String cityCode;
    /**
     * Null until the request succeeds. The click handler indexes it by list position, which
     * matches the order handed to the adapter.
     */
    private List<CollegeDictionary> mDicts;
    private CollegeDictionaryAdapter mAdapter;
    private String cityName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_list);
        ButterKnife.bind(this);
        init();
        getDistByCityCode();
        addListener();
    }

    private void init() {
        setTitle("选择区域");
        cityCode = getIntent().getStringExtra("CityCode");
        cityName = getIntent().getStringExtra("CityName");
        LogForYJP.i(TAG, "init: " + cityCode);
        // mDicts is still null at this point; the adapter receives data later through setDatas.
        mAdapter = new CollegeDictionaryAdapter(this, mDicts);
        listview.setAdapter(mAdapter);
    }

    private void getDistByCityCode() {
        // Without a city code there is nothing to query, so the screen stays blank and no progress
        // dialog is shown.
        if (TextUtils.isEmpty(cityCode)) {
            LogForYJP.i(TAG, "cityCode: " + cityCode + "      the progress cancle the request and return");
            return;
        }
        showProcess();
        RequestParams params = HttpUtil.getRequestParams(UrlConstants.GET_DIST_BY_CITY_CODE);
        params.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
        params.addQueryStringParameter("code", cityCode);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogForYJP.i(TAG, "根据citycode获取区域-->onSuccess: " + s);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(s);

                    if (200 == jsonObject.optInt("code")) {

                        stopProcess();
                        // The "body" field is parsed as a JSON array of dictionary entries, which
                        // replaces any earlier list.
                        mDicts = JSON.parseArray(jsonObject.optString("body"), CollegeDictionary.class);
                        LogForYJP.i(TAG, "onSuccess: " + JSON.toJSONString(mDicts));
                        mAdapter.setDatas(mDicts);

                    } else {
                        // On a non-200 code the server's code and message are shown and the list
                        // keeps its previous contents.
                        showCustomToast("获取区域失败，错误码：" + jsonObject.optInt("code") + "，错误信息：" + jsonObject.optString("message"), null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showCustomToast("获取区域失败，错误信息：" + e.getMessage(), null);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                showCustomToast("获取区域失败，错误信息：" + throwable.getMessage(), null);

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after success, error or cancel, so every path closes the
                // progress dialog.
                stopProcess();

            }
        });
    }

    private void addListener() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppConstants.districtId = mDicts.get(position).getCode();
                // For example, city name "A" and district name "B" are stored as "A-B".
                AppConstants.districtName = cityName + "-" + (mDicts.get(position).getName());
                LogForYJP.i(TAG, "onItemClick: " + AppConstants.districtId);
                LogForYJP.i(TAG, "onItemClick: " + AppConstants.districtName);
                finish();
            }
        });
    }
}
