/*
 * Lets the user pick a time range and a set of weekdays, then returns them as one Hours object to
 * the calling screen. In update mode the incoming Hours extra pre-checks the day boxes and fills
 * the two time fields. Checkbox changes are mirrored into seven boolean flags, and the save
 * handler reads only those flags plus the time texts. Saving checks that at least one day and both
 * times are set, encodes the days as comma-separated digit codes with a readable description,
 * writes them into the Hours object and ends the activity with RESULT_OK.
 */
package com.brabeno.app.bizcircle.activity.merchant;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;
import com.brabeno.app.bizcircle.model.Hours;
import com.brabeno.app.bizcircle.util.DateUtils;
import com.brabeno.app.bizcircle.util.LogForYJP;
import com.brabeno.app.bizcircle.widget.DateTimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AddOpenTimeActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private static final String TAG = "AddOpenTimeActivity";
    @Bind(R.id.tvStartTime)
    TextView tvStartTime;
    @Bind(R.id.tvEndTime)
    TextView tvEndTime;
    @Bind(R.id.cbRepeatDay0)
    CheckBox cbRepeatDay0;
    @Bind(R.id.cbRepeatDay1)
    CheckBox cbRepeatDay1;
    @Bind(R.id.cbRepeatDay2)
    CheckBox cbRepeatDay2;
    @Bind(R.id.cbRepeatDay3)
    CheckBox cbRepeatDay3;
    @Bind(R.id.cbRepeatDay4)
    CheckBox cbRepeatDay4;
    @Bind(R.id.cbRepeatDay5)
    CheckBox cbRepeatDay5;
    @Bind(R.id.cbRepeatDay6)
    CheckBox cbRepeatDay6;

    private boolean isDay0Checked;
    private boolean isDay1Checked;
    private boolean isDay2Checked;
    private boolean isDay3Checked;
    private boolean isDay4Checked;
    private boolean isDay5Checked;
    private boolean isDay6Checked;

    /**
     * Read once from the launching intent under the FROM_TYPE key; only the FROM_TYPE_UPDATE value
     * changes start-up behaviour.
     */
    private String fromType;
    public static final String FROM_TYPE = "FROM_TYPE";
    public static final String FROM_TYPE_ADD = "FROM_TYPE_ADD";
    public static final String FROM_TYPE_UPDATE = "FROM_TYPE_UPDATE";
    /**
     * Used only to format the current time as the starting value handed to the date-time picker.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
    /**
     * Accumulates the digit day codes built on save; it is a field and is not cleared between
     * saves.
     */
    private StringBuilder repeatDay = new StringBuilder();
    /**
     * Holds the Hours being edited in update mode, or stays null until save creates a fresh one.
     */
    private Hours mHour;
    private ArrayList<Hours> mHoursList = new ArrayList<Hours>();
    private StringBuilder openDays = new StringBuilder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_open_time);
        // Views must be bound before init reads or fills them, and listeners are attached only
        // after init, so the setChecked calls made while filling do not go through
        // onCheckedChanged; those paths set the flags themselves.
        ButterKnife.bind(this);
        init();
        addOtherListener();
    }

    private void init() {
        initTitle();
        fromType = getIntent().getStringExtra(FROM_TYPE);
        // The condition holds only when the extra equals FROM_TYPE_UPDATE; a missing, empty, add
        // or unknown value skips pre-filling entirely.
        if (!TextUtils.isEmpty(fromType) && !fromType.equals(FROM_TYPE_ADD) && fromType.equals(FROM_TYPE_UPDATE)) {
            fillViewsByUpdate();
        }
    }

    private void fillViewsByUpdate() {
        mHour = (Hours) getIntent().getSerializableExtra("Hour");
        if (mHour != null) {
            String day = mHour.getDay();
            // Each digit present anywhere in the day string checks one box: digit 1 maps to
            // cbRepeatDay0 and digits 2 to 7 map to cbRepeatDay1 to cbRepeatDay6, so "2,4,1"
            // checks boxes 1, 3 and 0.
            if (day.toString().contains("1")) {
                cbRepeatDay0.setEnabled(true);
                cbRepeatDay0.setChecked(true);
                // Set directly because the checkbox listener is not yet registered at this point.
                isDay0Checked = true;
            }
            if (day.toString().contains("2")) {
                cbRepeatDay1.setEnabled(true);
                cbRepeatDay1.setChecked(true);
                isDay1Checked = true;
            }
            if (day.toString().contains("3")) {
                cbRepeatDay2.setEnabled(true);
                cbRepeatDay2.setChecked(true);
                isDay2Checked = true;
            }
            if (day.toString().contains("4")) {
                cbRepeatDay3.setEnabled(true);
                cbRepeatDay3.setChecked(true);
                isDay3Checked = true;
            }
            if (day.toString().contains("5")) {
                cbRepeatDay4.setEnabled(true);
                cbRepeatDay4.setChecked(true);
                isDay4Checked = true;
            }
            if (day.toString().contains("6")) {
                cbRepeatDay5.setEnabled(true);
                cbRepeatDay5.setChecked(true);
                isDay5Checked = true;
            }
            if (day.toString().contains("7")) {
                cbRepeatDay6.setEnabled(true);
                cbRepeatDay6.setChecked(true);
                isDay6Checked = true;
            }
            // The stored start and end minute values are passed through DateUtils, and the
            // returned text is shown in the two time fields that save later reads back.
            String str =  DateUtils.minsToHourAndMin(mHour.getStartMin());
            tvStartTime.setText(str);
            String str2 = DateUtils.minsToHourAndMin(mHour.getEndMin());
            tvEndTime.setText(str2);
        }

    }

    private void initTitle() {
        setTitle("添加营业时间");
        setRightTitle("保存");
    }

    private void fillViewsByAdd() {
        mHoursList = (ArrayList<Hours>) getIntent().getSerializableExtra("Hours");
        if (mHoursList != null) {
            for (Hours hours : mHoursList) {
                openDays.append(hours.getDay());
            }
        }
        if (openDays.toString().contains("1")) {
            cbRepeatDay0.setEnabled(false);
        }
        if (openDays.toString().contains("2")) {
            cbRepeatDay1.setEnabled(false);
        }
        if (openDays.toString().contains("3")) {
            cbRepeatDay2.setEnabled(false);
        }
        if (openDays.toString().contains("4")) {
            cbRepeatDay3.setEnabled(false);
        }
        if (openDays.toString().contains("5")) {
            cbRepeatDay4.setEnabled(false);
        }
        if (openDays.toString().contains("6")) {
            cbRepeatDay5.setEnabled(false);
        }
        if (openDays.toString().contains("7")) {
            cbRepeatDay6.setEnabled(false);
        }
    }

    private void addOtherListener() {
        cbRepeatDay0.setOnCheckedChangeListener(this);
        cbRepeatDay1.setOnCheckedChangeListener(this);
        cbRepeatDay2.setOnCheckedChangeListener(this);
        cbRepeatDay3.setOnCheckedChangeListener(this);
        cbRepeatDay4.setOnCheckedChangeListener(this);
        cbRepeatDay5.setOnCheckedChangeListener(this);
        cbRepeatDay6.setOnCheckedChangeListener(this);
    }

    @OnClick({R.id.llStartTime, R.id.llEndTime, R.id.tv_titlebar_right})
    @Override
    public void onClick(View view) {
        // Day codes: 1 = Sunday, 2..7 = Monday..Saturday
        switch (view.getId()) {
            case R.id.llStartTime:
                DateTimePickerDialog da;
                // The picker is seeded with the current time in sdf's pattern and writes its
                // choice into tvStartTime.
                da = new DateTimePickerDialog(this, sdf.format(new Date()));
                da.dateTimePicKDialog(tvStartTime, tvStartTime, false, false);
                break;
            case R.id.llEndTime:
                da = new DateTimePickerDialog(this, sdf.format(new Date()));
                da.dateTimePicKDialog(tvEndTime, tvEndTime, false, false);
                break;
            case R.id.tv_titlebar_right:
                // Checks run in order (days, then start, then end), and the first failure shows
                // its toast and returns without touching repeatDay or mHour.
                if (!isDay0Checked && !isDay6Checked && !isDay1Checked && !isDay2Checked && !isDay3Checked && !isDay4Checked && !isDay5Checked) {
                    showCustomToast("请选择重复周期", null);
                    return;
                } else if (TextUtils.isEmpty(tvStartTime.getText().toString())) {
                    showCustomToast("请选择开始时间", null);
                    return;
                } else if (TextUtils.isEmpty(tvEndTime.getText().toString())) {
                    showCustomToast("请选择结束时间", null);
                    return;
                }
                StringBuilder hoursStr = new StringBuilder();
                // All seven days collapse to "1,2,3,4,5,6,7" with the label 每天, and exactly Monday
                // to Friday collapse to "2,3,4,5,6" with 工作日; any other mix lists the days one by
                // one.
                if (isDay0Checked && isDay1Checked && isDay2Checked && isDay3Checked && isDay4Checked && isDay5Checked && isDay6Checked) {
                    repeatDay.append("1").append(",").append("2").append(",").append("3").append(",").append("4").append(",").append("5").append(",").append("6").append(",").append("7");
                    hoursStr.append("每天").append(",");
                } else if (!isDay0Checked && isDay1Checked && isDay2Checked && isDay3Checked && isDay4Checked && isDay5Checked && !isDay6Checked) {
                    repeatDay.append("2").append(",").append("3").append(",").append("4").append(",").append("5").append(",").append("6");
                    hoursStr.append("工作日").append(",");
                } else {
                    // Days are emitted Monday to Saturday with a trailing comma each, and Sunday
                    // last with none. Monday, Wednesday and Sunday give repeatDay "2,4,1" and the
                    // label "周一 周三 周日,", while Monday and Tuesday alone give "2,3," with the comma
                    // kept, because the later trim removes only whitespace.
                    if (isDay1Checked) {
                        repeatDay.append("2").append(",");
                        hoursStr.append("周一").append(" ");
                    }
                    if (isDay2Checked) {
                        repeatDay.append("3").append(",");
                        hoursStr.append("周二").append(" ");
                    }
                    if (isDay3Checked) {
                        repeatDay.append("4").append(",");
                        hoursStr.append("周三").append(" ");
                    }
                    if (isDay4Checked) {
                        repeatDay.append("5").append(",");
                        hoursStr.append("周四").append(" ");
                    }
                    if (isDay5Checked) {
                        repeatDay.append("6").append(",");
                        hoursStr.append("周五").append(" ");
                    }
                    if (isDay6Checked) {
                        repeatDay.append("7").append(",");
                        hoursStr.append("周六").append(" ");
                    }
                    if (isDay0Checked) {
                        repeatDay.append("1");
                        hoursStr.append("周日");
                    }
                    hoursStr.append(",");
                }
                // In update mode this reuses the Hours passed in, so its other fields survive and
                // only the day, times and description are overwritten.
                if (mHour == null) {
                    mHour = new Hours();
                }
                mHour.setDay(repeatDay.toString().trim());

                // After trimming, an empty text leaves that minute value unset and omits it from
                // the description. Otherwise the description ends as the day label, a comma, the
                // start text, "-" and the end text.
                if (!TextUtils.isEmpty(tvStartTime.getText().toString().trim())) {
                    mHour.setStartMin(DateUtils.hourAndMinuteToMin(tvStartTime.getText().toString().trim()));
                    hoursStr.append(tvStartTime.getText().toString().trim());
                    hoursStr.append("-");
                }
                if (!TextUtils.isEmpty(tvEndTime.getText().toString().trim())) {
                    mHour.setEndMin(DateUtils.hourAndMinuteToMin(tvEndTime.getText().toString().trim()));
                    hoursStr.append(tvEndTime.getText().toString().trim());
                }
                mHour.setDescription(hoursStr.toString());
                LogForYJP.i(TAG, "onClick: " + mHour);
                // The caller receives the Hours under the key "Hours" with RESULT_OK; the early
                // returns above leave the activity open with no result set.
                setResult(RESULT_OK, new Intent().putExtra("Hours", mHour));
                finish();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Mirrors each day box into its flag, so the save logic reads flags rather than the views;
        // ids outside the seven boxes are ignored.
        switch (buttonView.getId()) {
            case R.id.cbRepeatDay0:
                isDay0Checked = isChecked;
                break;
            case R.id.cbRepeatDay1:
                isDay1Checked = isChecked;
                break;
            case R.id.cbRepeatDay2:
                isDay2Checked = isChecked;
                break;
            case R.id.cbRepeatDay3:
                isDay3Checked = isChecked;
                break;
            case R.id.cbRepeatDay4:
                isDay4Checked = isChecked;
                break;
            case R.id.cbRepeatDay5:
                isDay5Checked = isChecked;
                break;
            case R.id.cbRepeatDay6:
                isDay6Checked = isChecked;
                break;
        }
    }
}
