/*
 * Drives the takeout order list and its search screen under Robolectric against a local backend.
 * The backend is started once for the class and seeded with four takeout orders of shop 21: one
 * dated in 2020 and three dated today. Each test logs in again, opens the list screen and waits
 * for the server's answers to reach the tab labels and rows. Row views are read through row, which
 * first lets the main looper run so the list has laid them out. The search part is built from the
 * intent the list screen started, and its dates are set through the dialogs the date fields open.
 */
package com.brabeno.app.bizcircle.activity.ordermanage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brabeno.app.bizcircle.Backend;
import com.brabeno.app.bizcircle.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import static com.brabeno.app.bizcircle.Backend.rows;
import static com.brabeno.app.bizcircle.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Browsing takeout orders: status tabs with counts, today only, and the search by dates and status. */
@RunWith(RobolectricTestRunner.class)
public class TakeoutOrdersTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Backend.start();
        // Formatted in the default time zone, so the three orders of today carry that zone's date,
        // while T0 stays outside any today filter.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Seeded statuses are two wait_receive (T0, T1), one wait_delivery and one deliverying,
        // which gives the counts 4, 2, 1 and 1 asserted on the tabs.
        order("T0", "2020-01-05 12:00:00", "wait_receive");
        order("T1", today + " 09:00:00", "wait_receive");
        order("T2", today + " 10:00:00", "wait_delivery");
        order("T3", today + " 11:00:00", "deliverying");
    }

    @Before
    public void logIn() throws Exception {
        Backend.logInAsDemo();
    }

    @AfterClass
    public static void stopServer() {
        Backend.stop();
    }

    private static void order(String number, String createTime, String status) {
        // The values are pasted into single-quoted JSON, so number, createTime and status must not
        // contain a single quote.
        Backend.server.store.add("takeout", JSON.parseObject("{businessId:'21',number:'" + number + "',createTime:'"
                + createTime + "',takeoutBusinessStatus:'" + status + "',totalPrice:25,user:{nickName:'小王'}}"));
    }

    /** Row i of a list (after its header), once the list has laid out its rows. */
    static View row(ListView list, int i) {
        // Running the looper for 50 ms first lets posted adapter updates and layout happen, so the
        // children are the current rows and not the old ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // Child indexes are relative to the first visible position, and the header takes the slot
        // before row 0: for i = 0 with first visible position 0 this reads child 1. The result is
        // null when that row is not on screen.
        return list.getChildAt(i + 1 - list.getFirstVisiblePosition());
    }

    @Test
    public void statusTabsShowCountsAndTodayOnlyKeepsTodaysOrders() {
        MyDeliveryOrderListActivity screen = Robolectric.buildActivity(MyDeliveryOrderListActivity.class).setup().get();
        View root = screen.getWindow().getDecorView();
        ListView list = screen.findViewById(R.id.listView);
        // Both conditions are waited for so the other tab labels are read only after the counts
        // and the rows have arrived.
        Backend.waitFor(() -> text(root, R.id.btn_tab_waitConform).equals("全部\n(4)") && rows(list) == 4);
        assertEquals("商家接单\n(2)", text(root, R.id.btn_tab_waitSend));
        assertEquals("待派单\n(1)", text(root, R.id.btn_tab_thSending));
        assertEquals("配送中\n(1)", text(root, R.id.btn_tab_thOver));

        Backend.click(screen.findViewById(R.id.btn_tab_waitSend));
        // Two rows, T0 and T1, the wait_receive orders.
        Backend.waitFor(() -> rows(list) == 2);
        assertEquals("待商家接单", text(row(list, 0), R.id.order_waitconfirm));

        Backend.click(screen.findViewById(R.id.tv_today));
        // Today only drops T0, so the all count falls to 3 and the selected tab keeps only T1.
        Backend.waitFor(() -> text(root, R.id.btn_tab_waitConform).equals("全部\n(3)") && rows(list) == 1);
        assertEquals("商家接单\n(1)", text(root, R.id.btn_tab_waitSend));
        // The expected time is read back from the store, so the check holds whatever today's date
        // is.
        assertEquals("订单号:T1  订单时间:" + Backend.server.store.first("takeout", "number", "T1").getString("createTime"),
                text(row(list, 0), R.id.tv_num2));

        Backend.click(screen.findViewById(R.id.search));
        // The search screen is built from the intent the list started, as the system would build
        // it.
        DeliverySearchOrderActivity search = Robolectric.buildActivity(DeliverySearchOrderActivity.class,
                Backend.waitForStart(screen)).setup().get();
        ListView found = search.findViewById(R.id.listView1);
        // Before any filter, the search shows all four orders.
        Backend.waitFor(() -> rows(found) == 4);
        // DatePicker months are zero-based, so 0 is January and the range is 1 to 31 January 2020,
        // which only T0 falls in.
        pickDate(search.findViewById(R.id.tv_start_time), 2020, 0, 1);
        pickDate(search.findViewById(R.id.tv_end_time), 2020, 0, 31);
        Backend.click(search.findViewById(R.id.tv_order_state));
        // Item 2 of the status dialog; combined with the January range, it leaves T0 alone.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        Backend.waitFor(() -> rows(found) == 1);
        assertEquals("待商家接单", text(search.findViewById(R.id.tv_order_state).getRootView(), R.id.tv_order_state));
        assertEquals("订单号:T0  订单时间:2020-01-05 12:00:00", text(row(found, 0), R.id.tv_num2));
    }

    private static void pickDate(View field, int year, int month, int day) {
        Backend.click(field);
        // The newest alert dialog is the one the click just opened, and its positive button writes
        // the date into the field.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) dialog.findViewById(R.id.datepicker)).updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
