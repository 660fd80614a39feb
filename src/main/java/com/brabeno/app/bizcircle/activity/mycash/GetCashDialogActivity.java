/*
 * Confirmation screen for a withdrawal: it shows the amount, fee and net amount that
 * GetCashActivity passed as string extras, and offers cancel and confirm. Confirm raises an alert
 * naming the target account. Choosing its button posts the withdrawal, and on a 200 response the
 * screen sets RESULT_OK and finishes, which lets GetCashActivity close as well.
 */
package com.brabeno.app.bizcircle.activity.mycash;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.alertview.OnItemClickListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.OldHttpTool;
import com.brabeno.app.bizcircle.util.UrlConstants;
import com.brabeno.app.bizcircle.widget.SuperAlertView;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCashDialogActivity extends BaseActivity {

    private TextView money_tv;
    private TextView sxf_tv;
    private TextView sjdz_tv;
    private TextView cancel_tv;
    private TextView ok_tv;

    private String txje;
    private String sxf;
    private String sjdz;
    private String account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.get_cash_dialog_layout);
        cancel_tv=(TextView)findViewById(R.id.cancel_tv);
        ok_tv=(TextView)findViewById(R.id.ok_tv);
        money_tv=(TextView)findViewById(R.id.money_tv);
        sxf_tv=(TextView)findViewById(R.id.sxf_tv);
        sjdz_tv=(TextView)findViewById(R.id.sjdz_tv);

        cancel_tv.setOnClickListener(this);
        ok_tv.setOnClickListener(this);

        // These keys must match the extras written by GetCashActivity. The values are shown
        // exactly as received, without reformatting.
        txje=getIntent().getStringExtra("txje");
        sxf=getIntent().getStringExtra("sxf");
        sjdz=getIntent().getStringExtra("sjdz");
        account=getIntent().getStringExtra("account");

        money_tv.setText(txje);
        sxf_tv.setText(sxf);
        sjdz_tv.setText(sjdz);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.cancel_tv:
                // Finishing without setResult leaves the result as cancelled, so the calling
                // screen stays open.
                finish();
                break;
            case R.id.ok_tv:
                new SuperAlertView("系统提示",
                        "款项将打给支付宝账户:"+account, null, new String[]{"确定"}, null, this,
                        SuperAlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        // Position 0 is the alert's only button, 确定, and only that position
                        // triggers commitCash.
                        if (position == 0) {
                            commitCash();
                        }
                    }
                }).show();
                break;
        }

    }

    /**
     * Sends the token, user id and business id from AppConstants, plus the account. The money
     * parameter is sjdz, the net amount after the fee, not the gross txje. A progress indicator
     * shows during the request and both callbacks stop it.
     */
    private void commitCash(){
        HttpUtils httpUtils = OldHttpTool.getHttpUtils();
        RequestParams params = OldHttpTool.getRequestParams();
        params.addQueryStringParameter("tokenId",AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("userId",AppConstants.USERINFO.getId());
        params.addQueryStringParameter("businessId",AppConstants.BUSINESS.getId());
        params.addQueryStringParameter("account",account);
        params.addQueryStringParameter("money",sjdz);
        showProcess();
        httpUtils.send(HttpRequest.HttpMethod.POST, UrlConstants.GET_CASH,params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                stopProcess();
                try {
                    JSONObject object=new JSONObject(responseInfo.result);
                    // Only code 200 counts as success. Any other code shows a failure toast and
                    // keeps the screen open, so the user can retry or cancel.
                    if(object.getInt("code")==200){
                        showCustomToast("提现成功，请注意查收");
                        setResult(RESULT_OK);
                        finish();
                    }else {
                        showCustomToast("提现失败");
                    }
                } catch (JSONException e) {
                    // If the request completed but the body cannot be parsed, the toast says the
                    // result is unknown and points to the account details instead of reporting a
                    // failure.
                    e.printStackTrace();
                    showCustomToast("提现结果未知，请稍后查看账户明细");
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                showCustomToast("绑定失败");
                stopProcess();
            }
        });
    }

}
