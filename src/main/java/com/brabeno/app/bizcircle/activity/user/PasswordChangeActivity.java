/*
 * Changes the user's password in two steps. Step 1 compares the typed old password with the
 * "password" entry in the "userinfo" SharedPreferences and then swaps the step-1 layout for the
 * step-2 layout. Step 2 checks that both new entries are present and equal, and that the network
 * is available. It then sends a PUT to UPDATE_USER_PWD with userId, tokenId and the MD5.getMD5
 * output of the new password. The request callback posts a message to the handler, which stops the
 * progress indicator and either saves the new password locally or reports failure. Three toggle
 * buttons show or hide the text of each password field.
 */
package com.brabeno.app.bizcircle.activity.user;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.DigitsKeyListener;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.bigkoo.alertview.OnItemClickListener;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.HttpUtil;
import com.brabeno.app.bizcircle.util.LogForYJP;
import com.brabeno.app.bizcircle.util.MD5;
import com.brabeno.app.bizcircle.util.NetworkState;
import com.brabeno.app.bizcircle.util.UrlConstants;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PasswordChangeActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private Button btn1, btn2;
	private LinearLayout step1Lay, step2Lay;
	private EditText et_old, et_new1, et_new2;
	private ToggleButton btn_see0, btn_see1, btn_see2;
	private static final String TAG = "PasswordChangeActivity";
	/**
	 * The handler is built with the no-argument constructor when the activity is constructed, so
	 * it runs on the thread that creates the activity. Message 0 means success and 1 means a
	 * request error; every message stops the progress indicator first.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			stopProcess();
			if(msg.what == 0){
				SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
				SharedPreferences.Editor ed = sp.edit();
				// The saved value is the trimmed plain text read from et_new2 at the time the
				// message is handled, not the MD5 output that was sent.
				ed.putString("password", et_new2.getText().toString().trim());
				ed.commit();
				showCustomToast("密码修改成功", new OnItemClickListener() {
					@Override
					public void onItemClick(Object o, int position) {
						finish();
					}
				});
			}else if(msg.what == 1){
				showCustomToast("密码修改失败", null);
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password_change);
		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		step1Lay = (LinearLayout) findViewById(R.id.pwd_step1_lay);
		step2Lay = (LinearLayout) findViewById(R.id.pwd_step2_lay);
		et_old = (EditText)findViewById(R.id.pwd_et_old);
		et_new1 = (EditText)findViewById(R.id.pwd_et_new1);
		et_new2 = (EditText)findViewById(R.id.pwd_et_new2);
		
		btn_see0 = (ToggleButton)findViewById(R.id.pwd_btn_see0);
		btn_see1 = (ToggleButton)findViewById(R.id.pwd_btn_see1);
		btn_see2 = (ToggleButton)findViewById(R.id.pwd_btn_see2);
		
		btn1 = (Button) findViewById(R.id.password_action1_btn);
		btn2 = (Button) findViewById(R.id.password_action2_btn);
		// The app_pwd_limit string serves as the set of allowed characters for all three fields,
		// so keys outside it are not accepted.
		String specialNumStr = getString(R.string.app_pwd_limit);
		et_old.setKeyListener(DigitsKeyListener.getInstance(specialNumStr));
		et_new1.setKeyListener(DigitsKeyListener.getInstance(specialNumStr));
		et_new2.setKeyListener(DigitsKeyListener.getInstance(specialNumStr));
		btn_see0.setOnCheckedChangeListener(this);
		btn_see1.setOnCheckedChangeListener(this);
		btn_see2.setOnCheckedChangeListener(this);
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.password_action1_btn:
			SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
			String pass = sp.getString("password", "");
			String oldinput = et_old.getText().toString().trim();
			// When no password is stored, an empty old-password entry matches the empty default
			// and step 2 opens.
			if(!pass.equals(oldinput)){
				et_old.setError(Html.fromHtml("<font color=#000000>旧密码输入有误</font>"));
				return;
			}else{
				// No code shown here shows step 1 again once step 2 is visible.
				step1Lay.setVisibility(View.GONE);
				step2Lay.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.password_action2_btn:
			String new1 = et_new1.getText().toString().trim();
			String new2 = et_new2.getText().toString().trim();
			// The checks run in order (first entry empty, second entry empty, mismatch), and each
			// focuses the field it names and returns early.
			if("".equals(new1)){
				et_new1.requestFocus();
				et_new1.setError(Html.fromHtml("<font color=#000000>请输入新密码</font>"));
				return;
			}
			if("".equals(new2)){
				et_new2.requestFocus();
				et_new2.setError(Html.fromHtml("<font color=#000000>请再次输入新密码</font>"));
				return;
			}
			// Both entries are trimmed before comparison, so "abc " and "abc" count as equal.
			if(!new1.equals(new2)){
				et_new2.requestFocus();
				et_new2.setError(Html.fromHtml("<font color=#000000>两次输入不一致，请重新输入</font>"));
				return;
			}
			// The network check happens before showProcess, so no progress indicator is left
			// showing when it fails.
			if (!NetworkState.hasInternet(PasswordChangeActivity.this)) {
				showCustomToast("网络未连接，请稍后重试", null);
				return;
			}
			changePwd();
			break;
		}
	}

	private void changePwd() {
		// The progress indicator is stopped in the handler or in the JSON error branch below.
		showProcess();
		RequestParams params = HttpUtil.getRequestParams(UrlConstants.UPDATE_USER_PWD);
		params.addQueryStringParameter("userId", AppConstants.TOKENINFO.getUserId());
		params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
		params.addQueryStringParameter("password", MD5.getMD5(et_new2.getText().toString().trim()));
		x.http().request(HttpMethod.PUT, params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				LogForYJP.i(TAG, "修改密码-->onSuccess: " + result);
				try {
					JSONObject jb = new JSONObject(result);
					// Success depends on the JSON body's code being 200, not on the HTTP status.
					// Any other code shows the server's code and message, then sends message 2,
					// for which the handler only stops the progress indicator.
					if (jb.getInt("code") == 200) {
						handler.sendEmptyMessage(0);
					} else {
						showCustomToast("修改密码失败，错误码："+jb.optInt("code")+"，错误信息："+jb.optString("message"), null);
						handler.sendEmptyMessage(2);
					}
				} catch (JSONException e) {
					// Reached when the response body is not valid JSON or has no integer "code",
					// so the progress indicator is stopped here directly.
					stopProcess();
					showCustomToast("密码修改失败", null);
					e.printStackTrace();
				}
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				LogForYJP.i(TAG, "修改密码-->onError: " + ex.getMessage());
				// Transport or HTTP failures go to the handler as message 1, which shows the
				// failure toast.
				handler.sendEmptyMessage(1);
			}
			@Override
			public void onCancelled(Callback.CancelledException cex) {
				
			}
			@Override
			public void onFinished() {
				
			}
		});
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each toggle drives its own field: checked shows the text in plain form and unchecked
		// masks it.
		if(buttonView.getId() == R.id.pwd_btn_see0){
			if(isChecked){
				et_old.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			}else{
				et_old.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
			// Moves the cursor to the end of the text after the transformation changes, so typing
			// continues at the end.
			et_old.setSelection(et_old.getText().toString().length());
		}else if(buttonView.getId() == R.id.pwd_btn_see1){
			if(isChecked){
				et_new1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			}else{
				et_new1.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
			et_new1.setSelection(et_new1.getText().toString().length());
		}else if(buttonView.getId() == R.id.pwd_btn_see2){
			if(isChecked){
				et_new2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			}else{
				et_new2.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
			et_new2.setSelection(et_new2.getText().toString().length());
		}
	}
	
}
