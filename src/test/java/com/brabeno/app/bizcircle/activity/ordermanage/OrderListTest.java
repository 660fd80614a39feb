/*
 * Robolectric tests cover the order list's five status tabs, the today-only filter and the switch
 * that pauses or resumes ordering. Unlike the other test classes here, the backend is started once
 * for the whole class, so records seeded by one test stay in the store for the next, and each test
 * logs in itself. order() seeds demo-shop orders, while status() and row() read list rows; the
 * other order test classes reuse all three.
 */
package com.brabeno.app.bizcircle.activity.ordermanage;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brabeno.app.bizcircle.Backend;
import com.brabeno.app.bizcircle.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import backend.Store;

import static com.brabeno.app.bizcircle.Backend.rows;
import static com.brabeno.app.bizcircle.Backend.store;
import static com.brabeno.app.bizcircle.Backend.text;
import static org.junit.Assert.assertEquals;

/** The order list: the five status tabs with their counts, "today" only, and switching ordering on and off. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Backend.start();
    }

    @AfterClass
    public static void stopServer() {
        Backend.stop();
    }

    /** An order of the demo shop as the customers' app leaves it. */
    static JSONObject order(String status, int payType, String createTime) {
        // The number is "D" plus one more than the orders already stored, counting every shop:
        // with three stored, the next is D4, so numbers stay distinct.
        return store().add("dishes", JSON.parseObject("{businessId:'21',clientStatus:'wait_confirm',user:{nickName:'张三'},"
                + "number:'D" + (store().all("dishes").size() + 1) + "',totalPrice:20.0,payType:" + payType
                + ",businessStatus:'" + status + "',createTime:'" + createTime + "'}"));
    }

    /** The status shown in row i (0 = the first order) of a list. */
    static String status(ListView list, int i) {
        return ((TextView) row(list, i).findViewById(R.id.order_status)).getText().toString();
    }

    /** Row i (0 = the first order) of a list, drawn as the list draws it. */
    static android.view.View row(ListView list, int i) {
        // Adding the header count makes i = 0 the first order whatever headers the list has, and
        // drawing the row fresh gives its text without scrolling.
        return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
    }

    @Test
    public void theTabsCountAndListTheirOrdersAndTodayLeavesOutOlderOnes() throws Exception {
        // Formatting now the way createTime is written makes these orders count as today's.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        order("wait_confirm", 1, now);
        JSONObject refund = order("apply_refund", 2, now);
        order("wait_prepare", 0, now);
        // This old order counts under all and completed, but not once the today filter is on.
        order("already_comment", 1, "2020-01-05 12:00:00");
        // An order of another shop (99) is left out of every tab, so "all" shows 4 rather than 5.
        store().add("dishes", JSON.parseObject("{businessId:'99',businessStatus:'wait_confirm',createTime:'" + now + "'}"));
        Backend.logInAsDemo();
        MyOrderListActivity screen = Robolectric.buildActivity(MyOrderListActivity.class).setup().get();
        Backend.waitFor(() -> text(screen, R.id.tv_tab_1).equals("全部\n(4)"));
        assertEquals("待确认\n(1)", text(screen, R.id.tv_tab_2));
        assertEquals("待出货\n(1)", text(screen, R.id.tv_tab_3));
        assertEquals("已完成\n(1)", text(screen, R.id.tv_tab_4));
        assertEquals("待退款\n(1)", text(screen, R.id.tv_tab_5));
        ListView all = (ListView) screen.findViewById(R.id.listView1);
        Backend.waitFor(() -> rows(all) == 4);
        // A pending order with payType 1 reads as already paid, unlike payType 0 in
        // OrderDetailTest, which reads as offline payment.
        assertEquals("待确认（对方已付款）", status(all, 0));
        assertEquals("待出货", status(all, 2));
        assertEquals("已完成", status(all, 3));

        Backend.click(screen.findViewById(R.id.tv_tab_5));
        ListView refunds = (ListView) screen.findViewById(R.id.listView5);
        Backend.waitFor(() -> rows(refunds) == 1);
        assertEquals("退款待处理", status(refunds, 0));
        // Position 1 is the refund tab's only order, one past the header that row() allows for.
        Backend.clickItem(refunds, 1);
        Intent detail = Backend.waitForStart(screen);
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent names OrderDetailActivity and carries the tapped order's id as
        // "orderId".
        assertEquals(refund.getString("id"), detail.getStringExtra("orderId"));

        Backend.click(screen.findViewById(R.id.tv_tab_1));
        Backend.click(screen.findViewById(R.id.tv_today));
        // With today on, the old completed order drops out: all goes from 4 to 3 and completed
        // from 1 to 0.
        Backend.waitFor(() -> text(screen, R.id.tv_tab_1).equals("全部\n(3)"));
        assertEquals("已完成\n(0)", text(screen, R.id.tv_tab_4));
        Backend.waitFor(() -> rows(all) == 3);
    }

    @Test
    public void orderingIsSwitchedOnAndOffInTheShop() throws Exception {
        // The business's dishes field set to 0 marks ordering as paused, which the list title
        // shows as soon as it is built.
        store().update("business", "21", JSON.parseObject("{dishes:0}"));
        Backend.logInAsDemo();
        MyOrderListActivity screen = Robolectric.buildActivity(MyOrderListActivity.class).setup().get();
        assertEquals("已暂停下单", text(screen, R.id.tv_title_bottom));
        Backend.click(screen.findViewById(R.id.open_close_tv));
        Backend.tapAlert("确定");
        // After the alert is confirmed, the server switches the flag to 1 and the title follows.
        Backend.waitFor(() -> store().get("business", "21").getIntValue("dishes") == 1);
        Backend.waitFor(() -> text(screen, R.id.tv_title_bottom).equals("已开启下单"));

        // The title itself also works as the switch and turns ordering back off.
        Backend.click(screen.findViewById(R.id.tv_title_bottom));
        Backend.tapAlert("确定");
        Backend.waitFor(() -> store().get("business", "21").getIntValue("dishes") == 0);
        Backend.waitFor(() -> text(screen, R.id.tv_title_bottom).equals("已暂停下单"));
    }
}
