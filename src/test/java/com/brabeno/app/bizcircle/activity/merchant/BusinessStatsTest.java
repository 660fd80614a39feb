/*
 * Checks the merchant statistics screen against records seeded straight into the test backend's
 * store for business 21: dish orders, takeout orders and a one-card payment, most dated today and
 * one takeout dated 40 days back. The test reads the totals screen first. Its online row then
 * opens the online record list, whose rows open order or delivery details and whose end date
 * narrows the list. Back on the totals screen, moving the start date and then the end date to the
 * old day changes the sums, and the cash row opens the cash records. One backend serves the whole
 * class.
 */
package com.brabeno.app.bizcircle.activity.merchant;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CalendarView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brabeno.app.bizcircle.Backend;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.ordermanage.DeliveryDetailActivity;
import com.brabeno.app.bizcircle.activity.ordermanage.OrderDetailActivity;
import com.brabeno.app.bizcircle.util.AppConstants;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;

import backend.Store;

import static com.brabeno.app.bizcircle.Backend.row;
import static com.brabeno.app.bizcircle.Backend.rows;
import static com.brabeno.app.bizcircle.Backend.store;
import static com.brabeno.app.bizcircle.Backend.text;
import static org.junit.Assert.assertEquals;

/** Business statistics: totals by period tab and by date range, and the records behind them opening their orders. */
@RunWith(RobolectricTestRunner.class)
public class BusinessStatsTest {
    private static final LocalDate TODAY = LocalDate.now();
    /**
     * Forty days back, so the old takeout stays out of today's figures until a date range reaches
     * it.
     */
    private static final LocalDate OLD = TODAY.minusDays(40);

    @BeforeClass
    public static void startServer() throws Exception {
        Backend.start();
    }

    @AfterClass
    public static void stopServer() {
        Backend.stop();
    }

    /**
     * Parses the lenient JSON text (single quotes, bare keys) and stores it. The returned object
     * carries the stored id, which later assertions compare with intent extras.
     */
    private static JSONObject add(String collection, String json) {
        return store().add(collection, JSON.parseObject(json));
    }

    /** Picks a day in the calendar that the date field opens, as a tap on that day does. */
    static void pickDay(Activity screen, int field, LocalDate day) {
        Backend.click(screen.findViewById(field));
        CalendarView calendar = (CalendarView) ShadowDialog.getLatestDialog().findViewById(R.id.calendar_view);
        // The date dialog's CalendarView keeps its listener on an internal delegate. Both fields
        // are read by reflection, and the listener is then called directly.
        Object delegate = ReflectionHelpers.getField(calendar, "mDelegate");
        CalendarView.OnDateChangeListener listener = ReflectionHelpers.getField(delegate, "mOnDateChangeListener");
        // CalendarView months count from 0, so a LocalDate month of 3 (March) is passed as 2.
        listener.onSelectedDayChange(calendar, day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // its loading begins at once.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void totalsFollowTheTabAndTheRangeAndEachRecordOpensItsOrder() throws Exception {
        JSONObject order = add("dishes", "{businessId:'21',businessStatus:'wait_prepare',payType:2,totalPrice:30,scoreMoney:2,"
                + "dishesCoupon:{reduce:5},createTime:'" + TODAY + " 10:00:00',payTime:'" + TODAY + " 10:01:00',"
                + "user:{nickName:'小张'},dishesProductList:[{product:{name:'牛肉面'},count:2}]}");
        add("dishes", "{businessId:'21',businessStatus:'wait_comment',payType:0,totalPrice:12,createTime:'" + TODAY + " 09:00:00'}");
        add("dishes", "{businessId:'21',businessStatus:'wait_pay',payType:2,totalPrice:99,createTime:'" + TODAY + " 09:30:00'}");
        JSONObject takeout = add("takeout", "{businessId:'21',takeoutBusinessStatus:'deliverying',payType:3,totalPrice:20,"
                + "createTime:'" + TODAY + " 11:00:00',payTime:'" + TODAY + " 11:00:00'}");
        JSONObject oldTakeout = add("takeout", "{businessId:'21',takeoutBusinessStatus:'already_comment',payType:0,totalPrice:8,"
                + "createTime:'" + OLD + " 12:00:00'}");
        add("onecard", "{businessId:'21',windowNo:'3',cardNo:'2019001',nickName:'小李',money:6.5,createTime:'" + TODAY + " 08:00:00'}");
        // Gives the business licence type 1, with which the card-pay row is expected to show.
        store().update("business", "21", JSON.parseObject("{audit:{licenseType:1}}"));
        Backend.logInAsDemo();

        BusinesstatusActivity stats = open(BusinesstatusActivity.class,
                new Intent().putExtra("business", AppConstants.BUSINESS));
        // The sum reads "--" until the figures arrive, so waiting for any other text means they
        // have loaded.
        Backend.waitFor(() -> !text(stats, R.id.sum_pay_tv).equals("--"));
        assertEquals("示范餐厅", text(stats, R.id.name_tv));
        assertEquals(View.VISIBLE, stats.findViewById(R.id.card_pay_lay).getVisibility());
        assertEquals("1", text(stats, R.id.machine_tv));
        assertEquals("6.50", text(stats, R.id.card_pay_tv));
        // 48.00 is the paid dish order's 30 less its 2 of score money, plus the takeout's 20. The
        // wait_pay order's 99 counts nowhere, and the sum is 6.50 + 48.00 + 12.00 = 66.50.
        assertEquals("48.00", text(stats, R.id.online_pay_tv));
        assertEquals("12.00", text(stats, R.id.money_pay_tv));
        assertEquals("66.50", text(stats, R.id.sum_pay_tv));

        View todayTab = stats.findViewById(R.id.tv_tab_1);
        // The tab is held pressed only while it is clicked, as during a real tap.
        todayTab.setPressed(true);
        Backend.click(todayTab);
        todayTab.setPressed(false);
        Backend.click(stats.findViewById(R.id.online_pay_lay));
        Intent online = Backend.waitForStart(stats);
        assertEquals(1, online.getIntExtra("recordType", 0));
        // The defaults differ from the expected values, so a missing extra fails instead of
        // passing.
        assertEquals(0, online.getIntExtra("type", 2));
        BusinesstatusChildForOnlineMoneyActivity onlineRecords = open(BusinesstatusChildForOnlineMoneyActivity.class, online);
        ListView list = (ListView) onlineRecords.findViewById(R.id.listview1);
        // A summary row comes first, then one row per online record, with the 11:00 takeout before
        // the 10:00 order.
        Backend.waitFor(() -> rows(list) == 3);
        assertEquals("合计", ((TextView) row(list, 0).findViewById(R.id.pay_time_tv)).getText().toString());
        assertEquals("55.00", ((TextView) row(list, 0).findViewById(R.id.all_money_tv)).getText().toString());
        assertEquals("牛肉面×2", ((TextView) row(list, 2).findViewById(R.id.product_name_tv)).getText().toString());
        // The order's 30 less 2 of score money, with the score money and the 5 coupon shown beside
        // it.
        assertEquals("28.00\n 积分抵:2.00", ((TextView) row(list, 2).findViewById(R.id.money_tv)).getText().toString());
        assertEquals("券:-5.00元", ((TextView) row(list, 2).findViewById(R.id.jian_money_tv)).getText().toString());
        Backend.click(row(list, 1));
        Intent detail = Backend.waitForStart(onlineRecords);
        assertEquals(DeliveryDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(takeout.getString("id"), detail.getStringExtra("deliveryId"));
        Backend.click(row(list, 2));
        detail = Backend.waitForStart(onlineRecords);
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(order.getString("id"), detail.getStringExtra("orderId"));
        // With the end date moved 40 days back, no online record is in range. Only the summary row
        // is left, counting 0 records.
        pickDay(onlineRecords, R.id.tv_end_time2, OLD);
        Backend.waitFor(() -> rows(list) == 1);
        assertEquals(OLD.toString(), text(onlineRecords, R.id.tv_end_time2));
        assertEquals("共0笔", ((TextView) row(list, 0).findViewById(R.id.product_name_tv)).getText().toString());

        pickDay(stats, R.id.tv_start_time2, OLD);
        // With the start moved to the old day, the range also holds the old cash takeout: 66.50 +
        // 8.00 = 74.50.
        Backend.waitFor(() -> text(stats, R.id.sum_pay_tv).equals("74.50"));
        pickDay(stats, R.id.tv_end_time2, OLD);
        // With the end moved there as well, only that 8.00 cash takeout remains, and online falls
        // to 0.00.
        Backend.waitFor(() -> text(stats, R.id.sum_pay_tv).equals("8.00"));
        assertEquals("8.00", text(stats, R.id.money_pay_tv));
        assertEquals("0.00", text(stats, R.id.online_pay_tv));
        Backend.click(stats.findViewById(R.id.money_pay_lay));
        BusinesstatusChildActivity cashRecords = open(BusinesstatusChildActivity.class, Backend.waitForStart(stats));
        ListView cash = (ListView) cashRecords.findViewById(R.id.listview1);
        // The cash record list opens with the range set on the stats screen. That gives the old
        // start date and two rows: the summary and the old takeout.
        Backend.waitFor(() -> rows(cash) == 2);
        assertEquals(OLD.toString(), text(cashRecords, R.id.tv_start_time2));
        assertEquals("现金支付", ((TextView) row(cash, 1).findViewById(R.id.pay_type_tv)).getText().toString());
        Backend.click(row(cash, 1));
        detail = Backend.waitForStart(cashRecords);
        assertEquals(DeliveryDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(oldTakeout.getString("id"), detail.getStringExtra("deliveryId"));
    }
}
