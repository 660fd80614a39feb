/*
 * Checks phone and ID-number strings against fixed regex shapes; null and empty input give false
 * first.
 */
package com.brabeno.app.bizcircle.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 输入格式校验
 */
public class CheckInput {

    /**
     * 手机号码：1开头的11位数字，第二位为3-9
     */
    public static boolean isMobileNO(String mobiles) {
        if (TextUtils.isEmpty(mobiles)) {
            return false;
        }
        // Whole-string match: "13812345678" passes, "12812345678" fails on the second digit, and
        // "+86" prefixes or spaces fail.
        return Pattern.matches("^1[3-9]\\d{9}$", mobiles);
    }

    /**
     * 身份证号码：15位数字，或17位数字加一位数字或X
     */
    public static boolean isIDNumber(String idNumber) {
        if (TextUtils.isEmpty(idNumber)) {
            return false;
        }
        // Only the shape is checked, with no checksum: any 15 digits, or 17 digits followed by a
        // digit or X or x, passes.
        return Pattern.matches("^\\d{15}$|^\\d{17}[0-9Xx]$", idNumber);
    }
}
