/*
 * Checks the main screen's home tab against shops set up in the server store. Each test changes
 * the demo shop, logs in, and opens the main screen, then waits until its module grid and carousel
 * have loaded. Taps go through helpers that wait for the next started screen or for the alert a
 * tap raises. One server serves the whole class, so records added by one test stay for the next
 * unless removed.
 */
package com.brabeno.app.bizcircle.fragment;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brabeno.app.bizcircle.Backend;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.MainActivity;
import com.brabeno.app.bizcircle.activity.announcement.AnnouncementListActivity;
import com.brabeno.app.bizcircle.activity.coupon.CouponListActivity;
import com.brabeno.app.bizcircle.activity.discount.DisCountListActivity;
import com.brabeno.app.bizcircle.activity.faq.FAQActivity;
import com.brabeno.app.bizcircle.activity.goods.ShopGoodsShelfMgrActivity;
import com.brabeno.app.bizcircle.activity.hydroPower.HydroPowerActivity;
import com.brabeno.app.bizcircle.activity.hydroPower.HydroPowerEditActivity;
import com.brabeno.app.bizcircle.activity.merchant.BusinesstatusActivity;
import com.brabeno.app.bizcircle.activity.merchant.MerchantAuthority;
import com.brabeno.app.bizcircle.activity.merchant.OpenShopActivity;
import com.brabeno.app.bizcircle.activity.merchant.ProductCommentListActivity;
import com.brabeno.app.bizcircle.activity.merchant.ShopInfoActivity;
import com.brabeno.app.bizcircle.activity.merchant.ShopOtherInfoActivity;
import com.brabeno.app.bizcircle.activity.ordermanage.DeliveryDetailActivity;
import com.brabeno.app.bizcircle.activity.ordermanage.DeliveryParamsSettingActivity;
import com.brabeno.app.bizcircle.activity.ordermanage.MyDeliveryOrderListActivity;
import com.brabeno.app.bizcircle.activity.ordermanage.MyOrderListActivity;
import com.brabeno.app.bizcircle.activity.ordermanage.OrderDetailActivity;
import com.brabeno.app.bizcircle.activity.reservation.ReservationDetailActivity;
import com.brabeno.app.bizcircle.activity.reservation.ReservationManagerActivity;
import com.brabeno.app.bizcircle.util.AppConstants;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.Store;

import static com.brabeno.app.bizcircle.Backend.store;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The home tab: adverts, counts and newest items, the shop's state, the module tiles, the low-stock badge. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Set by each openHome call and read by the tap helpers, so a second openHome in one test
     * replaces the screen they watch.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @BeforeClass
    public static void startServer() throws Exception {
        Backend.start();
    }

    @AfterClass
    public static void stopServer() {
        Backend.stop();
    }

    /** The demo shop with these fields changed, then logged in as the app leaves it. */
    private void logInWithShop(String changes) throws Exception {
        // The shop record is changed in the store before logging in, so the session the app gets
        // already holds the changed shop.
        store().update("business", "21", JSON.parseObject(changes));
        Backend.logInAsDemo();
    }

    /** The main screen opened, once its counts and adverts have come. */
    private GridView openHome() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Without a shop, the home tab shows only once the team member question is answered.
        Backend.waitFor(() -> main.findViewById(R.id.app_grid) != null
                && ((GridView) main.findViewById(R.id.app_grid)).getChildCount() > 10
                && ((ViewPager) main.findViewById(R.id.vp)).getAdapter() != null);
        return (GridView) main.findViewById(R.id.app_grid);
    }

    /**
     * Each tap helper waits for the screen started next and returns its intent.
     */
    private Intent opened(View view) {
        Backend.click(view);
        return Backend.waitForStart(main);
    }

    private Intent tapped(AdapterView<?> list, int position) {
        Backend.clickItem(list, position);
        return Backend.waitForStart(main);
    }

    /** The alert that shows, and the screen its button opens. */
    private Intent answered(String alert, String button) {
        assertEquals(alert, Backend.waitForAlert());
        Backend.tapAlert(button);
        return Backend.waitForStart(main);
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    private static String badge(GridView tiles, int position) {
        TextView count = (TextView) tiles.getChildAt(position).findViewById(R.id.count);
        // A hidden count view reads as "", so a tile without a badge is compared with the empty
        // string.
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
    }

    @Test
    public void theCarouselAndTheCountsComeFromTheStoreAndEachRowOpensItsDetail() throws Exception {
        // Two ads for module 30 are stored, and only the active one, whose image is served by the
        // test server, may reach the carousel, giving a count of 1.
        store().add("ad", JSON.parseObject("{displayModuleCode:30,isActive:1,image:[{small:{url:'" + Backend.server.base() + "/media/ad.png'}}]}"));
        store().add("ad", JSON.parseObject("{displayModuleCode:30,isActive:0}"));
        store().add("reservation", JSON.parseObject("{businessId:'21',reserveStatus:1,name:'李四',number:'2'}"));
        JSONObject reservation = store().add("reservation", JSON.parseObject("{businessId:'21',reserveStatus:0,name:'张三',number:'4'}"));
        JSONObject order = store().add("dishes", JSON.parseObject("{businessId:'21',businessStatus:'wait_confirm',number:'D1',totalPrice:12.5}"));
        JSONObject delivery = store().add("takeout", JSON.parseObject("{businessId:'21',takeoutBusinessStatus:'wait_receive',number:'T1'}"));
        store().add("feedback", JSON.parseObject("{businessId:'21',feedback:'几点开门?',user:{nickName:'小王'}}"));
        // Reservation, dishes and delivery are switched on so their tiles count and their rows
        // list the items added above.
        logInWithShop("{reservation:true,dishes:1,delivery:1}");
        GridView tiles = openHome();

        assertEquals(1, ((ViewPager) main.findViewById(R.id.vp)).getAdapter().getCount());
        // Tiles 4 to 7 each show 1, although two reservations are stored.
        assertEquals("1", badge(tiles, 4));
        assertEquals("1", badge(tiles, 5));
        assertEquals("1", badge(tiles, 6));
        assertEquals("1", badge(tiles, 7));
        GridView reservations = (GridView) main.findViewById(R.id.resevation_gridview);
        // Both reservations are listed, and position 0 is the one added second, with reserveStatus
        // 0.
        assertEquals(2, reservations.getAdapter().getCount());
        Intent detail = tapped(reservations, 0);
        assertOpens(ReservationDetailActivity.class, detail);
        assertEquals(reservation.getString("id"), detail.getStringExtra("reservationId"));
        detail = tapped((GridView) main.findViewById(R.id.order_gridview), 0);
        assertOpens(OrderDetailActivity.class, detail);
        assertEquals(order.getString("id"), detail.getStringExtra("orderId"));
        detail = tapped((GridView) main.findViewById(R.id.delivery_gridview), 0);
        assertOpens(DeliveryDetailActivity.class, detail);
        assertEquals(delivery.getString("id"), detail.getStringExtra("deliveryId"));
        // The FAQ section shows with the feedback stored above.
        assertEquals(View.VISIBLE, main.findViewById(R.id.faq_layout).getVisibility());
    }

    @Test
    public void aCertifiedShopOpensEveryModuleAndTheClosedBannerOpensTheShopInfo() throws Exception {
        // A certified shop (auditStatus 2) with goods, open, every module switched on and energy
        // bound, so each tile opens its own screen without asking.
        logInWithShop("{auditStatus:2,hasUpProduct:1,operatingStatus:1,reservation:true,dishes:1,delivery:1,"
                + "takeoutSet:{},bindingEnergy:1}");
        GridView tiles = openHome();
        // Listed in grid order, so index i is the screen tile i must open.
        Class<?>[] modules = {CouponListActivity.class, DisCountListActivity.class, ShopGoodsShelfMgrActivity.class,
                AnnouncementListActivity.class, FAQActivity.class, ReservationManagerActivity.class,
                MyOrderListActivity.class, MyDeliveryOrderListActivity.class, ProductCommentListActivity.class,
                BusinesstatusActivity.class, HydroPowerActivity.class};
        for (int i = 0; i < modules.length; i++) {
            assertOpens(modules[i], tapped(tiles, i));
        }
        // The shop-state banner opens the shop info screen.
        assertOpens(ShopInfoActivity.class, opened(main.findViewById(R.id.business_state_tv)));
    }

    @Test
    public void theGoodsTileSaysSoWhenAGoodFallsBelowItsSafeStock() throws Exception {
        // Inventory equal to the safe stock is not low: 5 of 5 gives a count of 0, and after the
        // update below, 4 of 5 gives 1.
        JSONObject cola = store().add("product", JSON.parseObject("{businessId:'21',name:'可乐',inventory:5,safeInventory:5}"));
        logInWithShop("{auditStatus:2}");
        // not a value the app sets: the wait below then sees this screen's own answer, which must come before the change
        MainActivity.isUserSafeCount = -1;
        GridView tiles = openHome();
        Backend.waitFor(() -> MainActivity.isUserSafeCount == 0);
        assertEquals("", badge(tiles, 2));

        store().update("product", cola.getString("id"), JSON.parseObject("{inventory:4}"));
        // Pausing and resuming main is what makes it check the stock again.
        controller.pause().resume();
        Backend.waitFor(() -> MainActivity.isUserSafeCount == 1);
        assertEquals("库存不足", badge(tiles, 2));
    }

    @Test
    public void modulesThatAreOffAskFirstAndLeadToTheirSettings() throws Exception {
        // Every optional module is off, so tiles 5 to 7 carry the open label and tapping them
        // raises an alert first.
        logInWithShop("{auditStatus:2,reservation:false,dishes:0,delivery:0,takeoutSet:null,bindingEnergy:0}");
        GridView tiles = openHome();
        for (int i = 5; i <= 7; i++) {
            assertEquals(View.VISIBLE, tiles.getChildAt(i).findViewById(R.id.open_text).getVisibility());
        }
        Backend.clickItem(tiles, 5);
        assertOpens(ShopOtherInfoActivity.class, answered("您还未开启预约功能，是否前往开启", "开启"));
        Backend.clickItem(tiles, 6);
        // Even the cancel button on the order tile's alert still opens the order list.
        assertOpens(MyOrderListActivity.class, answered("您还未开启下单功能，是否前往开启", "取消"));
        Backend.clickItem(tiles, 7);
        assertOpens(DeliveryParamsSettingActivity.class, answered("您还未配置外卖参数，请先配置外卖参数再开启", "前往设置"));
        Intent energy = tapped(tiles, 10);
        assertOpens(HydroPowerEditActivity.class, energy);
        // With energy unbound the tile goes straight to the edit screen with type 1, and the
        // default 0 would show a missing extra.
        assertEquals(1, energy.getIntExtra("type", 0));
    }

    @Test
    public void aShopUnderReviewIsSentToCertifyAndNoShopToOpenOne() throws Exception {
        // Ads left by earlier tests are removed, so the carousel falls back to its own 4 pages.
        for (JSONObject ad : store().all("ad")) {
            store().delete("ad", ad.getString("id"));
        }
        // A shop under review (auditStatus 1): both the shop entry and a module tile lead to
        // certification.
        logInWithShop("{auditStatus:1}");
        GridView tiles = openHome();
        assertEquals(4, ((ViewPager) main.findViewById(R.id.vp)).getAdapter().getCount());
        assertOpens(MerchantAuthority.class, opened(main.findViewById(R.id.ivShopHere)));
        Backend.clickItem(tiles, 0);
        assertOpens(MerchantAuthority.class, answered("抱歉,您申请的认证信息正在审核中哦,暂时不能使用该模块,请耐心等待^-^", "前往认证"));

        AppConstants.BUSINESS = null; // a merchant without a shop, as log in leaves one
        // openHome builds a new main screen, which reads the cleared shop and sends both taps to
        // opening a shop.
        tiles = openHome();
        assertOpens(OpenShopActivity.class, opened(main.findViewById(R.id.ivShopHere)));
        Backend.clickItem(tiles, 0);
        assertOpens(OpenShopActivity.class, answered("您还未开店，点击去开店", "确定"));
    }
}
