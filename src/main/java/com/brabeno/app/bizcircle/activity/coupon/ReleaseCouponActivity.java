/*
 * Lets the user publish a new coupon or look at an existing one, checking the form and sending a
 * Coupon to the server. initData picks the mode from the "Coupon" intent extra: a coupon with a
 * non-empty id is shown read-only, otherwise the form is editable and mCoupon starts as a fresh
 * object. Tapping the title-bar button runs judgeValues, then makeCoupon, then either updateCoupon
 * (PUT) for a coupon with an id or, after a confirm dialog, createCoupon (POST). Both requests
 * send mCoupon as a JSON body with tokenId and userId query parameters. On code 200 they return
 * the server's coupon through setResult and finish.
 */
package com.brabeno.app.bizcircle.activity.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bigkoo.alertview.OnItemClickListener;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;
import com.brabeno.app.bizcircle.model.Coupon;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.HttpUtil;
import com.brabeno.app.bizcircle.util.LogForYJP;
import com.brabeno.app.bizcircle.util.UrlConstants;
import com.brabeno.app.bizcircle.widget.DateTimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 发布/编辑抵用券
 */

public class ReleaseCouponActivity extends BaseActivity {
    private static final int RELEASE_SUCCESS = 100;
    private static final String TAG = "ReleaseCouponActivity";

    @Bind(R.id.tv_titlebar_right)
    TextView tvTitlebarRight;
    @Bind(R.id.tvReleaseTime)
    TextView tvReleaseTime;
    @Bind(R.id.etName)
    EditText etName;
    @Bind(R.id.etReduction)
    EditText etReduction;
    /**
     * Its checked state drives isFullReduction and the visibility of llFull through the listener
     * set in addListener.
     */
    @Bind(R.id.tbFullReduction)
    ToggleButton tbFullReduction;
    @Bind(R.id.etFull)
    EditText etFull;
    @Bind(R.id.llFull)
    LinearLayout llFull;
    @Bind(R.id.tvStartDate)
    TextView tvStartDate;
    @Bind(R.id.tvExpiryDate)
    TextView tvExpiryDate;
    @Bind(R.id.tvUseStartTime)
    TextView tvUseStartTime;
    @Bind(R.id.tvUseEndTime)
    TextView tvUseEndTime;
    @Bind(R.id.etAmount)
    EditText etAmount;
    @Bind(R.id.etPromotionTitle)
    EditText etPromotionTitle;
    @Bind(R.id.etPromotionDetail)
    EditText etPromotionDetail;
    @Bind(R.id.etRule)
    EditText etRule;
    /**
     * Coupon being viewed or built; makeCoupon overwrites its fields from the form and a
     * successful request replaces it with the server's copy.
     */
    private Coupon mCoupon;
    /**
     * When true, etFull is required, must be at least the reduction, and its value is sent as the
     * full amount; when false the full amount is sent as 0.
     */
    private boolean isFullReduction = true;
    /**
     * False in view mode, where every date-picker branch of onClick returns before opening a
     * dialog.
     */
    private boolean isEditable = true;

    /**
     * Formats the current time as the picker's initial value.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
    /**
     * Handed to the start and expiry pickers, which write dates in this pattern into tvStartDate
     * and tvExpiryDate.
     */
    private SimpleDateFormat dataFormatString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_counpon);
        // Binding must come before initData, which reads and fills the bound views.
        ButterKnife.bind(this);
        etName.requestFocus();
        initData();
        // Attached after initData, so fillViews' setChecked does not reach this listener;
        // fillViews sets llFull's visibility itself for that reason.
        addListener();
    }

    private void addListener() {
        tbFullReduction.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Keeps the flag and the threshold row in step; hiding llFull also drops etFull
                // from validation and from the request.
                if (isChecked) {
                    isFullReduction = true;
                    llFull.setVisibility(View.VISIBLE);
                } else {
                    isFullReduction = false;
                    llFull.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initData() {
        mCoupon = (Coupon) getIntent().getSerializableExtra("Coupon");
        // Only a coupon carrying a non-empty id counts as existing; a coupon without an id, or no
        // extra, opens the editable publish form.
        if (mCoupon != null && !TextUtils.isEmpty(mCoupon.getId())) {
            setTitle("查看抵用券");
            isEditable = false;
            tvReleaseTime.setVisibility(View.VISIBLE);
            // Clicks on the release time go to this activity's onClick, whose tvReleaseTime case
            // opens the receive records for this coupon id.
            tvReleaseTime.setOnClickListener(this);
            fillViews();
            unEditableViews();
        } else {
            tvReleaseTime.setVisibility(View.GONE);
            setTitle("发布抵用券");
            isEditable = true;
            // A coupon passed without an id is kept as the base object, but its values are not put
            // into the views.
            if (mCoupon == null) {
                mCoupon = new Coupon();
            }
        }
        setRightTitle("保存");
    }

    //查看模式下禁止编辑
    private void unEditableViews() {
        // Hiding and disabling the title-bar button removes the only way to reach validation and
        // the update request in view mode.
        tvTitlebarRight.setClickable(false);
        tvTitlebarRight.setVisibility(View.GONE);
        tvTitlebarRight.setTextColor(getResources().getColor(R.color.color_999999));

        etName.setEnabled(false);
        etAmount.setEnabled(false);
        // A ToggleButton is made unclickable rather than disabled, so it keeps its normal look
        // while ignoring taps.
        tbFullReduction.setClickable(false);
        etFull.setEnabled(false);
        tvUseStartTime.setClickable(false);
        tvUseEndTime.setClickable(false);
        tvUseEndTime.setClickable(false);
        etReduction.setEnabled(false);
        etPromotionTitle.setEnabled(false);
        etPromotionDetail.setEnabled(false);
        etRule.setEnabled(false);
    }


    private void fillViews() {
        // The creation time is followed by a fixed "published" label.
        tvReleaseTime.setText(mCoupon.getCreateTime() + "    已发布成功");

        etName.setText(mCoupon.getName());
        // String concatenation turns the numeric value into text for the EditText.
        etReduction.setText("" + mCoupon.getReduction());
        // A full amount of exactly 0 means no threshold; makeCoupon writes 0 for the same case, so
        // the two stay consistent.
        if (mCoupon.getFull() == 0) {
            tbFullReduction.setChecked(false);
            llFull.setVisibility(View.GONE);
        } else {
            tbFullReduction.setChecked(true);
            llFull.setVisibility(View.VISIBLE);
            etFull.setText("" + mCoupon.getFull());
        }

        try {
            // Shows only the text before the first space, e.g. a "yyyy-MM-dd HH:mm:ss" value shows
            // just its "yyyy-MM-dd" part. A null date throws inside the try, and the error is
            // logged while the field is left empty.
            String arr[] = mCoupon.getStartDate().split(" ");
            tvStartDate.setText(arr[0]);
        } catch (Exception e) {
            e.printStackTrace();
            LogForYJP.e(TAG, "设置开始时间时出现异常-->StartDate: " + mCoupon.getStartDate());
        }

        try {
            String arr[] = mCoupon.getExpiryDate().split(" ");
            tvExpiryDate.setText(arr[0]);
        } catch (Exception e) {
            e.printStackTrace();
            LogForYJP.e(TAG, "设置失效时间时出现异常-->expiryDate: " + mCoupon.getExpiryDate());
        }

        tvUseStartTime.setText(mCoupon.getUseStartTime());
        tvUseEndTime.setText(mCoupon.getUseEndTime());
        etAmount.setText("" + mCoupon.getAmount());
        etPromotionTitle.setText(mCoupon.getPromotionTitle());
        etPromotionDetail.setText(mCoupon.getPromotionDetail());

        etRule.setText(mCoupon.getRule());
    }

    @OnClick({R.id.llExpiryDate, R.id.llStartDate, R.id.tv_titlebar_right,
            R.id.tvUseStartTime, R.id.tvUseEndTime})
    @Override
    public void onClick(View v) {
        // Dispatches both the bound ids and tvReleaseTime, whose listener is set by hand in
        // initData.
        switch (v.getId()) {
            case R.id.tvReleaseTime:
                startActivity(new Intent(this, CouponReceiveRecordActivity.class).putExtra("CouponId", mCoupon.getId()));
                break;
            case R.id.llStartDate: {
                // The rows stay clickable in view mode, so this check is what blocks the picker
                // there.
                if (!isEditable) {
                    return;
                }
                // The picker starts at the current time and writes the chosen date straight into
                // tvStartDate in dataFormatString's pattern; judgeValues later reads it back from
                // the view.
                DateTimePickerDialog dateTimePickerDialog1 = new DateTimePickerDialog(ReleaseCouponActivity.this, sdf.format(new Date()));
                dateTimePickerDialog1.dateTimePickDialogToFromat(tvStartDate, null, true, true, false, dataFormatString);
                break;
            }
            case R.id.llExpiryDate: {
                if (!isEditable) {
                    return;
                }
                DateTimePickerDialog dateTimePickerDialog = new DateTimePickerDialog(ReleaseCouponActivity.this, sdf.format(new Date()));
                dateTimePickerDialog.dateTimePickDialogToFromat(tvExpiryDate, null, true, true, false, dataFormatString);
                break;
            }
            case R.id.tvUseStartTime: {
                if (!isEditable) {
                    return;
                }
                DateTimePickerDialog dateTimePickerDialog2 = new DateTimePickerDialog(ReleaseCouponActivity.this, sdf.format(new Date()));
                // The usage-time pickers use the plain dialog variant with no format object; the
                // chosen time lands in the view and is read back by makeCoupon.
                dateTimePickerDialog2.dateTimePicKDialog(tvUseStartTime, null, false, false);
                break;
            }
            case R.id.tvUseEndTime: {
                if (!isEditable) {
                    return;
                }
                DateTimePickerDialog dateTimePickerDialog3 = new DateTimePickerDialog(ReleaseCouponActivity.this, sdf.format(new Date()));
                dateTimePickerDialog3.dateTimePicKDialog(tvUseEndTime, null, false, false);
                break;
            }
            case R.id.tv_titlebar_right: {
                hideKeyBoard(etAmount);
                // judgeValues returns true when a field is invalid, after it has already shown the
                // message.
                if (judgeValues()) {
                    return;
                }
                // Copies the form into mCoupon before branching, so both request paths send the
                // current input.
                makeCoupon();
                // An existing id is updated without confirmation; a new coupon needs the user to
                // confirm, since it can no longer be edited after publishing.
                if (mCoupon != null && !TextUtils.isEmpty(mCoupon.getId())) {
                    updateCoupon();
                } else {
                    showCustomDialogWithTitle("发布确认", "是否确认发布该优惠券？发布后将显示在优圈平台，并且不再支持编辑。",
                            "取消", "确认发布", new OnItemClickListener() {
                                @Override
                                public void onItemClick(Object o, int position) {
                                    // Only position 1 starts the request; any other position
                                    // closes the dialog and sends nothing.
                                    if (position == 1) {
                                        createCoupon();
                                    }
                                }
                            });
                }
                // Runs as soon as the request or dialog has started, so it logs the outgoing
                // coupon, not the server's reply.
                LogForYJP.i(TAG, "onClick: " + JSON.toJSONString(mCoupon));
                break;
            }
        }
    }

    /**
     * 更新抵用券
     */
    private void updateCoupon() {
        // The progress shown here is hidden in onFinished, which xUtils calls after success, error
        // or cancel alike.
        showProcess();
        RequestParams params = HttpUtil.getRequestParams(UrlConstants.UPDATE_COUPON);
        // The token and user id go in the query string while the coupon itself travels as the
        // request body.
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("userId", AppConstants.USERINFO.getId());

        String couponJson = JSON.toJSONString(mCoupon);
        params.setBodyContent(couponJson);

        LogForYJP.i(TAG, "updateCoupon-->请求路径: " + UrlConstants.UPDATE_COUPON);
        LogForYJP.i(TAG, "updateCoupon-->请求参数-->CouponJson: " + couponJson);
        LogForYJP.i(TAG, "updateCoupon-->请求参数-->userId: " + AppConstants.USERINFO.getId());
        x.http().request(HttpMethod.PUT, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogForYJP.i(TAG, "编辑抵用券成功-->onSuccess: " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optInt yields 0 when "code" is missing, so a reply without a code takes the
                    // failure branch.
                    if (200 == jsonObject.optInt("code")) {
                        // The server's copy replaces the local one and is what the caller
                        // receives.
                        mCoupon = JSON.parseObject(jsonObject.optString("body"), Coupon.class);
                        stopProcess();
                        // The activity returns its result and finishes only after the user
                        // dismisses this toast.
                        showCustomToast("编辑抵用券成功", new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int Position) {
                                setResult(RESULT_OK, new Intent().putExtra("Coupon", mCoupon));
                                finish();
                            }
                        });
                    } else {
                        showCustomToast("编辑抵用券失败，错误码：" + jsonObject.optInt("code") + "，错误信息：" + jsonObject.optString("message"), null);
                    }
                } catch (JSONException e) {
                    // Reached when the reply is not valid JSON; the raw reply has already been
                    // logged above.
                    e.printStackTrace();
                    showCustomToast("编辑抵用券失败，错误信息：" + e.getMessage(), null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showCustomToast("编辑抵用券失败，错误信息：" + ex.getMessage(), null);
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

    /*
     * 发布/创建抵用券
     */
    private void createCoupon() {
        showProcess();
        RequestParams params = HttpUtil.getRequestParams(UrlConstants.CREATE_COUPON);
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("userId", AppConstants.USERINFO.getId());

        String couponJson = JSON.toJSONString(mCoupon);
        params.setBodyContent(couponJson);

        LogForYJP.i(TAG, "createCoupon-->请求路径: " + UrlConstants.CREATE_COUPON);
        LogForYJP.i(TAG, "createCoupon-->请求参数-->CouponJson: " + couponJson);
        LogForYJP.i(TAG, "createCoupon-->请求参数-->userId: " + AppConstants.USERINFO.getId());
        // Creation posts the same body as updateCoupon, with POST instead of PUT.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogForYJP.i(TAG, "创建抵用券-->onSuccess: " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (200 == jsonObject.optInt("code")) {
                        mCoupon = JSON.parseObject(jsonObject.optString("body"), Coupon.class);
                        stopProcess();
                        // Unlike the update path, this one finishes at once after a plain toast,
                        // with no user action needed.
                        Toast.makeText(ReleaseCouponActivity.this, "创建抵用券成功", Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK, new Intent().putExtra("Coupon", mCoupon));
                        finish();
                    } else {
                        showCustomToast("创建抵用券失败，错误码：" + jsonObject.optInt("code") + "，错误信息：" + jsonObject.optString("message"), null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showCustomToast("创建抵用券失败，错误信息：" + e.getMessage(), null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showCustomToast("创建抵用券失败，错误信息：" + ex.getMessage(), null);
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

    /**
     * Checks fields in form order and stops at the first problem with a message; returns true when
     * input is invalid and false when all checks pass.
     */
    private boolean judgeValues() {
        if (TextUtils.isEmpty(etName.getText().toString().trim())) {
            showCustomToast("请输入抵用券名称", null);
            return true;
        }
        if (TextUtils.isEmpty(etReduction.getText().toString().trim())) {
            showCustomToast("请输入抵用金额", null);
            return true;
        }
        if (isFullReduction) {
            if (TextUtils.isEmpty(etFull.getText().toString().trim())) {
                showCustomToast("请输入满减金额", null);
                return true;
            }
        }
        // 仅满减时才比较抵用金额与满减金额
        String reductionStr = etReduction.getText().toString().trim();
        String fullStr = etFull.getText().toString().trim();
        // Example: reduction 50 with full 30 is rejected, while 30 with 50 passes. Because of the
        // short-circuit, fullStr is parsed only when the threshold is on, so an empty etFull is
        // accepted when it is off. Non-numeric input in either parsed field ends in the catch
        // below.
        try {
            double reduction = Double.parseDouble(reductionStr);
            if (isFullReduction && reduction > Double.parseDouble(fullStr)) {
                showCustomToast("抵用金额不能大于满减金额", null);
                return true;
            }
        } catch (NumberFormatException e) {
            showCustomToast("请输入正确的金额", null);
            return true;
        }
        if (TextUtils.isEmpty(tvStartDate.getText().toString().trim())) {
            showCustomToast("请设置有效使用期-开始日期", null);
            return true;
        }
        if (TextUtils.isEmpty(tvExpiryDate.getText().toString().trim())) {
            showCustomToast("请设置有效使用期-结束日期", null);
            return true;
        }
        // Only emptiness is checked here; makeCoupon later parses this text as an Integer.
        if (TextUtils.isEmpty(etAmount.getText().toString().trim())) {
            showCustomToast("请输入发行数量", null);
            return true;
        }
        if (TextUtils.isEmpty(etPromotionTitle.getText().toString().trim())) {
            showCustomToast("请输入推广标题", null);
            return true;
        }
        if (TextUtils.isEmpty(etPromotionDetail.getText().toString().trim())) {
            showCustomToast("请输入推广内容", null);
            return true;
        }
        if (TextUtils.isEmpty(etRule.getText().toString().trim())) {
            showCustomToast("请输入使用规则", null);
            return true;
        }
        return false;
    }


    /**
     * 组装抵用券对象
     */
    private void makeCoupon() {
        // Guard for a null coupon, though initData already creates one in the publish mode.
        if (mCoupon == null) {
            mCoupon = new Coupon();
        }

        mCoupon.setName(etName.getText().toString().trim());
        // judgeValues has already parsed this text as a double, so Float.valueOf receives numeric
        // input here.
        mCoupon.setReduction(Float.valueOf(etReduction.getText().toString().trim()));
        if (isFullReduction) {
            // With the threshold off the full amount is forced to 0, whatever text is left in the
            // hidden etFull.
            mCoupon.setFull(Float.valueOf(etFull.getText().toString().trim()));
        } else {
            mCoupon.setFull(0.0F);
        }

        mCoupon.setStartDate(tvStartDate.getText().toString().trim());
        mCoupon.setExpiryDate(tvExpiryDate.getText().toString().trim());

        mCoupon.setUseStartTime(tvUseStartTime.getText().toString().trim());
        mCoupon.setUseEndTime(tvUseEndTime.getText().toString().trim());

        mCoupon.setAmount(Integer.valueOf(etAmount.getText().toString().trim()));
        mCoupon.setPromotionTitle(etPromotionTitle.getText().toString().trim());
        mCoupon.setPromotionDetail(etPromotionDetail.getText().toString().trim());

        mCoupon.setRule(etRule.getText().toString().trim());

        // Ownership comes from the logged-in session stored in AppConstants rather than from the
        // form.
        mCoupon.setBusinessId(AppConstants.BUSINESS.getId());
        mCoupon.setUserId(AppConstants.USERINFO.getId());
        // The nested business object is cleared; fastjson leaves null fields out by default, so it
        // is not sent in the request body.
        mCoupon.setBusiness(null);
    }
}
