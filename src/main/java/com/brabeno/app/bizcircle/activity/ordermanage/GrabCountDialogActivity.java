/*
 * Shows a confirm dialog that asks which delivery staff may take an order, then posts the order to
 * the grab-delivery endpoint. onCreate reads the two staff counts and the Dishes object from the
 * intent and writes the counts into the checkbox labels. The confirm button calls grabDelivery,
 * which builds query parameters from the global token, user and business and from the checkbox
 * choice. It sends the Dishes as a JSON body and, when the reply carries code 200, returns
 * RESULT_OK to the caller and closes. Cancel closes without setting a result.
 */
package com.brabeno.app.bizcircle.activity.ordermanage;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;
import com.brabeno.app.bizcircle.model.Dishes;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.OldHttpTool;
import com.brabeno.app.bizcircle.util.UrlConstants;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class GrabCountDialogActivity extends BaseActivity{

	private CheckBox checkbox1;
	private CheckBox checkbox2;
	private TextView cancel_tv;
	private TextView ok_tv;
	/**
	 * Staff counts shown only in the checkbox labels; a missing extra defaults to 0.
	 */
	private int businessRegular;
	private int businessNearby;
	private Dishes dishes;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grab_count_dialog_layout);
		cancel_tv=(TextView) findViewById(R.id.cancel_tv);
		ok_tv=(TextView) findViewById(R.id.ok_tv);
		checkbox1=(CheckBox) findViewById(R.id.checkbox1);
		checkbox2=(CheckBox) findViewById(R.id.checkbox2);
		cancel_tv.setOnClickListener(this);
		ok_tv.setOnClickListener(this);
		businessRegular=getIntent().getIntExtra("businessRegular", 0);
		businessNearby=getIntent().getIntExtra("businessNearby", 0);
		// Serialized with fastjson as the request body in grabDelivery.
		dishes=(Dishes) getIntent().getSerializableExtra("dishes");
		checkbox1.setText("店铺固定派送人员（"+businessRegular+"人）");
		checkbox2.setText("学校认证有资质的学生（"+businessNearby+"人）");
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.cancel_tv:
			finish();
			break;
		case R.id.ok_tv://抢单
			grabDelivery();
			break;
		}
	}
	
	private void grabDelivery(){
		HttpUtils http = OldHttpTool.getHttpUtils();
		RequestParams params = OldHttpTool.getRequestParams();
		params.addQueryStringParameter("tokenId",AppConstants.TOKENINFO.getTokenId());
		params.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
		params.addQueryStringParameter("businessId", AppConstants.BUSINESS.getId());
		// The two boxes map to deliverymanType: both checked gives 0, only the first gives 1, and
		// only the second gives 2. With neither checked, no deliverymanType parameter is added at
		// all.
		if(checkbox1.isChecked()&&checkbox2.isChecked()){
			params.addQueryStringParameter("deliverymanType", "0");
		}
		if(checkbox1.isChecked()&&!checkbox2.isChecked()){
			params.addQueryStringParameter("deliverymanType", "1");
		}
		if(!checkbox1.isChecked()&&checkbox2.isChecked()){
			params.addQueryStringParameter("deliverymanType", "2");
		}
		params.setHeader("Content-Type","application/json");
		String jsonString = JSON.toJSONString(dishes);
		try {
			params.setBodyEntity(new StringEntity(jsonString, "utf-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// Both callbacks stop the progress indicator, so every finished request clears it whether
		// it succeeded or failed.
		showProcess();
		http.send(HttpRequest.HttpMethod.POST, UrlConstants.GRAB_DELIVERY, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				GrabCountDialogActivity.this.stopProcess();
				try {
					// Success is judged by the "code" field of the body, not by the HTTP status. A
					// body that is not JSON or has no "code" lands in the catch and is reported as
					// a failure, the same as any code other than 200.
					JSONObject json = new JSONObject(responseInfo.result);
					int statusCode = json.getInt("code");
					if(statusCode==200){
						showCustomToast("派单成功");
						// RESULT_OK tells the launching screen that the dispatch went through. The
						// failure paths leave the dialog open, so the user can press confirm again
						// or cancel.
						setResult(RESULT_OK);
						finish();
					}else
						showCustomToast("派单失败");
				} catch (JSONException e) {
					e.printStackTrace();
					showCustomToast("派单失败");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				showCustomToast("派单失败");
				GrabCountDialogActivity.this.stopProcess();
			}
		});
		
	}
}
