/*
 * Checks the helper rules the screens rely on, each with fixed inputs and no server. These cover
 * the password digest the server compares, conversions between minutes, clock text and dates, and
 * the overdue check. They also cover the decimal and maximum-length input filters, called the way
 * an EditText calls them. A filter returning null keeps the typed text, and returning "" drops it.
 */
package com.brabeno.app.bizcircle.util;

import android.text.SpannedString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules that the jobs rest on: the password digest as the server expects it, times, and the input filters. */
@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

    @Test
    public void md5IsTheLowercaseHexDigestWithItsFirstAndFifthCharactersSwappedFromTheEnd() {
        // md5("abc") = 900150983cd24fb0d6963f7d28e17f72
        assertEquals("200110983cd24fb0d6963f7d28e57f79", MD5.getMD5("abc"));
    }

    @Test
    public void minutesAndClockTimesConvertBothWays() {
        // 425 is 7*60+5, with the minute padded to two digits; "12:20" gives 12*60+20 = 740.
        assertEquals("7:05", DateUtils.minsToHourAndMin(425));
        assertEquals("12:30", DateUtils.minsToHourAndMin(750));
        assertEquals(740, DateUtils.hourAndMinuteToMin("12:20"));
        // Converting 1500000000 to a date and back must give the same number.
        assertEquals(1500000000L, DateUtils.getLongDate(DateUtils.getDateLong(1500000000L)));
    }

    @Test
    public void aPastDayIsOverdueAndAFutureOneIsNot() {
        assertTrue(DateUtils.isOverDue("2000-01-01", null));
        assertFalse(DateUtils.isOverDue("2999-01-01", DateUtils.DATE_FORMAT_DAY));
        // Text that does not parse counts as overdue, and its long value is 0.
        assertTrue(DateUtils.isOverDue("not a date", null));
        assertEquals(0L, DateUtils.getLongDateString("not a date"));
    }

    @Test
    public void decimalFilterKeepsTwoDecimalPlaces() {
        DecimalLengthInputFilter filter = new DecimalLengthInputFilter();
        // Typing "5" at the end of "3.45" would make a third decimal place, so it is dropped,
        // while "3.4" and "3" take it.
        assertEquals("", filter.filter("5", 0, 1, new SpannedString("3.45"), 4, 4).toString());
        assertNull(filter.filter("5", 0, 1, new SpannedString("3.4"), 3, 3));
        assertNull(filter.filter("5", 0, 1, new SpannedString("3"), 1, 1));
    }

    @Test
    public void maxLengthFilterCutsToTheRoomLeftAndNeverSplitsASurrogatePair() {
        MaxLengthInputFilter filter = new MaxLengthInputFilter(10);
        // Room is 10 minus the 8 characters present, so "abcde" is cut to "ab", and a full field
        // takes nothing.
        assertEquals("ab", filter.filter("abcde", 0, 5, new SpannedString("12345678"), 8, 8).toString());
        assertEquals("", filter.filter("a", 0, 1, new SpannedString("1234567890"), 10, 10).toString());
        // Replacing three characters with three keeps the length at 10, so the text is kept.
        assertNull(filter.filter("abc", 0, 3, new SpannedString("1234567890"), 0, 3));
        // One free slot cannot hold the two-char surrogate pair, so nothing is taken rather than
        // half the pair.
        assertEquals("", filter.filter("\uD83D\uDE00", 0, 2, new SpannedString("123456789"), 9, 9).toString());
    }
}
