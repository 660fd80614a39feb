/*
 * Tests paying delivery fees against one class-wide server, seeded with one deliveryman and three
 * finished orders that differ in cost and payoffStatus. A single test goes from the order list's
 * popup menu to the fee screen and checks the counts in the tab labels. It then ignores one fee,
 * pays one fee, and pays a batch. Each payment stores a payoff row, but the payment step reports
 * that the user cancelled, so every payoff stays unpaid and no order's payoffStatus changes.
 */
package com.brabeno.app.bizcircle.activity.ordermanage;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brabeno.app.bizcircle.Backend;
import com.brabeno.app.bizcircle.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static com.brabeno.app.bizcircle.activity.ordermanage.TakeoutOrdersTest.row;
import static com.brabeno.app.bizcircle.Backend.rows;
import static com.brabeno.app.bizcircle.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Delivery fees: browse by status, ignore one, pay one or a batch (Alipay answers unpaid). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp") // a tall screen: the list shows every fee at once
public class DeliveryFeesTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Backend.start();
        Backend.server.store.add("deliveryman", JSON.parseObject("{businessId:'21',userId:'41',name:'张三',phone:'13900000041',enable:1,type:0}"));
        // payoffStatus 0 is shown under pending and 2 under ignored. That gives 2 pending (F2 and
        // F1) and 1 ignored (F3), with costs of 3, 4 and 5.
        order("F3", 5, 2);
        order("F2", 3, 0);
        order("F1", 4, 0);
    }

    @Before
    public void logIn() throws Exception {
        Backend.logInAsDemo();
    }

    @AfterClass
    public static void stopServer() {
        Backend.stop();
    }

    private static void order(String number, double cost, int payoffStatus) {
        // Every order is finished and was delivered by user 41, so all three appear under the all
        // tab.
        Backend.server.store.add("takeout", JSON.parseObject("{businessId:'21',number:'" + number + "',createTime:'2026-01-02 10:00:00',"
                + "takeoutBusinessStatus:'wait_comment',takeoutDeliverymanStatus:'already_delivery',deliveryType:1,deliveryManUserId:'41',"
                + "cost:" + cost + ",payoffStatus:" + payoffStatus + ",deliveryTime:'2026-01-02 10:40:00',advanceTime:5,address:{address:'东区3栋'}}"));
    }

    /**
     * Orders are looked up by number because the store assigns their ids.
     */
    private static JSONObject stored(String number) {
        return Backend.server.store.first("takeout", "number", number);
    }

    @Test
    public void ignoreOnePayOneAndABatchWhichAlipayLeavesUnpaid() {
        MyDeliveryOrderListActivity orders = Robolectric.buildActivity(MyDeliveryOrderListActivity.class).setup().get();
        // The order list shows its count badge only once the data has loaded, so the test waits
        // for that before reading the badge.
        Backend.waitFor(() -> orders.findViewById(R.id.count).getVisibility() == View.VISIBLE);
        assertEquals("2", text(orders.getWindow().getDecorView(), R.id.count));
        Backend.click(orders.findViewById(R.id.search2));
        // The popup opened by search2 holds the entry that starts the fee screen.
        Backend.click(orders.mPopupWindow.getContentView().findViewById(R.id.send_delivery_money_text));
        SendDeliveryMoneyActivity fees = Robolectric.buildActivity(SendDeliveryMoneyActivity.class, Backend.waitForStart(orders)).setup().get();
        View root = fees.getWindow().getDecorView();
        ListView list = fees.findViewById(R.id.listView);
        // Each tab label puts its count after a line break.
        Backend.waitFor(() -> text(root, R.id.tv_tab_1).equals("全部\n(3)") && rows(list) == 3);
        assertEquals("待发放\n(2)", text(root, R.id.tv_tab_2));
        assertEquals("已忽略\n(1)", text(root, R.id.tv_tab_3));
        assertEquals("已发放\n(0)", text(root, R.id.tv_tab_4));

        Backend.click(fees.findViewById(R.id.tv_tab_2));
        Backend.waitFor(() -> rows(list) == 2);
        // F1 is listed before F2 here even though F2 was added first.
        assertEquals("F1", text(row(list, 0), R.id.tv_order_number));
        assertEquals("4.0元", text(row(list, 0), R.id.tv_delivery_money));
        // Ignoring F1 sets its payoffStatus to 2, which leaves 1 pending and makes 2 ignored.
        Backend.click(row(list, 0).findViewById(R.id.tv_lost));
        Backend.tapAlert("确定");
        Backend.waitFor(() -> rows(list) == 1 && text(root, R.id.tv_tab_3).equals("已忽略\n(2)"));
        assertEquals(2, stored("F1").getIntValue("payoffStatus"));

        // Paying F2, the only row left, stores a payoff with wages of 3.00 that stays unpaid, and
        // F2 keeps payoffStatus 0.
        Backend.click(row(list, 0).findViewById(R.id.tv_send_delivery_money));
        Backend.tapAlert("确定");
        Backend.waitFor(() -> "用户中途取消".equals(Backend.lastToast()));
        List<JSONObject> payoffs = Backend.server.store.all("payoff");
        assertEquals(1, payoffs.size());
        assertEquals("3.00", payoffs.get(0).getString("wages"));
        assertFalse(payoffs.get(0).getBooleanValue("paid"));
        assertEquals(0, stored("F2").getIntValue("payoffStatus"));

        Backend.click(fees.findViewById(R.id.tv_tab_3));
        // The ignored tab now lists F1 and F3, and shows the batch bar. Tapping its button with
        // nothing ticked only shows a toast.
        Backend.waitFor(() -> rows(list) == 2 && fees.findViewById(R.id.bottom_layout).getVisibility() == View.VISIBLE);
        Backend.click(fees.findViewById(R.id.button_tv));
        assertEquals("请先选择要发放的订单", Backend.lastToast());
        ((CheckBox) row(list, 0).findViewById(R.id.check_box_button)).setChecked(true);
        ((CheckBox) row(list, 1).findViewById(R.id.check_box_button)).setChecked(true);
        // Ticking both rows makes one more payoff whose wages are 4 + 5 = 9.00. Both orders keep
        // payoffStatus 2.
        Backend.click(fees.findViewById(R.id.button_tv));
        Backend.tapAlert("确定");
        Backend.waitFor(() -> "用户中途取消".equals(Backend.lastToast()) && Backend.server.store.all("payoff").size() == 2);
        assertEquals("9.00", Backend.server.store.all("payoff").get(1).getString("wages"));
        assertEquals(2, stored("F1").getIntValue("payoffStatus"));
        assertEquals(2, stored("F3").getIntValue("payoffStatus"));
    }
}
