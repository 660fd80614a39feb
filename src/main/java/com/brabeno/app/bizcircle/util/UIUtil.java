/*
 * Two small UI helpers: a click throttle that shares one timestamp across every caller in the
 * process, and a helper that sizes a RatingBar to its star image.
 */
package com.brabeno.app.bizcircle.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.RatingBar;

/**
 * 界面工具类
 */
public class UIUtil {

    /**
     * 两次点击的最短间隔（毫秒）
     */
    private static final long DOUBLE_CLICK_INTERVAL = 800;

    /**
     * Time of the last accepted click; it starts at 0, so the first call is accepted.
     */
    private static long lastClickTime;

    /**
     * 是否快速重复点击：距上一次被接受的点击不足DOUBLE_CLICK_INTERVAL时返回true，此次点击不计入。
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        // Rejected clicks do not move lastClickTime, so taps every 500 ms after an accepted click
        // stay rejected until 800 ms have passed since that click.
        if (time - lastClickTime < DOUBLE_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 把RatingBar的高度设为星星图片的高度，使星星不被拉伸或截断。
     */
    public static void setRatingBarHeight(Context context, RatingBar ratingBar, int drawableRes) {
        Drawable drawable = context.getResources().getDrawable(drawableRes);
        int height = drawable.getIntrinsicHeight();
        // A drawable without its own size (e.g. a plain shape) leaves the layout height alone.
        if (height > 0) {
            ViewGroup.LayoutParams params = ratingBar.getLayoutParams();
            if (params != null) {
                params.height = height;
                ratingBar.setLayoutParams(params);
            }
        }
    }
}
