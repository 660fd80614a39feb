/*
 * Limits how many digits a text field accepts after the decimal point, two unless a positive count
 * is given.
 */
package com.brabeno.app.bizcircle.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 自定义金额输入控制
 */

public class DecimalLengthInputFilter implements InputFilter {

    private int DECIMAL_DIGITS = 2;

    public DecimalLengthInputFilter() {
        super();
    }

    public DecimalLengthInputFilter(int decimalDigits) {
        super();
        // Zero or a negative count leaves the limit at 2.
        if (decimalDigits > 0) {
            DECIMAL_DIGITS = decimalDigits;
        }

    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        // Empty source means a deletion; returning null accepts it unchanged.
        if ("".equals(source.toString())) {
            return null;
        }

        String str = dest.toString();
        // Only text after the first dot counts; a trailing dot as in "3." splits into a single
        // part, so input is accepted.
        String[] split = str.split("\\.");
        if (split.length > 1) {
            // current is how many characters of the new input go past the limit: with 2 digits and
            // dest "3.14", current = 2 + 1 - 2 = 1, so one character is cut from the end of source
            // and a typed "5" becomes empty.
            int current = split[1].length() + 1 - DECIMAL_DIGITS;
            if (current > 0) {
                return source.subSequence(start, end - current);
            }
        }
        return null;
    }
}
