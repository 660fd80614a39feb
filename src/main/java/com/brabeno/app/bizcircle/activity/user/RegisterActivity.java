/*
 * Runs phone-number registration: the user enters a phone number, requests a verification code,
 * types the six-digit code (or has it filled in from an incoming SMS) and a password, then
 * submits. Getting a code takes two steps: checkPhoneNumber asks the server whether the number is
 * free, and only then does requestVerifyCode ask for a code and start a 60-second countdown.
 * Registration compares the typed code with the code kept from the send response and posts the MD5
 * of the password. On success it logs in with the same credentials plus the location reported
 * through getLocation, then opens the main screen. The SMS receiver registered in onCreate is
 * unregistered in onDestroy.
 */
package com.brabeno.app.bizcircle.activity.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.baidu.location.BDLocation;
import com.bigkoo.alertview.OnItemClickListener;
import com.brabeno.app.bizcircle.App;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;
import com.brabeno.app.bizcircle.activity.MainActivity;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.CheckInput;
import com.brabeno.app.bizcircle.util.HttpUtil;
import com.brabeno.app.bizcircle.util.LogForYJP;
import com.brabeno.app.bizcircle.util.MD5;
import com.brabeno.app.bizcircle.util.NetworkState;
import com.brabeno.app.bizcircle.util.OldHttpTool;
import com.brabeno.app.bizcircle.util.UrlConstants;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RegisterActivity extends BaseActivity implements App.YDTLocationListener {
	
	private static final String TAG = "RegisterActivity";
	private EditText username, password, code;
	private TextView getPassText,tvCollege;
	private ToggleButton isShowPassword;
	private Button login_btn;
	
	private IntentFilter filter2;  
	private BroadcastReceiver smsReceiver;
	private TimeCount time;
	
	/**
	 * Code string taken from the send-code response body; it stays empty until that request
	 * succeeds, so validateLogin rejects any typed code before a code has been requested.
	 */
	private String checkCode = "";
	private TextView btn_privateinfo;
	
	/**
	 * Last coordinates delivered to getLocation; they stay 0.0 if no fix arrives, and login sends
	 * them as headers.
	 */
	private double longitude = 0.0;
	private double latitude = 0.0;
	/**
	 * Guard for the password watcher: it is flipped around the nested setText so that the callback
	 * this triggers skips the reset branch.
	 */
	private boolean tag = true;
	/**
	 * Matches exactly six digits with no digit on either side: "code 123456, valid 5 min" yields
	 * "123456", but a run of seven digits yields nothing, because no six-digit window has
	 * non-digits on both sides.
	 */
	private String patternCoder = "(?<!\\d)\\d{6}(?!\\d)";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userregister);
		setTitle("注册");
		// The listener is set before the lookup starts, so the first fix can reach getLocation.
		App.getInstance().setYDTLocationListener(this);
		App.getInstance().startGetCurrentLocation(this);
		username = ((EditText) findViewById(R.id.etPhone));
		password = ((EditText) findViewById(R.id.etRepeat));
		code = (EditText) findViewById(R.id.code);
		login_btn = (Button) findViewById(R.id.ivSave);
		// Runs for 60 000 ms with a tick every 1000 ms, driving the label of the get-code text.
		time = new TimeCount(1000 * 60, 1000);
		this.getPassText = (TextView) this.findViewById(R.id.reset_pass);
		tvCollege = (TextView)this.findViewById(R.id.tv_college);
		// Shows the college chosen elsewhere; the matching AppConstants.indexCollegeId is sent
		// with the registration.
		if(!TextUtils.isEmpty(AppConstants.indexCollegeName)){
			tvCollege.setText(AppConstants.indexCollegeName);
		}
		isShowPassword = (ToggleButton)findViewById(R.id.isShowPassword);
		
		//为密码框添加保护
		String pwdLimit = getString(R.string.app_pwd_limit);
		// Restricts password input to the characters listed in the app_pwd_limit string resource.
		password.setKeyListener(DigitsKeyListener.getInstance(pwdLimit));
		password.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
				// When one change would insert more than one character at once, the field is set
				// back to its text from before the change; tag is false during that setText so the
				// re-entrant call does not repeat it.
				if(tag && after>1){
					tag = !tag;
					password.setText(s);
					tag = !tag;
				}
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		//密码是否显示
		isShowPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					//显示密码
					password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					//隐藏密码
					password.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				// Changing the transformation method moves the cursor, so it is put back at the
				// end of the text.
				password.setSelection(password.getText().toString().length());//输入框光标移动到最后
			}
		});
		

		btn_privateinfo = (TextView) findViewById(R.id.privateinfo_btn);
		btn_privateinfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This handler only hides the keyboard and logs; it opens no screen.
				hideKeyBoard(code);
				LogForYJP.i(TAG, "RegisterActivity.this------> PrivateInfoActivity.class" );
			}
		});
		login_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyBoard(code);
				doRegister();
			}
		});
		// The code field is filled as soon as a matching SMS arrives; the receiver stays
		// registered until onDestroy.
		autoWriteSMS();
	}

	/**
	 * Takes the clicked View, as an onClick handler does, and returns without any request if the
	 * phone number is empty or fails CheckInput.isMobileNO.
	 */
	public void verification_code(View v) {
		hideKeyBoard(code);
		// Writes the static usernameStr, which doRegister, login and writeToPreference also read.
		usernameStr = username.getText().toString().trim();
		if (!validateInput(usernameStr)) {
			return;
		}
		checkPhoneNumber();
	}
	
	private void checkPhoneNumber() {
		showProcess();
		// The phone number is appended to the CHECK_PHONE URL rather than sent as a parameter.
		RequestParams params = HttpUtil.getRequestParams(UrlConstants.CHECK_PHONE + username.getText().toString().trim());
		LogForYJP.i(TAG, "checkPhoneNumber-->请求参数-->tokenId: "+AppConstants.TOKENINFO.getTokenId() );
		x.http().post(params, new Callback.CommonCallback<String>() {
			
			@Override
			public void onSuccess(String result) {
				LogForYJP.i(TAG, "检查手机号请求-->onSuccess: "+ result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					int code = jsonObject.getInt("code");
					// Server codes: 10202 means the number is free and chains to
					// requestVerifyCode; 10201 means it is already registered, and the dialog's
					// click goes to login; 10213 means a bad format; any other code shows nothing.
					if(code == 10202) {
						Log.i("info", "this phone is ok");
						requestVerifyCode();
					} else if(code == 10201){
						showCustomToast("您的手机号已注册，请前往登录页面", new OnItemClickListener() {
							
							@Override
							public void onItemClick(Object o, int position) {
								jumpToLogin();
							}
						});
					} else if(jsonObject.getInt("code") == 10213){
						showCustomToast("错误的电话格式",null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showCustomToast("检测手机号失败，错误信息：" + e.getMessage(),null);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				showCustomToast("检测手机号失败，错误信息：" + ex.getMessage(),null);
			}

			@Override
			public void onFinished() {
				// Closes the spinner shown at the start of checkPhoneNumber for every outcome; the
				// chained requestVerifyCode runs without a spinner of its own.
				stopProcess();
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}
			
		});
	}

	private void requestVerifyCode() {
		// Only reached after the availability check returned 10202.
		RequestParams params2 = HttpUtil.getRequestParams(UrlConstants.SEND_CODE + username.getText().toString().trim());
		x.http().post(params2, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				LogForYJP.i(TAG, "请求手机验证码-->onSuccess: "+ result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.getInt("code") == 200) {
						// This body becomes the value validateLogin compares against; each later
						// successful request replaces it.
						checkCode = jsonObject.getString("body");
						LogForYJP.i(TAG, "请求手机验证码-->checkCode: "+ checkCode);
						// The countdown, and with it the disabled get-code text, starts only after
						// a successful send, so a failed send allows an immediate retry.
						time.start();
					} else if (jsonObject.getInt("code") == 10201) {
						showCustomToast("该手机已经注册",null);
					} else if(jsonObject.getInt("code") == 10213){
						showCustomToast("错误的电话格式",null);
					}else {
						Log.i("info", "vericode failed="+checkCode);
						showCustomToast("验证码失败 ",null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showCustomToast("获取验证码失败，错误信息：" + e.getMessage(),null);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				showCustomToast("创建商家失败，错误信息：" + ex.getMessage(),null);
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {
			}
		});
	}
	
	private static String usernameStr,passwordStr;
	public void doRegister() {
		usernameStr = username.getText().toString().trim();
		passwordStr = password.getText().toString().trim();
		// Length is checked first, so a short password is reported even when the phone or code is
		// also wrong.
		if(passwordStr.length()<6){
			showCustomToast("密码长度不能小于6位",null);
			return;
		}
		// validateLogin checks the fields in a fixed order and reports only the first failure.
		if (!validateLogin(usernameStr, code.getText().toString().trim(),
				passwordStr)) {
			Log.d("info","checkCode========================="+checkCode);
			return;
		}

		RequestParams params = HttpUtil
				.getRequestParams(UrlConstants.USER_REGISTER);
		params.addQueryStringParameter("phone", usernameStr);
		// Only the MD5 digest of the password is sent; login sends the same digest.
		params.addQueryStringParameter("password", MD5.getMD5(passwordStr));
		params.addQueryStringParameter("verCode", code.getText().toString()
				.trim());
		params.addQueryStringParameter("collegeId", AppConstants.indexCollegeId);
		// With no connectivity, nothing is sent and no spinner is shown.
		if (NetworkState.hasInternet(RegisterActivity.this)) {
			showProcess();
			x.http().post(params, new Callback.CommonCallback<String>() {

				@Override
				public void onSuccess(String result) {
					LogForYJP.i(TAG, "onSuccess: " + result);
					// parseJson closes the spinner on every path; onFinished does nothing, so
					// onError must close it itself.
					parseJson(result);
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					stopProcess();
					showCustomToast("注册失败，稍后请重试",null);
				}

				@Override
				public void onCancelled(Callback.CancelledException cex) {

				}

				@Override
				public void onFinished() {
				}

			});
		}else{
			showCustomToast("网络未连接",null);
		}
	}

	public void parseJson(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			// On 200, the dialog's click calls login with the credentials still held in
			// usernameStr and passwordStr; other codes and malformed JSON only report failure.
			if (jsonObject.getInt("code") == 200) {
				stopProcess();
				showCustomToast("注册成功", new OnItemClickListener() {
					
					@Override
					public void onItemClick(Object o, int position) {
						login();
					}
				});
			} else {
				showCustomToast("注册失败",null);
				stopProcess();
			}
		} catch (JSONException e) {
			stopProcess();
			showCustomToast("注册失败",null);
			e.printStackTrace();
		}
	}

	public void login() {
		showProcess();
		RequestParams params = HttpUtil.getRequestParams(UrlConstants.USER_LOGIN);
			params.addBodyParameter("phone", usernameStr);
			params.addBodyParameter("password", MD5.getMD5(passwordStr));
		//采集用户登录的经纬度
		params.setHeader("longitude", longitude + "");
		params.setHeader("latitude", latitude + "");
		params.setHeader("imei", App.imei);
		params.setHeader("model", App.model);
		params.setHeader("app", "1");
		
		if (NetworkState.hasInternet(RegisterActivity.this)) {
			x.http().post(params, new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String result) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						// On 200 the user and token objects are stored, the college id is copied
						// into USERINFO, the push id is sent, and the main screen replaces this
						// one; every failure path goes to the login screen instead.
						if (jsonObject.getInt("code") == 200) {
							JSONObject body = jsonObject.getJSONObject("body");
							JSONObject user = body.getJSONObject("user");
							JSONObject tokenId = body.getJSONObject("token");
							writeToPreference(user, tokenId);
							AppConstants.USERINFO.setCollegeId(AppConstants.indexCollegeId);
							OldHttpTool.sendJPushRegId(RegisterActivity.this);
							startActivity(new Intent(RegisterActivity.this,MainActivity.class));
							finish();
						} else {
							stopProcess();
							showCustomToast("网络异常登录失败，请稍后重试登录",null);
							jumpToLogin();
						}
						Set<String> set = new HashSet<String>();
						set.add(App.imei);

					} catch (JSONException e) {
						stopProcess();
						showCustomToast("网络异常登录失败，请稍后重试登录",null);
						e.printStackTrace();
						jumpToLogin();
					}
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					stopProcess();
					showCustomToast("网络异常登录失败，请稍后重试登录",null);
					jumpToLogin();
				}

				@Override
				public void onCancelled(Callback.CancelledException cex) {
				}

				@Override
				public void onFinished() {
					
				}
			});
		}else{
			showCustomToast("网络未连接",null);
		}
		
	}
	
	private void jumpToLogin() {
		// Finishing means back from the login screen does not return to registration.
		startActivity(new Intent(this, LoginActivity.class));
		finish();
	}
	
	/**
	 * Returns true only for a non-empty number accepted by CheckInput.isMobileNO; otherwise it
	 * shows one toast and returns false.
	 */
	private boolean validateInput(String phoneNo) {
		if ("".equals(phoneNo)) {
			showCustomToast("请输入手机号码",null);
		} else if (!CheckInput.isMobileNO(phoneNo)) {
			showCustomToast("手机号码格式不正确",null);
		} else {
			return true;
		}
		return false;
	}

	@Override
	public void back(View v) {
		finish();
	}

	private boolean validateLogin(String phoneNo, String code, String pwd) {
		if ("".equals(phoneNo)) {
			showCustomToast("请输入手机号码",null);
		} else if (!CheckInput.isMobileNO(phoneNo)) {
			showCustomToast("手机号码格式不正确",null);
		} else if ("".equals(code)) {
			showCustomToast("请输入验证码",null);
		} else if (!code.equals(checkCode)) {
			showCustomToast("验证码不正确",null);
		} else if ("".equals(pwd)) {
			showCustomToast("请输入密码",null);
		} else {
			return true;
		}
		return false;
	}

	// 将用户信息写到xml文件中
	public void writeToPreference(JSONObject josnObject1, JSONObject josnObject2) {
		// Stores the phone, password and hasLogin=true in the private "userinfo" preferences;
		// commit writes synchronously before the LoginActivity helpers store the user and token
		// objects.
		SharedPreferences userinfo = getSharedPreferences("userinfo",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = userinfo.edit();
		editor.putString("userTel", usernameStr);
		editor.putString("password", passwordStr);
		editor.putBoolean("hasLogin", true);
		editor.commit();

		LoginActivity.saveUserInfo(josnObject1);
		LoginActivity.saveTokenIndo(josnObject2);
	}
	/**
	 * Countdown that keeps the get-code text disabled and shows the seconds left, then re-enables
	 * it with its original label.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			getPassText.setText("获取验证码");
			getPassText.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			getPassText.setClickable(false);
			// Integer division truncates, so 59 999 ms left shows 59.
			getPassText.setText("剩余" + millisUntilFinished / 1000 + "S");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in autoWriteSMS.
		unregisterReceiver(smsReceiver);
	}
	
	private void autoWriteSMS(){
		filter2 = new IntentFilter();
		filter2.addAction("android.provider.Telephony.SMS_RECEIVED");
		// Maximum priority places this receiver ahead of lower-priority receivers of the ordered
		// SMS broadcast.
		filter2.setPriority(Integer.MAX_VALUE);
		smsReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The "pdus" extra holds the raw parts of the message; each part is parsed on its
				// own, and its first standalone six-digit run, if any, overwrites the code field.
				Object[] pdus=(Object[]) intent.getExtras().get("pdus");
				if(pdus!=null){
					for(Object pdu:pdus){
						SmsMessage smsmessage = SmsMessage.createFromPdu((byte[]) pdu);
						String message = smsmessage.getMessageBody();
						Log.d("logo","message     "+message);
						String number = smsmessage.getOriginatingAddress();
						Log.d("logo","from     "+number);
						if(!TextUtils.isEmpty(message)){
							final String smsCode = patternCode(message);
							// The update is posted as a Runnable on the UI thread, and a null
							// result leaves the field unchanged.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if(!TextUtils.isEmpty(smsCode)){
										if(code != null){
											code.setText(smsCode);
										}
									}
								}
							});

						}
					}
				}
			}
		};
		registerReceiver(smsReceiver, filter2);
	}
	
	/**
	 * Compiles patternCoder on each call and returns the first match, or null when none is found.
	 */
	private String patternCode(String patternContent) {
		Pattern p = Pattern.compile(patternCoder);
		Matcher matcher = p.matcher(patternContent);
		if (matcher.find()) {
			return matcher.group();
		}
		return null;
	}
	
	@Override
	public void getLocation(BDLocation location) {
		// A null fix is ignored and the previous coordinates are kept.
		if(location != null){
			longitude = location.getLongitude();
			latitude = location.getLatitude();
		}
	}
}
