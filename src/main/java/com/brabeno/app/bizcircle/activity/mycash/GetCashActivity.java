/*
 * Withdrawal screen: the user enters an Alipay account twice, an amount and an SMS verification
 * code, next to the balance from the launching intent and the logged-in user's phone. Tapping
 * reset_pass starts a 60-second countdown driven by the handler and asks the server to send a
 * code. Tapping cash_tv validates the inputs locally and then has the server check the code. Only
 * a successful check opens GetCashDialogActivity, and when that screen returns RESULT_OK this one
 * passes RESULT_OK to its own caller and finishes.
 */
package com.brabeno.app.bizcircle.activity.mycash;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.DecimalLengthInputFilter;
import com.brabeno.app.bizcircle.util.OldHttpTool;
import com.brabeno.app.bizcircle.util.UrlConstants;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现
 */
public class GetCashActivity extends BaseActivity {
    @Bind(R.id.left_button)
            ImageButton leftButton;
    @Bind(R.id.titleTxt)
            TextView titleTxt;
    @Bind(R.id.right_text)
            TextView right_text;


    @Bind(R.id.alipay_tv)
    EditText alipay_tv;

    @Bind(R.id.alipay_tv2)
    EditText alipay_tv2;

    @Bind(R.id.money_tv)
    EditText money_tv;

    @Bind(R.id.yu_money_tv)
    TextView yu_money_tv;

    @Bind(R.id.code)
    EditText code_et;

    @Bind(R.id.reset_pass)
    TextView reset_pass;

    @Bind(R.id.phone_tv)
    TextView phone_tv;

    @Bind(R.id.cash_tv)
    TextView cash_tv;


    /**
     * Balance as passed in the yu extra. It is shown unchanged, and parsed with Double.parseDouble
     * when the requested amount is checked against it.
     */
    private String yu="";
    /**
     * Seconds left in the countdown before a code can be requested again. onClick resets it to 60
     * and the handler lowers it on each tick.
     */
    private int SECONDS=60;

    // Counts down the verification-code button once per second
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 100 is one tick. Starting from 60, the first tick after one second shows
            // 59S. The sixtieth tick, about a minute later, reaches 0, restores the label and
            // re-enables the button instead of scheduling another tick.
            if(msg.what==100){
                SECONDS--;
                if(SECONDS==0){
                    reset_pass.setText("获取验证码");
                    reset_pass.setEnabled(true);
                }else{
                    reset_pass.setText(SECONDS+"S");
                    handler.sendEmptyMessageDelayed(100,1000);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.get_cash_layout);
        // Must run right after setContentView and before initTitle and initViews, because both of
        // those use the bound fields.
        ButterKnife.bind(this);
        yu=getIntent().getStringExtra("yu");
        initTitle();
        initViews();
    }

    private void initTitle() {
        leftButton.setVisibility(View.VISIBLE);
        titleTxt.setVisibility(View.VISIBLE);
        titleTxt.setTextColor(Color.WHITE);
        titleTxt.setText("余额提现");
        titleTxt.setTextSize(16);
        leftButton.setOnClickListener(this);

        right_text.setVisibility(View.GONE);
        right_text.setOnClickListener(this);
        right_text.setText("提现");
        right_text.setTextColor(Color.WHITE);
        right_text.setTextSize(14);
        right_text.setOnClickListener(this);

    }

    private void initViews() {
        yu_money_tv.setText(yu);
        phone_tv.setText(AppConstants.USERINFO.getPhone());
        // The amount field passes through DecimalLengthInputFilter with argument 2, and through a
        // LengthFilter that caps the text at 8 characters.
        money_tv.setFilters(new InputFilter[] {new DecimalLengthInputFilter(2),
                new InputFilter.LengthFilter(8)});

        reset_pass.setOnClickListener(this);
        cash_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.reset_pass:
                String phone=phone_tv.getText().toString();
                if(TextUtils.isEmpty(phone)){
                    showCustomToast("没有接受验证码的手机号码");
                    return;
                }
                // Resets the counter and disables the button before the first tick is queued, so
                // repeated taps cannot start overlapping countdowns. The countdown runs whether or
                // not the code request succeeds.
                SECONDS=60;
                reset_pass.setEnabled(false);
                reset_pass.setText(SECONDS+"S");
                handler.sendEmptyMessageDelayed(100,1000);
                getIdentifyingCode(phone);
                break;
            case R.id.left_button:
                finish();
                break;
            case R.id.cash_tv:
                String phont=phone_tv.getText().toString();
                String alipay=alipay_tv.getText().toString();
                String alipay2=alipay_tv2.getText().toString();
                String money=money_tv.getText().toString();
                String code=code_et.getText().toString();
                // The checks run in this order and stop at the first failure, each with its own
                // toast: account, repeated account, the two accounts matching, then a non-empty
                // amount.
                if(TextUtils.isEmpty(alipay)){
                    showCustomToast("支付宝账号不能为空");
                    return;
                }

                if(TextUtils.isEmpty(alipay2)){
                    showCustomToast("请再次输入支付宝账号");
                    return;
                }


                if(!alipay.equals(alipay2)){
                    showCustomToast("两次输入账号不一致");
                    return;
                }

                if(TextUtils.isEmpty(money)){
                    showCustomToast("请输入提现金额");
                    return;
                }

                // An amount that does not parse as a double, such as a lone dot, gets the same
                // prompt as an empty one.
                double moneys;
                try {
                    moneys=Double.parseDouble(money);
                } catch (NumberFormatException e) {
                    showCustomToast("请输入提现金额");
                    return;
                }
                // Rejects amounts above the balance, for example input 120 against balance 100.50.
                // An amount equal to the balance passes.
                if(moneys>Double.parseDouble(yu)){
                    showCustomToast("提现金额不能比余额大");
                    return;
                }

                IdentifyingCode(phont,code,alipay,moneys);
                break;

        }
    }


    /**
     * POSTs the phone number to the sendVercode endpoint. A response code of 200 shows nothing,
     * any other code shows the server's message, and an unparsable body or a network failure shows
     * a toast.
     */
    private void getIdentifyingCode(String phone){
        HttpUtils httpUtils = OldHttpTool.getHttpUtils();
        RequestParams params = OldHttpTool.getRequestParams();
        params.addQueryStringParameter("phone",phone);
        httpUtils.send(HttpRequest.HttpMethod.POST, UrlConstants.SSO_BASE_URL + "/social/user/account/sendVercode",params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject object=new JSONObject(responseInfo.result);
                    if(object.getInt("code")!=200){
                        showCustomToast(object.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showCustomToast("获取验证码失败");
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                showCustomToast(s);

            }
        });
    }

    /**
     * Sends the phone and code to the vercode endpoint while a progress indicator shows, and both
     * callbacks stop it. The account and amount are final so the success callback can pass them on
     * to the confirmation screen.
     */
    private void IdentifyingCode(String phone,String vercode,final String account,final double money){

        HttpUtils httpUtils = OldHttpTool.getHttpUtils();
        RequestParams params = OldHttpTool.getRequestParams();
        params.addQueryStringParameter("phone",phone);
        params.addQueryStringParameter("vercode",vercode);
        showProcess();
        httpUtils.send(HttpRequest.HttpMethod.POST, UrlConstants.SSO_BASE_URL + "/social/user/account/vercode",params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                stopProcess();
              try {
                  JSONObject object=new JSONObject(responseInfo.result);

                  if(object.getInt("code")==200){
                      // The fee is money times 0.0, so it is always 0. The BigDecimal step rounds
                      // it up to two decimals, and anything under 0.1 becomes 0. For an amount of
                      // 50, the three extras become 50.0, 0.0 and 50.0.
                      double sxf=money*0.0;
                      BigDecimal b=new BigDecimal(sxf);
                       sxf=b.setScale(2, RoundingMode.UP).doubleValue();
                      if(sxf<0.1){
                          sxf=0.0;
                      }
                      // The extras are strings built by concatenation, and GetCashDialogActivity
                      // reads them under the same keys. Request code 10003 ties that screen's
                      // result back to onActivityResult.
                      Intent intent=new Intent(GetCashActivity.this,GetCashDialogActivity.class);
                      intent.putExtra("txje",money+"");
                      intent.putExtra("sxf",sxf+"");
                      intent.putExtra("sjdz",(money-sxf)+"");
                      intent.putExtra("account",account);
                      startActivityForResult(intent,10003);
                  }else{
                      showCustomToast("验证失败，请重试");
                  }

              } catch (JSONException e) {
                  e.printStackTrace();
                  showCustomToast("验证失败，请重试");
              }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                showCustomToast("验证失败，请重试");
                stopProcess();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the confirmation screen closes this screen, and it passes RESULT_OK
        // on to this activity's caller. A cancelled confirmation leaves the form open for another
        // try.
        if(requestCode==10003&&resultCode==RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        // Clears any queued countdown ticks so the handler does not update reset_pass after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
