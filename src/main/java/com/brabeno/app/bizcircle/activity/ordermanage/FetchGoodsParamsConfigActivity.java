/*
 * Lets a business view and edit its self-pickup order settings: a deadline in days and a list of
 * pickup time intervals. On creation the screen fetches the settings with a GET carrying token,
 * user and business ids, keeps them in dishesConfig, and initView fills the views from that
 * object. The time-range row opens FetchGoodsTimeSetActivity, and an OK result triggers a fresh
 * fetch. Submitting checks the day text and the interval list, writes the day into dishesConfig
 * and POSTs the whole object as JSON; the returned body replaces dishesConfig and redraws the
 * views.
 */
package com.brabeno.app.bizcircle.activity.ordermanage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;
import com.brabeno.app.bizcircle.model.DishesConfig;
import com.brabeno.app.bizcircle.model.DishesTimeInterval;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.HttpUtil;
import com.brabeno.app.bizcircle.util.OldHttpTool;
import com.brabeno.app.bizcircle.util.UIUtil;
import com.brabeno.app.bizcircle.util.UrlConstants;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.x;

/**
 * @Package com.brabeno.app.bizcircle.activity.ordermanage.
 * @ClassName: FetchGoodsParamsConfigActivity.
 * @Description: 自提商品订单参数配置界面.
 *
 */
public class FetchGoodsParamsConfigActivity extends BaseActivity {
    @Bind(R.id.et_deadline)
    EditText etDeadline;
    @Bind(R.id.tv_time_range)
    TextView tvTimeRange;
    @Bind(R.id.time_range_btn)
    RelativeLayout timeRangeBtn;
    /**
     * Last settings returned by the server; null until a fetch succeeds, and submit refuses to run
     * while it is null or has no intervals.
     */
    private DishesConfig dishesConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fetch_goods_params_config);
        // Must follow setContentView so the binder can find the views it assigns.
        ButterKnife.bind(this);
        initTitle();
        getParamsConfig();
    }

    private void initTitle() {
        setTitle("参数设置");
        setRightTitle("提交");
    }

    /**
     * Expects dishesConfig to be non-null. With intervals 08:00–10:00 and 14:00–16:00 the label
     * reads "08:00 - 10:00 等2个", with one interval just "08:00 - 10:00", and with none it is
     * cleared.
     */
    private void initView() {
        etDeadline.setText(dishesConfig.getDeadlineDay() + "");
        if (dishesConfig.getIntervals() != null && dishesConfig.getIntervals().size() > 0) {
            DishesTimeInterval interval = dishesConfig.getIntervals().get(0);
            int size = dishesConfig.getIntervals().size();
            if (size > 1) {
                tvTimeRange.setText(interval.getStartTime() + " - " + interval.getEndTime() + " " + "等" + size + "个");
            } else {
                tvTimeRange.setText(interval.getStartTime() + " - " + interval.getEndTime());
            }
        } else {
            tvTimeRange.setText("");
        }
    }

    /**
     * 获取参数配置.
     */
    private void getParamsConfig() {
        showProcess();
        RequestParams params = OldHttpTool.getRequestParams();
        // When the stored token id is empty, "1" is sent in its place.
        params.addQueryStringParameter("tokenId", !TextUtils.isEmpty(AppConstants.TOKENINFO.getTokenId()) ? AppConstants.TOKENINFO.getTokenId() : "1");
        params.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
        params.addQueryStringParameter("businessId", AppConstants.BUSINESS.getId());

        HttpUtils http = OldHttpTool.getHttpUtils();
        // An expiry of 0 keeps a cached GET response from being reused, so the refetch after
        // editing intervals shows current data.
        http.configDefaultHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET, UrlConstants.GET_BUSINESS_DISHES_PARAMS_CONFIG, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Stopped first, so the progress indicator clears on every outcome of parsing
                // below.
                stopProcess();
                String data = responseInfo.result;
                try {
                    JSONObject json = new JSONObject(data);
                    // getInt throws if "code" is absent; the catch below turns that into the
                    // generic failure toast.
                    if (json.getInt("code") == 200 && json.has("body")) {
                        dishesConfig = JSON.parseObject(json.optString("body"), DishesConfig.class);
                        if (dishesConfig != null) {
                            initView();
                        } else {
                            showCustomToast("获取参数失败");
                        }
                    } else {
                        showCustomToast("获取参数失败，请返回重试" + json.optInt("code") + "，错误信息：" + json.optString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showCustomToast("获取参数失败，请返回重试");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                stopProcess();
                showCustomToast("获取参数失败，请返回重试");
            }
        });
    }

    /**
     * 调用更新参数接口
     */
    public void updateParamsConfig(DishesConfig config) {
        showProcess();
        org.xutils.http.RequestParams params = HttpUtil.getRequestParams(UrlConstants.POST_BUSINESS_DISHES_PARAMS_CONFIG);
        // Unlike the fetch, no fallback value is used for an empty token.
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
        params.addQueryStringParameter("businessId", AppConstants.BUSINESS.getId());
        // The body is the full config, including the deadline written just before this call.
        params.setBodyContent(JSON.toJSONString(config));
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // optInt yields 0 when "code" is missing, which sends the response to the
                    // error toast.
                    if (200 == json.optInt("code") && json.has("body")) {
                        dishesConfig = JSON.parseObject(json.optString("body"), DishesConfig.class);
                        // If the body parses to null, no toast is shown and the views keep their
                        // earlier values.
                        if (dishesConfig != null) {
                            initView();
                            showCustomToast("设置成功");
                        }
                    } else {
                        showCustomToast("更新参数失败，错误码：" + json.optInt("code") + "，错误信息：" + json.optString("message"), null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showCustomToast("更新参数失败", null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showCustomToast("更新参数失败，错误信息：" + ex.getMessage(), null);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            // Runs after success, error or cancel, so the progress indicator is stopped only here
            // rather than in each branch.
            @Override
            public void onFinished() {
                stopProcess();
            }
        });
    }

    @OnClick({R.id.tv_titlebar_right, R.id.time_range_btn})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.time_range_btn:
                // Request code 9999 is the one onActivityResult checks to trigger a refetch.
                startActivityForResult(new Intent(this, FetchGoodsTimeSetActivity.class), 9999);
                break;
            case R.id.tv_titlebar_right:
                // A tap that UIUtil.isFastDoubleClick flags is ignored, so one press cannot send
                // two POSTs.
                if (UIUtil.isFastDoubleClick()) return;
                String day = etDeadline.getText().toString();
                if (TextUtils.isEmpty(day)) {
                    showCustomToast("请输入天数");
                } else if (!TextUtils.isEmpty(day) && day.equals("0")) {
                    showCustomToast("请输入大于0的整数");
                } else if (dishesConfig == null || dishesConfig.getIntervals() == null || dishesConfig.getIntervals().size() <= 0) {
                    showCustomToast("请设置可自提时间段");
                } else {
                    // dishesConfig is changed in place before the request, so it keeps the new day
                    // even if the POST fails.
                    dishesConfig.setDeadlineDay(Integer.parseInt(day));
                    updateParamsConfig(dishesConfig);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a cancel, leaves the shown settings as they are; on OK the
        // data Intent is not read and the intervals are reloaded from the server instead.
        if (requestCode == 9999 && resultCode == RESULT_OK) {
            getParamsConfig();
        }
    }
}
