/*
 * Shows the business's coupon receive records, either for every coupon or for one coupon passed in
 * by the caller, and a title popup switches between all, unused and used records. onCreate binds
 * the views, creates the adapter, requests the data and builds the popup. getObtain sends type,
 * curPage and couponId as query parameters. A successful reply refreshes the three count labels,
 * the title and the list. The count strings are shared by the title and the popup labels, and
 * preparePopupView copies them into the popup.
 */
package com.brabeno.app.bizcircle.activity.coupon;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;
import com.brabeno.app.bizcircle.adapter.VoucherReceiveRecordAdapter;
import com.brabeno.app.bizcircle.model.CouponMembership;
import com.brabeno.app.bizcircle.model.CouponVo;
import com.brabeno.app.bizcircle.model.PageCouponMembership;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.HttpUtil;
import com.brabeno.app.bizcircle.util.LogForYJP;
import com.brabeno.app.bizcircle.util.UrlConstants;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 领取记录
 */
public class CouponReceiveRecordActivity extends BaseActivity {
    private final static String TAG = "CouponReceiveRecordActivity";
    @Bind(R.id.tv_titlebar_title)
    TextView tvTitlebarTitle;
    @Bind(R.id.listview)
    ListView listview;
    private VoucherReceiveRecordAdapter mAdapter;
    private List<CouponMembership> mList;
    @Bind(R.id.tvNoDataTxt)
    TextView tvNoDataTxt;
    private String couponId = null; //若无，则获取商家所有优惠券领取情况
    private String recipientsRecords = "领用记录（0）";
    private String unUsed = "未使用（0）";
    private String used = "已使用（0）";
    private int type = 0; //0：全部；1：未使用；2：已使用
    /**
     * Sent as the page number; every filter switch in onClick sets it back to 1.
     */
    private int curPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_receive_record);
        ButterKnife.bind(this);
        setTitle("领用记录");
        init();
        addListener();
        getObtain();
        initPopup();
        preparePopupView();
    }

    /**
     * 获取商家优惠券领取情况
     */
    private void getObtain() {
        // The progress indicator is stopped in onFinished on every outcome, and also early on a
        // 200 reply.
        showProcess();
        RequestParams params = HttpUtil.getRequestParams(UrlConstants.GET_COUPON_OBTAIN);
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
        params.addQueryStringParameter("businessId", AppConstants.BUSINESS.getId());
        // Sent as text, so type 2 becomes "2".
        params.addQueryStringParameter("type", type + "");
        // A null or empty CouponId extra leaves the parameter out of the request.
        if (!TextUtils.isEmpty(couponId)) {
            params.addQueryStringParameter("couponId", couponId);
        }
        params.addQueryStringParameter("curPage", curPage + "");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogForYJP.i(TAG, "获取商家优惠券领取情况-->onSuccess: " + result);
                try {
                    JSONObject job = new JSONObject(result);
                    int code = job.optInt("code");
                    // Only code 200 counts as success. Any other code shows a toast with the
                    // server's code and message and leaves the list as it was.
                    if (200 == code) {
                        stopProcess();
                        CouponVo couponVo = JSON.parseObject(job.optString("body"), CouponVo.class);
                        if (couponVo != null && couponVo.getCouponObtain() != null) {
                            // For example, an obtain count of 5 gives the label "领用记录（5）". The
                            // other two labels are built the same way.
                            recipientsRecords = "领用记录（" + couponVo.getCouponObtain().getObtain() + "）";
                            unUsed = "未使用（" + couponVo.getCouponObtain().getUnUsed() + "）";
                            used = "已使用（" + couponVo.getCouponObtain().getUsed() + "）";
                            // Pushes the new counts into the popup labels, so the menu shows the
                            // same numbers as the title.
                            preparePopupView();
                            // The title follows the filter that is currently selected, so it shows
                            // the count for that filter.
                            if (type == 0) {
                                setTitle(recipientsRecords);
                            } else if (type == 1) {
                                setTitle(unUsed);
                            } else if (type == 2) {
                                setTitle(used);
                            }
                        }
                        if (couponVo != null && couponVo.getCouponMemberships() != null) {

                            PageCouponMembership pageCouponVo = couponVo.getCouponMemberships();
                            mList = pageCouponVo.getList();
                            mAdapter.setDatas(mList);
                            initAddStatus();
                        } else {
                            mList = null;
                            mAdapter.setDatas(null);
                            initAddStatus();
                        }
                    } else {
                        showCustomToast("获取优惠券领取列表失败，错误码：" + job.optInt("code") + "，错误信息：" + job.optString("message"), null);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    showCustomToast("获取优惠券领取列表失败，错误信息：" + e.getMessage(), null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogForYJP.i(TAG, "获取优惠券领取列表失败，错误信息：" + ex.getMessage());
                showCustomToast("获取优惠券领取列表失败，错误信息：" + ex.getMessage(), null);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                stopProcess();
            }
        });
    }

    private void init() {
        couponId = getIntent().getStringExtra("CouponId");
        // mList is still null at this point, so the list starts empty and initAddStatus shows the
        // hint.
        mAdapter = new VoucherReceiveRecordAdapter(this, mList);
        listview.setAdapter(mAdapter);
        initAddStatus();

    }

    /**
     * 有数据时隐藏无数据提示
     */
    private void initAddStatus() {
        // A null or empty list shows the hint.
        if (mList != null && mList.size() > 0) {
            tvNoDataTxt.setVisibility(View.GONE);
        } else {
            tvNoDataTxt.setVisibility(View.VISIBLE);
        }
    }

    private void addListener() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    /**
     * The popup and its three labels are created by initPopup. The labels receive the count
     * strings and route their clicks back to onClick.
     */
    private PopupWindow mPopupWindow;
    private TextView tvRecipientsRecords;
    private TextView tvUnUsed;
    private TextView tvUsed;

    @OnClick({R.id.tv_titlebar_title})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_titlebar_title:
                // The title click toggles the menu. When it closes the menu, it also drops the
                // window, so the next open builds a fresh one through initPopup and
                // preparePopupView.
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    disMissTitleMenu();
                    mPopupWindow = null;
                } else {
                    showTitleMenu();
                }
                break;


            // The popup labels reach this switch because preparePopupView registers the activity
            // as their click listener. Each one sets the filter, resets the page, closes the menu
            // and reloads the data.
            case R.id.tvRecipientsRecords:
                setTitle(recipientsRecords);
                type = 0;
                curPage = 1;
                disMissTitleMenu();
                getObtain();
                break;

            case R.id.tvUnUsed:
                setTitle(unUsed);
                type = 1;
                curPage = 1;
                disMissTitleMenu();
                getObtain();
                break;

            case R.id.tvUsed:
                setTitle(used);
                type = 2;
                curPage = 1;
                disMissTitleMenu();
                getObtain();
                break;

        }

    }

    private void showTitleMenu() {
        // The window may have been dropped by the title toggle, so it is rebuilt before it is
        // shown.
        if (mPopupWindow == null) {
            initPopup();
            preparePopupView();
        }
        if (!mPopupWindow.isShowing()) {
            // Drops the menu below the title, 20 pixels lower.
            mPopupWindow.showAsDropDown(tvTitlebarTitle, 0, 20);
        }
    }

    private void disMissTitleMenu() {
        // When no window exists, one is built here only so that isShowing can be checked.
        if (mPopupWindow == null) {
            initPopup();
            preparePopupView();
        }
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * initPopup must run first, because it assigns the three labels used here.
     */
    private void preparePopupView() {
        tvRecipientsRecords.setText(recipientsRecords);
        tvUnUsed.setText(unUsed);
        tvUsed.setText(used);
        tvRecipientsRecords.setOnClickListener(CouponReceiveRecordActivity.this);
        tvUnUsed.setOnClickListener(CouponReceiveRecordActivity.this);
        tvUsed.setOnClickListener(CouponReceiveRecordActivity.this);
    }

    /**
     * 初始弹出窗体
     */
    private void initPopup() {
        // The popup layout is inflated with no parent, and its three labels are looked up from
        // that view.
        View content = LayoutInflater.from(this).inflate(R.layout.coupon_receive_record_popup, null);
        tvRecipientsRecords = (TextView) content.findViewById(R.id.tvRecipientsRecords);
        tvUnUsed = (TextView) content.findViewById(R.id.tvUnUsed);
        tvUsed = (TextView) content.findViewById(R.id.tvUsed);

        // A new window is only made when none exists. The size and touch settings are applied
        // either way.
        if (null == mPopupWindow) {
            mPopupWindow = new PopupWindow(content);
        }
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
    }
}
