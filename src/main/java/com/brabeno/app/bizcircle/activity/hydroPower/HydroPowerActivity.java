/*
 * Shows a shop's water and electricity meter details and runs a bottom popup that recharges either
 * meter. onCreate fetches the service-fee fraction once. Each onResume wires the click listeners,
 * builds the popup on first use and reloads the meter list, and handler message 100 then fills the
 * water and electricity sections. Opening the popup for a meter selects that meter's bean, and
 * every amount change, whether a preset tap or typed text, recomputes fee, credited amount and
 * converted units in upDateChongzhi while a background thread fetches the usable points. The pay
 * button checks amount, method and points, then hands a PayInfoBean to PayTool; the popup cannot
 * open while serviceFeePercent is still -1.
 */
package com.brabeno.app.bizcircle.activity.hydroPower;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;
import com.brabeno.app.bizcircle.activity.hydroPower.bean.HydroPower;
import com.brabeno.app.bizcircle.activity.hydroPower.bean.NenghaoDetialBean;
import com.brabeno.app.bizcircle.model.Business;
import com.brabeno.app.bizcircle.model.UserScore;
import com.brabeno.app.bizcircle.model.UserScoreRedeemSet;
import com.brabeno.app.bizcircle.pay.PayInfoBean;
import com.brabeno.app.bizcircle.pay.PayInterface;
import com.brabeno.app.bizcircle.pay.PayTool;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.OldHttpTool;
import com.brabeno.app.bizcircle.util.UrlConstants;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity itself is the click listener for every wired view, and onClick tells them apart by
 * reference equality against the fields.
 */
public class HydroPowerActivity extends BaseActivity {

    @Bind(R.id.left_button)
    ImageButton leftButton;
    @Bind(R.id.titleTxt)
    TextView titleTxt;
    @Bind(R.id.title_bottom)
    TextView titleBottom;
    @Bind(R.id.right_text)
    TextView rightText;
    @Bind(R.id.nenghao_detial_water_number)
    TextView nenghaoDetialWaterNumber;
    @Bind(R.id.nenghao_detial_water_state)
    TextView nenghaoDetialWaterState;
    @Bind(R.id.nenghao_detial_water_state_text)
    TextView nenghaoDetialWaterStateText;
    @Bind(R.id.nenghao_detial_water_supply_monkey)
    TextView nenghaoDetialWaterSupplyMonkey;
    @Bind(R.id.nenghao_detial_water_all_monkey)
    TextView nenghaoDetialWaterAllMonkey;
    @Bind(R.id.nenghao_detial_water_chongzhi_monkey)
    TextView nenghaoDetialWaterChongzhiMonkey;
    @Bind(R.id.nenghao_detial_water_used)
    TextView nenghaoDetialWaterUsed;
    @Bind(R.id.nenghao_detial_water_update_time)
    TextView nenghaoDetialWaterUpdateTime;
    @Bind(R.id.nenghao_detial_water_lishi_data)
    TextView nenghaoDetialWaterLishiData;
    @Bind(R.id.nenghao_detial_water_chongzhi_data)
    TextView nenghaoDetialWaterChongzhiData;
    /**
     * The whole water section is toggled through this container, and UpdateNenghaoWaterMsg makes
     * it visible once a water-meter bean is shown.
     */
    @Bind(R.id.nenghao_detial_water)
    LinearLayout nenghaoDetialWater;
    @Bind(R.id.nenghao_detial_light_number)
    TextView nenghaoDetialLightNumber;
    @Bind(R.id.nenghao_detial_light_state)
    TextView nenghaoDetialLightState;
    @Bind(R.id.nenghao_detial_light_state_text)
    TextView nenghaoDetialLightStateText;
    @Bind(R.id.nenghao_detial_light_supply_monkey)
    TextView nenghaoDetialLightSupplyMonkey;
    @Bind(R.id.nenghao_detial_light_yufufei_monkey)
    TextView nenghaoDetialLightYufufeiMonkey;
    @Bind(R.id.nenghao_detial_light_chongzhi_monkey)
    TextView nenghaoDetialLightChongzhiMonkey;
    @Bind(R.id.nenghao_detial_light_yue_monkey)
    TextView nenghaoDetialLightYueMonkey;
    @Bind(R.id.nenghao_detial_light_shengyu)
    TextView nenghaoDetialLightShengyu;
    @Bind(R.id.nenghao_detial_light_update_time)
    TextView nenghaoDetialLightUpdateTime;
    @Bind(R.id.nenghao_detial_light_lishi_data)
    TextView nenghaoDetialLightLishiData;
    @Bind(R.id.nenghao_detial_light_chongzhi_data)
    TextView nenghaoDetialLightChongzhiData;
    /**
     * The electricity section's container, made visible by UpdateNenghaoLightMsg.
     */
    @Bind(R.id.nenghao_detial_light)
    LinearLayout nenghaoDetialLight;

    /**
     * A non-null popupWindow doubles as the "already built" flag that initPopupWindow checks.
     * Every popup field below belongs to that single inflation.
     */
    private PopupWindow popupWindow;
    private View popupWindowView;// 底部菜单弹出View
    /**
     * The preset amount buttons are also held in textViewList, in ascending order, so that
     * upJinEView can keep exactly one of them highlighted.
     */
    private TextView apartmentNenghaoChongzhi20, apartmentNenghaoChongzhi30, apartmentNenghaoChongzhi50,
            apartmentNenghaoChongzhi100, apartmentNenghaoChongzhi300, apartmentNenghaoChongzhi500;
    /**
     * At pay time the text of this field, not ChongzhiFee, is parsed again to produce totalFee.
     * Its watcher keeps ChongzhiFee in step while the user types.
     */
    private EditText apartmentNenghaoChongzhiEdittext; // 用来获取充值值
    private TextView apartmentNenghaoChongzhiFeilv;//费率
    private TextView apartmentNenghaoChongzhiZhehedushu;//折合度数
    private RelativeLayout apartmentNenghaoChongzhiWeixinLayout, apartmentNenghaoChongzhiZhifubaoLayout;//点中的选中微信支付，和支付宝支付
    private TextView apartmentNenghaoChongzhiWeixinState, apartmentNenghaoChongzhiZhifubaoState;
    private TextView apartmentNenghaoChongzhiFeilvName;
    private TextView apartmentNenghaoChongzhiZhehedushuName;
    private TextView apartmentNenghaoChongzhiFeilvDanwei;
    private TextView apartmentNenghaoChongzhiGozhifu;//去支付
    /**
     * The text is parsed as an integer number of points when paying, and empty text counts as 0.
     */
    private TextView et_score;//积分
    private TextView use_able_tv;//可使用积分
    private Business business;
    /**
     * This is the meter bean chosen when the popup opens. The amount watcher and the preset taps
     * read its fee rate, and payment reads its company id and device number.
     */
    private NenghaoDetialBean nenghaoDetialBean;
    /**
     * Rebuilt from the server response in getWaterLightById. The handler and both recharge clicks
     * scan it by device-type string.
     */
    private List<NenghaoDetialBean> detialBeanList = new ArrayList<>();
    /**
     * These come from AppConstants.BUSINESS in onCreate and stay null when no business is set.
     * They are still sent as query parameters and copied into the edit screen's HydroPower.
     */
    private String waterNum, EleNum;
    /**
     * Assigned only inside showInputMethod's delayed task, so HideKeyboard expects that task to
     * have run.
     */
    private InputMethodManager imm;
    private int chongzhiType = -1; // 给个判断，是充水还是充电，0代表充水，1代表充电，，-1代表错误
    private int zhifuStyle = -1;//0微信1支付宝
    /**
     * maxScore is written by the points thread and caps the points accepted at payment, and it
     * stays 0 until a fetch succeeds. ChongzhiFee is the current recharge amount in yuan.
     */
    private double maxScore=0,ChongzhiFee=0;
    /**
     * A volatile counter lets the points thread compare its own id with the latest one, so only
     * the newest request publishes results.
     */
    private volatile int scoreRequestId = 0;
    /**
     * Shown in the points hint as the number of points per yuan. It keeps its last value when the
     * redeem set is missing.
     */
    private int oneYuanToScore = 0;

    /**
     * Filled once by initPopView. A second call would append duplicates, which the guard in
     * initPopupWindow prevents.
     */
    private List<TextView> textViewList = new ArrayList<>();
    /**
     * Shown for electricity recharges and hidden for water recharges.
     */
    private LinearLayout stableFeeLayout;  //稳定用电的布局
    /**
     * Holds a fraction of the recharge amount, for example 0.006. Both recharge clicks refuse to
     * open the popup while it is -1, and a failed fetch leaves it at -1.
     */
    private double serviceFeePercent = -1; //服务费百分比,为请求没返回之前为-1
    private TextView service_fee_tv;
    private TextView service_content_tv;


    /**
     * The order matters: the content view must be set before ButterKnife.bind, and the meter
     * numbers must be read before any request that sends them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hydro_power_layout);
        ButterKnife.bind(this);

        // permitAll disables StrictMode thread checks for this thread on API levels above 9, so
        // operations on the main thread are not flagged.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // The meter numbers are captured once here, so a later change to AppConstants.BUSINESS is
        // not seen until the activity is recreated.
        business = AppConstants.BUSINESS;
        if (business != null) {
            waterNum = business.getWaterMeterNo();
            EleNum = business.getPowerMeterNo();
        }

        // Called only from onCreate, so the fee fraction is fetched once per activity instance and
        // not on each resume.
        getServiceFeePercent();
    }


    /**
     * Runs on every onResume. Setting the same listener again replaces the previous one, so
     * repeated calls do not stack handlers.
     */
    private void initViews() {
        leftButton.setOnClickListener(this);
        rightText.setOnClickListener(this);
        nenghaoDetialWaterChongzhiMonkey.setOnClickListener(this);
        nenghaoDetialLightChongzhiMonkey.setOnClickListener(this);
        nenghaoDetialWaterLishiData.setOnClickListener(this);
        nenghaoDetialWaterChongzhiData.setOnClickListener(this);
        nenghaoDetialLightLishiData.setOnClickListener(this);
        nenghaoDetialLightChongzhiData.setOnClickListener(this);
        // Builds the popup on the first call only, which later calls leave untouched.
        initPopupWindow();
    }

    /**
     * Each resume rewires the listeners and reloads the meter list, so the sections reflect the
     * server after returning from the edit screen or from payment.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initViews();
        // The popup is already built by initViews at this point, so this second initPopupWindow
        // call returns immediately at its guard.
        getWaterLightById();
        initPopupWindow();
    }


    /**
     * Fills the water section only when the bean's device type equals the water-meter string, and
     * hides the section otherwise.
     */
    private void UpdateNenghaoWaterMsg(NenghaoDetialBean nenghaoDetialBean) {
        if (nenghaoDetialBean != null && !TextUtils.isEmpty(nenghaoDetialBean.getDeviceType()) && "水表".equals(nenghaoDetialBean.getDeviceType())) {
            nenghaoDetialWaterNumber.setText(nenghaoDetialBean.getDeviceNum());
            nenghaoDetialWaterState.setText("");
            nenghaoDetialWaterStateText.setText(nenghaoDetialBean.getDeviceStatus());
            // An empty or null subsidy is shown as "0" rather than left blank.
            if(!TextUtils.isEmpty(nenghaoDetialBean.getSubsidyAmount())){
                nenghaoDetialWaterSupplyMonkey.setText(nenghaoDetialBean.getSubsidyAmount());
            }else{
                nenghaoDetialWaterSupplyMonkey.setText("0");
            }
            // The empty-string prefix turns the numeric getters into text, so the views always
            // receive a String.
            nenghaoDetialWaterAllMonkey.setText(""+nenghaoDetialBean.getChargeFee());
            nenghaoDetialWaterUsed.setText(""+nenghaoDetialBean.getUsage());
            nenghaoDetialWaterUpdateTime.setText(nenghaoDetialBean.getCurrentReadDevceTime());
            nenghaoDetialWater.setVisibility(View.VISIBLE);
        } else {
            nenghaoDetialWater.setVisibility(View.GONE);
        }
    }

    /**
     * Mirrors the water update for the electricity-meter string and shows the prepaid, balance and
     * remaining values. Unlike the water section, the subsidy text is set as-is without a "0"
     * fallback.
     */
    private void UpdateNenghaoLightMsg(NenghaoDetialBean nenghaoDetialBean) {
        if (nenghaoDetialBean != null && !TextUtils.isEmpty(nenghaoDetialBean.getDeviceType()) && "电表".equals(nenghaoDetialBean.getDeviceType())) {
            nenghaoDetialLightNumber.setText(nenghaoDetialBean.getDeviceNum()); //获取设备编号
            nenghaoDetialLightState.setText("");
            nenghaoDetialLightStateText.setText(nenghaoDetialBean.getDeviceStatus());
            nenghaoDetialLightSupplyMonkey.setText(nenghaoDetialBean.getSubsidyAmount());
            nenghaoDetialLightYufufeiMonkey.setText(""+nenghaoDetialBean.getPrepaidBalance());
            nenghaoDetialLightYueMonkey.setText(""+nenghaoDetialBean.getChargeFee());
            nenghaoDetialLightShengyu.setText(""+nenghaoDetialBean.getRemainderAmount());
            nenghaoDetialLightUpdateTime.setText(nenghaoDetialBean.getCurrentReadDevceTime());
            nenghaoDetialLight.setVisibility(View.VISIBLE);
        } else {
            nenghaoDetialLight.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates the panel on the first call only. Later calls keep the existing popupWindow, so all
     * panel field references point at that inflation.
     */
    private void initPopupWindow() {
        if (popupWindow != null) {
            return;
        }
        popupWindowView = LayoutInflater.from(this).inflate(
                R.layout.apartment_nenghao_chongzhi, null);
        // Full width and content height. Together with the Gravity.BOTTOM used at show time, this
        // makes the popup sit as a bottom sheet.
        popupWindow = new PopupWindow(popupWindowView,
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.AnimationBottomFade);// 设置动画
        // initPopView appends the preset buttons to textViewList, which is why it must run once
        // per popup.
        initPopView(popupWindowView);

    }

    /**
     * Looks up every panel view once, stores it in a field and attaches listeners. Presets,
     * payment rows and the pay button route to onClick, while the amount and points fields get
     * their own watchers.
     */
    private void initPopView(View popupWindowView) {
        TextView titleTxt = (TextView) popupWindowView.findViewById(R.id.titleTxt);
        titleTxt.setVisibility(View.VISIBLE);
        titleTxt.setText("充值缴费");
        titleTxt.setTextColor(Color.WHITE);
        TextView right_text = (TextView) popupWindowView.findViewById(R.id.right_text);
        right_text.setVisibility(View.VISIBLE);
        // Turns the header's right text into a 20×20 dp close icon, vertically centred and 10 dp
        // from the right edge.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dp2px(20), dp2px(20));
        layoutParams.setMargins(0, 0, dp2px(10), 0);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        right_text.setLayoutParams(layoutParams);
        right_text.setBackgroundResource(R.drawable.apartment_nenghao_chongzhi_close);
        // Closing only dismisses the popup. Amount, method and meter state stay as they were for
        // the next opening.
        right_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

        apartmentNenghaoChongzhiEdittext = (EditText) popupWindowView
                .findViewById(R.id.apartment_nenghao_chongzhi_edittext);
        stableFeeLayout = (LinearLayout) popupWindowView
                .findViewById(R.id.stable_fee_lay);
        apartmentNenghaoChongzhi20 = (TextView) popupWindowView.findViewById(R.id.apartment_nenghao_chongzhi_20);
        apartmentNenghaoChongzhi30 = (TextView) popupWindowView.findViewById(R.id.apartment_nenghao_chongzhi_30);
        apartmentNenghaoChongzhi50 = (TextView) popupWindowView.findViewById(R.id.apartment_nenghao_chongzhi_50);
        apartmentNenghaoChongzhi100 = (TextView) popupWindowView.findViewById(R.id.apartment_nenghao_chongzhi_100);
        apartmentNenghaoChongzhi300 = (TextView) popupWindowView.findViewById(R.id.apartment_nenghao_chongzhi_300);
        apartmentNenghaoChongzhi500 = (TextView) popupWindowView.findViewById(R.id.apartment_nenghao_chongzhi_500);
        // List order does not affect selection, because upJinEView compares by reference.
        textViewList.add(apartmentNenghaoChongzhi20);
        textViewList.add(apartmentNenghaoChongzhi30);
        textViewList.add(apartmentNenghaoChongzhi50);
        textViewList.add(apartmentNenghaoChongzhi100);
        textViewList.add(apartmentNenghaoChongzhi300);
        textViewList.add(apartmentNenghaoChongzhi500);

        service_fee_tv = (TextView) popupWindowView.findViewById(R.id.service_fee_tv);
        service_content_tv = (TextView) popupWindowView.findViewById(R.id.service_content_tv);
        apartmentNenghaoChongzhiFeilv = (TextView) popupWindowView.findViewById(R.id.apartment_nenghao_chongzhi_feilv);
        apartmentNenghaoChongzhiZhehedushu = (TextView) popupWindowView.findViewById(R.id.apartment_nenghao_chongzhi_zhihedushu);
        apartmentNenghaoChongzhiFeilvName = (TextView) popupWindowView.findViewById(R.id.apartment_nenghao_chongzhi_feilvName);
        apartmentNenghaoChongzhiZhehedushuName = (TextView) popupWindowView.findViewById(R.id.apartment_nenghao_chongzhi_zhihedushuName);
        apartmentNenghaoChongzhiFeilvDanwei = (TextView) popupWindowView.findViewById(R.id.apartment_nenghao_chongzhi_feilvDanwei);

        apartmentNenghaoChongzhiWeixinState = (TextView) popupWindowView.findViewById(R.id.apartment_nenghao_chongzhi_weixin_state);
        apartmentNenghaoChongzhiWeixinLayout = (RelativeLayout) popupWindowView.findViewById(R.id.apartment_nenghao_chongzhi_weixin_layout);
        apartmentNenghaoChongzhiZhifubaoState = (TextView) popupWindowView.findViewById(R.id.apartment_nenghao_chongzhi_zhifubao_state);
        apartmentNenghaoChongzhiZhifubaoLayout = (RelativeLayout) popupWindowView.findViewById(R.id.apartment_nenghao_chongzhi_zhifubao_layout);
        apartmentNenghaoChongzhiGozhifu = (TextView) popupWindowView.findViewById(R.id.apartment_nenghao_chongzhi_gozhifu);

        et_score = (EditText) popupWindowView.findViewById(R.id.et_score);
        use_able_tv = (TextView) popupWindowView.findViewById(R.id.use_able_tv);

        apartmentNenghaoChongzhi20.setOnClickListener(this);
        apartmentNenghaoChongzhi30.setOnClickListener(this);
        apartmentNenghaoChongzhi50.setOnClickListener(this);
        apartmentNenghaoChongzhi100.setOnClickListener(this);
        apartmentNenghaoChongzhi300.setOnClickListener(this);
        apartmentNenghaoChongzhi500.setOnClickListener(this);
        apartmentNenghaoChongzhiWeixinLayout.setOnClickListener(this);
        apartmentNenghaoChongzhiZhifubaoLayout.setOnClickListener(this);
        apartmentNenghaoChongzhiGozhifu.setOnClickListener(this);
        // Tapping the amount field clears any preset highlight. upJinEView(null) matches no list
        // entry, so every preset is deselected.
        apartmentNenghaoChongzhiEdittext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                upJinEView(null);

            }
        });
        // Every text change, including the programmatic setText calls in onClick, runs this
        // watcher. It updates ChongzhiFee, the preset highlight and the whole panel.
        apartmentNenghaoChongzhiEdittext.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String temp = editable.toString();
                // 校验金额格式，以“.”开头时补0
                if (!TextUtils.isEmpty(temp)) {
                    try {
                        // The parsed value is discarded; this only rejects text that Double cannot
                        // parse.
                        double amount = Double.parseDouble(temp);
                    } catch (NumberFormatException e) {
                        showCustomToast("请输入正确的金额");
                        // setText("") fires this watcher again with empty text, which sets
                        // ChongzhiFee to 0 and recomputes the panel before this call returns.
                        apartmentNenghaoChongzhiEdittext.setText("");
                        return;
                    }
                    if (temp.startsWith(".")) {
                        // Inserting into the Editable re-enters the watcher. For ".5" the nested
                        // call sees "0.5" and sets ChongzhiFee to 0.5, and the outer call then
                        // reads the same "0.5".
                        editable.insert(0, "0");
                    }
                }
                // Empty text counts as 0, so clearing the field resets the panel to a zero amount.
                ChongzhiFee = Double.valueOf(!TextUtils.isEmpty(editable.toString()) ? editable.toString() : "0");
                // Only exact values highlight a preset. Typing "30" selects the 30 button, while
                // "30.5" deselects all of them.
                if (ChongzhiFee == 20) {
                    upJinEView(apartmentNenghaoChongzhi20);
                } else if (ChongzhiFee == 30) {
                    upJinEView(apartmentNenghaoChongzhi30);
                } else if (ChongzhiFee == 50) {
                    upJinEView(apartmentNenghaoChongzhi50);
                } else if (ChongzhiFee == 100) {
                    upJinEView(apartmentNenghaoChongzhi100);
                } else if (ChongzhiFee == 300) {
                    upJinEView(apartmentNenghaoChongzhi300);
                } else if (ChongzhiFee == 500) {
                    upJinEView(apartmentNenghaoChongzhi500);
                } else {
                    // A new TextView is never in textViewList, so every preset is deselected.
                    upJinEView(new TextView(context));
                }
                // This reads nenghaoDetialBean, which the meter click sets before it calls
                // setText, so the bean must be chosen before this watcher fires.
                upDateChongzhi(chongzhiType, nenghaoDetialBean.getFeeRate(), ChongzhiFee);
            }
        });


        // Invalid points only raise a toast here; the text is kept, and the pay button rejects it
        // again.
        et_score.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String temp = editable.toString();
                // 校验积分是否为整数
                if (!TextUtils.isEmpty(temp)) {
                    try {
                        int score = Integer.parseInt(temp);
                    } catch (NumberFormatException e) {
                        showCustomToast("请输入正确的积分");
                    }
                }
            }
        });

    }

    /**
     * 更新面板数据
     */
    private void upDateChongzhi(int chongzhiType, double feeRate, double chongzhiFee) {
        // Both branches run the same arithmetic and differ only in labels and unit. Any other
        // chongzhiType, such as the initial -1, leaves the panel unchanged and starts no points
        // fetch.
        if (chongzhiType == 0) {
            //用水
            apartmentNenghaoChongzhiZhehedushuName.setText("折合水量:");//折合度数
            apartmentNenghaoChongzhiFeilv.setText("" + feeRate);//费率
            apartmentNenghaoChongzhiFeilvName.setText("用水费率:");
            apartmentNenghaoChongzhiFeilvDanwei.setText("/吨");
            // Each recompute starts a new points fetch, and the request id makes earlier, slower
            // fetches drop their results.
            updateServiceFee(chongzhiFee);
            // The fraction is shown per mille, so 0.006 produces "6.0‰".
            String service_content = "服务费为支付宝运营商收取" + (1000 * serviceFeePercent) + "‰，学校及优圈平台不收取任何额外费用。";
            service_content_tv.setText(service_content);
            //开启计算
            BigDecimal bd = new BigDecimal(serviceFeePercent * chongzhiFee);//计算服务费
            bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);//保留两位小数
            double serviceFee = bd.doubleValue();//服务费
            // The credited amount is derived from the already rounded fee, so fee plus credited
            // amount adds back to the amount entered.
            double daozhang = chongzhiFee - serviceFee;//实际到账
            //展示实际到账和服务费
            BigDecimal bd2 = new BigDecimal(daozhang);//计算到账
            bd2 = bd2.setScale(2, BigDecimal.ROUND_HALF_UP);//保留两位小数
            BigDecimal bd3 = new BigDecimal(serviceFee);//计算服务费
            bd3 = bd3.setScale(2, BigDecimal.ROUND_HALF_UP);//保留两位小数
            String service_fee = "(实际到账<font color=red>" + bd2 + "</font>元,扣取服务费<font color=red>" + bd3 + "</font>元）";
            service_fee_tv.setText(Html.fromHtml(service_fee));
            // A zero rate shows "0" instead of dividing by zero.
            if (feeRate != 0) {
                BigDecimal result = new BigDecimal(daozhang / feeRate); //计算结果
                result = result.setScale(2, BigDecimal.ROUND_HALF_UP);
                apartmentNenghaoChongzhiZhehedushu.setText("" + result);//水
            } else {
                apartmentNenghaoChongzhiZhehedushu.setText("0");//水
            }
        } else if (chongzhiType == 1) {
            //用电
            apartmentNenghaoChongzhiZhehedushuName.setText("折合度数:");//折合度数
            // The electricity branch uses the same formula with per-kWh labels. For example, 50
            // yuan at fraction 0.006 gives a fee of 0.30 and a credited amount of 49.70.
            apartmentNenghaoChongzhiFeilv.setText("" + feeRate);//费率
            apartmentNenghaoChongzhiFeilvName.setText("电表费率:");
            apartmentNenghaoChongzhiFeilvDanwei.setText("/度");
            updateServiceFee(chongzhiFee);
            String service_content = "服务费为支付宝运营商收取" + (1000 * serviceFeePercent) + "‰，学校及优圈平台不收取任何额外费用。";
            service_content_tv.setText(service_content);
            //开启计算
            BigDecimal bd = new BigDecimal(serviceFeePercent * chongzhiFee);//计算服务费
            bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);//保留两位小数
            double serviceFee = bd.doubleValue();//服务费
            double daozhang = chongzhiFee - serviceFee;//实际到账
            //展示实际到账和服务费
            BigDecimal bd2 = new BigDecimal(daozhang);//计算到账
            bd2 = bd2.setScale(2, BigDecimal.ROUND_HALF_UP);//保留两位小数
            BigDecimal bd3 = new BigDecimal(serviceFee);//计算服务费
            bd3 = bd3.setScale(2, BigDecimal.ROUND_HALF_UP);//保留两位小数
            String service_fee = "(实际到账<font color=red>" + bd2 + "</font>元,扣取服务费<font color=red>" + bd3 + "</font>元）";
            service_fee_tv.setText(Html.fromHtml(service_fee));
            if (feeRate != 0) {
                BigDecimal result = new BigDecimal(daozhang / feeRate); //计算结果
                result = result.setScale(2, BigDecimal.ROUND_HALF_UP);
                apartmentNenghaoChongzhiZhehedushu.setText("" + result);//度
            } else {
                apartmentNenghaoChongzhiZhehedushu.setText("0");//度
            }
        }

    }

    /**
     * Selects the given preset and clears all others, so at most one preset is highlighted.
     * Passing null or a view outside the list clears them all.
     */
    private void upJinEView(TextView textView) {
        if (textViewList != null && textViewList.size() > 0) {
            for (TextView view : textViewList) {
                if (view == textView) {
                    textView.setSelected(true);
                } else {
                    view.setSelected(false);

                }
            }
        }
    }

    /**
     * 更新可用积分
     */
    private void updateServiceFee(final double chongzhiFee) {
        // The id is taken on the caller's thread before the worker starts, so each call is
        // numbered in the order it was made.
        final int requestId = ++scoreRequestId;
        new Thread() {
            @Override
            public void run() {
                // PayTool.getUseEableScore runs on a plain background thread, keeping the call off
                // the main thread.
                UserScore userScore = PayTool.getUseEableScore(chongzhiFee);
                // A result is kept only if no newer call has started since. For example, request 1
                // returning after request 2 began is dropped.
                if (userScore != null && requestId == scoreRequestId) {
                    maxScore = Double.parseDouble(userScore.getMaximumUsable());
                    UserScoreRedeemSet userScoreRedeemSet = userScore.getRedeemSet();
                    if (userScoreRedeemSet != null) {
                        oneYuanToScore = userScoreRedeemSet.getYuanScore();
                    }
                    // The views are updated only through the handler, because this thread must not
                    // touch them.
                    handler.sendEmptyMessage(12345);
                }
            }
        }.start();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View view) {
        // BaseActivity's onClick runs first, and then this method matches the view by reference.
        super.onClick(view);
        if (view == leftButton) {
            finish();
        } else if (view == rightText) {
            // Opens the edit screen with type 1 and the shop's meter numbers.
            HydroPower hydroPower = new HydroPower();
            hydroPower.setWaterMeterNo(waterNum);
            hydroPower.setPowerMeterNo(EleNum);
            // The edit screen receives type 1 and a HydroPower carrying the current meter numbers,
            // which may be null.
            startActivity(new Intent(context, HydroPowerEditActivity.class)
                    .putExtra("type", 1)
                    .putExtra("hydroPower", hydroPower));
        } else if (view == nenghaoDetialWaterChongzhiMonkey) {
            // Opening is blocked until the fee fraction has loaded, because every panel
            // calculation depends on it.
            if (serviceFeePercent == -1) {
                showCustomToast("支付参数错误，请返回重新进入");
                return;
            }
            chongzhiType = 0;
            // Cleared first so that a list without a water meter leaves the bean null and the
            // early return below applies.
            this.nenghaoDetialBean = null;
            //用水
            if (detialBeanList != null && detialBeanList.size() > 0) {
                // Each match overwrites the previous one, so when the list holds several water
                // beans the last one is used.
                for (NenghaoDetialBean nenghaoDetialBean : detialBeanList) {
                    if (nenghaoDetialBean != null && !TextUtils.isEmpty(nenghaoDetialBean.getDeviceType()) && "水表".equals(nenghaoDetialBean.getDeviceType())) {
                        this.nenghaoDetialBean = nenghaoDetialBean;
                    }
                }
            }
            if (nenghaoDetialBean == null) return;
            //这里去更新界面数据
            upDateChongzhi(chongzhiType, nenghaoDetialBean.getFeeRate(), ChongzhiFee);
            apartmentNenghaoChongzhiEdittext.setHint("请输入金额");
            apartmentNenghaoChongzhiEdittext.setEnabled(true);
            apartmentNenghaoChongzhiEdittext.setText("");
            stableFeeLayout.setVisibility(View.GONE);
            //公司编号为1且当前费用小于0时，特殊处理
            if (nenghaoDetialBean.getCompanyId().equals("1")){
                if (nenghaoDetialBean.getChargeFee()<0) {
                    double charge = Math.abs(nenghaoDetialBean.getChargeFee());

                    apartmentNenghaoChongzhiEdittext.setEnabled(false);

                    apartmentNenghaoChongzhiEdittext.setText(charge+"");
                    stableFeeLayout.setVisibility(View.GONE);//充值用水的时候不显示稳定用电

                }
            }
            // setFocusable must be set before showAtLocation so that the popup's edit fields can
            // take focus and receive typing.
            if (popupWindow != null) {
                popupWindow.setFocusable(true);//设置PopupWindow可获得焦点
                View rootView = getLayoutInflater().inflate(R.layout.my_apartment_nenghao_detial_layout, null);//获得PopupWindow依附在哪个控件上
                popupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);//相对于父控件的位置（例如正中央Gravity.CENTER，,0,0）
                // The keyboard is toggled after a delay, once the popup is on screen.
                showInputMethod(popupWindowView);
            }
        } else if (view == nenghaoDetialLightChongzhiMonkey) {
            // Same flow as the water click, but it matches the electricity-meter string and shows
            // the stable-fee layout. It has no company special case, so the amount always stays
            // editable.
            if (serviceFeePercent == -1) {
                showCustomToast("支付参数错误，请返回重新进入");
                return;
            }
            chongzhiType = 1;
            this.nenghaoDetialBean = null;
            //用电
            if (detialBeanList != null && detialBeanList.size() > 0) {
                for (NenghaoDetialBean nenghaoDetialBean : detialBeanList) {
                    if (nenghaoDetialBean != null && !TextUtils.isEmpty(nenghaoDetialBean.getDeviceType()) && "电表".equals(nenghaoDetialBean.getDeviceType())) {
                        this.nenghaoDetialBean = nenghaoDetialBean;
                    }
                }
            }
            if (nenghaoDetialBean == null) return;
            //这里去更新界面数据
            upDateChongzhi(chongzhiType, nenghaoDetialBean.getFeeRate(), ChongzhiFee);
            apartmentNenghaoChongzhiEdittext.setHint("请输入金额");
            apartmentNenghaoChongzhiEdittext.setEnabled(true);
            apartmentNenghaoChongzhiEdittext.setText("");
            stableFeeLayout.setVisibility(View.VISIBLE);//充值用电的时候显示稳定用电
            if (popupWindow != null) {
                popupWindow.setFocusable(true);//设置PopupWindow可获得焦点
                View rootView = getLayoutInflater().inflate(R.layout.my_apartment_nenghao_detial_layout, null);//获得PopupWindow依附在哪个控件上
                popupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);//相对于父控件的位置（例如正中央Gravity.CENTER，,0,0）
                showInputMethod(popupWindowView);
            }
        } else if (view == nenghaoDetialWaterLishiData || view == nenghaoDetialWaterChongzhiData ||
                view == nenghaoDetialLightLishiData || view == nenghaoDetialLightChongzhiData) { // 历史及充值记录点击不做处理
        } else if (view == apartmentNenghaoChongzhiWeixinLayout) {
            //选中微信支付
            zhifuStyle = 0;
            // The two payment rows act as a radio pair: selecting one sets its check drawable and
            // clears the other's background.
            apartmentNenghaoChongzhiWeixinState.setBackgroundResource(R.drawable.apartment_nenghao_chongzhi_selected);
            apartmentNenghaoChongzhiZhifubaoState.setBackground(null);
        } else if (view == apartmentNenghaoChongzhiZhifubaoLayout) {
            zhifuStyle = 1;
            apartmentNenghaoChongzhiZhifubaoState.setBackgroundResource(R.drawable.apartment_nenghao_chongzhi_selected);
            apartmentNenghaoChongzhiWeixinState.setBackground(null);

        } else if (view == apartmentNenghaoChongzhi30) {
            // setText below fires the amount watcher, which assigns the same amount and recomputes
            // the panel a second time.
            ChongzhiFee = 30;
            upJinEView(apartmentNenghaoChongzhi30);
            // The presets can only be reached inside a popup that a meter click opened, which has
            // already set nenghaoDetialBean.
            upDateChongzhi(chongzhiType, nenghaoDetialBean.getFeeRate(), ChongzhiFee);
            apartmentNenghaoChongzhiEdittext.setText("30");
        } else if (view == apartmentNenghaoChongzhi20) {
            ChongzhiFee = 20;
            upJinEView(apartmentNenghaoChongzhi20);
            upDateChongzhi(chongzhiType, nenghaoDetialBean.getFeeRate(), ChongzhiFee);
            apartmentNenghaoChongzhiEdittext.setText("20");
        } else if (view == apartmentNenghaoChongzhi50) {
            ChongzhiFee = 50;
            upJinEView(apartmentNenghaoChongzhi50);
            upDateChongzhi(chongzhiType, nenghaoDetialBean.getFeeRate(), ChongzhiFee);
            apartmentNenghaoChongzhiEdittext.setText("50");
        } else if (view == apartmentNenghaoChongzhi100) {
            ChongzhiFee = 100;
            upJinEView(apartmentNenghaoChongzhi100);
            upDateChongzhi(chongzhiType, nenghaoDetialBean.getFeeRate(), ChongzhiFee);
            apartmentNenghaoChongzhiEdittext.setText("100");
        } else if (view == apartmentNenghaoChongzhi300) {
            ChongzhiFee = 300;
            upJinEView(apartmentNenghaoChongzhi300);
            upDateChongzhi(chongzhiType, nenghaoDetialBean.getFeeRate(), ChongzhiFee);
            apartmentNenghaoChongzhiEdittext.setText("300");
        } else if (view == apartmentNenghaoChongzhi500) {
            ChongzhiFee = 500;
            upJinEView(apartmentNenghaoChongzhi500);
            upDateChongzhi(chongzhiType, nenghaoDetialBean.getFeeRate(), ChongzhiFee);
            apartmentNenghaoChongzhiEdittext.setText("500");
        } else if (view == apartmentNenghaoChongzhiGozhifu) {
            //这里调支付接口
            if (TextUtils.isEmpty(apartmentNenghaoChongzhiEdittext.getText())) {
                showCustomToast("请选择充值金额");
                return;
            }
            // The checks run in order: amount entered, payment method chosen, points valid and
            // within the maximum. The first failure shows a toast and stops the payment.
            if (zhifuStyle < 0) {
                showCustomToast("请选择充值方式");
                return;
            }
            // Empty points count as 0, so paying without points passes the integer parse.
            String score_str = et_score.getText().toString();
            if (TextUtils.isEmpty(score_str)) score_str = "0";
            int score;
            try {
                score = Integer.parseInt(score_str);
            } catch (NumberFormatException e) {
                showCustomToast("请输入正确的积分");
                return;
            }
            // maxScore stays 0 until a points fetch succeeds, so until then any positive points
            // entry is rejected.
            if (score > maxScore) {
                showCustomToast("抵扣积分不能大于最大可用积分");
                return;
            }
            // chongzhiType is 0 or 1 here because the popup only opens after one of the two meter
            // clicks has set it.
            PayInfoBean payInfoBean = new PayInfoBean();
            if (chongzhiType == 0) {
                //用水
                payInfoBean.goodsName = "水";
                payInfoBean.goodsDesc = "用水充值";
                // The energy type sent is 1 for water and 2 for electricity, which is a different
                // numbering from chongzhiType.
                payInfoBean.energyType = 1;
                payInfoBean.score = score;

            } else if (chongzhiType == 1) {
                //用电
                payInfoBean.goodsName = "电";
                payInfoBean.goodsDesc = "用电充值";
                payInfoBean.energyType = 2;
                payInfoBean.score = score;
            }
            // payType copies zhifuStyle directly: 0 is the WeChat row and 1 is the Alipay row.
            if (zhifuStyle == 0) {
                payInfoBean.payType = 0;
            } else if (zhifuStyle == 1) {
                payInfoBean.payType = 1;
            }
            // The amount comes from the field's text, so a company-"1" debt amount filled in
            // programmatically is what gets charged.
            ChongzhiFee = Double.valueOf(apartmentNenghaoChongzhiEdittext.getText().toString());
            payInfoBean.totalFee = ChongzhiFee;
            if (nenghaoDetialBean != null) {
                payInfoBean.companyId= nenghaoDetialBean.getCompanyId();
                payInfoBean.deviceNum = nenghaoDetialBean.getDeviceNum();
            }
            // The device number from the selected bean is passed both to getPayUtil and inside the
            // bean itself.
            PayTool.getPayUtil(context, payInfoBean.deviceNum, 16).pay(payInfoBean.payType, payInfoBean, new PayInterface() {
                @Override
                public void onSucess(String data) {
                    // A successful payment closes the activity, so the meter list is reloaded on
                    // the next visit.
                    showCustomToast(data);
                    finish();
                }

                @Override
                public void onFaile(String data) {
                    // A failure only shows the message; the popup has already been dismissed
                    // below.
                    showCustomToast(data);
                }
            });

            // The popup is closed and the keyboard hidden right after pay is invoked, without
            // waiting for the payment callbacks.
            if (popupWindow != null) {
                popupWindow.setFocusable(false);//取消PopupWindow焦点
                popupWindow.dismiss();
                HideKeyboard(popupWindowView);
            }

        }
    }

    /**
     * Loads the meters for the current user, college and meter numbers. On success it rebuilds
     * detialBeanList and posts message 100 so the handler fills both sections.
     */
    private void getWaterLightById() {
        showProcess();
        String url = UrlConstants.GET_HOUSE_NENGHAO_DETIAL;
        RequestParams params = OldHttpTool.getRequestParams();
        // AppConstants.USERINFO must already be set before this runs, since its id is read here.
        params.addQueryStringParameter("userId",
                AppConstants.USERINFO.getId());
        params.addQueryStringParameter("collegeId", AppConstants.indexCollegeId);
        params.addQueryStringParameter("waterNum", waterNum);
        params.addQueryStringParameter("EleNum", EleNum);
        OldHttpTool.getHttpUtils().send(HttpRequest.HttpMethod.GET, url,
                params, new RequestCallBack<Object>() {

                    @Override
                    public void onSuccess(ResponseInfo<Object> responseInfo) {
                        // The progress indicator is stopped first, so it also ends on responses
                        // whose code is not 200, which show no message.
                        stopProcess();
                        try {
                            String result = responseInfo.result.toString();
                            JSONObject object = new JSONObject(result);
                            if (object.has("code")) {
                                if (object.optInt("code") == 200) {
                                    if (object.has("body")) {
                                        // The list is cleared only when a body is present, so a
                                        // response without one keeps the previous meters.
                                        detialBeanList.clear();
                                        JSONArray jsonArray = object.getJSONArray("body");
                                        if (jsonArray != null && jsonArray.length() > 0) {
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                // Each array element is parsed separately with
                                                // fastjson. An empty array leaves the list empty,
                                                // and message 100 then updates nothing.
                                                detialBeanList.add(JSON.parseObject(jsonArray.getString(i), NenghaoDetialBean.class));
                                            }
                                        }
                                        // The sections are filled through the handler rather than
                                        // directly from this callback.
                                        handler.sendEmptyMessage(100);
                                    } else {
                                        showCustomToast("没有更多数据了");
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // Only JSONException is caught here; stopProcess runs again and the
                            // toast shows the parser's message.
                            stopProcess();
                            e.printStackTrace();
                            showCustomToast("获取数据失败，错误信息：" + e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        stopProcess();
                        showCustomToast("获取数据失败");
                    }
                });
    }

    /**
     * 获取服务费百分比
     */
    private void getServiceFeePercent() {
        // Sets serviceFeePercent from the response body. Any failure leaves it at -1, which keeps
        // the recharge popup from opening.
        String url = UrlConstants.GET_SERVICE_FEE;
        RequestParams params = OldHttpTool.getRequestParams();
        params.addQueryStringParameter("collegeId", AppConstants.indexCollegeId);
        OldHttpTool.getHttpUtils().send(HttpRequest.HttpMethod.GET, url,
                params, new RequestCallBack<Object>() {

                    @Override
                    public void onSuccess(ResponseInfo<Object> responseInfo) {
                        try {
                            String result = responseInfo.result.toString();
                            JSONObject object = new JSONObject(result);
                            if (object.has("code")) {
                                if (object.optInt("code") == 200) {
                                    if (object.has("body")) {
                                        // The body is read as a string and parsed, so a body of
                                        // "0.006" becomes 0.006. A non-numeric body leaves the
                                        // field unchanged.
                                        serviceFeePercent = Double.valueOf(object.optString("body"));
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // Both exception types are only printed; the user sees nothing, and
                            // the -1 sentinel is what stops the recharge.
                            e.printStackTrace();
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }

                    // A network failure is ignored silently, with the same -1 outcome.
                    @Override
                    public void onFailure(HttpException error, String msg) {

                    }
                });
    }


    /**
     * The handler is bound to the looper of the thread that constructs the activity. It carries
     * results from the points thread and the meter request back to the views, and schedules the
     * keyboard tasks.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 12345 shows maxScore and the points-per-yuan rate that the points thread
                // stored just before sending it.
                case 12345:
                    use_able_tv.setText("(可使用积分"+maxScore+"个)");
                    et_score.setHint("1元="+oneYuanToScore+"积分");
                    return;
                // Message 100 routes each bean by device type to its section updater. Beans of any
                // other type are skipped, and sections with no matching bean keep their current
                // visibility.
                case 100:
                    if (detialBeanList != null && detialBeanList.size() > 0) {
                        for (NenghaoDetialBean nenghaoDetialBean : detialBeanList) {
                            if (nenghaoDetialBean != null && !TextUtils.isEmpty(nenghaoDetialBean.getDeviceType()) && "水表".equals(nenghaoDetialBean.getDeviceType())) {
                                UpdateNenghaoWaterMsg(nenghaoDetialBean);
                            } else if (nenghaoDetialBean != null && !TextUtils.isEmpty(nenghaoDetialBean.getDeviceType()) && "电表".equals(nenghaoDetialBean.getDeviceType())) {
                                UpdateNenghaoLightMsg(nenghaoDetialBean);
                            }
                        }
                    }
                    break;
            }

        }
    };

    /**
     * 显示键盘
     */
    public void showInputMethod(final View view) {
        // The 400 ms delay lets the popup be shown before the keyboard is touched. toggleSoftInput
        // flips the current keyboard state rather than forcing it open.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The service is fetched from the view's context, and its reference is stored for
                // HideKeyboard to use later.
                imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                //切换软键盘显示状态
                imm.toggleSoftInput(0,
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 400);

    }


    /**
     * 隐藏键盘
     */
    public void HideKeyboard(final View v) {
        // Runs on the same 400 ms delay, after the popup has been dismissed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //调用此方法强制隐藏
                if (imm.isActive()) {
                    // The window token comes from the popup's root view, which is passed in by the
                    // pay branch.
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
            }
        }, 400);

    }


}
