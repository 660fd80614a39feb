/*
 * Converts between Date, formatted strings and server timestamps, which are whole seconds since
 * the epoch rather than milliseconds. A null or empty format falls back to DATE_FORMAT_TIME,
 * except in isOverDue, which falls back to DATE_FORMAT_DAY. Parse failures are logged and turned
 * into a default result instead of thrown: null, zero or true depending on the method. A new
 * SimpleDateFormat is built on every call, using the default locale and time zone.
 */
package com.brabeno.app.bizcircle.util;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Description. 时间处理工具类
 */
public class DateUtils {

	private static final String TAG = "DateUtils";

	//使用时传递样式会保持传递样式，使用默认不传样式为DATE_FORMAT_TIME格式
	public static String DATE_FORMAT_DAY = "yyyy-MM-dd";

	public static String DATE_FORMAT_TIME = "yyyy-MM-dd HH:mm:ss";

	public static String DATE_FORMAT_TIME2 = "yyyy-MM-dd HH:mm";

	public static String DATE_FORMAT_CHINADAY = "yyyy年MM月dd日";

	public static String DATE_FORMAT_CHINATIME = "yyyy年MM月dd日 HH时mm分ss秒";

	public static String DATE_FORMAT_MONTH_DAY_TIME = "MM-dd HH:mm";

	public static String DATE_FORMAT_DB = "yyyyMMddHHmmss";

	public static String DATE_FORMAT_TEAR_MONTH = "yyyy年MM月";

	public static String DATE_FORMAT_DAY_TASK = "yyyy.MM.dd HH:mm";




	/**
	 * 获取时间字符串
	 * 
	 * @return
	 */
	public static String getStringDate(Date date) {
		return getStringDate(date, null);
	}

	public static String getStringDate(Date date, String format) {
		if (TextUtils.isEmpty(format)) {
			format = DATE_FORMAT_TIME;
		}
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		String dateString = formatter.format(date);
		return dateString;
	}


	/**
	 * 字符串转时间
	 * 
	 * @return
	 */
	public static Date getDateString(String date) {
		return getDateString(date, null);
	}

	public static Date getDateString(String date, String format) {
		if (TextUtils.isEmpty(format)) {
			format = DATE_FORMAT_TIME;
		}
		DateFormat formatter = new SimpleDateFormat(format);
		// Stays null when parsing fails, so callers must handle a null Date.
		Date tempDate = null;
		try {
			tempDate = formatter.parse(date);
		} catch (ParseException e) {
			LogForYJP.e(TAG, e.getMessage());
		}
		return tempDate;
	}

	/**
	 * Returns false only when now is strictly before the parsed end date; an equal or earlier
	 * date, or one that fails to parse, counts as overdue. With the day format the end date means
	 * midnight at its start, so that day is already overdue once it begins.
	 */
	public static boolean isOverDue(String endDate, String format) {
		if (TextUtils.isEmpty(format)) {
			format = DATE_FORMAT_DAY;
		}
		DateFormat formatter = new SimpleDateFormat(format);
		try {
			Date tempDate = formatter.parse(endDate);
			// Round-trips through whole seconds, dropping the milliseconds of the current time.
			Date curDate = getDateLong(getCurrentDate());
			if (curDate.before(tempDate)) {
				return false;
			}
		} catch (ParseException e) {
			LogForYJP.e(TAG, e.getMessage());
		}
		return true;
	}

	/**
	 * 服务器返回时间转DATE
	 * 
	 * @return
	 */
	public static Date getDateLong(long date) {
		// Multiplying by 1000L keeps the product a long; e.g. 1 second becomes 1000 ms.
		return new Date(date*1000L);
	}

	/**
	 * 当前服务器时间戳
	 * 
	 * @return
	 */
	public static long getCurrentDate() {
		// Integer division truncates to whole seconds, e.g. 1999 ms gives 1.
		return System.currentTimeMillis() / 1000;
	}

	/**
	 * Date转服务器时间戳
	 * 
	 * @param date
	 * @return
	 */
	public static long getLongDate(Date date) {
		return date.getTime() / 1000;
	}

	/**
	 * 时间字符串转服务器时间戳
	 * 
	 * @param date
	 * @return
	 */
	public static long getLongDateString(String date) {
		return getLongDateString(date, null);
	}

	public static long getLongDateString(String date, String format) {
		if (TextUtils.isEmpty(format)) {
			format = DATE_FORMAT_TIME;
		}
		DateFormat formatter = new SimpleDateFormat(format);
		// Zero is returned when parsing fails, which is the same value as the epoch itself.
		long tempL = 0;
		try {
			tempL = getLongDate(formatter.parse(date));
		} catch (ParseException e) {
			LogForYJP.e(TAG, e.getMessage());
		}
		return tempL;
	}

	/**
	 * 计算指定日期加上若干天后的日期
	 *
	 * @param date
	 * @return
	 */
	public static Date getDistDate(Date date, int days) {
		// Negative days move backwards. If anything throws, e.g. a null date, the current time is
		// returned instead of an error.
		try {
			Calendar nowCale = Calendar.getInstance();
			nowCale.setTime(date);
			nowCale.add(Calendar.DATE, days);
			return nowCale.getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new Date();
	}


	/**
	 * 分钟转为时间
	 * 
	 * @return
	 */
	public static String minsToHourAndMin(int min) {
		// Example: 125 gives s=2 and d=5, so the result is "2:05"; hours do not wrap, so 1500
		// gives "25:00".
		StringBuilder builder = new StringBuilder();
		int s = min / 60;
		int d = min % 60;
		if (d < 10) {
			builder.append(s).append(":0").append(d);
		} else {
			builder.append(s).append(":").append(d);
		}
		return builder.toString();
	}

	/**
     * 将 12:20 格式的时间转为分钟数
     */
    public static int hourAndMinuteToMin(String hourAndMinute) {
        // Example: "12:20" gives 12*60+20 = 740. Input without a colon throws
        // ArrayIndexOutOfBoundsException, and non-numeric parts throw NumberFormatException.
        String[] split = hourAndMinute.split(":");
        return Integer.valueOf(split[0]) * 60 + Integer.valueOf(split[1]);
    }
}
