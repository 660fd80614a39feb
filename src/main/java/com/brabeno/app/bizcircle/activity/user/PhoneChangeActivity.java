/*
 * Runs a three-step flow for changing the account's phone number: the user re-enters the password,
 * then enters a new number and a code, then sees the result. onClick shows one of the three step
 * layouts at a time and updates the title counter. Getting a code chains two POST requests: a
 * registration check, then a send request whose reply body is kept in checkCode. Submitting
 * compares the typed code with that field, then sends a PUT whose outcome reaches the UI as
 * message 0 or 1 to the handler.
 */
package com.brabeno.app.bizcircle.activity.user;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.DigitsKeyListener;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.CheckInput;
import com.brabeno.app.bizcircle.util.HttpUtil;
import com.brabeno.app.bizcircle.util.LogForYJP;
import com.brabeno.app.bizcircle.util.UrlConstants;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 修改绑定手机号的Activity 3步操作，输密码、输新手机号和验证码、显示结果
 */
public class PhoneChangeActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "PhoneChangeActivity";
    /** 标题 **/
	private TextView tv_title;
	private EditText et_oldpass, et_newphone, et_verifycode;
	private TextView tv_verify_btn;
	private TextView tv_newphone;
	private ImageView iv_result;
	private ToggleButton btn_see;
	private Button btn1, btn2, btn3;
	private LinearLayout step1Lay, step2Lay, step3Lay;
	
	/**
	 * Set only by the handler, and read by the step-3 button to choose between closing the screen
	 * and going back to step 2.
	 */
	private boolean isSuccess = false;
	/**
	 * Starts empty and is filled only by a successful send-code reply. Step 2 rejects empty input
	 * before comparing, so until a code arrives any typed code fails the match.
	 */
	private String checkCode="";//获取的手机验证码
	/**
	 * Started only after a code is sent. It keeps the code button unclickable while the countdown
	 * runs.
	 */
	private TimeCount time;
	/**
	 * Has no Looper argument, so it is bound to the thread that builds the activity, which is the
	 * UI thread. This lets the network callbacks in doPhoneChange hand off view changes as empty
	 * messages.
	 */
	private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Both outcomes first hide the progress shown by doPhoneChange and move to step 3 with
            // the number that was submitted.
            stopProcess();
            
            step2Lay.setVisibility(View.GONE);
    		tv_newphone.setText(et_newphone.getText().toString().trim());
    		step3Lay.setVisibility(View.VISIBLE);
    		tv_title.setText("更换手机号（3/3）");
    		
            if (msg.what == 0) {
            	isSuccess = true;
            	iv_result.setBackgroundResource(R.mipmap.success_ico);
            	//修改userinfo的值
            	SharedPreferences.Editor sharedata = getSharedPreferences("userinfo", 0).edit();
				sharedata.putString("userTel", et_newphone.getText().toString().trim());
				sharedata.commit();
				AppConstants.USERINFO.setPhone(et_newphone.getText().toString().trim());
			} else if (msg.what == 1) {
				isSuccess = false;
            	iv_result.setBackgroundResource(R.mipmap.failed_ico);
				tv_newphone.setText(et_newphone.getText().toString().trim()+" 失败！");
				// Step 3 on failure: the button label changes to "返回重试", and the step-3 branch of
				// onClick changes it back to "完成" when it returns the user to step 2.
				btn3.setText("返回重试");
			}
        }
    };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_change);
		et_oldpass = (EditText) findViewById(R.id.phone_et_old);
		et_newphone = (EditText) findViewById(R.id.phone_et_newphone);
		et_verifycode = (EditText) findViewById(R.id.phone_et_code);
		tv_title = (TextView) findViewById(R.id.phone_title);
		tv_verify_btn = (TextView) findViewById(R.id.phone_verifyCode);
		tv_newphone = (TextView) findViewById(R.id.phone_tv_phoneNo);
		iv_result = (ImageView) findViewById(R.id.phone_iv_result);
		btn1 = (Button) findViewById(R.id.phone_action1_btn);
		btn2 = (Button) findViewById(R.id.phone_action2_btn);
		btn3 = (Button) findViewById(R.id.phone_action3_btn);
		btn_see = (ToggleButton) findViewById(R.id.phone_btn_see);
		step1Lay = (LinearLayout) findViewById(R.id.phone_step1_lay);
		step2Lay = (LinearLayout) findViewById(R.id.phone_step2_lay);
		step3Lay = (LinearLayout) findViewById(R.id.phone_step3_lay);

		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		btn3.setOnClickListener(this);
		tv_verify_btn.setOnClickListener(this);
		
		//限制输入旧密码
		String digit =this.getString(R.string.app_pwd_limit);
		// Limits the password field to the characters listed in the app_pwd_limit string resource.
		et_oldpass.setKeyListener(DigitsKeyListener.getInstance(digit));
		btn_see.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if (isChecked) {
					// 显示为明文
					et_oldpass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					// 显示为密文
					et_oldpass.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				// 移动光标到末尾
				et_oldpass.setSelection(et_oldpass.getText().toString().length());
			}
		});
		// Sixty seconds in total, ticking once per second.
		time = new TimeCount(60000, 1000);
	}
	
    @Override
    public void back(View view) {
        finish();
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.phone_verifyCode: {
			// The same empty and format checks run again on submit, since the number can be edited
			// after a code was requested.
			String phone = et_newphone.getText().toString().trim();
			if ("".equals(phone)) {
				et_newphone.requestFocus();
				et_newphone.setError(Html.fromHtml("<font color=#000000>请输入手机号码</font>"));
			} else if (!CheckInput.isMobileNO(phone)) {
				et_newphone.requestFocus();
				et_newphone.setError(Html.fromHtml("<font color=#000000>手机号码格式不正确</font>"));
			} else {
				checkPhoneNumber();
			}
		}
			break;
		case R.id.phone_action1_btn: {
			// The step-1 input must equal the "password" value in "userinfo", which is empty if
			// none was saved. Anything else keeps the user on step 1.
			SharedPreferences preferences = getSharedPreferences("userinfo", 0);
			String pass = preferences.getString("password", "");
			String oldinput =et_oldpass.getText().toString().trim();
			Log.i("info", "checking old password");
			if(!pass.equals(oldinput)) {//旧密码输入错误
				et_oldpass.setError(Html.fromHtml("<font color=#000000>旧密码输入有误</font>"));
				return;
			}
			step1Lay.setVisibility(View.GONE);
			step2Lay.setVisibility(View.VISIBLE);
			tv_title.setText("更换手机号（2/3）");
		}
			break;
		case R.id.phone_action2_btn: {
			String phone = et_newphone.getText().toString().trim();
			String verify = et_verifycode.getText().toString().trim();
			
			if ("".equals(phone)){
				et_newphone.requestFocus();
				et_newphone.setError(Html.fromHtml("<font color=#000000>请输入手机号码</font>"));
				return;
			}else if (!CheckInput.isMobileNO(phone)) {
				et_newphone.requestFocus();
				et_newphone.setError(Html.fromHtml("<font color=#000000>手机号码格式不正确</font>"));
				return;
			}
			if ("".equals(verify)) {
				et_verifycode.requestFocus();
				et_verifycode.setError(Html.fromHtml("<font color=#000000>请输入验证码</font>"));
				return;
			} else if (!verify.equals(checkCode)) {
				et_verifycode.requestFocus();
				et_verifycode.setError(Html.fromHtml("<font color=#000000>验证码不正确</font>"));
				return;
			} else {// 开始修改手机号
				doPhoneChange();
			}
		}
			break;
		case R.id.phone_action3_btn: {
			// The step-3 button either closes the screen after success or, after failure, returns
			// to step 2 with the number and code still typed in.
			if(isSuccess) {
				finish();
			} else {
				btn3.setText("完成");
				step3Lay.setVisibility(View.GONE);
				step2Lay.setVisibility(View.VISIBLE);
				tv_title.setText("更换手机号（2/3）");
			}
		}
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * 验证手机号（是否已注册和格式）
	 */
	private void checkPhoneNumber(){
		// The number is appended to the URL path, not sent as a parameter. Any reply code other
		// than the three checked ones does nothing, and on a network error a toast is shown.
		RequestParams params = HttpUtil.getRequestParams(UrlConstants.CHECK_PHONE+et_newphone.getText().toString().trim());
		x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>(){

			@Override
			public void onCancelled(Callback.CancelledException e) {
			}

			@Override
			public void onError(Throwable e, boolean arg1) {
				showCustomToast("网络错误，请重试", null);
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String str) {
				LogForYJP.i(TAG, "checkPhoneNumber-->onSuccess: " + str);
				JSONObject jsStu;
				try {
					jsStu = new JSONObject(str);
					// Only this result goes on to request a code, so a number that is already
					// registered never gets one.
					if(jsStu.getInt("code")== 10202){//没注册
						Log.i("info", "this phone is ok");
						requestVerifyCode();
					}else if(jsStu.getInt("code")==10201){//已经注册了
						hideKeyBoard(et_newphone);
						showCustomToast("该手机已经注册", null);
					}else if(jsStu.getInt("code")==10213){//格式错误
						hideKeyBoard(et_newphone);
						showCustomToast("错误的电话格式", null);
					}				
				} catch (JSONException e) {
					e.printStackTrace();
					showCustomToast("验证手机号失败，错误信息：" + e.getMessage(), null);
				}
			}});
	}
	
	/**
	 * 请求验证码
	 */
	private void requestVerifyCode() {
		RequestParams params=HttpUtil.getRequestParams(UrlConstants.SEND_CODE+et_newphone.getText().toString().trim());
		x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>(){
			@Override
			public void onCancelled(Callback.CancelledException e) {
			}

			@Override
			public void onError(Throwable e, boolean arg1) {
				showCustomToast("获取验证码失败，请重试", null);
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String str) {
				LogForYJP.i(TAG, "请求手机验证码-->onSuccess: " + str);
				JSONObject jsBase;
				try {
					jsBase = new JSONObject(str);
					if(jsBase.getInt("code")==200){
						// The code is taken from the reply's "body" field and is later matched
						// against the user's input in step 2.
						checkCode=jsBase.getString("body");
						//取验证码成功
						time.start();
						hideKeyBoard(et_newphone);
						showCustomToast("手机验证码：" + checkCode, null);
					}else if(jsBase.getInt("code")==10201){//已经注册了
						hideKeyBoard(et_newphone);
						showCustomToast("该手机已经注册", null);
					}else if(jsBase.getInt("code")==10213){//格式错误
						hideKeyBoard(et_newphone);
						showCustomToast("错误的电话格式", null);
					}else{
						hideKeyBoard(et_newphone);
						showCustomToast("验证码失败 ", null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showCustomToast("获取验证码失败，错误信息：" + e.getMessage(), null);
				}
			}
		});
	}

	private void doPhoneChange() {
		// The progress indicator stays up until the handler receives message 0 or 1, and every
		// path through the callback sends one of them.
		showProcess();
		
		// The URL is built from the token's user id, while the query also sends the user id from
		// USERINFO, the token id, the typed code and the new number.
		RequestParams params = HttpUtil.getRequestParams(UrlConstants.UPDATE_USER_PHONE+AppConstants.TOKENINFO.getUserId()+"/phone");
		params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
		params.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
		params.addQueryStringParameter("verification", et_verifycode.getText().toString().trim());
		params.addQueryStringParameter("phone", et_newphone.getText().toString().trim());
		x.http().request(HttpMethod.PUT, params, new Callback.CommonCallback<String>(){

			@Override
			public void onCancelled(Callback.CancelledException e) {
			}

			@Override
			public void onError(Throwable e, boolean arg1) {
				LogForYJP.i(TAG, "更改手机号码-->onError: " + e.getMessage());
				// A network error is treated the same as a non-200 reply, so the user still
				// reaches step 3 and can retry.
				handler.sendEmptyMessage(1);
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String str) {
				LogForYJP.i(TAG, "更改手机号码-->onSuccess: " + str);
				JSONObject jsStu;
				try {
					jsStu = new JSONObject(str);
					if(jsStu.getInt("code")==200){//ok
						handler.sendEmptyMessage(0);
					}else{//error
						handler.sendEmptyMessage(1);
					}
				} catch (JSONException e) {
					// An unparsable reply also counts as a failure, so the progress indicator is
					// always dismissed.
					handler.sendEmptyMessage(1);
					e.printStackTrace();
				}
			}

		});		
		
	}
	
	// 计时器
	class TimeCount extends CountDownTimer {
		/**
		 * Sets the total duration and the tick interval in milliseconds.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			tv_verify_btn.setText("获取验证码");
			tv_verify_btn.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			tv_verify_btn.setClickable(false);
			// Shows whole seconds left using integer division, so for example 42500 ms remaining
			// displays "剩余42S".
			tv_verify_btn.setText("剩余"+ millisUntilFinished / 1000 + "S");
		}
	}
	
}
