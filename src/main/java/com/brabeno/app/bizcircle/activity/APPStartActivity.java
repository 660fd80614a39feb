/*
 * Runs the launch screen. After a permission check it starts location updates, then shows either a
 * first-run privacy dialog or a fade-in followed by an automatic login on a background thread. The
 * handler is the hub: the permission callback, the background runnable, the HTTP callbacks and the
 * dialog buttons post integer codes to it, and it shows toasts or moves to the login, main,
 * profile-setup or index screens. Fields name and pass are filled by the runnable and later
 * written back by writeToPreference, so a login response is only handled correctly after the
 * runnable has loaded them.
 */
package com.brabeno.app.bizcircle.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.bigkoo.alertview.OnItemClickListener;
import com.brabeno.app.bizcircle.App;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.user.LoginActivity;
import com.brabeno.app.bizcircle.activity.user.MyBasicInfoSettingActivity;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.HttpUtil;
import com.brabeno.app.bizcircle.util.LogForYJP;
import com.brabeno.app.bizcircle.util.MD5;
import com.brabeno.app.bizcircle.util.NetworkState;
import com.brabeno.app.bizcircle.util.OldHttpTool;
import com.brabeno.app.bizcircle.util.PermissionsUtils;
import com.brabeno.app.bizcircle.util.UIUtil;
import com.brabeno.app.bizcircle.util.UrlConstants;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class APPStartActivity extends BaseActivity implements App.YDTLocationListener {

    private Context mContext;
    private static final String TAG = "APPStartActivity";
    /**
     * Message codes for handler; each posted value is matched against one case in handleMessage,
     * so the values must stay distinct.
     */
    private final int SHOW_INDEX = 0;
    private final int TO_LOGIN = 1;
    private final int LOGIN_SUCCESS = 2;
    private final int NO_NET = 3;
    private final int FAILED = 4;   // 登录失败
    private final int FAILED_LOGIN_AGAIN = 5;   // 登录失败，请重新登录
    private final int TO_MAIN = 6;  // 直接进入应用
    private final int FIRST_CONFIG = 8;  // 第一次进APP配置
    private final int SHOW_PRIVATE_INFO = 9;//提示隐私设置

    private String name;
    private String pass;
    private String imei;

    private String model;
    /**
     * These stay 0 until getLocation receives a fix; if the login request is built before that,
     * both headers carry "0.0".
     */
    private double longitude = 0;
    private double latitude = 0;
    View view;
    SharedPreferences sp;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = View.inflate(this, R.layout.activity_appstart, null);
        setContentView(view);
        mContext = this;
        // The outcome arrives through permissionsResult; both outcomes call goToNext, so startup
        // continues even when permissions are refused.
        PermissionsUtils.getInstance().chekPermissions(this, permissions, permissionsResult);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system result so PermissionsUtils can call passPermissons or
        // forbitPermissons.
        PermissionsUtils.getInstance().onRequestPermissionsResult(APPStartActivity.this, requestCode, permissions,grantResults,false);
    }
    /**
     * Field initializers run before onCreate, so this array is ready when onCreate uses it even
     * though it is declared below.
     */
    private String permissions[] = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    PermissionsUtils.IPermissionsResult permissionsResult = new PermissionsUtils.IPermissionsResult() {
        @Override
        public void passPermissons() {
            // Device info is gathered only on the granted path.
            App.getDeviceInfo();
            goToNext();
        }

        @Override
        public void forbitPermissons() {
            goToNext();
            PermissionsUtils.showSystemSetting = false;
        }
    };
    private void goToNext() {

        App app = App.getInstance();
        // The listener is registered before location starts, so the first fix reaches getLocation
        // and fills the header coordinates.
        app.setYDTLocationListener(APPStartActivity.this);
        app.startGetCurrentLocation(APPStartActivity.this);
        // A first run goes to the privacy dialog; later runs go to the fade-in and auto-login.
        if (isFirstEnter(context, APPStartActivity.this.getClass().getName())) {
            handler.sendEmptyMessage(SHOW_PRIVATE_INFO);
        } else {
             handler.sendEmptyMessage(SHOW_INDEX);
        }
    }

    private boolean isFirstEnter(Context context, String className) {
        // Null or empty arguments count as not a first entry, which skips the privacy dialog.
        if (context == null || className == null
                || "".equalsIgnoreCase(className))
            return false;

        String mResultStr = context.getSharedPreferences("appinfo",
                Context.MODE_PRIVATE).getString("isFirst", "");
        // Only a stored "false", in any letter case, marks a returning user; a missing key reads
        // as "" and anything else, such as "true", counts as a first entry.
        if (mResultStr.equalsIgnoreCase("false"))
            return false;
        else
            return true;
    }
    /**
     * 将登录状态置为未登录。
     */
    private void setNotLoginStatus() {
        // Every failure toast calls this before going to login, so a stale hasLogin of true does
        // not survive a failed automatic login.
        SharedPreferences sharedPreferences = getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sharedPreferences.edit();
        e.putBoolean("hasLogin", false);
        // commit writes synchronously, so the flag is saved before TO_LOGIN is posted.
        e.commit();
    }


    /**
     * 重定向到登陆页面。
     */
    private void redirectToLogin() {
        startActivity(new Intent(this, LoginActivity.class));
        // finish removes the start screen from the back stack so Back does not return to it.
        finish();
    }

    /**
     * 跳转到主页面
     */
    private void redirectToMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    @SuppressWarnings("deprecation")
    protected void onResume() {
        super.onResume();
        // Reports the resume to the JPush SDK; onPause reports the matching pause.
        JPushInterface.onResume(context);

    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(context);
    }

    /**
     * Created while the activity is constructed, so messages posted from DateLoadRunnable are
     * handled on the thread that built it, where views and activities can be touched.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TO_LOGIN:
                   redirectToLogin();
                    break;
                case FAILED_LOGIN_AGAIN:
                    // The failure toasts share one pattern: when the user taps the toast, the
                    // login flag is cleared and TO_LOGIN is posted instead of redirecting
                    // directly.
                    showCustomToast("登录失败，请重新登录",
                            new OnItemClickListener() {
                                @Override
                                public void onItemClick(Object o, int position) {
                                    /**
                                     * 登陆失败，重定向到登陆页面
                                     */
                                    setNotLoginStatus();
                                    handler.sendEmptyMessage(TO_LOGIN);
                                }
                            });
                    break;
                case TO_MAIN:
                    redirectToMain();
                    break;
                case LOGIN_SUCCESS:
                    showCustomToast("登录成功", new OnItemClickListener() {

                        @Override
                        public void onItemClick(Object o, int position) {
                            Set<String> set = new HashSet<String>();
                            set.add(imei);
                            String nickname = AppConstants.USERINFO.getNickName();
                            String collegeId = AppConstants.USERINFO.getCollegeId();
                            // A missing nickname or college ID sends the user to profile setup
                            // with the "check" extra instead of to the main screen.
                            if (TextUtils.isEmpty(nickname) || TextUtils.isEmpty(collegeId)) {
                                Intent intent = new Intent(context, MyBasicInfoSettingActivity.class);
                                intent.putExtra("check", "check");
                                startActivity(intent);
                                finish();
                                return;
                            }
                            redirectToMain();
                        }
                    });
                    break;
                case NO_NET:
                    showCustomToast("网络未连接，请稍后重试", new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            /**
                             * 登陆失败，重定向到登陆页面
                             */
                            setNotLoginStatus();
                            handler.sendEmptyMessage(TO_LOGIN);
                        }
                    });
                    break;
                case FAILED:
                    showCustomToast("登录失败，请稍后重试", new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            /**
                             * 登陆失败，重定向到登陆页面
                             */
                            setNotLoginStatus();
                            handler.sendEmptyMessage(TO_LOGIN);
                        }
                    });
                    break;
                case SHOW_INDEX: {

                    // Fades the start layout from 30% to full opacity over 800 ms; login work
                    // starts only when the fade ends.
                    AlphaAnimation start_anima = new AlphaAnimation(0.3f, 1.0f);
                    start_anima.setDuration(800);// 设置动画显示时间
                    view.startAnimation(start_anima);
                    // Attaching the listener right after starting is enough, since onAnimationEnd
                    // fires 800 ms later.
                    start_anima.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationEnd(Animation arg0) {

                            showProcess();
                            // Auto-login runs on a new thread and reports back only through
                            // handler messages, except for the direct login redirect when no
                            // credentials exist.
                            new Thread(new DateLoadRunnable()).start();

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationStart(Animation animation) {

                        }
                    });

                }
               break;
                case FIRST_CONFIG:
                    // Closes any progress indicator before leaving for the index screen.
                    stopProcess();
                    startActivity(new Intent(context, IndexActivity.class));
                    finish();
                    break;
                case SHOW_PRIVATE_INFO:
                    stopProcess();
                // Waits for the user's choice; the dialog's buttons decide between FIRST_CONFIG
                // and closing the activity.
                CustomInfoDialog(context);
                break;
            }

        }

    };

    class DateLoadRunnable implements Runnable {


        @Override
        public void run() {
         /*
         * 自动登录逻辑
         */
            sp = getSharedPreferences("userinfo", Context.MODE_PRIVATE);

            name = sp.getString("userTel", "");
            pass = sp.getString("password", "");
            String cid = sp.getString("apiServiceCode","");
            String cname = sp.getString("apiServiceName","");
            String apiServiceApiBase = sp.getString("apiServiceApiBase", "");
            // A saved API base overrides the global URL and recomputes the derived URLs before
            // USER_LOGIN is read below.
            if (!TextUtils.isEmpty(apiServiceApiBase)) {
                UrlConstants.MAIN_URL = apiServiceApiBase;
                UrlConstants.setConfigValues();
            }
            /*
             * 1.先检测网络，看是否有网络链接 2.检测是否登陆过，取出账号和密码，提交服务器验证
             */
            if (!NetworkState.hasInternet(APPStartActivity.this)) {
                /**
                 * 在网络不可用的情况下，跳转页面
                 */
                handler.sendEmptyMessage(NO_NET);
            } else {
                // Without a saved API base no service has been chosen, so the user goes to login
                // even when credentials exist.
                if (!TextUtils.isEmpty(apiServiceApiBase) ) {
                    if (!TextUtils.isEmpty(cid)) {
                        AppConstants.indexCollegeId = cid;
                    }
                    if (!TextUtils.isEmpty(cname)) {
                        AppConstants.indexCollegeName = cname;
                    }
                    // Both phone and password must be present; otherwise the user has never logged
                    // in and goes straight to login.
                    if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(pass)) {
                        /**
                         * 提交服务器登录，服务器返回用户信息，通过parseJson解析数据并保存到preference
                         */
                        RequestParams entity = HttpUtil.getRequestParams(UrlConstants.USER_LOGIN);
                        entity.addBodyParameter("phone", name);
                        // The stored password is kept plain and is hashed with MD5 for each
                        // request.
                        entity.addBodyParameter("password", MD5.getMD5(pass));
                        entity.setHeader("longitude", longitude + "");
                        entity.setHeader("latitude", latitude + "");
                        entity.setHeader("imei", imei);
                        entity.setHeader("model", model);
                        // Headers carry the latest coordinates, the device identifiers and a fixed
                        // app type value.
                        entity.setHeader("app", "2");

                        x.http().post(entity, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                LogForYJP.i(TAG, "login-->onSuccess: " + result);
                                // parseJson decides the next screen; the push registration ID is
                                // sent after any successful HTTP response, whatever its code field
                                // says.
                                parseJson(result);
                                OldHttpTool.sendJPushRegId(APPStartActivity.this);
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                handler.sendEmptyMessage(FAILED);
                                // Each callback stops the progress indicator, and onFinished
                                // repeats this after success, error or cancel.
                                stopProcess();
                            }

                            @Override
                            public void onCancelled(Callback.CancelledException cex) {
                                // A cancelled request posts no message, so the screen stays where
                                // it is.
                                stopProcess();
                            }

                            @Override
                            public void onFinished() {
                                stopProcess();
                            }
                        });
                    } else {
                        /**
                         * 此处代表未登陆过，直接重定向到登陆页面
                         */
                        redirectToLogin();
                    }
                } else {
                    // No API base: go to login through the handler.
                    handler.sendEmptyMessage(TO_LOGIN);
                }
            }
        }
    }

    /**
     * 弹出隐私提示框
     */
    public void CustomInfoDialog(Context context) {
        // Builds a modal privacy dialog. The checkbox enables or disables the confirm button, the
        // privacy link opens PrivateInfoActivity, confirm posts FIRST_CONFIG and cancel closes
        // this activity.
        final LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.start_info_dialog, null);
        TextView titleText = (TextView) dialogView.findViewById(R.id.view_titletext);
        TextView deviceInfoText = (TextView) dialogView.findViewById(R.id.view_content);
        TextView privateText = (TextView) dialogView.findViewById(R.id.view_private);
        CheckBox cbPrivateCheckBox = (CheckBox) dialogView.findViewById(R.id.cb_private);
        cbPrivateCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                   // okButton is assigned further down but before the dialog is shown, so it is
                   // set by the time the user can toggle the box.
                   if (isChecked) {
                        okButton.setEnabled(true);
                       okButton.setTextColor(Color.parseColor("#5599e5"));
                } else {
                    okButton.setEnabled(false);
                    okButton.setTextColor(Color.parseColor("#999999"));
                }
            }
        });
        final Dialog dialog = new Dialog(context, R.style.dialog_style);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Touching outside does not dismiss, so the user must pick confirm or cancel.
        dialog.setCanceledOnTouchOutside(false);
        privateText.setOnClickListener(new View.OnClickListener() {// 查看隐私信息
            @Override
            public void onClick(View v) {
                // Ignores rapid repeat taps so only one privacy page opens.
                if (UIUtil.isFastDoubleClick()) return;
                startActivity(new Intent(context, PrivateInfoActivity.class));
            }
        });
        okButton = (Button) dialogView.findViewById(R.id.btn_yes);
        cancelButton = (Button) dialogView.findViewById(R.id.btn_no);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Continues to IndexActivity through the handler's FIRST_CONFIG case.
                handler.sendEmptyMessage(FIRST_CONFIG);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Declining ends the start screen without logging in.
                APPStartActivity.this.finish();
            }
        });
        dialog.addContentView(dialogView, lp);
        dialog.show();
    }

    @Override
    public void getLocation(BDLocation location) {
        // A null fix is ignored, keeping the previous or zero coordinates.
        if (location != null) {
            longitude = location.getLongitude();
            latitude = location.getLatitude();
        }
    }
    /**
     * Only code 200 counts as success; it needs body.user and body.token, while business is
     * optional. A missing user or token, or malformed text, throws JSONException and posts FAILED;
     * any other code posts FAILED_LOGIN_AGAIN, so {"code":401} leads to the re-login toast.
     */
    public void parseJson(String jsonStr) {
        try {
            JSONObject jObj = new JSONObject(jsonStr);
            JSONObject body = null;
            int code = jObj.getInt("code");
            if (code == 200) {
                body = jObj.getJSONObject("body");
                JSONObject user = body.getJSONObject("user");
                JSONObject tokenInfo = body.getJSONObject("token");
                JSONObject businessInfo = body.has("business") ? body.getJSONObject("business") : null;
                writeToPreference(user, tokenInfo, businessInfo);
                // Runs after writeToPreference has already started MainActivity and finished this
                // screen.
                stopProcess();
            } else {
                /**
                 * 校验失败，提示重新登录
                 */
                handler.sendEmptyMessage(FAILED_LOGIN_AGAIN);
            }
        } catch (JSONException e) {
            LogForYJP.i(TAG, "parseJson: " + e);
            e.printStackTrace();
            handler.sendEmptyMessage(FAILED);
        }
    }
    /**
     * Re-saves the credentials that DateLoadRunnable loaded, together with hasLogin true, then
     * stores user, token and business data through LoginActivity and opens the main screen.
     * businnessInfo is null when the response had no business object.
     */
    public void writeToPreference(JSONObject user, JSONObject tokenInfo, JSONObject businnessInfo) {
        sp = getSharedPreferences("userinfo",
                Context.MODE_PRIVATE);
        editor = sp.edit();
        editor.putString("userTel", name);
        editor.putString("password", pass);
        // Marks the user as logged in so that later failures are undone by setNotLoginStatus.
        editor.putBoolean("hasLogin", true);
        editor.commit();
        LoginActivity.saveUserInfo(user);
        LoginActivity.saveTokenIndo(tokenInfo);
        LoginActivity.saveBusinessIndo(businnessInfo);
        redirectToMain();
    }

}
