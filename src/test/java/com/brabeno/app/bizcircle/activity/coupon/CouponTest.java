/*
 * Exercises the merchant's coupon screens against the class-wide test backend, seeding coupons for
 * business 21 straight into the store. The list shows ten coupons a page, with a header at
 * position 0 and a footer whose 查看更多 loads the next page. Publishing goes through
 * ReleaseCouponActivity started for a result, which the test hands back to the list itself. The
 * same release screen opens read-only to view a coupon, and from there leads to the record of who
 * claimed it, which a popup on the title filters into unused and used.
 */
package com.brabeno.app.bizcircle.activity.coupon;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brabeno.app.bizcircle.Backend;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.model.Coupon;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import backend.Store;

import static com.brabeno.app.bizcircle.Backend.store;
import static com.brabeno.app.bizcircle.Backend.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Coupons: the list paged by lastId, publishing one, viewing and deleting one, and who claimed it. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Backend.start();
    }

    @AfterClass
    public static void stopServer() {
        Backend.stop();
    }

    /**
     * Each coupon gets reduction 3 with no threshold (full 0), 50 copies and the same dates, so
     * only the name tells them apart.
     */
    private static JSONObject coupon(String name) {
        return store().add("coupon", JSON.parseObject("{businessId:'21',name:'" + name + "',reduction:3,full:0,amount:50,"
                + "startDate:'2026-12-01 00:00:00',expiryDate:'2027-01-01 00:00:00',createTime:'2026-12-01 09:00:00'}"));
    }

    private static void noCoupons() {
        // Clears every coupon so that the counts below do not depend on other tests.
        store().all("coupon").forEach(c -> store().delete("coupon", c.getString("id")));
    }

    private static CouponListActivity openList(int rows) throws Exception {
        Backend.logInAsDemo();
        CouponListActivity list = Robolectric.buildActivity(CouponListActivity.class).setup().get();
        ListView listview = (ListView) list.findViewById(R.id.listview);
        // The adapter count is rows plus two: a header at position 0 and the footer after the last
        // row.
        Backend.waitFor(() -> listview.getAdapter().getCount() == rows + 2);
        return list;
    }

    @Test
    public void aCouponIsPublishedThenViewedAndDeletedAndTheListPagesByLastId() throws Exception {
        noCoupons();
        // Eleven coupons: one more than the first page holds, so the eleventh needs 查看更多.
        for (int i = 1; i <= 11; i++) {
            coupon("券" + i);
        }
        CouponListActivity list = openList(10);
        ListView listview = (ListView) list.findViewById(R.id.listview);
        // Position 11 is the footer after ten rows; the next page appends 券11, giving 11 rows + 2
        // = 13.
        Backend.clickText(listview.getAdapter().getView(11, null, listview), "查看更多");
        Backend.waitFor(() -> listview.getAdapter().getCount() == 13);
        assertEquals("券11", ((Coupon) listview.getAdapter().getItem(11)).getName());

        // The title's right button opens the release screen for a result.
        Backend.click(list.findViewById(R.id.tv_titlebar_right));
        ShadowActivity.IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
        ReleaseCouponActivity release = Robolectric.buildActivity(ReleaseCouponActivity.class, add.intent).setup().get();
        type(release, R.id.etName, "满30减5");
        Backend.click(release.findViewById(R.id.tv_titlebar_right));
        // Only the name is filled in, so publishing stops at the missing reduction.
        assertEquals("请输入抵用金额", Backend.waitForAlert());
        Backend.tapAlert("确定");
        fillTheRest(release, "5");
        Backend.click(release.findViewById(R.id.tv_titlebar_right));
        Backend.tapAlert("确认发布");
        // Once confirmed, the release screen saves and finishes; the store holds the form's values
        // plus business 21 and user 11 from the demo login.
        Backend.waitFor(release::isFinishing);
        JSONObject stored = store().first("coupon", "name", "满30减5");
        assertEquals(5f, stored.getFloatValue("reduction"), 0);
        assertEquals(30f, stored.getFloatValue("full"), 0);
        assertEquals(100, stored.getIntValue("amount"));
        assertTrue(stored.getString("startDate").startsWith("2027-01-01 "));
        assertTrue(stored.getString("expiryDate").startsWith("2027-03-31 "));
        assertEquals("21", stored.getString("businessId"));
        assertEquals("11", stored.getString("userId"));
        // Separately built activities do not route results to each other, so the release screen's
        // result is passed back by hand; the list then appends the new coupon as row 12.
        shadowOf(list).receiveResult(add.intent, shadowOf(release).getResultCode(), shadowOf(release).getResultIntent());
        assertEquals("满30减5", ((Coupon) listview.getAdapter().getItem(12)).getName());

        // Row 1 (券1) opens the same screen read-only: the title changes, fields are disabled, the
        // publish button is hidden, and the start date shows only the day part of the stored
        // 2026-12-01 00:00:00.
        Backend.clickItem(listview, 1);
        ReleaseCouponActivity view = Robolectric.buildActivity(ReleaseCouponActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        assertEquals("查看抵用券", ((TextView) view.findViewById(R.id.tv_titlebar_title)).getText().toString());
        assertEquals("券1", ((EditText) view.findViewById(R.id.etName)).getText().toString());
        assertEquals("2026-12-01", ((TextView) view.findViewById(R.id.tvStartDate)).getText().toString());
        assertFalse(view.findViewById(R.id.etName).isEnabled());
        assertEquals(View.GONE, view.findViewById(R.id.tv_titlebar_right).getVisibility());

        // The id is read before deleting, since row 1 then holds 券2; after confirming, 12 coupons
        // remain, and 12 + 2 = 13.
        String deleted = ((Coupon) listview.getAdapter().getItem(1)).getId();
        Backend.clickText(listview.getChildAt(1), "删除");
        assertEquals("确定要删除《券1》吗？", Backend.waitForAlert());
        Backend.tapAlert("删除");
        Backend.waitFor(() -> listview.getAdapter().getCount() == 13);
        assertNull(store().get("coupon", deleted));
        assertEquals("券2", ((Coupon) listview.getAdapter().getItem(1)).getName());
    }

    /** The release form after its name: the reduction given, 满30, dates, amount and texts. */
    private static void fillTheRest(ReleaseCouponActivity release, String reduction) {
        type(release, R.id.etReduction, reduction);
        type(release, R.id.etFull, "30");
        // Months are given as 1 to 12 here; the start of 1 Jan and the expiry of 31 Mar 2027 are
        // the dates checked after publishing.
        Backend.pickDate(release.findViewById(R.id.llStartDate), 2027, 1, 1);
        Backend.pickDate(release.findViewById(R.id.llExpiryDate), 2027, 3, 31);
        type(release, R.id.etAmount, "100");
        type(release, R.id.etPromotionTitle, "新年优惠");
        type(release, R.id.etPromotionDetail, "满30元减5元");
        type(release, R.id.etRule, "每人限用一张");
    }

    @Test
    public void aReductionOfOnlyADecimalPointIsRefusedWithOrWithoutAThreshold() throws Exception {
        // The reduction is only '.', which the form must reject as a wrong amount.
        Backend.logInAsDemo();
        ReleaseCouponActivity release = Robolectric.buildActivity(ReleaseCouponActivity.class).setup().get();
        type(release, R.id.etName, "小数点券");
        fillTheRest(release, ".");
        Backend.click(release.findViewById(R.id.tv_titlebar_right));
        assertEquals("请输入正确的金额", Backend.waitForAlert());
        Backend.tapAlert("确定");
        // Toggling tbFullReduction switches the threshold mode, and the same check must still
        // refuse the lone point.
        Backend.click(release.findViewById(R.id.tbFullReduction));
        Backend.click(release.findViewById(R.id.tv_titlebar_right));
        assertEquals("请输入正确的金额", Backend.waitForAlert());
    }

    @Test
    public void aViewedCouponOpensWhoClaimedItAllUnusedAndUsed() throws Exception {
        // Two coupons: this one has two claims (one unused, one used with a usage time), and the
        // other coupon's claim must not be counted here.
        noCoupons();
        JSONObject coupon = coupon("免单券");
        JSONObject other = coupon("别的券");
        String id = coupon.getString("id");
        store().add("couponObtain", JSON.parseObject("{couponId:'" + id + "',couponNo:'C001',status:0,createTime:'2026-12-02 10:00:00',"
                + "user:{id:'31',nickName:'小张',sex:1,college:{xxmc:'示范大学'}}}"));
        store().add("couponObtain", JSON.parseObject("{couponId:'" + id + "',couponNo:'C002',status:1,createTime:'2026-12-03 10:00:00',"
                + "usageTime:'2026-12-04 12:00:00',user:{id:'32',nickName:'小李',sex:0}}"));
        store().add("couponObtain", JSON.parseObject("{couponId:'" + other.getString("id") + "',couponNo:'C003',status:0,user:{nickName:'小王'}}"));
        CouponListActivity list = openList(2);
        // Row 1 is the first coupon added, 免单券.
        Backend.clickItem((ListView) list.findViewById(R.id.listview), 1);
        ReleaseCouponActivity view = Robolectric.buildActivity(ReleaseCouponActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        // Tapping the release-time line opens the claim records and passes the coupon's id under
        // CouponId.
        Backend.click(view.findViewById(R.id.tvReleaseTime));
        Intent open = shadowOf(view).getNextStartedActivity();
        assertEquals(CouponReceiveRecordActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(id, open.getStringExtra("CouponId"));

        CouponReceiveRecordActivity records = Robolectric.buildActivity(CouponReceiveRecordActivity.class, open).setup().get();
        TextView title = (TextView) records.findViewById(R.id.tv_titlebar_title);
        ListView rows = (ListView) records.findViewById(R.id.listview);
        // There is no header or footer here, so two rows means the two claims of this coupon only;
        // the title carries the same count.
        Backend.waitFor(() -> rows.getAdapter().getCount() == 2);
        assertEquals("领用记录（2）", title.getText().toString());
        assertEquals(View.GONE, records.findViewById(R.id.tvNoDataTxt).getVisibility());

        // The title opens a popup of filters with their counts. Choosing used leaves one row and
        // retitles the screen, and that row shows the usage time.
        Backend.click(title);
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("未使用（1）", ((TextView) menu.findViewById(R.id.tvUnUsed)).getText().toString());
        Backend.click(menu.findViewById(R.id.tvUsed));
        Backend.waitFor(() -> rows.getAdapter().getCount() == 1);
        assertEquals("已使用（1）", title.getText().toString());
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("小李", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        assertEquals("使用：2026-12-04 12:00:00", ((TextView) row.findViewById(R.id.tvUseTime)).getText().toString());
    }
}
