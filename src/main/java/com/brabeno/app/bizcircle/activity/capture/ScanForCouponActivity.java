/*
 * Shows the result of scanning a coupon and lets the user verify it. onCreate reads the coupon
 * number from the intent, binds views and calls scanCoupon. scanCoupon posts that number with the
 * stored token, user and business ids, then fills the views from the reply. The same reply sets
 * isUsable, isExpired, reduceMoney and verifiedCount, which onClick and doVerify read later. The
 * verify button offers doVerify only for a coupon that is neither expired nor used, and a
 * successful verify marks the coupon used and raises the shown count by one.
 */
package com.brabeno.app.bizcircle.activity.capture;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bigkoo.alertview.OnItemClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;
import com.brabeno.app.bizcircle.model.Coupon;
import com.brabeno.app.bizcircle.model.CouponMembership;
import com.brabeno.app.bizcircle.model.ImageContainer;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.HttpUtil;
import com.brabeno.app.bizcircle.util.UrlConstants;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 扫描结果
 *
 * @Package com.brabeno.app.bizcircle.activity.capture
 */
public class ScanForCouponActivity extends BaseActivity {

    /**
     * Filled from the "couponNo" intent extra and sent unchanged as a parameter of both the scan
     * and the verify request.
     */
    private String couponNo = "";

    @Bind(R.id.iv_icon)
    CircleImageView ivIcon;

    @Bind(R.id.tv_name)
    TextView tvName;  //优惠券名

    @Bind(R.id.tv_price)
    TextView tvPrice;  //优惠金额

    @Bind(R.id.tv_verified)
    TextView tvVerified;  //已验证数量

    @Bind(R.id.tv_state)
    TextView tvState;  //状态

    @Bind(R.id.valid_time)
    TextView validTime;  //过期时间

    @Bind(R.id.using_rule)
    TextView usingRule; //使用规则

    @Bind(R.id.btn_cancel)
    Button btnCancel;  //取消

    @Bind(R.id.btn_verify)
    Button btnVerify;  //核销

    /**
     * Looked up directly in initTitle rather than bound, so the title is set even when onCreate
     * finishes early without binding.
     */
    private TextView titltText;  //标题

    /**
     * Both flags start false, so a verify tap before the scan reply arrives reports the coupon as
     * already used.
     */
    private boolean isUsable = false; //可用
    private boolean isExpired = false; //过期
    private double reduceMoney = 0;  //抵用金额
    /**
     * Seeded from the server's scan count and then raised locally after each successful verify.
     */
    private int verifiedCount = 0; //已被核销数量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_for_coupon);
        // getStringExtra gives null when the extra is absent, and TextUtils.isEmpty below treats
        // null and "" alike.
        couponNo = getIntent().getStringExtra("couponNo");
        initTitle();
        if (TextUtils.isEmpty(couponNo)) {
            showCustomToast("参数传递错误", null);
            finish();
        } else {
            // Binding has to come before scanCoupon, because its reply writes straight into these
            // fields.
            ButterKnife.bind(this);
            scanCoupon();
        }
    }

    /**
     * 初始化公共 title
     */
    private void initTitle() {
        titltText = (TextView) findViewById(R.id.tv_titlebar_title);
        titltText.setText("扫码结果");
    }

    /**
     * 扫码优惠券
     */
    private void scanCoupon() {
        // Reads AppConstants.TOKENINFO, USERINFO and BUSINESS, so all three must already be set
        // when this screen opens.
        RequestParams requestParams = HttpUtil.getRequestParams(UrlConstants.COUPON_SCAN);
        requestParams.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        requestParams.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
        requestParams.addQueryStringParameter("businessId", AppConstants.BUSINESS.getId());
        requestParams.addQueryStringParameter("couponNo", couponNo);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // optInt gives 0 when "code" is missing, so a reply without a code falls
                    // through to the generic failure branch.
                    if (200 == jsonObject.optInt("code")) {
                        if (jsonObject.has("body")) {
                            // 请求成功，解析信息
                            CouponMembership couponMembership = JSON.parseObject(jsonObject.optString("body"), CouponMembership.class);
                            if (couponMembership != null) {
                                try {
                                    // Any null link or empty image list in this chain throws, and
                                    // the catch lets the remaining fields fill in without an icon.
                                    String iconUrl = ((ImageContainer) couponMembership.getBusiness().getImage().get(0)).getSmall().getUrl();
                                    ImageLoader.getInstance().displayImage(iconUrl, ivIcon);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Only status 1 counts as used; every other value, including 0,
                                // makes the coupon usable.
                                if (couponMembership.getStatus() == 1) {
                                    isUsable = false;
                                    tvState.setText("已使用");
                                    tvState.setTextColor(Color.RED);
                                } else {
                                    isUsable = true;
                                    tvState.setText("未使用");
                                    tvState.setTextColor(Color.parseColor("#45b97c"));
                                }
                                Coupon coupon = couponMembership.getCoupon();
                                tvName.setText(coupon.getName());
                                tvPrice.setText("¥" + coupon.getReduction());
                                // Kept so the verify success message can show the amount.
                                reduceMoney = coupon.getReduction();
                                // onClick checks this before isUsable.
                                isExpired = coupon.isExpired();
                                validTime.setText(coupon.getExpiryDate());
                                usingRule.setText(coupon.getRule());
                                // For example, a scan count of 3 shows 3 here, and after one
                                // successful verify the label shows 4.
                                verifiedCount = coupon.getScanCount();
                                tvVerified.setText("已扫描验证" + coupon.getScanCount() + "张");
                            }
                        } else {
                            // Passing a null listener keeps the screen open, with the views left
                            // unfilled.
                            showCustomToast("获取优惠券失败，no value for body", null);
                        }
                    } else if (16008 == jsonObject.optInt("code")) {
                        //无法识别该券
                        showCustomToast("无法识别该券", new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                ScanForCouponActivity.this.finish();
                            }
                        });
                    } else {
                        showCustomToast("获取优惠券失败，错误码：" + jsonObject.optInt("code") + "，错误信息：" + jsonObject.optString("message"), new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                ScanForCouponActivity.this.finish();
                            }
                        });
                    }

                } catch (JSONException e) {
                    // A reply that is not JSON shows a message that closes the screen when tapped.
                    e.printStackTrace();
                    showCustomToast("获取优惠券失败" + e.getMessage(), new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            ScanForCouponActivity.this.finish();
                        }
                    });
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Network failures also close the screen once the message is tapped, since there
                // is no coupon to act on.
                showCustomToast("获取优惠券失败" + throwable.getMessage(), new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        ScanForCouponActivity.this.finish();
                    }
                });
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                showCustomToast("获取优惠券失败" + e.getMessage(), new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        ScanForCouponActivity.this.finish();
                    }
                });
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Both buttons' listeners are attached by the view binder, which debounces them before calling
     * this method.
     */
    @OnClick({R.id.btn_cancel, R.id.btn_verify})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                ScanForCouponActivity.this.finish();
                break;
            case R.id.btn_verify:
                // Expiry is tested first, so a coupon that is both expired and used reports only
                // that it is expired.
                if (isExpired) {
                    showCustomToast("此优惠券已过期", null);
                } else {
                    if (isUsable) {
                        showCustomDialog("取消", "立即使用", "此优惠券可用，是否使用？", new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                // Only choice position 1 starts verification; any other position
                                // just closes the dialog.
                                if (position == 1) {
                                    doVerify();
                                }
                            }
                        });
                    } else {
                        showCustomToast("此优惠券已被使用过", null);
                    }
                }
                break;
        }

    }

    /**
     * 验证优惠券
     */
    private void doVerify() {
        // Sends the same four parameters as scanCoupon but to the verify endpoint.
        RequestParams requestParams = HttpUtil.getRequestParams(UrlConstants.COUPON_VERIFY);
        requestParams.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        requestParams.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
        requestParams.addQueryStringParameter("businessId", AppConstants.BUSINESS.getId());
        requestParams.addQueryStringParameter("couponNo", couponNo);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (200 == jsonObject.optInt("code")) {
                        // Cleared at once, so a second verify tap reports the coupon as used even
                        // before the success message is dismissed.
                        isUsable = false;
                        showCustomToast("优惠券验证使用成功!\n券码：" + couponNo + "抵用额：" + reduceMoney, new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                // The state label and the count change only when the success
                                // message's item is tapped; until then the screen still shows the
                                // old values.
                                tvState.setText("已使用");
                                tvState.setTextColor(Color.RED);
                                verifiedCount++;
                                tvVerified.setText("已扫描验证" + verifiedCount + "张");
                            }
                        });
                    } else {
                        // The flags are untouched on failure, so the user can press verify again.
                        showCustomToast("验证优惠券失败，错误码：" + jsonObject.optInt("code") + "，错误信息：" + jsonObject.optString("message"), null);
                    }

                } catch (JSONException e) {
                    // A verify reply that is not JSON leaves the shown state and count as they were.
                    e.printStackTrace();
                    showCustomToast("验证优惠券失败，错误信息：" + e.getMessage(), null);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Transport errors leave isUsable true, so the user can press verify again.
                showCustomToast("验证优惠券失败" + throwable.getMessage(), null);
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                showCustomToast("验证优惠券失败" + e.getMessage(), null);
            }

            @Override
            public void onFinished() {

            }
        });
    }
}
