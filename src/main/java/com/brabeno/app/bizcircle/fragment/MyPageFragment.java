/*
 * Shows the signed-in user's account page: it fills the title, business, phone and authorization
 * rows from the shared AppConstants state, keeps the last accepted location, and sends taps on the
 * rows to other screens or to logout. onCreateView binds views, registers a broadcast receiver,
 * then fills the views and starts location lookup; onResume refreshes the phone and authorization
 * rows whenever the page returns. Logout posts the session and coordinates to the server and then,
 * whatever the response, clears the stored session and opens the login screen. onDestroyView
 * unbinds the views and unregisters the receiver that onCreateView registered.
 */
package com.brabeno.app.bizcircle.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.brabeno.app.bizcircle.App;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.AboutUsActivity;
import com.brabeno.app.bizcircle.activity.PrivateInfoActivity;
import com.brabeno.app.bizcircle.activity.merchant.OpenShopActivity;
import com.brabeno.app.bizcircle.activity.merchant.ShopInfoActivity;
import com.brabeno.app.bizcircle.activity.merchant.SupplyDepAuthLoginListActivity;
import com.brabeno.app.bizcircle.activity.user.LoginActivity;
import com.brabeno.app.bizcircle.activity.user.PasswordChangeActivity;
import com.brabeno.app.bizcircle.activity.user.PhoneChangeActivity;
import com.brabeno.app.bizcircle.model.Token;
import com.brabeno.app.bizcircle.model.User;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.HttpUtil;
import com.brabeno.app.bizcircle.util.IntentUtil;
import com.brabeno.app.bizcircle.util.LogForYJP;
import com.brabeno.app.bizcircle.util.UrlConstants;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyPageFragment extends BaseFragment implements App.YDTLocationListener {
    private final static String TAG = "MyPageFragment";
    /**
     * Both coordinates stay 0.0 until getLocation accepts a fix, and logout sends whatever values
     * they hold at that moment.
     */
    private double longitude = 0.0;
    private double latitude = 0.0;
    /**
     * One receiver per fragment instance: it is registered on the host activity in onCreateView
     * and unregistered in onDestroyView.
     */
    private BusinessStateReceiver receiver = new BusinessStateReceiver();
    /**
     * Action name that the receiver listens for; a broadcast with it re-runs setAuthLoginLay.
     */
    public static final String UPDATE_AUTH_LOGIN_COUNT = "update.auth.people.count";
    @Bind(R.id.ll_bizinfo_0)
    LinearLayout llBizInfo0;
    @Bind(R.id.tv_bizname)
    TextView tvBizName;
    @Bind(R.id.ll_bizinfo)
    LinearLayout llBizInfo;
    @Bind(R.id.tv_bizinfo)
    TextView tvBizInfo;
    @Bind(R.id.tv_mobile)
    TextView tvMobile;
    @Bind(R.id.tv_titlebar_title)
    TextView tvTitle;
    @Bind(R.id.ll_question1)
    LinearLayout llChangeTel;
    @Bind(R.id.ll_change_pwd)
    LinearLayout llChangePwd;
    @Bind(R.id.ll_esc)
    LinearLayout llFeedback;
    @Bind(R.id.ll_phone)
    LinearLayout llPhone;
    @Bind(R.id.tv_phone)
    TextView tvPhone;
    @Bind(R.id.ll_about_us)
    LinearLayout llAboutUs;
    @Bind(R.id.ll_user_agreement)
    LinearLayout llUserAgreement;
    @Bind(R.id.ll_information)
    LinearLayout llPrivateInfo;
    @Bind(R.id.btn_logout)
    Button btnLogout;
    @Bind(R.id.ll_authLogin)
    LinearLayout llauthLogin;
    @Bind(R.id.tvauthcount)
    TextView tvauthcount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_my_page, container, false);
        // Binding has to come before init, because init and the methods it calls write straight
        // into the bound fields.
        ButterKnife.bind(this, view);
        registerReceiver();
        init();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats two steps of init so that a phone number changed in another screen shows up on
        // return; setBizInfo runs only when the view is created.
        setPhoneAndMobile();
        setAuthLoginLay();
    }

    private void init() {
        tvTitle.setText("我的");
        setBizInfo();
        setPhoneAndMobile();
        setAuthLoginLay();
        // The listener is set before location lookup starts, so the first result reaches
        // getLocation.
        App.getInstance().setYDTLocationListener(this);
        App.getInstance().startGetCurrentLocation(getActivity());
    }

    private void setBizInfo(){
        // A business counts only when it is non-null and has a non-empty id; INVISIBLE hides the
        // prompt but keeps its space in the layout.
        if(AppConstants.BUSINESS!=null&&!TextUtils.isEmpty(AppConstants.BUSINESS.getId())){
            //是商家经营者
            tvBizName.setText(AppConstants.BUSINESS.getName());
            tvBizInfo.setVisibility(View.INVISIBLE);
        }else{
            //不是商家经营者/没入驻商家
            tvBizInfo.setVisibility(View.VISIBLE);
        }
        // Both business rows are removed only when there is no usable business and the user has
        // the take-site team flag. For example, BUSINESS null with the flag true gives GONE, while
        // a business with id "b1" leaves the rows visible.
        if((AppConstants.BUSINESS==null
                ||TextUtils.isEmpty(AppConstants.BUSINESS.getId()))
                &&AppConstants.isTakeSiteTeamUser){
            llBizInfo0.setVisibility(View.GONE);
            llBizInfo.setVisibility(View.GONE);
        }
    }

    private void setPhoneAndMobile(){
        // When there is no phone number, tvMobile keeps whatever text it already had.
        if(AppConstants.USERINFO !=null&&!TextUtils.isEmpty(AppConstants.USERINFO.getPhone())){
            tvMobile.setText(AppConstants.USERINFO.getPhone());
        }
        // Html.fromHtml turns the <u> tag into underline styling, so the visible text is the plain
        // number that the ll_phone click reads back.
        tvPhone.setText(Html.fromHtml("<u>" + "000-00000000" + "</u>"));
    }

    private void setAuthLoginLay(){
        // The row is shown only when the business's getPicUserId equals the signed-in user's id;
        // in that case the count text is also filled before the final line sets the visibility.
        if (AppConstants.USERINFO != null
                && !TextUtils.isEmpty(AppConstants.USERINFO.getId())) {
            if (AppConstants.BUSINESS != null
                    && !TextUtils.isEmpty(AppConstants.BUSINESS.getPicUserId())
                    && AppConstants.BUSINESS.getPicUserId().equals(AppConstants.USERINFO.getId())) {
                llauthLogin.setVisibility(View.VISIBLE);
                // With getEnableLoginCount returning 3, the text becomes "已授3人".
                tvauthcount.setText("已授"+AppConstants.BUSINESS.getEnableLoginCount()+"人");
            } else {
                llauthLogin.setVisibility(View.GONE);
            }
        }else{
            llauthLogin.setVisibility(View.GONE);
        }
        // 授权登录入口始终隐藏
        llauthLogin.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // getActivity must still return the host here; unregistering matches the single
        // registerReceiver call in onCreateView.
        ButterKnife.unbind(this);
        getActivity().unregisterReceiver(receiver);
    }

    @OnClick({R.id.ll_esc, R.id.ll_information, R.id.ll_about_us, R.id.ll_user_agreement, R.id.ll_bizinfo,
            R.id.ll_phone, R.id.ll_question1, R.id.ll_change_pwd, R.id.btn_logout
            ,R.id.ll_authLogin})
    public void onClick(View view) {
        // One handler serves every id listed in @OnClick; an id with no case falls through and
        // does nothing.
        switch (view.getId()) {
            case R.id.ll_about_us://关于我们
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
                break;
            case R.id.ll_bizinfo:// 经营者信息管理(入驻,商家信息)
                // Only null is checked here, unlike setBizInfo, which also requires a non-empty
                // id; a business object with an empty id still opens ShopInfoActivity.
                if (AppConstants.BUSINESS != null ) {
                    startActivity(new Intent(getActivity(), ShopInfoActivity.class));
                } else {
                    showCustomDialogWithTitle(getActivity(), "温馨提示", "您还没有商店入驻奥~只需2步立即开店，是否立即前往开店？", "取消", "我要开店", new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            // Only position 1 leads on to OpenShopActivity; every other position
                            // just closes the dialog.
                            if (position == 1) {
                                startActivity(new Intent(getActivity(), OpenShopActivity.class));
                            }
                        }
                    });
                }
                break;
            case R.id.ll_information://个人信息
                startActivity(new Intent(getActivity(), PrivateInfoActivity.class));
                break;
            case R.id.ll_change_pwd://修改密码
                startActivity(new Intent(getActivity(), PasswordChangeActivity.class));
                break;
            case R.id.ll_question1://修改手机号
                startActivity(new Intent(getActivity(), PhoneChangeActivity.class));
                break;
            case R.id.btn_logout://退出登录
                new AlertView("提示", "确定要退出登录吗？", null, new String[]{"退出", "取消"}, null, getActivity(), AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        // Position 0 is the first entry of the button array, "退出"; choosing "取消"
                        // does nothing.
                        if (position == 0) {
                            logout();
                        }
                    }
                }).show();
                break;
            case R.id.ll_esc://意见反馈
                // The feedback row only writes a log entry and opens no screen.
                LogForYJP.i(TAG, "onClick: "+"意见反馈");
                break;
            case R.id.ll_phone://电话
                // The underline from Html.fromHtml is styling, not characters, so toString gives
                // just the digits and dashes.
                String phoneNum=tvPhone.getText().toString();
                IntentUtil.call(getActivity(),phoneNum);
                break;
            case R.id.ll_authLogin:
                startActivity(new Intent(getActivity(), SupplyDepAuthLoginListActivity.class));
                break;
        }
    }

    private void logout() {
        // The progress indicator shown here is stopped in resetData, and only when the fragment
        // still has an activity.
        showProcess();
        RequestParams params = HttpUtil.getRequestParams(UrlConstants.USER_LOGOFF);
        // TOKENINFO must be non-null here; after a logout it is an empty Token rather than null.
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("userId", AppConstants.TOKENINFO.getUserId());
        // Coordinates are sent as decimal strings, for example "0.0" when no fix has been accepted
        // yet.
        params.addQueryStringParameter("longitude", longitude + "");
        params.addQueryStringParameter("latitude", latitude + "");
        x.http().post(params,new Callback.CommonCallback<String>(){
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            // The other callbacks are empty; onFinished runs after success, error or cancellation,
            // so the local logout happens whatever the server answers.
            @Override
            public void onFinished() {
                resetData();
            }
        });
    }

    private void resetData() {
        // commit writes synchronously, so the stored "userinfo" preferences are already gone
        // before the in-memory state is reset.
        App.getInstance().getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit().clear().commit();
        // Empty objects replace the user and token instead of null, so later null checks pass and
        // the empty-id checks decide instead.
        AppConstants.USERINFO = new User();
        AppConstants.TOKENINFO = new Token();
        AppConstants.BUSINESS = null;
        AppConstants.isTakeSiteTeamUser = false;
        AppConstants.indexCollegeId = "";
        Activity activity = getActivity();
        // The fragment can be detached by the time the request ends; the session is cleared either
        // way, but navigation and stopProcess happen only with a live activity.
        if (activity != null) {
            stopProcess();
            activity.startActivity(new Intent(activity, LoginActivity.class));
            activity.finish();
        }
    }

    @Override
    public void getLocation(BDLocation bdLocation) {
        // Only location types 61 and 161 update the coordinates; any other result, or null, keeps
        // the previous values.
        if (bdLocation != null && (bdLocation.getLocType() == 61 || bdLocation.getLocType() == 161)) {
            longitude = bdLocation.getLongitude();
            latitude = bdLocation.getLatitude();
        }
    }

    private void registerReceiver(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(UPDATE_AUTH_LOGIN_COUNT);
        // Registered on the host activity, so broadcasts are delivered only between this call and
        // the unregister call in onDestroyView.
        getActivity().registerReceiver(receiver,intentFilter);
    }

    class BusinessStateReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // Re-reads AppConstants on each matching broadcast, so the authorization count
            // reflects whatever state the sender has already updated.
            if(intent.getAction().equals(UPDATE_AUTH_LOGIN_COUNT)){
                setAuthLoginLay();
            }
        }
    }
}
