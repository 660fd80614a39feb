/*
 * A Robolectric test opens the order search from the order list and narrows the demo shop's orders
 * by date range, keyword, customer phone and pickup site. The backend starts fresh and logged in
 * for each test. order() seeds awaiting-payment offline orders that differ in one field each, and
 * pick() chooses the pickup site on its own picker screen, handing the result back by hand.
 * found() waits until exactly one order remains and returns its number line with its status.
 */
package com.brabeno.app.bizcircle.activity.ordermanage;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brabeno.app.bizcircle.Backend;
import com.brabeno.app.bizcircle.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import backend.Store;

import static com.brabeno.app.bizcircle.Backend.store;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Searching orders by date range, keyword, customer phone and pickup site (TeamMemberTest: by business). */
@RunWith(RobolectricTestRunner.class)
public class SearchOrderTest {

    @Before
    public void startServer() throws Exception {
        Backend.start();
        Backend.logInAsDemo();
    }

    @After
    public void stopServer() {
        Backend.stop();
    }

    static JSONObject order(String number, String businessId, String site, String day, String phone, String product) {
        // Every seeded order is wait_pay with payType 0, which the result row shows as awaiting
        // payment.
        return store().add("dishes", JSON.parseObject("{businessId:'" + businessId + "',takeSiteId:'" + site + "',number:'" + number
                + "',createTime:'" + day + " 10:00:00',businessStatus:'wait_pay',clientStatus:'wait_pay',payType:0,totalPrice:18.0,"
                + "user:{nickName:'张三',phone:'" + phone + "'},dishesProductList:[{product:{name:'" + product + "'},count:1}]}"));
    }

    /** The search screen, opened from an order list's search button. */
    static SearchOrderActivity openSearch(MyOrderListActivity list) {
        Backend.click(list.findViewById(R.id.search));
        return Robolectric.buildActivity(SearchOrderActivity.class, Backend.waitForStart(list)).setup().get();
    }

    /** Taps a field that opens a picker list, taps row i there and hands the choice back to the search. */
    static void pick(Activity search, int field, Class<? extends Activity> picker, int i) {
        Backend.click(search.findViewById(field));
        ShadowActivity.IntentForResult started = shadowOf(search).getNextStartedActivityForResult();
        Activity screen = Robolectric.buildActivity(picker, started.intent).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.listview);
        // The wait is for exactly two rows, so pick() works only while the picker lists two
        // entries, as in this test.
        Backend.waitFor(() -> Backend.rows(list) == 2);
        Backend.click(OrderListTest.row(list, i));
        shadowOf(search).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    static String found(Activity search) {
        ListView list = (ListView) search.findViewById(R.id.listView1);
        Backend.waitFor(() -> Backend.rows(list) == 1);
        // Row 0 is the first order past any headers, read as its number line plus its status.
        return ((TextView) OrderListTest.row(list, 0).findViewById(R.id.tv_num2)).getText() + " " + OrderListTest.status(list, 0);
    }

    @Test
    public void ordersAreFoundByDatesKeywordPhoneAndPickupSite() {
        // Only D1 meets every filter: D2 fails the keyword, D3 the phone, D4 the site, D5 the date
        // range and D6 the shop.
        order("D1", "21", "31", "2026-03-02", "13900000001", "宫保鸡丁");
        order("D2", "21", "31", "2026-03-02", "13900000001", "鱼香肉丝");
        order("D3", "21", "31", "2026-03-02", "13900000009", "宫保鸡丁");
        order("D4", "21", "32", "2026-03-03", "13900000001", "宫保鸡丁");
        order("D5", "21", "31", "2026-04-01", "13900000001", "宫保鸡丁");
        order("D6", "22", "31", "2026-03-02", "13900000001", "宫保鸡丁");
        SearchOrderActivity search = openSearch(Robolectric.buildActivity(MyOrderListActivity.class).setup().get());
        // For this login the search hides the business filter, which TeamMemberTest covers.
        assertEquals(android.view.View.GONE, search.findViewById(R.id.ll_business).getVisibility());
        Backend.pickDate(search.findViewById(R.id.tv_start_time), 2026, 3, 1);
        Backend.pickDate(search.findViewById(R.id.tv_end_time), 2026, 3, 31);
        // The month argument counts from 1, as the end field's text shows.
        assertEquals("2026-03-31", ((TextView) search.findViewById(R.id.tv_end_time)).getText().toString());
        ((EditText) search.findViewById(R.id.et_key)).setText("宫保");
        ((EditText) search.findViewById(R.id.et_phone)).setText("13900000001");
        pick(search, R.id.tv_take_site, SelectTakeSiteActivity.class, 0);
        // Row 0 of the picker is the first pickup site, and its name fills the field.
        assertEquals("一号取货点", ((TextView) search.findViewById(R.id.tv_take_site)).getText().toString());
        Backend.click(search.findViewById(R.id.submit));
        assertEquals("订单号:D1  下单时间:2026-03-02 10:00:00 待收款", found(search));
    }
}
