package com.brabeno.app.bizcircle.widget;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TextView;
import android.widget.TimePicker;

import com.brabeno.app.bizcircle.util.CallBack;

import java.util.Calendar;

/**
 * 时间选择
 */
public class DateTimePicker {

    /**
     * Picks a time of day (24 hours), starting from the "HH:mm" in the TextView when it has one.
     * The choice is written into the TextView as "HH:mm" and handed back as callBack.onBack(text, null, 0).
     */
    public static void TimeSelecter(Context context, final TextView textView, final CallBack callBack) {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        String old = textView.getText().toString().trim();
        String[] parts = old.split(":");
        if (parts.length >= 2) {
            try {
                hour = Integer.parseInt(parts[0].trim());
                minute = Integer.parseInt(parts[1].trim());
            } catch (NumberFormatException e) {
                // not a time yet: start from now
            }
        }
        new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
                String time = String.format("%02d:%02d", hourOfDay, minuteOfHour);
                textView.setText(time);
                if (callBack != null) {
                    callBack.onBack(time, null, 0);
                }
            }
        }, hour, minute, true).show();
    }
}
