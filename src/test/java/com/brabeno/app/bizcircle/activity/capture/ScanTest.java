/*
 * Drives the merchant's scan-to-verify screens against the local test backend, which is seeded
 * here with a coupon that has two claims (Q1000 used, Q1001 unused) and a discount card with claim
 * K2001. QrCamera simulates a scan by feeding the capture screen one camera frame. The merchant's
 * choice in the alert then routes the decoded number to the coupon screen or the card screen.
 * Those screens are checked for what they show and for the scan, verify and use rows they write to
 * the store. The records screen is checked for its date filter, search and two tabs. The backend
 * starts once for the class, so data written by one test can be seen by later ones.
 */
package com.brabeno.app.bizcircle.activity.capture;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brabeno.app.bizcircle.Backend;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.MainActivity;
import com.brabeno.app.bizcircle.activity.ordermanage.MyDeliveryOrderListActivity;
import com.brabeno.app.bizcircle.activity.ordermanage.MyOrderListActivity;
import com.brabeno.app.bizcircle.activity.reservation.ReservationManagerActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import backend.Store;

import static com.brabeno.app.bizcircle.Backend.rows;
import static com.brabeno.app.bizcircle.Backend.store;
import static com.brabeno.app.bizcircle.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Scanning to verify: the scan screen, a customer's coupon verified, a discount card used, the scan records. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the whole class and stopped in stopServer; each test logs in again on
        // its own.
        Backend.start();
        Store store = store();
        // Seeds business 21, the one the records tile passes on after the demo login, with one
        // coupon whose two claims are Q1000 (status 1, used) and Q1001 (status 0, unused).
        JSONObject coupon = store.add("coupon", JSON.parseObject("{businessId:'21',name:'满50减10',reduction:10,"
                + "expiryDate:'2026-12-31',rule:'堂食可用',expired:false}"));
        // The couponId link is put after add, once the store has given the coupon its id.
        store.add("couponObtain", JSON.parseObject("{couponNo:'Q1000',status:1,user:{nickName:'小王'}}")).put("couponId", coupon.get("id"));
        store.add("couponObtain", JSON.parseObject("{couponNo:'Q1001',status:0,user:{nickName:'小李'}}")).put("couponId", coupon.get("id"));
        JSONObject card = store.add("card", JSON.parseObject("{businessId:'21',name:'会员八折卡',discount:8,"
                + "startDate:'2026-01-01',expiryDate:'2026-12-31',rule:'全场通用',expired:false}"));
        // K2001 is an unused claim of the card with discount 8, read by the scan and card-use
        // tests.
        store.add("cardObtain", JSON.parseObject("{discountNo:'K2001',status:0,user:{nickName:'小李'}}")).put("cardId", card.get("id"));
    }

    @AfterClass
    public static void stopServer() {
        Backend.stop();
    }

    /** Logged in, the home tab shown, this entry tapped: the screen it opens. */
    private static Intent fromHome(int entry) throws Exception {
        // Logs in before MainActivity is built, so the home screen opens as the demo merchant.
        Backend.logInAsDemo();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView tiles = (GridView) main.findViewById(R.id.app_grid);
        // The tile grid fills asynchronously; waiting for more than ten tiles makes sure the entry
        // view exists before it is tapped.
        Backend.waitFor(() -> tiles.getChildCount() > 10);
        Backend.click(main.findViewById(entry));
        // Returns the Intent MainActivity started in answer to the tap, without building that
        // screen.
        return Backend.waitForStart(main);
    }

    /**
     * Builds a screen directly, skipping navigation, with one string extra such as the coupon or
     * card number it should load.
     */
    private static <T extends Activity> T open(Class<T> screen, String extra, String value) throws Exception {
        Backend.logInAsDemo();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(extra, value);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void theScannedCodeOpensTheCouponOrTheCardAsTheMerchantChooses() throws Exception {
        // The verify-by-code tile must start CaptureActivity; camera permission is granted before
        // the capture screen is built so QrCamera.show finds an open camera.
        Intent scan = fromHome(R.id.dtvVerifyByCode);
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        // One frame showing Q1001; the decoded text comes back in an alert where the merchant
        // picks coupon (抵用券) or card (折扣卡).
        QrCamera.show(capture, "Q1001");
        assertEquals("Q1001", Backend.waitForAlert());
        Backend.tapAlert("抵用券");
        Intent coupon = Backend.waitForStart(capture);
        assertEquals(ScanForCouponActivity.class.getName(), coupon.getComponent().getClassName());
        assertEquals("Q1001", coupon.getStringExtra("couponNo"));
        // Picking a kind passes the number on under the matching extra and closes the scanner.
        assertTrue(capture.isFinishing());
        ScanForCouponActivity shown = Robolectric.buildActivity(ScanForCouponActivity.class, coupon).setup().get();
        Backend.waitFor(() -> text(shown, R.id.tv_name).equals("满50减10"));
        // Opening the coupon screen logs a couponScan row for the number with status 1; the tests
        // below show status 2 after a verify and 0 for an unknown number.
        JSONObject scanned = store().first("couponScan", "discountNo", "Q1001");
        assertEquals(1, scanned.getIntValue("status"));

        // A new capture screen is built from the same intent, since the first one has finished.
        capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        QrCamera.show(capture, "K2001");
        assertEquals("K2001", Backend.waitForAlert());
        Backend.tapAlert("折扣卡");
        Intent card = Backend.waitForStart(capture);
        assertEquals(ScanForDiscountActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("K2001", card.getStringExtra("discountNo"));
    }

    @Test
    public void theOrderTakeoutAndReservationMenusOpenTheScanToo() throws Exception {
        Backend.logInAsDemo();
        // The same scan entry sits in the search2 popup of the order, takeout-order and
        // reservation lists, and each must start CaptureActivity.
        for (Class<? extends Activity> screen : Arrays.asList(MyOrderListActivity.class,
                MyDeliveryOrderListActivity.class, ReservationManagerActivity.class)) {
            Activity list = Robolectric.buildActivity(screen).setup().get();
            Backend.click(list.findViewById(R.id.search2));
            Backend.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                    .getContentView().findViewById(R.id.scanner_text));
            assertEquals(CaptureActivity.class.getName(), Backend.waitForStart(list).getComponent().getClassName());
        }
    }

    @Test
    public void aCouponShowsAndVerifyingItMarksItUsed() throws Exception {
        // Q1001 comes from startServer; its reduction of 10 shows as ¥10.0.
        ScanForCouponActivity coupon = open(ScanForCouponActivity.class, "couponNo", "Q1001");
        Backend.waitFor(() -> text(coupon, R.id.tv_name).equals("满50减10"));
        assertEquals("¥10.0", text(coupon, R.id.tv_price));
        assertEquals("未使用", text(coupon, R.id.tv_state));
        assertEquals("已扫描验证1张", text(coupon, R.id.tv_verified));
        assertEquals("2026-12-31", text(coupon, R.id.valid_time));
        assertEquals("堂食可用", text(coupon, R.id.using_rule));

        // Verifying asks first, then reports the number and reduction; afterwards the claim must
        // be stored as used (status 1) and the newest couponScan for it as status 2.
        Backend.click(coupon.findViewById(R.id.btn_verify));
        assertEquals("此优惠券可用，是否使用？", Backend.waitForAlert());
        Backend.tapAlert("立即使用");
        assertEquals("优惠券验证使用成功!\n券码：Q1001抵用额：10.0", Backend.waitForAlert());
        JSONObject obtained = store().first("couponObtain", "couponNo", "Q1001");
        assertEquals(1, obtained.getIntValue("status"));
        List<JSONObject> scans = store().find("couponScan", "discountNo", "Q1001");
        assertEquals(2, scans.get(scans.size() - 1).getIntValue("status"));
        // Dismissing the result refreshes the screen: the state reads used and the scanned count
        // goes from 1 to 2.
        Backend.tapAlert("确定");
        assertEquals("已使用", text(coupon, R.id.tv_state));
        assertEquals("已扫描验证2张", text(coupon, R.id.tv_verified));
    }

    @Test
    public void anUnknownCouponNumberShowsTheCodesMessageAndIsRecordedAsInvalid() throws Exception {
        // Q9999 is not seeded: the screen alerts, still logs a scan with status 0, and finishes
        // once the alert is dismissed.
        ScanForCouponActivity coupon = open(ScanForCouponActivity.class, "couponNo", "Q9999");
        assertEquals("无法识别该券", Backend.waitForAlert());
        assertEquals(0, store().first("couponScan", "discountNo", "Q9999").getIntValue("status"));
        Backend.tapAlert("确定");
        assertTrue(coupon.isFinishing());
    }

    @Test
    public void aCardUseIsPricedAsTheCodeDoesStoredAndListedInItsRecords() throws Exception {
        // K2001 is unused, so its use count starts at 0; the valid time joins the start and expiry
        // dates with 至.
        ScanForDiscountActivity card = open(ScanForDiscountActivity.class, "discountNo", "K2001");
        Backend.waitFor(() -> text(card, R.id.discount_name_tv).equals("会员八折卡"));
        assertEquals("卡号:K2001", text(card, R.id.tv_card_no));
        assertEquals("该卡已累计使用：0次", text(card, R.id.tv_use_count));
        assertEquals("2026-01-01 至 2026-12-31", text(card, R.id.valid_time));

        // The use dialog is reached through one of its fields, since its root view holds all the
        // inputs and outputs.
        Backend.click(card.findViewById(R.id.btn_use));
        View use = ShadowDialog.getLatestDialog().findViewById(R.id.item_total_cost).getRootView();
        assertEquals("(享8.0折)", text(use, R.id.item_discount));
        ((EditText) use.findViewById(R.id.item_total_cost)).setText("100");
        ((EditText) use.findViewById(R.id.item_static_cost)).setText("20");
        // Worked example: discount 8 pays 80% of the discounted part. Total 100 with 20 excluded
        // gives (100 − 20) × 0.8 + 20 = 84.00 to pay and 100 − 84 = 16.00 saved. The same figures
        // are stored as amount, notDiscount and reduced.
        assertEquals("84.00", text(use, R.id.item_final_cost));
        assertEquals("16.00", text(use, R.id.item_reduce));
        Backend.click(use.findViewById(R.id.ok_button));
        assertEquals("已记录，您可前往刷卡记录查看！", Backend.waitForAlert());
        JSONObject used = store().first("cardUse", "discountNo", "K2001");
        assertEquals(100, used.getDoubleValue("amount"), 0);
        assertEquals(20, used.getDoubleValue("notDiscount"), 0);
        assertEquals(16, used.getDoubleValue("reduced"), 0);

        // 查看记录 opens the use records for the card number; the first data row sits after the header
        // views and shows the stored createTime, the amount and the 84.0 paid.
        Backend.tapAlert("查看记录");
        Intent records = Backend.waitForStart(card);
        assertEquals("K2001", records.getStringExtra("discountNo"));
        DiscountUsedRecordActivity list = Robolectric.buildActivity(DiscountUsedRecordActivity.class, records).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.listView1);
        // Waits until the adapter holds at least one row beyond its header and footer views.
        Backend.waitFor(() -> rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount());
        View row = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
        assertEquals(used.getString("createTime"), text(row, R.id.text1));
        assertEquals("100.0元", text(row, R.id.text2));
        assertEquals("84.0元", text(row, R.id.text3));
    }

    @Test
    public void theUseDialogTakesADecimalPointAndKeepsATotalBelowTheExcludedPart() throws Exception {
        ScanForDiscountActivity card = open(ScanForDiscountActivity.class, "discountNo", "K2001");
        Backend.waitFor(() -> text(card, R.id.discount_name_tv).equals("会员八折卡"));
        Backend.click(card.findViewById(R.id.btn_use));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText total = (EditText) dialog.findViewById(R.id.item_total_cost);
        // A lone decimal point in either field must not break the live calculation; the fields
        // then take 100 and 20.
        total.setText(".");
        total.setText("100");
        ((EditText) dialog.findViewById(R.id.item_static_cost)).setText(".");
        ((EditText) dialog.findViewById(R.id.item_static_cost)).setText("20");
        // Lowering the total to 10, below the excluded 20, makes OK refuse: the dialog stays open
        // and a toast explains why.
        total.setText("10");
        Backend.click(dialog.findViewById(R.id.ok_button));
        assertTrue(dialog.isShowing());
        assertEquals("总金额不能小于不计入折扣金额", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnknownCardNumberShowsTheCodesMessage() throws Exception {
        // K9999 is unknown: an alert, then the screen closes.
        ScanForDiscountActivity card = open(ScanForDiscountActivity.class, "discountNo", "K9999");
        assertEquals("无法识别该卡", Backend.waitForAlert());
        Backend.tapAlert("确定");
        assertTrue(card.isFinishing());
    }

    @Test
    public void theScanRecordsListEachTabWithinTheDatesChosenAndTheSearch() throws Exception {
        // Four records for business 21: coupon scans on 2 Nov (status 2), 20 Nov (status 0) and 1
        // Oct (status 1), and one card use of 50 with 5 reduced.
        store().add("couponScan", JSON.parseObject("{businessId:'21',discountNo:'Q3001',status:2,createTime:'2026-11-02 10:00:00'}"));
        store().add("couponScan", JSON.parseObject("{businessId:'21',discountNo:'Q3002',status:0,createTime:'2026-11-20 09:00:00'}"));
        store().add("couponScan", JSON.parseObject("{businessId:'21',discountNo:'Q3003',status:1,createTime:'2026-10-01 09:00:00'}"));
        store().add("cardUse", JSON.parseObject("{businessId:'21',discountNo:'K3001',status:2,amount:50,reduced:5,createTime:'2026-11-05 12:00:00'}"));
        // The records tile passes the merchant's businessId, 21.
        Intent opened = fromHome(R.id.dtvVerifyRecord);
        assertEquals("21", opened.getStringExtra("businessId"));
        ScanCodeRecordsActivity records = Robolectric.buildActivity(ScanCodeRecordsActivity.class, opened).setup().get();
        ListView coupons = (ListView) records.findViewById(R.id.listView1);
        // At least three rather than exactly three, since scans written by other tests in the
        // class may also be listed.
        Backend.waitFor(() -> rows(coupons) >= 3);

        // Choosing 1 to 30 November drops the October scan Q3003. The two rows left list the later
        // Q3002 before Q3001, with status 0 read as 失效码 and status 2 as 已验证.
        Backend.click(records.findViewById(R.id.shaixuan_btn));
        pickDate(records, R.id.tv_start_time1, 2026, 11, 1);
        pickDate(records, R.id.tv_end_time1, 2026, 11, 30);
        assertEquals("2026-11-01", text(records, R.id.tv_start_time1));
        Backend.click(records.findViewById(R.id.tv_ok1));
        Backend.waitFor(() -> rows(coupons) == 2);
        assertEquals("Q3002 失效码", row(coupons, 0));
        assertEquals("Q3001 已验证", row(coupons, 1));

        EditText search = (EditText) records.findViewById(R.id.filter_edit1);
        // The search runs on the keyboard's search action and matches part of the number: 3001
        // keeps only Q3001.
        search.setText("3001");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Backend.waitFor(() -> rows(coupons) == 1);
        assertEquals("Q3001 已验证", row(coupons, 0));

        ((TabHost) records.findViewById(R.id.tabhost)).setCurrentTab(1);
        // The second tab lists card uses. Waiting for as many rows as the store holds for business
        // 21 puts the freshly added K3001 last, and its last column shows the amount over 50 − 5 =
        // 45 paid.
        ListView cards = (ListView) records.findViewById(R.id.listView2);
        Backend.waitFor(() -> rows(cards) == store().find("cardUse", "businessId", "21").size());
        assertEquals("K3001 50.0元\n45.0元", row(cards, rows(cards) - 1));
    }

    /** A record row as shown: its number and its last column. */
    private static String row(ListView list, int position) {
        // Positions count from the first data row, after any header views; text2 holds the number
        // and text3 the last column.
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list);
        return text(row, R.id.text2) + " " + text(row, R.id.text3);
    }

    /** Taps the date field and picks the day in the picker that opens (month 1-12). */
    private static void pickDate(Activity screen, int field, int year, int month, int day) {
        // DatePicker months run 0 to 11, hence month − 1; 确定 confirms the picker and writes the
        // date into the field, as in 2026-11-01.
        Backend.click(screen.findViewById(field));
        Dialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) picker.findViewById(R.id.datepicker)).updateDate(year, month - 1, day);
        Backend.tapAlert("确定");
    }
}
