/*
 * Lets a merchant edit takeout delivery settings held in one BusinessTakeoutSet. On create it
 * either starts from an empty object or fetches the stored settings over HTTP, and initView then
 * copies them into the form and installs listeners that write radio choices back into the object.
 * Submitting validates the form in a fixed order, copies the parsed values into the same object
 * and passes it to updateMerchant. Two EventBus string events trigger a merchant reload and the
 * closing of the screen. An "update.delivery.params" broadcast refetches both the settings and the
 * merchant, and two child screens report counts back through onActivityResult.
 */
package com.brabeno.app.bizcircle.activity.ordermanage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bigkoo.alertview.OnItemClickListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;
import com.brabeno.app.bizcircle.model.Business;
import com.brabeno.app.bizcircle.model.BusinessTakeoutSet;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.DecimalLengthInputFilter;
import com.brabeno.app.bizcircle.util.HttpUtil;
import com.brabeno.app.bizcircle.util.OldHttpTool;
import com.brabeno.app.bizcircle.util.UrlConstants;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

/**
 * 外卖参数设置
 */

public class DeliveryParamsSettingActivity extends BaseActivity{

    /**
     * Filled by the companion ViewBinder during ButterKnife.bind in onCreate; package-private so
     * that binder can assign them, and null before that call.
     */
    @Bind(R.id.et_start_money)
    EditText et_start_money;
    @Bind(R.id.et_package_money)
    EditText et_package_money;
    @Bind(R.id.et_delivery_money)
    EditText et_delivery_money;
    @Bind(R.id.radio_group_type)
    RadioGroup radio_group_type;
    @Bind(R.id.manual_type_radio)
    RadioButton manual_type_radio;
    @Bind(R.id.grab_type_radio)
    RadioButton grab_type_radio;
    @Bind(R.id.radio1)
    RadioButton radio1;
    @Bind(R.id.radio2)
    RadioButton radio2;
    @Bind(R.id.et_percent1)
    EditText et_percent1;
    @Bind(R.id.et_percent1_right)
    EditText et_percent1_right;
    @Bind(R.id.radio3)
    RadioButton radio3;
    @Bind(R.id.radio4)
    RadioButton radio4;
    @Bind(R.id.et_percent2)
    EditText et_percent2;
    @Bind(R.id.et_percent2_right)
    EditText et_percent2_right;
    @Bind(R.id.et_minutes)
    EditText et_minutes;
    @Bind(R.id.et_minutes_money_km)
    EditText et_minutes_money_km;
    @Bind(R.id.et_km)
    EditText et_km;
    @Bind(R.id.delivery_count_tv)
    TextView delivery_count_tv;
    @Bind(R.id.delivery_time_tv)
    TextView delivery_time_tv;

    /**
     * The two request codes let onActivityResult tell the delivery-people screen's answer from the
     * delivery-time screen's.
     */
    private final int REQUEST_DELIVERY_MAN_MGR = 1000;
    private final int REQUEST_DELIVERY_TIME_MGR = 2000;

    /**
     * Shared state of the screen: initView reads it, the radio listeners and submit write it, and
     * each successful fetch replaces it with a new object. The listeners read this field rather
     * than a captured copy, so they follow the replacement.
     */
    BusinessTakeoutSet businessTakeoutSet;
    /**
     * 接收参数更新广播，刷新当前界面
     */
    private BroadcastReceiver receiver = new ParamsUpdateReceiver();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind, since binding looks the ids up in
        // this layout.
        setContentView(R.layout.delivery_params_setting_layout);
        ButterKnife.bind(this);
        setTitle("外卖参数设置");
        setRightTitle("提交");
        // With stored settings, initView runs only from the fetch callback, after a 200 reply with
        // a parsable body, and until then the form keeps its layout values. Without them, a new
        // empty object is echoed straight away.
        if (null != AppConstants.BUSINESS.getTakeoutSet()){
            getDeliveryParams();
        }else {
            businessTakeoutSet = new BusinessTakeoutSet();
            initView();
        }
        // Events and broadcasts sent before these registrations are not received by this screen.
        EventBus.getDefault().register(this);
        registerReceiver();
    }

    /**
     * Called on the main thread for String events posted to the default bus. The update-success
     * event triggers getMerchantById, and the merchant-loaded event shows a toast whose
     * confirmation closes the screen.
     */
    public void onEventMainThread(String constants) {
        if(constants.equals("GET_BUSINESS_BY_ID_SUCCESS")) {
            showCustomToast("更新成功", new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    finish();
                }
            });
        }
        if (constants.equals("UPDATE_DELIVERY_PARAMS_SUCCESS")){
            getMerchantById();
        }
    }
    /**
     * 根据业务逻辑初始化界面，对应相应的回显
     */
    private void initView() {

        // Concatenating with an empty string turns each stored number into its text, so a fee of 5
        // shows as "5".
        et_start_money.setText(businessTakeoutSet.getLowDispatching()+"");
        et_package_money.setText(businessTakeoutSet.getPackFee() + "");
        et_delivery_money.setText(businessTakeoutSet.getDispatchingFee() + "");
        // Type 0 checks the manual button and 1 the grab button; any other value leaves both
        // unchecked, and submit then stops with the choose-mode toast.
        if (businessTakeoutSet.getType() == 0){
            manual_type_radio.setChecked(true);
            grab_type_radio.setChecked(false);
        }else if (businessTakeoutSet.getType() == 1){
            manual_type_radio.setChecked(false);
            grab_type_radio.setChecked(true);
        }

        // The award types follow the same 0/1 rule for the manual pair radio1/radio2 and the grab
        // pair radio3/radio4; other values leave the pair unchecked.
        if (businessTakeoutSet.getManualAwardType() == 0){
            radio1.setChecked(true);
        }else if (businessTakeoutSet.getManualAwardType() == 1){
            radio2.setChecked(true);
        }
        if (businessTakeoutSet.getGrabAwardType() == 0){
            radio3.setChecked(true);
        }else if (businessTakeoutSet.getGrabAwardType() == 1){
            radio4.setChecked(true);
        }
        // Installed after the echo above, so the initial check does not call back. From here on,
        // each user choice writes 0 for manual or 1 for grab into the settings.
        radio_group_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.manual_type_radio:
                        businessTakeoutSet.setType(0);
                        break;
                    case R.id.grab_type_radio:
                        businessTakeoutSet.setType(1);
                        break;
                }
            }
        });
        // radio1 and radio2 are kept exclusive by hand: each click unchecks its partner and
        // records its type, 0 for radio1 and 1 for radio2. radio3 and radio4 do the same for the
        // grab award type.
        radio1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                radio2.setChecked(false);
                businessTakeoutSet.setManualAwardType(0);
            }
        });
        radio2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                radio1.setChecked(false);
                businessTakeoutSet.setManualAwardType(1);
            }
        });
        radio3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                radio4.setChecked(false);
                businessTakeoutSet.setGrabAwardType(0);
            }
        });
        radio4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                radio3.setChecked(false);
                businessTakeoutSet.setGrabAwardType(1);
            }
        });

        // All four award values are echoed whatever types are selected, so switching type on
        // screen shows the stored value of the other option.
        et_percent1.setText(businessTakeoutSet.getManualAwardPercent()+"");
        et_percent1_right.setText(businessTakeoutSet.getManualAward() + "");
        et_percent2.setText(businessTakeoutSet.getGrabAwardPercent() + "");
        et_percent2_right.setText(businessTakeoutSet.getGrabAward() + "");
        et_minutes.setText(businessTakeoutSet.getPrepareMealTime() + "");
        et_minutes_money_km.setText(businessTakeoutSet.getSpeed() + "");
        et_km.setText(businessTakeoutSet.getRange() + "");
        delivery_count_tv.setText(businessTakeoutSet.getDeliverymanCount() + "");

        // Filters are installed after the echoed setText calls, so they constrain only later
        // edits, not the loaded values. Money fields are limited to 7 characters; their layout
        // takes whole numbers only, so the decimal filter has nothing to cut there.
        et_start_money.setFilters(new InputFilter[]{new DecimalLengthInputFilter
                (2), new InputFilter.LengthFilter(7)});
        et_package_money.setFilters(new InputFilter[]{new DecimalLengthInputFilter
                (2), new InputFilter.LengthFilter(7)});
        et_delivery_money.setFilters(new InputFilter[]{new DecimalLengthInputFilter
                (2), new InputFilter.LengthFilter(7)});

        // Percent fields allow five characters, enough for a value such as 99.99, while the amount
        // fields beside them allow seven.
        et_percent1.setFilters(new InputFilter[]{new DecimalLengthInputFilter
                (2), new InputFilter.LengthFilter(5)});
        et_percent1_right.setFilters(new InputFilter[]{new DecimalLengthInputFilter
                (2), new InputFilter.LengthFilter(7)});
        et_percent2.setFilters(new InputFilter[]{new DecimalLengthInputFilter
                (2), new InputFilter.LengthFilter(5)});
        et_percent2_right.setFilters(new InputFilter[]{new DecimalLengthInputFilter
                (2), new InputFilter.LengthFilter(7)});
        // Range allows up to ten characters, though submit stores it as an int.
        et_km.setFilters(new InputFilter []{new DecimalLengthInputFilter
                (2),new InputFilter.LengthFilter(10)});

        //配送时间
        if(businessTakeoutSet.getTimeList() != null && businessTakeoutSet.getTimeList().size()>0){
            // A null or empty time list leaves the layout's own text in place; onActivityResult
            // can change it later.
            delivery_time_tv.setText("已设置");
        }
    }


    /**
     * These ids match the ones the binder wires with debouncing listeners, so every forwarded
     * click lands in this switch.
     */
    @OnClick({R.id.delivery_count_tv, R.id.tv_titlebar_right,R.id.et_start_money, R.id.et_package_money, R.id.et_delivery_money, R.id.et_percent1, R.id.et_percent1_right, R.id.et_percent2, R.id.et_percent2_right, R.id.et_minutes, R.id.et_minutes_money_km, R.id.et_km,R.id.delivery_time_tv})
    @Override
    public void onClick(View v) {
        // The base activity's onClick runs first for every click, and then this switch handles the
        // ids listed above.
        super.onClick(v);
        switch (v.getId()){
            // Tapping an input selects its whole text, so typing replaces the echoed value instead
            // of adding to it: "0" becomes "12" rather than "012".
            case R.id.et_start_money:
            case R.id.et_package_money:
            case R.id.et_delivery_money:
            case R.id.et_percent1:
            case R.id.et_percent1_right:
            case R.id.et_percent2:
            case R.id.et_percent2_right:
            case R.id.et_minutes:
            case R.id.et_minutes_money_km:
            case R.id.et_km:
                ((EditText)v).selectAll();
                break;
            //配送人数管理
            case R.id.delivery_count_tv:
                // needResult asks the people screen to return a count under "cnt", which
                // onActivityResult reads back.
                startActivityForResult(new Intent(this, DeliveryPeopleMgrActivity.class)
                        .putExtra("needResult",true),REQUEST_DELIVERY_MAN_MGR);
                break;
            case R.id.delivery_time_tv:
                // The time screen is started without extras; its answer also arrives as "cnt" in
                // onActivityResult.
                startActivityForResult(new Intent(this, DeliveryYuYueTimeSetActivity.class),REQUEST_DELIVERY_TIME_MGR);
                break;
            //提交设置
            case R.id.tv_titlebar_right:
                // Checks run top to bottom, and the first failure shows its toast and returns, so
                // the user sees one message per tap and nothing is sent.
                if (TextUtils.isEmpty(et_start_money.getText().toString())){
                    showCustomToast("请设置起送费");
                    return;
                }
                if (TextUtils.isEmpty(et_package_money.getText().toString())){
                    showCustomToast("请设置包装费");
                    return;
                }
                if (TextUtils.isEmpty(et_delivery_money.getText().toString())){
                    showCustomToast("请设置配送费");
                    return;
                }
                if (!manual_type_radio.isChecked() && !grab_type_radio.isChecked()){
                    showCustomToast("请选择派送模式");
                    return;
                }
                // Award checks apply only to the selected mode. In manual mode an empty grab
                // percent passes here and is filled from the stored value further down.
                if (manual_type_radio.isChecked()){
                    if (!radio1.isChecked() && !radio2.isChecked()){
                        showCustomToast("请选择手动派单费用计算类型");
                        return;
                    }
                    if (radio1.isChecked() && TextUtils.isEmpty(et_percent1.getText().toString())){
                        showCustomToast("请设置手动派单提成的百分比");
                        return;
                    }
                    if (radio2.isChecked()  && TextUtils.isEmpty(et_percent1_right.getText().toString())){
                        showCustomToast("请设置手动派单提成的金额");
                        return;
                    }
                }
                if (grab_type_radio.isChecked()){
                    if (!radio3.isChecked() && !radio4.isChecked()){
                        showCustomToast("请选择自动抢单费用计算类型");
                        return;
                    }
                    if (radio3.isChecked() && TextUtils.isEmpty(et_percent2.getText().toString())){
                        showCustomToast("请设置抢单模式提成的百分比");
                        return;
                    }
                    if (radio4.isChecked() && TextUtils.isEmpty(et_percent2_right.getText().toString())){
                        showCustomToast("请设置抢单模式提成的金额");
                        return;
                    }
                }
                if (TextUtils.isEmpty(et_minutes.getText().toString())){
                    showCustomToast("请设置备餐时间");
                    return;
                }
                if (TextUtils.isEmpty(et_minutes_money_km.getText().toString())){
                    showCustomToast("请设置路程时间");
                    return;
                }
                if (TextUtils.isEmpty(et_km.getText().toString())){
                    showCustomToast("请设置配送距离");
                    return;
                }
                //值合法性检查
                String start_money = et_start_money.getText().toString();
                String package_money = et_package_money.getText().toString();
                String delivery_money = et_delivery_money.getText().toString();

                String percent1 = et_percent1.getText().toString();
                String percent1_right = et_percent1_right.getText().toString();
                String percent2 = et_percent2.getText().toString();
                String percent2_right = et_percent2_right.getText().toString();
                String minutes = et_minutes.getText().toString();
                String minutes_money_km = et_minutes_money_km.getText().toString();
                String km = et_km.getText().toString();
                // Parsing comes after the emptiness checks, so these fields hold text here.
                // Negative values are rejected one field at a time, in the same first-failure
                // order.
                double dstart_money = Double.parseDouble(start_money);
                if (dstart_money < 0.0){
                    showCustomToast("起送费用不能小于0");
                    return;
                }
                double dpackage_money = Double.parseDouble(package_money);
                if (dpackage_money < 0.0){
                    showCustomToast("包装费不能小于0");
                    return;
                }
                double ddelivery_money = Double.parseDouble(delivery_money);
                if (ddelivery_money < 0.0){
                    showCustomToast("配送费不能小于0");
                    return;
                }
                // An empty award field keeps the stored value: with radio1 chosen and the amount
                // box left blank, the stored manual award is sent again unchanged.
                double dpercent1 = TextUtils.isEmpty(percent1) ? businessTakeoutSet.getManualAwardPercent() : Double.parseDouble(percent1);
                if (dpercent1 < 0.0){
                    showCustomToast("手动派单每单提成不能小于0");
                    return;
                }
                double dpercent1_right = TextUtils.isEmpty(percent1_right) ? businessTakeoutSet.getManualAward() : Double.parseDouble(percent1_right);
                if (dpercent1_right < 0.0){
                    showCustomToast("手动派单每单提成不能小于0");
                    return;
                }
                double dpercent2 = TextUtils.isEmpty(percent2) ? businessTakeoutSet.getGrabAwardPercent() : Double.parseDouble(percent2);
                if (dpercent2 < 0.0){
                    showCustomToast("抢单模式每单提成不能小于0");
                    return;
                }
                double dpercent2_right = TextUtils.isEmpty(percent2_right) ? businessTakeoutSet.getGrabAward() : Double.parseDouble(percent2_right);
                if (dpercent2_right < 0.0){
                    showCustomToast("抢单模式每单提成不能小于0");
                    return;
                }
                // Prep time and et_minutes_money_km are parsed as whole numbers with
                // Integer.parseInt, unlike the money and range fields.
                int iminutes = Integer.parseInt(minutes);
                if (iminutes < 0){
                    showCustomToast("备餐时间不能小于0");
                    return;
                }
                int iminutes_money_km = Integer.parseInt(minutes_money_km);
                if (iminutes_money_km < 0){
                    showCustomToast("路程时间不能小于0");
                    return;
                }
                double ikm = Double.parseDouble(km);
                if (ikm < 0){
                    showCustomToast("范围不能小于0");
                    return;
                }
                // The money and range fields take whole numbers only (see the layout), as the
                // settings hold them as ints. Award values keep their decimals.
                businessTakeoutSet.setLowDispatching((int)dstart_money);
                businessTakeoutSet.setPackFee((int)dpackage_money);
                businessTakeoutSet.setDispatchingFee((int)ddelivery_money);
                businessTakeoutSet.setManualAwardPercent(dpercent1);
                businessTakeoutSet.setManualAward(dpercent1_right);
                businessTakeoutSet.setGrabAwardPercent(dpercent2);
                businessTakeoutSet.setGrabAward(dpercent2_right);
                businessTakeoutSet.setPrepareMealTime(iminutes);
                businessTakeoutSet.setSpeed(iminutes_money_km);
                // The int casts drop any fraction toward zero, so a range of 3.7 is stored as 3.
                businessTakeoutSet.setRange((int)ikm);
                // The same object the form was filled from is sent, so fields this screen does not
                // edit, such as the time list, go out as last fetched or as created.
                updateMerchant(businessTakeoutSet);
                break;
        }
    }

    /**
     * Loads the stored settings. It shows the progress indicator and sends a GET with the token,
     * user and business ids. A 200 reply replaces businessTakeoutSet and refreshes the form, and
     * every other outcome closes the indicator and shows the same retry toast.
     */
    private void getDeliveryParams() {
        showProcess();
        RequestParams params = OldHttpTool.getRequestParams();
        // An empty token id is sent as "1", so the parameter is never blank.
        params.addQueryStringParameter("tokenId", !TextUtils.isEmpty(AppConstants.TOKENINFO.getTokenId())?
                AppConstants.TOKENINFO.getTokenId():"1");
        params.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
        params.addQueryStringParameter("businessId", AppConstants.BUSINESS.getId());

        HttpUtils httpUtils = OldHttpTool.getHttpUtils();
        // A cache expiry of 0 keeps a repeated GET from being answered from the xUtils cache, so a
        // refetch after the update broadcast sees current server data.
        httpUtils.configDefaultHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, UrlConstants.GET_DELIVERY_PARAMS, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                stopProcess();
                String result = responseInfo.result;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getInt throws when "code" is missing or not a number, which lands in the
                    // catch below and shows the retry toast.
                    int code = jsonObject.getInt("code");
                    if (code == 200){
                        String body = jsonObject.optString("body");
                        // For an empty body parseObject yields null; the field is then left null
                        // and the form is not refreshed.
                        businessTakeoutSet = JSON.parseObject(body,BusinessTakeoutSet.class);
                        if (businessTakeoutSet != null) {
                            initView();
                        }
                    }else {
                        showCustomToast("获取参数失败，请返回重试");
                    }

                }catch (Exception e){
                    e.printStackTrace();
                    showCustomToast("获取参数失败，请返回重试");
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Network failures close the indicator too, so every outcome of this request ends
                // it.
                stopProcess();
                showCustomToast("获取参数失败，请返回重试");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //将返回的派送人数刷入界面
        if(REQUEST_DELIVERY_MAN_MGR==requestCode && RESULT_OK==resultCode){
            // -1 marks a reply without "cnt", which leaves the label unchanged. Any other value,
            // including 0, is shown as it is.
            int cnt = data.getIntExtra("cnt",-1);
            if(cnt!=-1){
                delivery_count_tv.setText(cnt+"");
            }
        }
        //将返回的派送时间刷入界面
        else if(REQUEST_DELIVERY_TIME_MGR==requestCode && RESULT_OK==resultCode){
            // A positive count shows "已设置" and 0 shows "不限制"; a reply without "cnt" changes
            // nothing.
            int cnt = data.getIntExtra("cnt",-1);
            if(cnt!=-1){
                if(cnt>0)
                    delivery_time_tv.setText("已设置");
                else
                    delivery_time_tv.setText("不限制");
            }
        }
    }

    /**
     * 注册参数更新广播
     */
    private void registerReceiver(){
        // Listens for the "update.delivery.params" action; the receiver is unregistered in
        // onDestroy.
        IntentFilter thisReceive = new IntentFilter();
        thisReceive.addAction("update.delivery.params");
        registerReceiver(receiver,thisReceive);
    }

    /**
     * 收到参数更新广播后重新获取参数和商家信息
     */
    class ParamsUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Repeats the filter's action check. A matching broadcast reloads the settings, which
            // redraws the form, and the merchant record.
            if(intent.getAction().equals("update.delivery.params")) {
                getDeliveryParams();
                getMerchantInfo();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pair with the two registrations made in onCreate.
        unregisterReceiver(receiver);
        EventBus.getDefault().unregister(this);
    }


    /**
     * Reloads the merchant through the xUtils 3 client. On a 200 reply it replaces the global
     * AppConstants.BUSINESS, which onCreate consults to decide whether to fetch settings.
     */
    public void getMerchantInfo() {
        org.xutils.http.RequestParams params = HttpUtil.getRequestParams(UrlConstants.GET_MERCHANT_BY_ID);
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
        params.addQueryStringParameter("businessId", AppConstants.BUSINESS.getId());
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optInt returns 0 when "code" is absent, so such a reply leaves the merchant
                    // unchanged.
                    int code = jsonObject.optInt("code");
                    if (200 == code) {
                        AppConstants.BUSINESS = JSON
                                .parseObject(jsonObject.optString("body"),
                                        Business.class);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Errors and cancellation are ignored, and the global merchant keeps its previous
            // value.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // onFinished runs after success, error or cancellation, so stopProcess is reached
                // on every path of this request.
                stopProcess();
            }

        });
    }

}
