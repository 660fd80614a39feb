/*
 * Keeps the picked day in one Calendar field, which both the date-change listener and the 确定
 * button read, and sends it to the OnChooseListener given at construction. The constructor sets
 * the layout before looking up its views. It then parses the start date, moves the calendar there
 * and wires the three controls.
 */
package com.brabeno.app.bizcircle.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CalendarView;
import android.widget.TextView;

import com.brabeno.app.bizcircle.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日历对话框. It opens at currentDate ("yyyy-MM-dd"; today when empty). Tapping a day, or "确定"
 * for the day already marked, reports it through OnChooseListener; "重置" is shown only with an
 * OnResetListener. The caller dismisses the dialog in its callbacks.
 */
public class MyCalendarDialog extends Dialog {
    private final OnChooseListener onChooseListener;
    private final Calendar selected = Calendar.getInstance();

    public interface OnResetListener {
        void onClick(View v);
    }

    public MyCalendarDialog(Context context, String currentDate, OnChooseListener onChooseListener) {
        this(context, currentDate, onChooseListener, null);
    }

    public MyCalendarDialog(Context context, String currentDate, OnChooseListener onChooseListener,
                            final OnResetListener onResetListener) {
        super(context, R.style.dialog_style);
        this.onChooseListener = onChooseListener;
        setContentView(R.layout.my_calendar_dialog_layout);
        // A null string also falls back to the current time, and so does text that fails to parse.
        // In every such case the hour and minute of now stay in the Calendar.
        if (currentDate != null && currentDate.length() > 0) {
            try {
                selected.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(currentDate));
            } catch (ParseException e) {
                // not a date: today
            }
        }
        CalendarView calendarView = (CalendarView) findViewById(R.id.calendar_view);
        calendarView.setDate(selected.getTimeInMillis());
        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                // Only year, month and day are changed, so the time of day set at construction
                // stays in the Calendar. The month given here counts from 0, matching Calendar.
                selected.set(year, month, dayOfMonth);
                choose();
            }
        });
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose();
            }
        });
        TextView reset = (TextView) findViewById(R.id.tv_reset);
        if (onResetListener == null) {
            reset.setVisibility(View.GONE);
        } else {
            reset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onResetListener.onClick(v);
                }
            });
        }
    }

    private void choose() {
        // Calendar months count from 0, so the +1 turns a Calendar month of 2 into 3, the same
        // month the formatted text shows as 03.
        onChooseListener.onDaySelecte(selected.get(Calendar.DAY_OF_MONTH), selected.get(Calendar.MONTH) + 1,
                selected.get(Calendar.YEAR), new SimpleDateFormat("yyyy-MM-dd").format(selected.getTime()));
    }
}
