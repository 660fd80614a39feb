/*
 * Loads all cities for the current user, sorts them with PinyinComparator and lists their names;
 * tapping a city opens the area screen with that city's code and name. Before it opens, the
 * current district id and name are saved and cleared in AppConstants, so the result handler can
 * tell from the id alone whether an area was picked. On return, a non-empty id means a choice was
 * made and this screen closes as well; an empty one restores the saved values and keeps the list
 * open.
 */
package com.brabeno.app.bizcircle.activity.area;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;
import com.brabeno.app.bizcircle.model.City;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.HttpUtil;
import com.brabeno.app.bizcircle.util.LogForYJP;
import com.brabeno.app.bizcircle.util.UrlConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 选择城市，然后进入选择区域（SelectAreaActivity）。
 * 选择结果由SelectAreaActivity写入AppConstants.districtId和districtName。
 */
public class SelectCityActivity extends BaseActivity {
    private static final String TAG = "SelectCityActivity";
    /**
     * Only this request code is checked on return; the chosen area arrives through AppConstants,
     * not through the result intent.
     */
    private static final int SELECT_AREA = 100;
    private ListView listview;
    /**
     * Kept index-aligned with mNames, since both are filled from the same sorted list, so a
     * clicked position maps to the right city.
     */
    private List<City> mCitys = new ArrayList<>();
    private List<String> mNames = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    // 进入选择区域前的选择，区域页面返回而未选择时恢复
    private String oldDistrictId;
    private String oldDistrictName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
        setTitle("选择城市");
        listview = (ListView) findViewById(R.id.listview);
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mNames);
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                City city = mCitys.get(position);
                oldDistrictId = AppConstants.districtId;
                oldDistrictName = AppConstants.districtName;
                // Cleared so a leftover id cannot look like a fresh selection when the area screen
                // returns without a choice.
                AppConstants.districtId = null;
                AppConstants.districtName = null;
                Intent intent = new Intent(SelectCityActivity.this, SelectAreaActivity.class);
                intent.putExtra("CityCode", city.getCode());
                intent.putExtra("CityName", city.getName());
                startActivityForResult(intent, SELECT_AREA);
            }
        });
        getAllCity();
    }

    private void getAllCity() {
        showProcess();
        RequestParams params = HttpUtil.getRequestParams(UrlConstants.GET_ALL_CITY);
        // AppConstants.USERINFO must be set before this screen opens.
        params.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogForYJP.i(TAG, "获取城市列表-->onSuccess: " + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (200 == jsonObject.optInt("code")) {
                        List<City> citys = JSON.parseArray(jsonObject.optString("body"), City.class);
                        mCitys.clear();
                        mNames.clear();
                        if (citys != null) {
                            // Sorting happens before either list is filled, keeping names and
                            // cities in the same order; a null parse result leaves both lists
                            // empty.
                            Collections.sort(citys, new PinyinComparator());
                            mCitys.addAll(citys);
                            for (City city : citys) {
                                mNames.add(city.getName());
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // On a non-200 code the code and server message are shown and the lists
                        // are left as they were.
                        showCustomToast("获取城市失败，错误码：" + jsonObject.optInt("code") + "，错误信息：" + jsonObject.optString("message"), null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showCustomToast("获取城市失败，错误信息：" + e.getMessage(), null);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                showCustomToast("获取城市失败，错误信息：" + throwable.getMessage(), null);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after success, error or cancel, so the progress indicator is
                // stopped in every case.
                stopProcess();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_AREA) {
            // Example: with an earlier district selected, the user taps a city and then backs out
            // of the area screen; districtId is still null here, so the earlier id and name are
            // restored and this screen stays open.
            if (TextUtils.isEmpty(AppConstants.districtId)) {
                // 未选择区域，恢复原来的选择
                AppConstants.districtId = oldDistrictId;
                AppConstants.districtName = oldDistrictName;
            } else {
                finish();
            }
        }
    }
}
