/*
 * Shows a form for a merchant's water and electricity meter numbers, their supply companies, and a
 * contact's name, phone and ID number, then posts the edited values to the server. onCreate reads
 * the "type" and "hydroPower" extras, binds the views and registers with EventBus. It then wires
 * the clicks, fills the form from the extra and starts a GET whose reply can refill it. The two
 * scan labels open HydroPowerCaptureActivity, and onActivityResult copies a scanned number into
 * the matching field. Saving checks both meter numbers and POSTs the record as JSON; on code 200
 * it posts an event string that onEventMainThread in this same activity receives.
 */
package com.brabeno.app.bizcircle.activity.hydroPower;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bigkoo.alertview.OnItemClickListener;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;
import com.brabeno.app.bizcircle.activity.capture.HydroPowerCaptureActivity;
import com.brabeno.app.bizcircle.activity.hydroPower.bean.HydroPower;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.OldHttpTool;
import com.brabeno.app.bizcircle.util.UrlConstants;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 能耗采集信息
 */
public class HydroPowerEditActivity extends BaseActivity {
    /**
     * The views below are filled by ButterKnife.bind in onCreate and stay null until then.
     */
    @Bind(R.id.left_button)
    ImageButton leftButton;
    @Bind(R.id.titleTxt)
    TextView titleTxt;
    @Bind(R.id.right_text)
    TextView rightText;
    @Bind(R.id.house_manage_title_layout)
    RelativeLayout houseManageTitleLayout;
    @Bind(R.id.water_no_sao)
    TextView waterNoSao;
    @Bind(R.id.water_no)
    EditText waterNo;
    @Bind(R.id.water_factory)
    EditText waterFactory;
    @Bind(R.id.electric_no_sao)
    TextView electricNoSao;
    @Bind(R.id.electric_no)
    EditText electricNo;
    @Bind(R.id.electric_factory)
    EditText electricFactory;
    @Bind(R.id.user_name)
    EditText userName;
    @Bind(R.id.phone_factory)
    EditText phoneFactory;
    @Bind(R.id.identity_no)
    EditText identityNo;
    @Bind(R.id.device_layout)
    CardView deviceLayout;
    @Bind(R.id.user_layout)
    CardView userLayout;
    /**操作类型，1 创建，2，编辑其他为获取，跟创建和编辑区分*/
    private int type = 0;
    /**
     * Record behind the form: it may come from the intent, be replaced by the GET reply, or be
     * created fresh when saving. It is null if the caller passed no extra.
     */
    private HydroPower hydroPower;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hydro_power_edit_layout);
        ButterKnife.bind(this);
        // Defaults to 0 when the caller sends no type. With 0, or any value other than 1 and 2,
        // tapping save does nothing.
        type = getIntent().getIntExtra("type", 0);
        hydroPower = (HydroPower) getIntent().getSerializableExtra("hydroPower");
        // Paired with the unregister in onDestroy. Without this registration, the
        // UPDATE_MERCHANT_SUCCESS string posted after a save would not reach onEventMainThread.
        EventBus.getDefault().register(this);
        initViews();
    }

    /**
     * Listeners and intent data come first, so the form is usable and filled at once. The server
     * reply, if it arrives with code 200, then overwrites the fields for which it carries
     * non-empty values.
     */
    private void initViews() {
        addListener();
        setData();
        getHydroPowerData();
    }

    /**
     * Receives every String posted on the default EventBus, including the one createHydroPower
     * posts on success; other strings are ignored. Because of its onEventMainThread name, it runs
     * on the UI thread.
     */
    public void onEventMainThread(String str) {
        if (str.equals("UPDATE_MERCHANT_SUCCESS")) {
            showCustomToast("更新成功", new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    getMerchantById();
                }
            });
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The data is fetched once from initViews, so coming back from the scanner keeps the
        // number just scanned.
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Copies only non-empty values, so a blank value in hydroPower leaves what the EditText
     * already holds. For example, a reply with an empty waterMeterNo keeps a number the user has
     * just scanned.
     */
    private void setData() {
        if (hydroPower != null) {
            if (!TextUtils.isEmpty(hydroPower.getWaterMeterNo())) {
                waterNo.setText(hydroPower.getWaterMeterNo());
            }
            if (!TextUtils.isEmpty(hydroPower.getWaterCompany())) {
                waterFactory.setText(hydroPower.getWaterCompany());
            }
            if (!TextUtils.isEmpty(hydroPower.getPowerMeterNo())) {
                electricNo.setText(hydroPower.getPowerMeterNo());
            }
            if (!TextUtils.isEmpty(hydroPower.getPowerCompany())) {
                electricFactory.setText(hydroPower.getPowerCompany());
            }
            if (!TextUtils.isEmpty(hydroPower.getRealName())) {
                userName.setText(hydroPower.getRealName());
            }
            if (!TextUtils.isEmpty(hydroPower.getRealPhone())) {
                phoneFactory.setText(hydroPower.getRealPhone());
            }
            if (!TextUtils.isEmpty(hydroPower.getRealIdNo())) {
                identityNo.setText(hydroPower.getRealIdNo());
            }
        }

    }

    private void addListener() {
        leftButton.setOnClickListener(this);
        rightText.setOnClickListener(this);
        waterNoSao.setOnClickListener(this);
        electricNoSao.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == leftButton) {
            finish();
        } else if (v == rightText) {//保存
            // type 1 always starts from a new HydroPower, so the request carries only what is
            // re-read from the form, not values loaded from the intent or the server.
            if (type == 1) {//保存重新创建
                hydroPower = new HydroPower();
                createHydroPower(hydroPower);
            }else if(type == 2){
                //根据type保存或者创建
                if (hydroPower == null) {
                    hydroPower = new HydroPower();
                }
                createHydroPower(hydroPower);
            }
        } else if (v == waterNoSao) {
            // Both scans use request code 1101. The type extra (1 water, 2 electric) goes to the
            // capture screen, and onActivityResult picks the target field from the type extra in
            // the returned intent.
            startActivityForResult(new Intent(HydroPowerEditActivity.this, HydroPowerCaptureActivity.class)
                    .putExtra("type", 1), 1101);
        } else if (v == electricNoSao) {
            startActivityForResult(new Intent(HydroPowerEditActivity.this, HydroPowerCaptureActivity.class)
                    .putExtra("type", 2), 1101);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 1102 for request 1101 is handled; any other code leaves the form
        // untouched.
        if (requestCode == 1101 && resultCode == 1102) {
            int extra = data.getIntExtra("type", 0);
            // A returned type of 0, which is also the default when the extra is absent, is treated
            // as a failed scan.
            if (extra == 0) {
                showCustomToast("扫描失败");
            } else {
                String result = data.getStringExtra("result");
                // An empty result is ignored, and a type other than 1 or 2 sets nothing. For
                // example, type 2 with a result present fills electricNo only.
                if (!TextUtils.isEmpty(result)) {
                    if (extra == 1) {
                        waterNo.setText(result);
                    } else if (extra == 2) {
                        electricNo.setText(result);
                    }
                }
            }
        }
    }

    /**
     * Checking and copying are interleaved. The water meter number is required first, then the
     * electric one. The optional company and contact fields are copied only when non-empty. The
     * argument is the object the activity holds, so fields are written into it before the request
     * is sent.
     */
    private void createHydroPower(final HydroPower hydroPower) {
        if(!TextUtils.isEmpty(waterNo.getText())) {
            hydroPower.setWaterMeterNo(waterNo.getText().toString());
            if(!TextUtils.isEmpty(waterFactory.getText())) {
                hydroPower.setWaterCompany(waterFactory.getText().toString());
            }
            // If the water number is filled but the electric one is empty, the water number and
            // company are already set on hydroPower when the error toast appears.
            if(!TextUtils.isEmpty(electricNo.getText())) {
                hydroPower.setPowerMeterNo(electricNo.getText().toString());
                if(!TextUtils.isEmpty(electricFactory.getText())) {
                    hydroPower.setPowerCompany(electricFactory.getText().toString());
                }
                if(!TextUtils.isEmpty(userName.getText())) {
                    hydroPower.setRealName(userName.getText().toString());
                }
                if(!TextUtils.isEmpty(phoneFactory.getText())) {
                    hydroPower.setRealPhone(phoneFactory.getText().toString());
                }
                if(!TextUtils.isEmpty(identityNo.getText())) {
                    hydroPower.setRealIdNo(identityNo.getText().toString());
                }
                // Both request callbacks, success and failure, call stopProcess to match this
                // showProcess.
                showProcess();
                RequestParams params = OldHttpTool.getRequestParams();
                params.addQueryStringParameter("userId", AppConstants.TOKENINFO.getUserId());
                params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
                params.addQueryStringParameter("businessId", AppConstants.BUSINESS.getId());
                // The record travels as a JSON body, while the user, token and business ids go in
                // the query string.
                params.setHeader("Content-Type", "application/json");
                try {
                    // UTF-8 is supported on every Java platform, so this catch is not expected to
                    // run.
                    params.setBodyEntity(new StringEntity(JSON.toJSONString(hydroPower), "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                OldHttpTool.getHttpUtils().send(HttpRequest.HttpMethod.POST,
                        UrlConstants.BIND_METER_NO,
                        params, new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo){
                                stopProcess();

                                try{
                                    JSONObject obj = new JSONObject(responseInfo.result);
                                    // Success is judged by the reply's code field. A reply that is
                                    // not JSON or has no code goes to the catch and shows the same
                                    // failure toast.
                                    if (obj.getInt("code") == 200) {
                                        // The form is not updated here; the result is announced on
                                        // EventBus and handled in onEventMainThread.
                                        EventBus.getDefault().post(new String("UPDATE_MERCHANT_SUCCESS"));
                                    } else {
                                        showCustomToast("创建失败，请重试");
                                    }
                                } catch(Exception e){
                                    e.printStackTrace();
                                    showCustomToast("创建失败，请重试");
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                stopProcess();
                                showCustomToast("创建失败，请重试");
                            }
                        });
            } else {
                showCustomToast("电表号不能为空");
            }
        }else {
            showCustomToast("水表号不能为空");
        }
    }

    /**
     * 获取能耗信息
     */
    private void getHydroPowerData(){
        // Called only from initViews, so it runs once per onCreate.
        showProcess();
        RequestParams params = OldHttpTool.getRequestParams();
        params.addQueryStringParameter("userId", AppConstants.TOKENINFO.getUserId());
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("businessId", AppConstants.BUSINESS.getId());
        // Meter numbers are added only when the business record holds them, so a business with
        // neither is queried by ids alone.
        if(!TextUtils.isEmpty(AppConstants.BUSINESS.getWaterMeterNo())) {
            params.addQueryStringParameter("waterMeterNo", AppConstants.BUSINESS.getWaterMeterNo());
        }
        if(!TextUtils.isEmpty(AppConstants.BUSINESS.getPowerMeterNo())) {
            params.addQueryStringParameter("powerMeterNo", AppConstants.BUSINESS.getPowerMeterNo());
        }
        OldHttpTool.getHttpUtils().send(HttpRequest.HttpMethod.GET,
                UrlConstants.GET_METER_NO,
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo){
                        stopProcess();

                        try{
                            JSONObject obj = new JSONObject(responseInfo.result);
                            // On code 200, the body string is parsed into a new HydroPower that
                            // replaces the one from the intent, and setData then pushes it into
                            // the form.
                            if (obj.getInt("code") == 200) {
                                hydroPower = JSON.parseObject(obj.getString("body"), HydroPower.class);
                                setData();
                            } else {
                                showCustomToast("没有查询到能耗信息");
                            }
                        } catch(Exception e){
                            e.printStackTrace();
                            showCustomToast("获取失败");
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        stopProcess();
                        showCustomToast("获取失败");
                    }
                });
    }
}
