/*
 * Shows delivery statistics for the current business as three two-bar charts built from amount,
 * count and cost values. In each chart, bar 0 is manual dispatch and bar 1 is grab-order delivery.
 * onCreate binds the views, sets up the title and charts, then calls onRefresh, which reads the
 * two date fields and, when online, sends a GET whose JSON body fills all three charts. The period
 * is shared state: either the type field set by the three tabs, or a date range from the calendar
 * dialog, which unchecks the tabs and sets type to -1. Tapping a bar opens
 * DeliveryStatisticsListActivity with that bar's delivery kind, the current type and the date
 * strings.
 */
package com.brabeno.app.bizcircle.activity.ordermanage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;
import com.brabeno.app.bizcircle.model.BusinessDeliveryStatistics;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.NetworkState;
import com.brabeno.app.bizcircle.util.OldHttpTool;
import com.brabeno.app.bizcircle.util.UrlConstants;
import com.brabeno.app.bizcircle.widget.MyCalendarDialog;
import com.brabeno.app.bizcircle.widget.OnChooseListener;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Click handling for the title and date views goes through onClick, which this class overrides
 * after calling the BaseActivity version.
 */
public class DeliveryStatisticsActivity extends BaseActivity{
    @Bind(R.id.left_button)ImageButton leftButton;
    @Bind(R.id.titleTxt)TextView titleTxt;
    @Bind(R.id.right_text)TextView right_text;
    @Bind(R.id.tv_start_time2)TextView tv_start_time2;
    @Bind(R.id.tv_end_time2)TextView tv_end_time2;
    @Bind(R.id.tv_tab_1)RadioButton tv_tab_1;
    @Bind(R.id.tv_tab_2)RadioButton tv_tab_2;
    @Bind(R.id.tv_tab_3)RadioButton tv_tab_3;
    @Bind(R.id.radiogroup)RadioGroup radiogroup;
    @Bind(R.id.line_chart1)BarChart barChart1;
    @Bind(R.id.line_chart2)BarChart barChart2;
    @Bind(R.id.line_chart3)BarChart barChart3;
    /**
     * Filled in onCreate but not read by any method here.
     */
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Both fields hold the calendar dialog currently on screen, so its own listeners can dismiss
     * it once a day is chosen.
     */
    private MyCalendarDialog cDialog,canlendarDialog;
    /**
     * The query period sent as the "type" parameter: 0, 1 or 2 come from the three tabs, and -1
     * means a custom date range, in which case the parameter is left out. It starts at 2, matching
     * the third tab, for the first load.
     */
    private int type = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delivery_statistics_layout);
        // Binding must follow setContentView, because the binder looks the views up in the
        // inflated layout; it must also come before initTitle and initViews, which dereference the
        // bound fields.
        ButterKnife.bind(this);
        mContext = this;
        inflater = LayoutInflater.from(mContext);
        initTitle();
        initViews();
        // The first load uses type 2 with empty date fields, so only the type parameter limits the
        // period.
        onRefresh();
    }
    private void initTitle(){
        leftButton.setVisibility(View.VISIBLE);
        titleTxt.setVisibility(View.VISIBLE);
        titleTxt.setTextColor(Color.WHITE);
        titleTxt.setText("配送统计");
        titleTxt.setTextSize(16);
        leftButton.setOnClickListener(this);
        // The right-hand text is hidden, so its listener only matters if something later makes it
        // visible; onClick has no case for its id.
        right_text.setVisibility(View.GONE);
        right_text.setOnClickListener(this);
        right_text.setText("我的资金");
        right_text.setTextColor(Color.WHITE);
        right_text.setTextSize(14);
        right_text.setOnClickListener(this);
    }
    /**
     * Sets up period selection and the three charts. The charts share one configuration, and each
     * tap listener relies on bar order: x index 0 opens the manual list (deliveryType 1), and x
     * index 1 opens the grab list (deliveryType 2).
     */
    private void initViews(){
        tv_start_time2.setOnClickListener(this);
        tv_end_time2.setOnClickListener(this);
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                // only react to changes made by the user's touch
                if(findViewById(i).isPressed()){
                    // Each tab highlights itself, unchecks the other two, clears both dates so the
                    // period comes only from type, then reloads. For example, tapping the second
                    // tab sends type=1 with no startTime or endTime.
                    switch (i){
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
                    }
                }

            }
        });
        // The list screen receives the same filters this screen used, so the date strings may be
        // empty and type may be -1.
        barChart1.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // getXIndex is the bar's position in the entry list built by setBarChart1Data; any
                // index other than 0 or 1 is ignored.
                int index = h.getXIndex();
                switch (index){
                    case 0:
                        String start = tv_start_time2.getText().toString();
                        String end = tv_end_time2.getText().toString();
                        Intent intent = new Intent(DeliveryStatisticsActivity.this,DeliveryStatisticsListActivity.class);
                        intent.putExtra("deliveryType",1);
                        intent.putExtra("type",type);
                        intent.putExtra("start",start);
                        intent.putExtra("end",end);
                        startActivity(intent);
                        break;
                    case 1:
                        start = tv_start_time2.getText().toString();
                        end = tv_end_time2.getText().toString();
                        intent = new Intent(DeliveryStatisticsActivity.this,DeliveryStatisticsListActivity.class);
                        intent.putExtra("deliveryType",2);
                        intent.putExtra("type",type);
                        intent.putExtra("start",start);
                        intent.putExtra("end",end);
                        startActivity(intent);
                        break;
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });
        // Bars show their value labels on top, and pinch and scale zoom are off, so the two bars
        // always fill the fixed view.
        barChart1.setDrawBarShadow(false);
        barChart1.setDrawValueAboveBar(true);
        barChart1.setDescription("");//右下角描述
        barChart1.setNoDataText("没有数据");
        barChart1.setScaleEnabled(false);
        barChart1.setPinchZoom(false);
        barChart1.setDrawGridBackground(false);
        XAxis xAxis = barChart1.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(Typeface.DEFAULT);
        xAxis.setDrawGridLines(false);
        // X labels are hidden because the legend, replaced with custom entries when data arrives,
        // names the two bars.
        xAxis.setDrawLabels(false);
        YAxis yAxis = barChart1.getAxisLeft();
        yAxis.setTypeface(Typeface.DEFAULT);
        yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        // The left axis is not forced to start at zero and gets 15% headroom on top and 30% below,
        // so a short bar still leaves room for its value label.
        yAxis.setSpaceTop(15f);
        yAxis.setStartAtZero(false);
        yAxis.setSpaceBottom(30f);

        YAxis rightAxis = barChart1.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setTypeface(Typeface.DEFAULT);
        rightAxis.setSpaceTop(15f);
        // The right axis is disabled, so the chart shows only the left scale.
        rightAxis.setEnabled(false);

        // These legend settings give each entry a small square marker; the entries themselves are
        // set by the data methods.
        Legend legend = barChart1.getLegend();
        legend.setForm(Legend.LegendForm.SQUARE);
        legend.setFormSize(8f);
        legend.setTextSize(8f);
        legend.setXEntrySpace(4f);

        // Same tap mapping and styling as barChart1: index 0 gives deliveryType 1 and index 1
        // gives deliveryType 2.
        barChart2.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                int index = h.getXIndex();
                switch (index){
                    case 0:
                        String start = tv_start_time2.getText().toString();
                        String end = tv_end_time2.getText().toString();
                        Intent intent = new Intent(DeliveryStatisticsActivity.this,DeliveryStatisticsListActivity.class);
                        intent.putExtra("deliveryType",1);
                        intent.putExtra("type",type);
                        intent.putExtra("start",start);
                        intent.putExtra("end",end);
                        startActivity(intent);
                        break;
                    case 1:
                        start = tv_start_time2.getText().toString();
                        end = tv_end_time2.getText().toString();
                        intent = new Intent(DeliveryStatisticsActivity.this,DeliveryStatisticsListActivity.class);
                        intent.putExtra("deliveryType",2);
                        intent.putExtra("type",type);
                        intent.putExtra("start",start);
                        intent.putExtra("end",end);
                        startActivity(intent);
                        break;
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });
        barChart2.setDrawBarShadow(false);
        barChart2.setDrawValueAboveBar(true);
        barChart2.setDescription("");//右下角描述
        barChart2.setNoDataText("没有数据");
        barChart2.setScaleEnabled(false);
        barChart2.setPinchZoom(false);
        barChart2.setDrawGridBackground(false);
        xAxis = barChart2.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(Typeface.DEFAULT);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(false);
        yAxis = barChart2.getAxisLeft();
        yAxis.setTypeface(Typeface.DEFAULT);
        yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        yAxis.setSpaceTop(15f);
        yAxis.setStartAtZero(false);
        yAxis.setSpaceBottom(30f);

        rightAxis = barChart2.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setTypeface(Typeface.DEFAULT);
        rightAxis.setSpaceTop(15f);
        rightAxis.setEnabled(false);

        legend = barChart2.getLegend();
        legend.setForm(Legend.LegendForm.SQUARE);
        legend.setFormSize(8f);
        legend.setTextSize(8f);
        legend.setXEntrySpace(4f);

        // Same tap mapping and styling as the other two charts, so all three open the same list
        // for a given bar position.
        barChart3.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                int index = h.getXIndex();
                switch (index){
                    case 0:
                        String start = tv_start_time2.getText().toString();
                        String end = tv_end_time2.getText().toString();
                        Intent intent = new Intent(DeliveryStatisticsActivity.this,DeliveryStatisticsListActivity.class);
                        intent.putExtra("deliveryType",1);
                        intent.putExtra("type",type);
                        intent.putExtra("start",start);
                        intent.putExtra("end",end);
                        startActivity(intent);
                        break;
                    case 1:
                        start = tv_start_time2.getText().toString();
                        end = tv_end_time2.getText().toString();
                        intent = new Intent(DeliveryStatisticsActivity.this,DeliveryStatisticsListActivity.class);
                        intent.putExtra("deliveryType",2);
                        intent.putExtra("type",type);
                        intent.putExtra("start",start);
                        intent.putExtra("end",end);
                        startActivity(intent);
                        break;
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });
        barChart3.setDrawBarShadow(false);
        barChart3.setDrawValueAboveBar(true);
        barChart3.setDescription("");//右下角描述
        barChart3.setNoDataText("没有数据");
        barChart3.setScaleEnabled(false);
        barChart3.setPinchZoom(false);
        barChart3.setDrawGridBackground(false);
        xAxis = barChart3.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(Typeface.DEFAULT);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(false);
        yAxis = barChart3.getAxisLeft();
        yAxis.setTypeface(Typeface.DEFAULT);
        yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        yAxis.setSpaceTop(15f);
        yAxis.setStartAtZero(false);
        yAxis.setSpaceBottom(30f);

        rightAxis = barChart3.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setTypeface(Typeface.DEFAULT);
        rightAxis.setSpaceTop(15f);
        rightAxis.setEnabled(false);

        legend = barChart3.getLegend();
        legend.setForm(Legend.LegendForm.SQUARE);
        legend.setFormSize(8f);
        legend.setTextSize(8f);
        legend.setXEntrySpace(4f);
    }
    /**
     * Called after a day is picked, so a custom range replaces the tab period. The value -1 makes
     * getDiningStatus omit the type parameter.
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
     * Both date views go through pickDate with start=true, so they share the dialog that also
     * offers a reset button; the left button closes the screen.
     */
    @Override
    public void onClick(View v) {
        // The BaseActivity handler runs first for every click, before the id-specific cases here.
        super.onClick(v);
        switch (v.getId()){
            case R.id.left_button:
                finish();
                break;
            case R.id.tv_start_time2:
            {
                pickDate(v.getId(), true);
            }
            break;
            case R.id.tv_end_time2:
            {
                pickDate(v.getId(), true);
            }
            break;
        }
    }

    /**
     * Shows a progress indicator and sends a GET carrying the user id, token id and business id
     * from AppConstants, plus whichever of startTime, endTime and type are set. Every response
     * path calls stopProcess, so the indicator does not stay on screen.
     */
    private void getDiningStatus(String start,String end,String deliverymanId){
        showProcess();
        RequestParams params = OldHttpTool.getRequestParams();
        params.addQueryStringParameter("userId", AppConstants.TOKENINFO.getUserId());
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("businessId", AppConstants.BUSINESS.getId());
        // Empty date strings are left out, so a request with only type lets the server pick the
        // range for that period.
        if(!TextUtils.isEmpty(start)) {
            params.addQueryStringParameter("startTime", start);
        }
        if(!TextUtils.isEmpty(end)){
            params.addQueryStringParameter("endTime",end);
        }
        // The three filters can combine: after a date pick, for example, the request carries
        // startTime and endTime but no type.
        if(type != -1){
            params.addQueryStringParameter("type",type+"");
        }

        // The call is asynchronous. The charts update only in the callback, so a second refresh
        // can overlap the first, and the later response overwrites the charts.
        OldHttpTool.getHttpUtils().send(HttpRequest.HttpMethod.GET,
                UrlConstants.GET_BUSINESS_STATISTICS,
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        stopProcess();
                        try {
                            JSONObject obj = new JSONObject(responseInfo.result);
                            // getInt throws if "code" is missing or not a number, and that case
                            // falls to the generic error toast below. A non-200 code, or a 200
                            // code without a body, shows the retry message instead.
                            if(obj.getInt("code") == 200 && obj.has("body")){
                                // fastjson maps the body text onto BusinessDeliveryStatistics. The
                                // three chart methods then parse some of its fields as numbers.
                                BusinessDeliveryStatistics statistics = JSON.parseObject(obj.optString("body"),BusinessDeliveryStatistics.class);
                                if(statistics != null) {
                                    // The charts update in order. If a later chart's number parse
                                    // throws, the earlier charts keep their new data, and the
                                    // catch below shows the error toast.
                                    setBarChart1Data(statistics);
                                    setBarChart2Data(statistics);
                                    setBarChart3Data(statistics);
                                }
                            }else {
                                // Shown for an unsuccessful code and also, below, for a transport
                                // failure.
                                showCustomToast("查询失败，请重试");
                            }
                        } catch (Exception e) {
                            // Catches JSON errors and any exception from the chart updates,
                            // including NumberFormatException or NullPointerException from
                            // Float.parseFloat on a bad or absent value.
                            e.printStackTrace();
                            showCustomToast("出现未知错误");
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A network failure leaves the charts showing their previous data.
                        stopProcess();
                        showCustomToast("查询失败，请重试");
                    }
                });
    }
    /**
     * Opens a calendar dialog for the date view with the given id, pre-filled with that view's
     * current text, and writes the chosen day back to it. The start flag picks between a dialog
     * with a reset button and one without.
     */
    private void pickDate(int id, boolean start) {
        // The view is captured as final so the dialog's listeners update the same field that was
        // tapped.
        final TextView tv = (TextView) findViewById(id);
        if (start) {
            // The listeners read canlendarDialog when they run, which is after this assignment, so
            // the null check passes and the dialog dismisses itself.
            canlendarDialog=  new MyCalendarDialog(DeliveryStatisticsActivity.this, tv.getText().toString(),
                    new OnChooseListener() {

                @Override
                public void onDaySelecte(int day, int month, int year, String msg) {
                    Log.i("info"," dialog="+canlendarDialog);
                    if(canlendarDialog!=null){
                        canlendarDialog.dismiss();
                    }
                    // Month and day are zero-padded to two digits; for example, year Y, month 3,
                    // day 7 becomes "Y-03-07". The month is used as the dialog passes it.
                    String m = month < 10 ? "0"+month:""+month;
                    String d = day < 10 ? "0"+day:""+day;
                    tv.setText(year + "-" + m + "-" + d);
                    // Choosing a date clears the tab selection and sets type to -1, so the request
                    // is driven by the dates alone.
                    reSetRadioButton();
                    onRefresh();
                }
            }, new MyCalendarDialog.OnResetListener() {
                // Reset empties only this date view and reloads. It leaves the tabs and type as
                // they are, so after an earlier date pick type stays -1.
                @Override
                public void onClick(View resetView) {
                    if(canlendarDialog!=null){
                        canlendarDialog.dismiss();
                    }
                    tv.setText("");
                    onRefresh();
                }
            });
            canlendarDialog.show();
        } else {
            // This dialog has no reset listener, and its day handling matches the branch above.
            cDialog = new MyCalendarDialog(DeliveryStatisticsActivity.this, tv.getText().toString(),
                    new OnChooseListener() {

                        @Override
                        public void onDaySelecte(int day, int month, int year, String msg) {
                            if(cDialog!=null){
                                cDialog.dismiss();
                            }
                            String m = month < 10 ? "0"+month:""+month;
                            String d = day < 10 ? "0"+day:""+day;
                            tv.setText(year + "-" + m + "-" + d);
                            reSetRadioButton();
                            onRefresh();
                        }
                    });
            cDialog.show();
        }
    }

    /**
     * Reads the date fields at call time, so a pick or reset is applied before this runs. When
     * offline it only shows a toast, and the charts keep their old data.
     */
    private void onRefresh() {

        String start = tv_start_time2.getText().toString();
        String end = tv_end_time2.getText().toString();
        if(!NetworkState.hasInternet(DeliveryStatisticsActivity.this))
        {
            showCustomToast("当前无可用网络");
        }
        else {
            getDiningStatus(start,end,"");
        }

    }

    /**
     * Builds a two-bar chart from two numeric strings, with green bar 0 for manual and blue bar 1
     * for grab, matching the tap listener's index mapping. The values come through
     * Float.parseFloat, so a null or non-numeric string throws to the caller's catch.
     */
    private void setBarChart1Data( BusinessDeliveryStatistics statistics){
        ArrayList<Integer> colors = new ArrayList<Integer>();
        ArrayList<String> labels = new ArrayList<String>();

                // Labels and colors are added in pairs, so each list index is one bar; the data
                // set and the custom legend both depend on the two lists staying the same length
                // and order.
                labels.add("手动派单");
                 colors.add(Color.GREEN);
                labels.add("抢单配送");
                colors.add(Color.BLUE);

        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
        entries.add(new BarEntry(Float.parseFloat(statistics.getManualIncome()), 0));
        entries.add(new BarEntry(Float.parseFloat(statistics.getGrabIncome()), 1));
        // This data-set label is not shown, because the legend is replaced with the custom labels
        // below.
        BarDataSet set = new BarDataSet(entries, "不同颜色代表不同的值");
        // An 80% bar space leaves each bar at about a fifth of its slot, so the two bars are
        // narrow.
        set.setBarSpacePercent(80f);
        set.setColors(colors);
        ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
        dataSets.add(set);
        BarData data = new BarData(labels, dataSets);
        data.setValueTextSize(10f);
        data.setValueTypeface(Typeface.DEFAULT);
        // Appends a currency suffix to the raw float text; for example, 12.5 is shown as "12.5元".
        data.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int i, ViewPortHandler viewPortHandler) {
                return value+"元";
            }
        });
        // The custom legend shows the two bar names with their colors in place of the single
        // data-set entry.
        barChart1.getLegend().setCustom(colors,labels);
        // setData replaces the previous data, and invalidate forces a redraw with the new values.
        barChart1.setData(data);
        barChart1.invalidate();
    }
    /**
     * Same structure as setBarChart1Data, but it takes the two count values directly without
     * string parsing, so a bad count cannot throw here.
     */
    private void setBarChart2Data( BusinessDeliveryStatistics statistics){
        ArrayList<Integer> colors = new ArrayList<Integer>();
        ArrayList<String> labels = new ArrayList<String>();

                labels.add("手动派单");
                 colors.add(Color.GREEN);
                labels.add("抢单配送");
                colors.add(Color.BLUE);

        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
        entries.add(new BarEntry(statistics.getManualCount(), 0));
        entries.add(new BarEntry(statistics.getGrabCount(), 1));
        BarDataSet set = new BarDataSet(entries, "不同颜色代表不同的值");
        set.setBarSpacePercent(80f);
        set.setColors(colors);
        ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
        dataSets.add(set);
        BarData data = new BarData(labels, dataSets);
        data.setValueTextSize(10f);
        data.setValueTypeface(Typeface.DEFAULT);
        // The cast truncates toward zero, so 3.0 is shown as "3单" and 2.9 as "2单".
        data.setValueFormatter(new ValueFormatter() {  //把小数点省略掉
            @Override
            public String getFormattedValue(float value, Entry entry, int i, ViewPortHandler viewPortHandler) {
                return (int)value+"单";
            }
        });
        barChart2.getLegend().setCustom(colors,labels);
        barChart2.setData(data);
        barChart2.invalidate();
    }
    /**
     * Same structure as setBarChart1Data, using the two cost strings; a bad or absent value throws
     * from parseFloat to the caller's catch after the first two charts have already updated.
     */
    private void setBarChart3Data( BusinessDeliveryStatistics statistics){
        ArrayList<Integer> colors = new ArrayList<Integer>();
        ArrayList<String> labels = new ArrayList<String>();

                labels.add("手动派单");
                 colors.add(Color.GREEN);
                labels.add("抢单配送");
                colors.add(Color.BLUE);

        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
        // Bar 0 must stay the manual value and bar 1 the grab value, or taps would open the wrong
        // list.
        entries.add(new BarEntry(Float.parseFloat(statistics.getManualDeliveryCost()), 0));
        entries.add(new BarEntry(Float.parseFloat(statistics.getGrabDeliveryCost()), 1));
        BarDataSet set = new BarDataSet(entries, "不同颜色代表不同的值");
        set.setBarSpacePercent(80f);
        set.setColors(colors);
        ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
        dataSets.add(set);
        BarData data = new BarData(labels, dataSets);
        data.setValueTextSize(10f);
        data.setValueTypeface(Typeface.DEFAULT);
        data.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int i, ViewPortHandler viewPortHandler) {
                return value+"元";
            }
        });
        barChart3.getLegend().setCustom(colors,labels);
        barChart3.setData(data);
        barChart3.invalidate();
    }
}
