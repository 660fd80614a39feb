package com.brabeno.app.bizcircle.widget;

/**
 * Reports the day picked in MyCalendarDialog. month counts from 1; the text is the day as
 * yyyy-MM-dd.
 */
public interface OnChooseListener {
    void onDaySelecte(int day, int month, int year, String chooseDay);
}
