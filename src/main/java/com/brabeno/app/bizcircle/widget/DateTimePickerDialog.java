package com.brabeno.app.bizcircle.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.brabeno.app.bizcircle.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期时间选择对话框. It opens at initDateTime ("yyyy年MM月dd日 HH:mm"; now if that does not parse)
 * and writes the chosen value into the given TextView(s) when "确定" is tapped.
 */
public class DateTimePickerDialog {
    private final Activity activity;
    private final String initDateTime;
    private final Calendar calendar = Calendar.getInstance();

    public DateTimePickerDialog(Activity activity, String initDateTime) {
        this.activity = activity;
        this.initDateTime = initDateTime;
        try {
            calendar.setTime(new SimpleDateFormat("yyyy年MM月dd日 HH:mm").parse(initDateTime));
        } catch (ParseException e) {
            // keeps now
        }
    }

    /**
     * Date and time as "yyyy-MM-dd HH:mm:ss" when isShowDate, else the time of day as "HH:mm".
     *
     * @param inputDate  the TextView that gets the value
     * @param otherDate  a second TextView that gets the same value, or null
     * @param isShowDate pick the date as well as the time
     * @param onlyFuture no day before today can be picked
     */
    public void dateTimePicKDialog(TextView inputDate, TextView otherDate, boolean isShowDate, boolean onlyFuture) {
        SimpleDateFormat format = isShowDate ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss") : new SimpleDateFormat("HH:mm");
        dateTimePickDialogToFromat(inputDate, otherDate, isShowDate, true, onlyFuture, format);
    }

    /**
     * Shows the date picker and/or the time picker and writes the choice formatted with format.
     */
    public void dateTimePickDialogToFromat(final TextView inputDate, final TextView otherDate, boolean isShowDate,
                                           boolean isShowTime, boolean onlyFuture, final SimpleDateFormat format) {
        View view = activity.getLayoutInflater().inflate(R.layout.datetime_picker_layout, null);
        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.datepicker);
        final TimePicker timePicker = (TimePicker) view.findViewById(R.id.timepicker);
        datePicker.setVisibility(isShowDate ? View.VISIBLE : View.GONE);
        timePicker.setVisibility(isShowTime ? View.VISIBLE : View.GONE);
        if (onlyFuture) {
            datePicker.setMinDate(System.currentTimeMillis() - 1000);
        }
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), null);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));

        new AlertDialog.Builder(activity)
                .setTitle(initDateTime)
                .setView(view)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar chosen = Calendar.getInstance();
                        chosen.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                                timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
                        String text = format.format(chosen.getTime());
                        inputDate.setText(text);
                        if (otherDate != null) {
                            otherDate.setText(text);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
