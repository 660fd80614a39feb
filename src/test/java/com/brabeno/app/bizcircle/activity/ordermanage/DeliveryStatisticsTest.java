/*
 * Tests the delivery statistics charts and their detail list against one class-wide server holding
 * three finished orders. M1 and G1 are dated today with deliveryType 1 and 2, and M0 is a type 1
 * order dated 40 days back. The charts for the current month show only today's two orders: bar 0
 * holds M1's income, count and cost, and bar 1 holds G1's. Tapping the first income bar opens the
 * detail list for that bar. Picking an end date in place of the month then adds M0 to it.
 */
package com.brabeno.app.bizcircle.activity.ordermanage;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.brabeno.app.bizcircle.Backend;
import com.brabeno.app.bizcircle.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static com.brabeno.app.bizcircle.activity.ordermanage.TakeoutOrdersTest.row;
import static com.brabeno.app.bizcircle.Backend.rows;
import static com.brabeno.app.bizcircle.Backend.text;
import static org.junit.Assert.assertEquals;

/** Delivery statistics: income, order count and cost of manual and grab deliveries, and the detail list. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryStatisticsTest {
    /**
     * Formatted as yyyy-MM-dd, which matches the date part of the stored createTime and the text
     * of the end-date field.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    @BeforeClass
    public static void startServer() throws Exception {
        Backend.start();
        order("M1", TODAY, 1, 30, 4);
        order("G1", TODAY, 2, 20, 2.5);
        // 40 days is longer than any month, so M0 always falls before the current month. The L
        // keeps the product long, since 40 × 24 × 3600 × 1000 = 3,456,000,000 is larger than
        // Integer.MAX_VALUE.
        order("M0", new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 40L * 24 * 3600 * 1000)), 1, 50, 5);
    }

    @Before
    public void logIn() throws Exception {
        Backend.logInAsDemo();
    }

    @AfterClass
    public static void stopServer() {
        Backend.stop();
    }

    private static void order(String number, String day, int deliveryType, double price, double cost) {
        // totalPrice is the income bar and cost is the delivery-cost bar.
        Backend.server.store.add("takeout", JSON.parseObject("{businessId:'21',number:'" + number + "',createTime:'" + day
                + " 10:00:00',takeoutBusinessStatus:'wait_comment',deliveryType:" + deliveryType + ",totalPrice:" + price
                + ",cost:" + cost + ",user:{nickName:'小王',phone:'13700000000'}}"));
    }

    private static float bar(BarChart chart, int index) {
        // Returns the y value at index in the chart's first data set.
        List<BarEntry> entries = chart.getData().getDataSets().get(0).getEntries();
        return entries.get(index).getVal();
    }

    @Test
    public void chartsOfThisMonthAndTheDetailListOfTheTappedBar() {
        DeliveryStatisticsActivity stats = Robolectric.buildActivity(DeliveryStatisticsActivity.class).setup().get();
        BarChart income = stats.findViewById(R.id.line_chart1);
        BarChart count = stats.findViewById(R.id.line_chart2);
        BarChart cost = stats.findViewById(R.id.line_chart3);
        // Waits on the third chart's data before reading the bars of all three charts.
        Backend.waitFor(() -> cost.getData() != null);
        assertEquals(30f, bar(income, 0), 0.001);
        assertEquals(20f, bar(income, 1), 0.001);
        assertEquals(1f, bar(count, 0), 0.001);
        assertEquals(1f, bar(count, 1), 0.001);
        assertEquals(4f, bar(cost, 0), 0.001);
        assertEquals(2.5f, bar(cost, 1), 0.001);

        long now = SystemClock.uptimeMillis();
        // A bare ACTION_UP at a quarter of the chart's width lands on the left bar, M1's. It
        // starts the detail list.
        income.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, income.getWidth() / 4f, 5, 0));
        DeliveryStatisticsListActivity detail = Robolectric.buildActivity(DeliveryStatisticsListActivity.class,
                Backend.waitForStart(stats)).setup().get();
        ListView list = detail.findViewById(R.id.listview1);
        // The list holds only M1, with its income of 30 and delivery cost of 4.
        Backend.waitFor(() -> rows(list) == 1);
        assertEquals("订单号:M1", text(row(list, 0), R.id.number_tv));
        assertEquals("实际收入:30.0元", text(row(list, 0), R.id.income_tv));
        assertEquals("派送支出:4.0元", text(row(list, 0), R.id.delivery_cost_tv));

        // An end date instead of this month: every manual delivery up to today.
        Backend.click(detail.findViewById(R.id.tv_end_time2));
        // Confirming the end-date dialog sets the end date to today and clears the month choice,
        // so the radio group reports -1. The list then also holds M0, as its second row.
        Backend.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        Backend.waitFor(() -> rows(list) == 2);
        assertEquals(TODAY, text(detail.getWindow().getDecorView(), R.id.tv_end_time2));
        assertEquals(-1, ((RadioGroup) detail.findViewById(R.id.radiogroup)).getCheckedRadioButtonId());
        assertEquals("订单号:M0", text(row(list, 1), R.id.number_tv));
    }
}
