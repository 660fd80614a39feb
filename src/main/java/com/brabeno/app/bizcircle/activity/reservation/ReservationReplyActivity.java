/*
 * Lets the user send a text reply that either accepts or declines a reservation. init reads the
 * "isAccept" and "reservationId" intent extras and pre-fills the reply box with the matching
 * template text. The title bar's send button calls onClick, which checks the text and hands the
 * accept or decline URL to request. request sends a PUT with the token, reservation ID and reply,
 * and its callback shows a result message, setting RESULT_OK and finishing on a 200 code.
 */
package com.brabeno.app.bizcircle.activity.reservation;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.alertview.OnItemClickListener;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.HttpUtil;
import com.brabeno.app.bizcircle.util.LogForYJP;
import com.brabeno.app.bizcircle.util.UrlConstants;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/***
 * 回复预约信息Activity
 *
 *
 */

public class ReservationReplyActivity extends BaseActivity {
    private static final String TAG = "ReservationReplyActivity";

    @Bind(R.id.etReply)
    EditText etReply;

    private String replyContent;//回复信息
    private String isAccept;//为accept时接受预约，否则拒绝预约
    private String reservationId;//预约ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservation_reply);
        ButterKnife.bind(this);
        init();
    }

    private void init(){
        setTitle("回复信息");
        setRightTitle("发送");

        isAccept=getIntent().getStringExtra("isAccept");
        reservationId=getIntent().getStringExtra("reservationId");
        // Only the exact string "accept" counts as accepting; a missing extra, an empty string or
        // any other value falls to the decline template. onClick and the callback repeat this same
        // test, so all copies must stay in step.
        if(!TextUtils.isEmpty(isAccept)&& isAccept.equals("accept")){
            etReply.setText(getResources().getString(R.string.accept_reservation_reply_content));
        }else{
            etReply.setText(getResources().getString(R.string.decline_reservation_reply_content));
        }
    }

    @OnClick(R.id.tv_titlebar_right)
    public void onClick() {
        // Trimming means a reply of only spaces counts as empty and is rejected below.
        replyContent=etReply.getText().toString().trim();

        if (TextUtils.isEmpty(replyContent)){
            showCustomToast("请先输入回复内容",null);
            return;
        }

        if(!TextUtils.isEmpty(isAccept)&& isAccept.equals("accept")) {//接受预约
            request(UrlConstants.ACCEPT_RESERVATION);
        }else{//拒绝预约
            request(UrlConstants.DECLINE_RESERVATION);
        }
    }

    private void request(String url){
        showProcess();
        RequestParams params= HttpUtil.getRequestParams(url);
        // AppConstants.TOKENINFO is dereferenced directly, so a token must already be set before
        // the user can send.
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("reservationId", reservationId);
        params.addQueryStringParameter("replyContent", replyContent);
        // All three values travel as query-string parameters even though the method is PUT.
        org.xutils.x.http().request(HttpMethod.PUT,params, new org.xutils.common.Callback.CommonCallback<String>(){

            @Override
            public void onSuccess(String result) {
                if(!TextUtils.isEmpty(isAccept)&& isAccept.equals("accept")) {//接受预约
                    LogForYJP.i(TAG, "接受预约-->onSuccess: " + result);
                }else{
                    LogForYJP.i(TAG, "拒绝预约-->onSuccess: " + result);
                }

                try {
                    JSONObject jsonObject=new JSONObject(result);
                    // getInt throws JSONException when "code" is missing or not a number, which
                    // sends control to the catch block; the failure branch below uses optInt,
                    // which gives 0 instead.
                    if(jsonObject.getInt("code")==200){
                        if(!TextUtils.isEmpty(isAccept)&& isAccept.equals("accept")){
                            // setResult and finish run inside the listener, so the screen stays
                            // open until that listener fires rather than closing as soon as the
                            // response arrives.
                            showCustomToast("接受预约成功", new OnItemClickListener() {
                                @Override
                                public void onItemClick(Object o, int position) {
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            });
                        }else{
                            showCustomToast("拒绝预约成功", new OnItemClickListener() {
                                @Override
                                public void onItemClick(Object o, int position) {
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            });
                        }
                    }else{
                        showCustomToast(((!TextUtils.isEmpty(isAccept)&& isAccept.equals("accept")) ? "接受预约失败" : "拒绝预约失败") + "，错误码：" + jsonObject.optInt("code") + "，错误信息：" + jsonObject.optString("message"),null);
                    }

                } catch (JSONException e) {
                    // onFinished calls stopProcess as well, so the progress indicator is hidden on
                    // this path either way.
                    stopProcess();
                    e.printStackTrace();
                    showCustomToast("回复预约失败，返回数据异常",null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogForYJP.i(TAG, "接受预约-->onError: "+ex.getMessage());
                showCustomToast("回复预约失败，请检查网络后重试",null);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // xUtils calls this after success, error or cancellation, so the progress
                // indicator started in request is dismissed on every outcome.
                stopProcess();
            }
        });
    }
}
