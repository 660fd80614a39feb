/*
 * Turns server time strings into display text: a relative phrase for how long ago a "yyyy-MM-dd
 * HH:mm:ss" time was, and the Chinese weekday name of a "yyyy-MM-dd" date. Both are parsed in the
 * default time zone, with a new SimpleDateFormat on each call.
 */
package com.brabeno.app.bizcircle.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间显示工具类
 */
public class TimeUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * 把"yyyy-MM-dd HH:mm:ss"时间转为距今的说法：刚刚、x分钟前、x小时前、x天前；
     * 30天以上显示日期"yyyy-MM-dd"。无法解析时原样返回。
     */
    public static String getBeforeTimeFromNow(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        Date date;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
        } catch (ParseException e) {
            return time;
        }
        // A time in the future gives a negative diff and so falls into the first branch.
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            // Each branch rounds down: 2.5 hours is 9,000,000 ms, and 9,000,000 / 3,600,000 = 2
            // gives "2小时前".
            return diff / HOUR + "小时前";
        } else if (diff < 30 * DAY) {
            return diff / DAY + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /**
     * "yyyy-MM-dd"日期是星期几，例如"星期一"。无法解析时返回空串。
     */
    public static String getWeekOfDate(String day) {
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd").parse(day);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes
            // WEEK_DAYS, which starts on Sunday.
            return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
        } catch (ParseException e) {
            return "";
        }
    }
}
