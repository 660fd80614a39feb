/*
 * Runs the merchant login screen. It restores the saved phone, password and chosen campus service
 * from the "userinfo" preferences, and lets the user pick a service from a list fetched from
 * SERVERS_URL. It then posts the credentials to the login endpoint of the selected service.
 * Choosing a service rewrites UrlConstants.MAIN_URL and the persisted service keys through the
 * text watcher on tvApiServiceSwitch, so login and registration only proceed once that label has
 * text. A successful login saves the credentials, parses user, token and business into static
 * AppConstants fields and opens MainActivity; focusing the password field can also skip login
 * through an auto-activation check.
 */
package com.brabeno.app.bizcircle.activity.user;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.brabeno.app.bizcircle.App;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;
import com.brabeno.app.bizcircle.activity.MainActivity;
import com.brabeno.app.bizcircle.activity.PrivateInfoActivity;
import com.brabeno.app.bizcircle.model.Business;
import com.brabeno.app.bizcircle.model.CollegeServers;
import com.brabeno.app.bizcircle.model.Token;
import com.brabeno.app.bizcircle.model.User;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.CheckInput;
import com.brabeno.app.bizcircle.util.HttpUtil;
import com.brabeno.app.bizcircle.util.LogForYJP;
import com.brabeno.app.bizcircle.util.MD5;
import com.brabeno.app.bizcircle.util.NetworkState;
import com.brabeno.app.bizcircle.util.OldHttpTool;
import com.brabeno.app.bizcircle.util.UIUtil;
import com.brabeno.app.bizcircle.util.UrlConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

public class LoginActivity extends BaseActivity
		implements App.YDTLocationListener {
	/**
	 * Updated by getLocation; both stay 0 until the first non-null fix arrives, and login sends
	 * whatever values are current.
	 */
	private double longitude = 0;
	private double latitude = 0;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	private static final String TAG = "LoginActivity";
	/** Where the list of campus services is read from; a host that runs the app elsewhere points it at its own server. */
	public static String SERVERS_URL = "http://server.example:8080/api/social/college/server";
	private Context mContext;
	private String userTel;
	@Bind(R.id.etPhone)
	EditText etPhone;
	@Bind(R.id.etPwd)
	EditText etPwd;
	private String password;
	/**
	 * Re-entry guard for the password watcher: it is false only while that watcher is itself
	 * calling setText.
	 */
	private boolean tag = true;
	@Bind(R.id.isShowPassword)
	ToggleButton isShowPassword;
	@Bind(R.id.btnLogin)
	Button btnLogin;
	@Bind(R.id.tvForgetPwd)
	TextView tvForgetPwd;
	@Bind(R.id.tvActivate)
	TextView tvActivate;
	@Bind(R.id.tvLoginByQuanQuan)
	TextView tvLoginByQuanQuan;
	@Bind(R.id.ll_private_info)
	LinearLayout llPrivateInfo;
	@Bind(R.id.tv_api_service_switch)
	TextView tvApiServiceSwitch;

	@Bind(R.id.api_service_switch_layout)
	LinearLayout llApiServiceSwitch;
	/**
	 * Parallel arrays filled by getServersUrls, where apiNames[i] is the display name for the
	 * college id apiCodes[i]. They stay empty until the first successful fetch, which is what the
	 * service picker click checks.
	 */
	private String[] apiNames = {};
	private String[] apiCodes = {};
	/**
	 * Seeded in init with the single saved code-to-URL pair, then replaced whole by each fetch, so
	 * that pair survives only if the fetched list contains it again.
	 */
	private HashMap<String, String> serverMap = new HashMap<>();// key for code ；value for http

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		App.getInstance().setYDTLocationListener(this);
		App.getInstance().startGetCurrentLocation(this);
		// Views are bound before init and addListener because both dereference the bound fields
		// straight away.
		ButterKnife.bind(this);
		mContext = this;
		init();
		addListener();
	}


	private void init() {
		setTitle("优圈商家版");
		sp = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		editor = sp.edit();
        userTel = sp.getString("userTel", "");
		password = sp.getString("password", "");
		etPhone.setText(userTel);
		etPwd.setText(password);
		String s = "<u>点击这里使用优圈校园版快速登录~</u>";
		tvLoginByQuanQuan.setText(Html.fromHtml(s));
		etPwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// setText on etPwd fires this watcher again, and flipping tag around the call
				// keeps that nested call out of this branch. A change that inserts more than one
				// character, such as pasting 6 characters with after equal to 6, takes this
				// branch.
				if (tag && after > 1) {// 连续粘贴情况牵出输入
					tag = !tag;
					etPwd.setText(s);
					tag = !tag;
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		tvApiServiceSwitch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The college id is read from the label's tag, so whoever sets the text must set
				// the tag first. The URL is looked up in serverMap by that id, and then the name,
				// id and URL are committed so the next start can restore them.
				if (!TextUtils.isEmpty(s.toString())){
					AppConstants.indexCollegeId = tvApiServiceSwitch.getTag().toString();
					AppConstants.indexCollegeName = s.toString();
					UrlConstants.MAIN_URL = serverMap.get(AppConstants.indexCollegeId);
					UrlConstants.setConfigValues();
					editor.putString("apiServiceName", tvApiServiceSwitch.getText().toString());
					editor.putString("apiServiceCode", tvApiServiceSwitch.getTag().toString());
					editor.putString("apiServiceApiBase", UrlConstants.MAIN_URL);
					editor.commit();
				}
			}
		});
		llApiServiceSwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (UIUtil.isFastDoubleClick()) {
					return;
				}
				// The list is fetched once; later clicks reuse the cached arrays and open the
				// picker without a request.
				if (apiNames.length > 0 && apiCodes.length > 0) {
					showNoReSelectDialog(apiNames, apiCodes, tvApiServiceSwitch);
				} else {
					getServersUrls();
				}
			}
		});

		// This restore runs after the watcher above is attached, so setText at the end fires
		// afterTextChanged. That is why the map entry and the tag are set before the text: the
		// watcher reads both.
		String _apiServiceName = sp.getString("apiServiceName", "");
		String _apiServiceCode = sp.getString("apiServiceCode", "");
		String _apiServiceApiBase = sp.getString("apiServiceApiBase", "");
		if (!TextUtils.isEmpty(_apiServiceApiBase)){
			UrlConstants.MAIN_URL = _apiServiceApiBase;
			serverMap.put(_apiServiceCode, _apiServiceApiBase);
			UrlConstants.setConfigValues();
		}
		if (!TextUtils.isEmpty(_apiServiceCode)){
			tvApiServiceSwitch.setTag(_apiServiceCode);
		}

		if (!TextUtils.isEmpty(_apiServiceName)){
			tvApiServiceSwitch.setText(_apiServiceName);
		}
	}

	private void addListener() {
		isShowPassword
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							etPwd.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());
						} else {
							etPwd.setTransformationMethod(PasswordTransformationMethod
									.getInstance());
						}
						// Puts the cursor back at the end of the text after the transformation
						// changes.
						etPwd.setSelection(etPwd.getText().toString().length());
					}
				});
		etPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// The auto-activation check needs a phone number, so it runs only when the
					// phone field is non-empty at the moment the password field gains focus.
					if (!"".equals(etPhone.getText().toString())) {
						checkAutoActivate();
					}
				}
			}
		});
	}

	@OnClick({R.id.btnLogin, R.id.tvForgetPwd, R.id.tvActivate, R.id.tvLoginByQuanQuan, R.id.ll_private_info})
	@Override
	public void onClick(View v) {
		// Login and registration both require a chosen campus service, because that service's URL
		// was installed into UrlConstants when the label was set. Ids without a case end in
		// default.
		switch (v.getId()) {
			case R.id.btnLogin:
				if (UIUtil.isFastDoubleClick()) {
					return;
				}
				setSoftInputOff(v.getWindowToken());
				if (TextUtils.isEmpty(tvApiServiceSwitch.getText().toString())) {
					showCustomToast("请选择校园服务");
				} else {
					login();
				}
				break;
			case R.id.tvActivate:
				if (UIUtil.isFastDoubleClick()) {
					return;
				}
				setSoftInputOff(v.getWindowToken());
				if (TextUtils.isEmpty(tvApiServiceSwitch.getText().toString())) {
					showCustomToast("请选择校园服务");
				} else {
					Intent intent = new Intent(context, RegisterActivity.class);
					startActivity(intent);
					finish();
				}
				break;
			case R.id.ll_private_info:
				startActivity(new Intent(context, PrivateInfoActivity.class));
				break;
			default:
				break;
		}

	}

	private void checkAutoActivate() {
		if (NetworkState.hasInternet(this)) {
			// The trimmed phone number is appended directly to the check URL.
			org.xutils.http.RequestParams params = HttpUtil.getRequestParams(UrlConstants.CHECK_IS_AUTO_ACTIVATE +
					etPhone.getText().toString().trim());

			x.http().get(params, new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String result) {
					// 成功获取数据
					LogForYJP.i(TAG, "检查号码是否支持自动激活认证-->onSuccess: " + result);
					try {
						JSONObject jsonObject = new JSONObject(result);
						int code = jsonObject.optInt("code");
						// Only a 200 code with body true opens MainActivity with the phone as the
						// "auto" extra and closes this screen. Any other reply, parse error or
						// request failure leaves the user on the login screen with no message.
						if (code == 200) {
							if (jsonObject.optBoolean("body")) {
								Intent intent = new Intent(context, MainActivity.class);
								intent.putExtra("auto", etPhone.getText().toString());
								startActivity(intent);
								finish();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					// 获取数据失败
				}

				@Override
				public void onCancelled(CancelledException cex) {
					// 取消获取
				}

				@Override
				public void onFinished() {

				}
			});
		}
	}

	/**
	 * 获取服务器地址
	 */
	private void getServersUrls() {
		if (NetworkState.hasInternet(this)) {
			showProcess();
			RequestParams mParams = OldHttpTool.getRequestParams();
			OldHttpTool.getHttpUtils().send(HttpRequest.HttpMethod.GET, SERVERS_URL,
					mParams, new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							stopProcess();
							try {
								JSONObject json = new JSONObject(responseInfo.result);
								// Both a 200 code and a body key are needed; otherwise the
								// server's message is shown.
								if (json.getInt("code") == 200 && json.has("body")) {
									List<CollegeServers> collegeServers = JSON.parseArray(json.optString("body"), CollegeServers.class);
									if (collegeServers != null && collegeServers.size() > 0) {
										List<CollegeServers> temps = new ArrayList<>();
										for (CollegeServers collegeServer : collegeServers) {
											// Entries without a college id are dropped. For
											// example, three entries where one has an empty id
											// yield arrays of length 2, and the map keys match
											// apiCodes so a selected code resolves to its URL.
											if (collegeServer.getCollegeId() != null && !collegeServer.getCollegeId().equals("")) {
												temps.add(collegeServer);
											}
										}
										if (temps.size() > 0) {
											apiNames = new String[temps.size()];
											apiCodes = new String[temps.size()];
											// A fresh map replaces the old one, including the
											// entry restored from preferences in init.
											serverMap = new HashMap<>();
											for (int i = 0; i < temps.size(); i++) {
												apiNames[i] = temps.get(i).getName();
												apiCodes[i] = temps.get(i).getCollegeId();
												serverMap.put(apiCodes[i], temps.get(i).getHttp());
											}
											showNoReSelectDialog(apiNames, apiCodes, tvApiServiceSwitch);
										} else {
											showCustomToast("服务器地址不存在");
										}
									} else {
										showCustomToast("服务器地址不存在");
									}
								} else {
									showCustomToast("获取服务器地址失败" + "\n" + json.optString("message"));
								}
							} catch (Exception e) {
								e.printStackTrace();
								showCustomToast("出现未知错误");
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							stopProcess();
							showCustomToast("获取服务器地址失败");

						}
					});
		}
	}


	public void login() {
		userTel = etPhone.getText().toString().trim();
		password = etPwd.getText().toString().trim();
		// Validation runs before the network check, so an invalid phone number is reported even
		// when offline.
		if (!validateInput(userTel, password))
			return;
		org.xutils.http.RequestParams requestParams = HttpUtil
				.getRequestParams(UrlConstants.USER_LOGIN);
		requestParams.addBodyParameter("phone", userTel);
		// Only the MD5 hash is sent, while the plain trimmed text stays in the password field for
		// writeToPreference.
		requestParams.addBodyParameter("password", MD5.getMD5(password));
		// Coordinates come from the last getLocation call, or 0 if none has arrived yet.
		requestParams.setHeader("longitude", "" + longitude);
		requestParams.setHeader("latitude", "" + latitude);
		requestParams.setHeader("imei",  App.imei);
		requestParams.setHeader("model",  App.model);
		requestParams.setHeader("app",  "2");
		if (!NetworkState.hasInternet(this)) {
			showCustomToast("网络未连接", null);
			return;
		}
		showProcess();
		x.http().post(requestParams, new org.xutils.common.Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				LogForYJP.i(TAG, "请求登录接口失败-->" + ex.getMessage());
				showCustomToast("请求登录接口失败，失败信息：" + ex.getMessage(), null);
				stopProcess();
			}

			@Override
			public void onFinished() {
				// onFinished hides the progress view after either outcome, so on an error or a
				// failure code stopProcess also runs from onError or parseJson.
				stopProcess();
			}

			@Override
			public void onSuccess(String result) {
				LogForYJP.i(TAG, "请求登录接口成功");
				hideKeyBoard(etPhone);
				parseJson(result);
				// The push registration id is sent after every successful HTTP reply, whatever
				// code parseJson found in it.
				OldHttpTool.sendJPushRegId(LoginActivity.this);
			}

		});

	}

	public void parseJson(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			int code = jsonObject.getInt("code");
			// Codes 10206 and 10207 each show their own toast; any other code besides 200 shows
			// the code together with the server's message.
			if (code == 10206) {
				showCustomToast("用户不存在", null);
				stopProcess();
				return;
			} else if (code == 10207) {
				showCustomToast("密码错误", null);
				stopProcess();
				return;
			}
			if (code == 200) {// 登录成功
				// user and token are required, and getJSONObject throws when either is missing,
				// which ends in the catch toast. business is optional and is passed on as null
				// when absent.
				JSONObject body = jsonObject.getJSONObject("body");
				JSONObject user = body.getJSONObject("user");
				JSONObject token = body.getJSONObject("token");
				JSONObject businessJson = null;
				if (body.has("business")) {
					businessJson = body.getJSONObject("business");
				}
				// State is written before MainActivity starts, so the next screen finds the
				// credentials and the AppConstants objects already set.
				writeToPreference(user, token, businessJson);
				// 启动主页面
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
				finish();
			} else {
				showCustomToast("登录失败，错误码：" + code + "，错误信息："
						+ jsonObject.optString("message"), null);
				stopProcess();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			showCustomToast("登录失败，错误信息：" + e.getMessage(), null);
		}
	}

	public void writeToPreference(JSONObject user, JSONObject token, JSONObject businessJson) {
		// userTel and password hold the values login just validated, not whatever the fields
		// contain now.
		editor.putString("userTel", userTel);
		editor.putString("password", password);
		editor.putBoolean("hasLogin", true);
		editor.commit();
		saveUserInfo(user);
		saveTokenIndo(token);
		saveBusinessIndo(businessJson);
	}

	/**
	 * 将用户信息保存到本地
	 *
	 * @param userJson
	 */
	public static void saveUserInfo(JSONObject userJson) {
		try {
			LogForYJP.i(TAG, "saveUserInfo-->userJson: "+ userJson);
			// String.valueOf turns the JSONObject back into text for fastjson; a parse failure is
			// only logged and leaves AppConstants.USERINFO as it was.
			User user = JSON.parseObject(String.valueOf(userJson), User.class);
			AppConstants.USERINFO = user;
		} catch (Exception e) {
			LogForYJP.i(TAG, "saveUserInfo-->error:"+ e.getMessage());
			e.printStackTrace();
		}
	}


	/**
	 * 将商家信息保存到本地
	 *
	 * @param businessJson
	 */
	public static void saveBusinessIndo(JSONObject businessJson) {
		try {
			LogForYJP.i(TAG, "saveBusinessIndo-->businessJson: "+ businessJson);
			// Receives null when the login body had no business object.
			Business business = JSON.parseObject(String.valueOf(businessJson), Business.class);
			AppConstants.BUSINESS = business;
		} catch (Exception e) {
			LogForYJP.i(TAG, "saveUserInfo-->error:"+ e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * 保存token信息到本地
	 *
	 * @param tokenjson
	 */
	public static void saveTokenIndo(JSONObject tokenjson) {
		try {
			LogForYJP.i(TAG, "saveTokenIndo");
			// Uses toString, so a null argument throws and is caught, leaving TOKENINFO as it was.
			Token token = JSON.parseObject(tokenjson.toString(), Token.class);
			AppConstants.TOKENINFO = token;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean validateInput(String tel, String psw) {
		// Checks run in order and stop at the first failure. An empty phone gives the enter-phone
		// toast, "123" gives the format toast, and a valid number with an empty password gives the
		// enter-password toast. Only when all three pass does it return true.
		if ("".equals(tel)) {
			showCustomToast("请输入手机号", null);
		} else if (!CheckInput.isMobileNO(tel)) {
			showCustomToast("手机号码格式不正确", null);
		} else if ("".equals(psw)) {
			showCustomToast("请输入密码", null);
		} else {
			return true;
		}
		return false;
	}

	@Override
	public void getLocation(BDLocation location) {
		// A null location keeps the previous coordinates.
		if (location != null) {
			longitude = location.getLongitude();
			latitude = location.getLatitude();
		}

	}
}
