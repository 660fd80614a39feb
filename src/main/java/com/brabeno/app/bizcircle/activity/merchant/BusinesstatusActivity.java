/*
 * Shows a merchant's operating statistics and lets the user narrow them by a period tab or by a
 * start and end date. onCreate binds the views and reads the Business passed in the intent; if one
 * is present it calls onRefresh, which reads both date fields and, when a network is available,
 * has getDiningStatus send a GET request whose answer fills the counters. The tabs and the date
 * pickers share the type field and the two date text views. Choosing a tab clears the dates and
 * sets type, while choosing a date clears the tabs and sets type to -1. Tapping a payment row
 * opens a detail screen with the current type and dates.
 */
package com.brabeno.app.bizcircle.activity.merchant;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.brabeno.app.bizcircle.activity.mycash.MyCashActivity;
import com.brabeno.app.bizcircle.model.Business;
import com.brabeno.app.bizcircle.model.BusinessOperatingStatus;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.NetworkState;
import com.brabeno.app.bizcircle.util.OldHttpTool;
import com.brabeno.app.bizcircle.util.UrlConstants;
import com.brabeno.app.bizcircle.widget.MyCalendarDialog;
import com.brabeno.app.bizcircle.widget.OnChooseListener;

import org.json.JSONObject;

public class BusinesstatusActivity extends BaseActivity {
    @Bind(R.id.left_button)
    ImageButton leftButton;
    @Bind(R.id.titleTxt)
    TextView titleTxt;
    @Bind(R.id.right_text)
    TextView right_text;
    @Bind(R.id.tv_start_time2)
    TextView tv_start_time2;
    @Bind(R.id.tv_end_time2)
    TextView tv_end_time2;
    @Bind(R.id.name_tv)
    TextView name_tv;
    @Bind(R.id.machine_tv)
    TextView machine_tv;
    @Bind(R.id.card_pay_tv)
    TextView card_pay_tv;
    @Bind(R.id.online_pay_tv)
    TextView online_pay_tv;
    @Bind(R.id.money_pay_tv)
    TextView money_pay_tv;
    @Bind(R.id.sum_pay_tv)
    TextView sum_pay_tv;
    @Bind(R.id.tv_tab_1)
    RadioButton tv_tab_1;
    @Bind(R.id.tv_tab_2)
    RadioButton tv_tab_2;
    @Bind(R.id.tv_tab_3)
    RadioButton tv_tab_3;
    @Bind(R.id.radiogroup)
    RadioGroup radiogroup;
    @Bind(R.id.machine_lay)
    LinearLayout machine_lay;
    @Bind(R.id.card_pay_lay)
    LinearLayout card_pay_lay;
    @Bind(R.id.online_pay_lay)
    LinearLayout online_pay_lay;
    @Bind(R.id.money_pay_lay)
    LinearLayout money_pay_lay;
    @Bind(R.id.all_pay_lay)
    LinearLayout all_pay_lay;
    private Context mContext;
    private Business business;
    private LayoutInflater inflater;
    /**
     * Period selector sent as the type query parameter. The three tabs set 0, 1 and 2, and -1 (set
     * by reSetRadioButton) means no type is sent, so only the dates filter. It starts at 2, so the
     * first request from onCreate carries type=2.
     */
    private int type = 2;
    /**
     * Dialog opened from the date fields, kept in a field so that its own listeners can dismiss it
     * after a choice or a reset.
     */
    private MyCalendarDialog canlendarDialog;
    /**
     * Dialog used by the other branch of pickDate, dismissed in the same way by its listener.
     */
    private MyCalendarDialog cDialog;
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_status_layout);
        ButterKnife.bind(this);
        // Business passed by the caller under the key business; it supplies the businessId query
        // parameter, so without it the screen closes instead of querying.
        business = (Business) getIntent().getSerializableExtra("business");
        mContext = this;
        inflater  = LayoutInflater.from(mContext);
        // initTitle and initViews run before the null check, so the listeners are attached even
        // when the activity is about to finish.
        initTitle();
        initViews();
        if (business == null){
            showCustomToast("您还没有开店哦");
            finish();
        }else {
            onRefresh();
        }
    }
    /**
     * Sets up the title bar with a back button and a right-hand text that opens the funds screen;
     * both send their clicks to this activity's onClick.
     */
    private void initTitle() {
        leftButton.setVisibility(View.VISIBLE);
        titleTxt.setVisibility(View.VISIBLE);
        titleTxt.setTextColor(Color.WHITE);
        titleTxt.setText("营业统计");
        titleTxt.setTextSize(16);
        leftButton.setOnClickListener(this);
        right_text.setVisibility(View.VISIBLE);
        right_text.setOnClickListener(this);
        right_text.setText("我的资金");
        right_text.setTextColor(Color.WHITE);
        right_text.setTextSize(14);
        right_text.setOnClickListener(this);
    }

    private void initViews() {
        tv_start_time2.setOnClickListener(this);
        tv_end_time2.setOnClickListener(this);
        card_pay_lay.setOnClickListener(this);
        money_pay_lay.setOnClickListener(this);
        online_pay_lay.setOnClickListener(this);
        all_pay_lay.setOnClickListener(this);
        // The machine count row and the card payment row are made visible only when the stored
        // business has an audit record whose license type is 1; otherwise their visibility stays
        // as the layout sets it.
        if (AppConstants.BUSINESS.getAudit() != null && AppConstants.BUSINESS.getAudit().getLicenseType() == 1){
            machine_lay.setVisibility(View.VISIBLE);
            card_pay_lay.setVisibility(View.VISIBLE);
        }
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group,@IdRes int checkedId) {
                // only react to changes made by the user
                if(!findViewById(checkedId).isPressed()){
                    return;
                }
                // Each tab colours its own label white and the others dark, and clears both date
                // fields so that the request filters by period alone. It then sets type to 0, 1 or
                // 2 and refreshes; for example, tapping the second tab sends type=1 with no
                // startTime or endTime.
                switch (checkedId){
                    case R.id.tv_tab_1:
                        tv_tab_1.setTextColor(Color.parseColor("#ffffff"));
                        tv_tab_2.setTextColor(Color.parseColor("#333333"));
                        tv_tab_3.setTextColor(Color.parseColor("#333333"));
                        tv_tab_1.setChecked(true);
                        tv_tab_2.setChecked(false);
                        tv_tab_3.setChecked(false);
                        tv_start_time2.setText("");
                        tv_end_time2.setText("");
                        type = 0;
                        onRefresh();
                        break;
                    case R.id.tv_tab_2:
                        tv_tab_1.setTextColor(Color.parseColor("#333333"));
                        tv_tab_2.setTextColor(Color.parseColor("#ffffff"));
                        tv_tab_3.setTextColor(Color.parseColor("#333333"));
                        tv_tab_1.setChecked(false);
                        tv_tab_2.setChecked(true);
                        tv_tab_3.setChecked(false);
                        tv_start_time2.setText("");
                        tv_end_time2.setText("");
                        type = 1;
                        onRefresh();
                        break;
                    case R.id.tv_tab_3:
                        tv_tab_1.setTextColor(Color.parseColor("#333333"));
                        tv_tab_2.setTextColor(Color.parseColor("#333333"));
                        tv_tab_3.setTextColor(Color.parseColor("#ffffff"));
                        tv_tab_1.setChecked(false);
                        tv_tab_2.setChecked(false);
                        tv_tab_3.setChecked(true);
                        tv_start_time2.setText("");
                        tv_end_time2.setText("");
                        type = 2;
                        onRefresh();
                        break;
                    default:
                        break;
                }

            }
        });
    }
    /**
     * Clears the tab colours and selection and sets type to -1, so getDiningStatus leaves out the
     * type parameter. It is called after a date is picked, so the date range alone decides the
     * query.
     */
    private void reSetRadioButton(){
        tv_tab_1.setTextColor(Color.parseColor("#333333"));
        tv_tab_2.setTextColor(Color.parseColor("#333333"));
        tv_tab_3.setTextColor(Color.parseColor("#333333"));
        tv_tab_1.setChecked(false);
        tv_tab_2.setChecked(false);
        tv_tab_3.setChecked(false);
        type = -1;
    }
    /**
     * Dispatches clicks from the title bar, the date fields and the four payment rows;
     * super.onClick runs first, so the base class also sees every click.
     */
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.left_button:
                finish();
                break;
            // Both date fields open the same dialog branch; the id tells pickDate which text view
            // receives the chosen date.
            case R.id.tv_start_time2:
                pickDate(v.getId(), true);
                break;
            case R.id.tv_end_time2:
                pickDate(v.getId(), true);
                break;
            case R.id.right_text:
                startActivity(new Intent(this,MyCashActivity.class));
                break;
            // Each payment row passes the current type and the raw text of both date fields, which
            // may be empty, to a detail screen. The total row sends no recordType, while the card,
            // online and cash rows send 3, 1 and 2, and the online row opens its own activity.
            case R.id.all_pay_lay:
                String start1 = tv_start_time2.getText().toString();
                String end1 = tv_end_time2.getText().toString();
                startActivity(new Intent(this,BusinesstatusChildActivity.class)
                        .putExtra("type",type)
                        .putExtra("start",start1)
                        .putExtra("end",end1));
                break;
            case R.id.card_pay_lay:
                String start2 = tv_start_time2.getText().toString();
                String end2 = tv_end_time2.getText().toString();
                startActivity(new Intent(this,BusinesstatusChildActivity.class)
                        .putExtra("recordType",3)
                        .putExtra("type",type)
                        .putExtra("start",start2)
                        .putExtra("end",end2));
                break;
            case R.id.online_pay_lay:
                String start3 = tv_start_time2.getText().toString();
                String end3 = tv_end_time2.getText().toString();
                startActivity(new Intent(this,BusinesstatusChildForOnlineMoneyActivity.class)
                        .putExtra("recordType",1)
                        .putExtra("type",type)
                        .putExtra("start",start3)
                        .putExtra("end",end3));
                break;
            case R.id.money_pay_lay:
                String start4 = tv_start_time2.getText().toString();
                String end4 = tv_end_time2.getText().toString();
                startActivity(new Intent(this,BusinesstatusChildActivity.class)
                        .putExtra("recordType",2)
                        .putExtra("type",type)
                        .putExtra("start",start4)
                        .putExtra("end",end4));
                break;
            default:
                break;
        }
    }

    /**
     * Builds the query from the session's userId and tokenId, the business id and whichever
     * filters are set. A date is added only when it is non-empty, and type only when it is not -1;
     * for example, after a date pick with an empty end field, only startTime is added.
     */
    private void getDiningStatus(String startTime,String endTime, String bairttype) {
        // The progress indicator shown here is stopped first in both callbacks, so it hides
        // whether the request succeeds or fails.
        showProcess();
        RequestParams params = OldHttpTool.getRequestParams();
        params.addQueryStringParameter("userId", AppConstants.TOKENINFO.getUserId());
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        // 设置企业id
        params.addQueryStringParameter("businessId", business.getId());
        if (!TextUtils.isEmpty(startTime))
            params.addQueryStringParameter("startTime", startTime);
        if (!TextUtils.isEmpty(endTime))
            params.addQueryStringParameter("endTime", endTime);
        if (type != -1 ){
            params.addQueryStringParameter("type", ""+type);
        }
        OldHttpTool.getHttpUtils().send(HttpRequest.HttpMethod.GET, UrlConstants.GET_BUSINESS_STATE, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                stopProcess();
                try {
                    JSONObject jobject = new JSONObject(responseInfo.result);
                    int code = jobject.getInt("code");
                    // A response is used only if code is 200 and a body key exists, and fastjson
                    // then parses the body string into BusinessOperatingStatus. Any other code
                    // shows a retry message and leaves the previous figures on screen.
                    if (code == 200 && jobject.has("body")) {
                        BusinessOperatingStatus event = JSON.parseObject(jobject.optString("body"), BusinessOperatingStatus.class);
                        // When parsing yields null, the figures are blanked but the business name
                        // is still shown.
                        if (event != null) {
                            name_tv.setText(AppConstants.BUSINESS!= null?AppConstants.BUSINESS.getName():"");
                            // The window count is concatenated into a string so that setText
                            // receives text and not an int, which Android would treat as a
                            // resource id.
                            machine_tv.setText(""+event.getWindowCount());
                            card_pay_tv.setText(event.getOnecard());
                            online_pay_tv.setText(event.getOnline());
                            money_pay_tv.setText(event.getCash());
                            sum_pay_tv.setText(event.getTotal());
                        } else {
                            name_tv.setText(AppConstants.BUSINESS!= null?AppConstants.BUSINESS.getName():"");
                            machine_tv.setText("");
                            card_pay_tv.setText("");
                            online_pay_tv.setText("");
                            money_pay_tv.setText("");
                            sum_pay_tv.setText("");
                        }
                    } else {
                        showCustomToast("查询失败，请重试");
                    }
                } catch (Exception e) {
                	e.printStackTrace();
                	showCustomToast("出现未知错误");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                stopProcess();
                showCustomToast("查询失败，请重试");
            }
        });
    }

    /**
     * Opens a calendar dialog preset with the field's current text. A chosen day is written back
     * as year-month-day, with month and day padded to two digits: for example, m=3 and d=5 give
     * the suffix -03-05, while m=12 and d=20 give -12-20. The tabs are then reset and the data is
     * reloaded.
     */
    private void pickDate(int id, boolean isTimeChoose) {
        final TextView tv = (TextView) findViewById(id);
        if (isTimeChoose) {
            canlendarDialog = new MyCalendarDialog(this,
                    tv.getText().toString(), new OnChooseListener() {

                @Override
                public void onDaySelecte(int d, int m, int y, String animName) {
                    Log.i("info", " dialog=" + canlendarDialog);
                    if (null != canlendarDialog) {
                        canlendarDialog.dismiss();
                    }
                    String month = "", date = "";
                    if (m < 10)
                        month = "0" + m;
                    else
                        month += m;
                    if (d < 10)
                        date = "0" + d;
                    else
                        date += d;
                    tv.setText(y + "-" + month + "-" + date);
                    reSetRadioButton();
                    onRefresh();
                }

            }, new MyCalendarDialog.OnResetListener() {

                // The reset button empties only this field and reloads; unlike choosing a day, it
                // leaves the tabs and type unchanged.
                @Override
                public void onClick(View v) {
                    if (null != canlendarDialog) {
                        canlendarDialog.dismiss();
                    }
                    tv.setText("");
                    onRefresh();
                }
            });
            canlendarDialog.show();
        } else {
            // This variant builds the dialog without a reset listener and handles a chosen day the
            // same way as the branch above.
            cDialog = new MyCalendarDialog(this, tv.getText().toString(),
                    new OnChooseListener() {

                        @Override
                        public void onDaySelecte(int d, int m, int y,
                                                 String animName) {
                            if (null != cDialog) {
                                cDialog.dismiss();
                            }
                            String month = "", date = "";
                            if (m < 10)
                                month = "0" + m;
                            else
                                month += m;
                            if (d < 10)
                                date = "0" + d;
                            else
                                date += d;
                            tv.setText(y + "-" + month + "-" + date);
                            reSetRadioButton();
                            onRefresh();
                        }
                    });
            cDialog.show();
        }
    }
    /**
     * Shared reload path for onCreate, tab changes and date picks. It reads both date fields at
     * call time, so the request matches what is displayed, and it shows a toast instead of sending
     * a request when there is no connection.
     */
    private void onRefresh() {
        String startTime = tv_start_time2.getText().toString();
        String endTime = tv_end_time2.getText().toString();
        if (!NetworkState.hasInternet(this)) {
            showCustomToast("当前无可用网络");
        } else {
            getDiningStatus(startTime,endTime,"");
        }
    }
}
