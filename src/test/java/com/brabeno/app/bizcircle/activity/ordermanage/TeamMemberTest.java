/*
 * Covers a seed user who belongs to a pickup-site team and has no shop. The user logs in through
 * the login screen, through stored credentials at app start, and with the team answer arriving
 * while the main screen is stopped. Each test gets a fresh backend seeded with five orders and a
 * second shop, 22. ordersOfTheSites opens the order list from the home grid and checks that it is
 * limited to sites 31 and 32. The tests then check the list and the search, and check that shop
 * features are refused. The static AppConstants.isTakeSiteTeamUser is state shared across screens:
 * it is true once the team member is in and false after logout.
 */
package com.brabeno.app.bizcircle.activity.ordermanage;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.brabeno.app.bizcircle.Backend;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.APPStartActivity;
import com.brabeno.app.bizcircle.activity.MainActivity;
import com.brabeno.app.bizcircle.activity.user.LoginActivity;
import com.brabeno.app.bizcircle.util.AppConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.brabeno.app.bizcircle.Backend.store;
import static com.brabeno.app.bizcircle.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** A pickup-site team member of the seed (no shop of their own): the sites' orders of every shop, and nothing else. */
@RunWith(RobolectricTestRunner.class)
public class TeamMemberTest {
    /**
     * The team member's phone in the seed; the password is the demo one.
     */
    private static final String PHONE = "13800000002";

    @Before
    public void startServer() throws Exception {
        Backend.start();
        Backend.chooseService();
        SearchOrderTest.order("D1", "21", "31", "2026-03-02", "13900000001", "宫保鸡丁");
        SearchOrderTest.order("D2", "22", "32", "2026-03-03", "13900000001", "宫保鸡丁");
        SearchOrderTest.order("D3", "22", "31", "2026-03-04", "13900000001", "宫保鸡丁");
        // D4's third value is the string null, unlike the 31 and 32 of the others; the sites' list
        // later shows four of the five orders.
        SearchOrderTest.order("D4", "22", "null", "2026-03-05", "13900000001", "宫保鸡丁");
        SearchOrderTest.order("D5", "22", "31", "2026-04-01", "13900000001", "宫保鸡丁");
        // Shop 22 gives the orders placed under that id a business record, so the search can offer
        // it by name.
        store().add("business", JSON.parseObject("{id:'22',name:'二号店',collegeId:'1001',address:'二食堂',industryName:'快餐'}"));
    }

    @After
    public void stopServer() {
        Backend.stop();
    }

    /** The home tab's 下单 tile, once the college's pickup sites are in: the order list of those sites. */
    private static MyOrderListActivity ordersOfTheSites(MainActivity main) {
        GridView grid = (GridView) main.findViewById(R.id.app_grid);
        // Seven tiles must exist before item 6 can be clicked.
        Backend.waitFor(() -> grid.getChildCount() > 6);
        // Clicked again on each poll until a start is queued; peek leaves the intent in place for
        // the next line to take.
        Backend.waitFor(() -> {
            Backend.clickItem(grid, 6);
            return shadowOf(main).peekNextStartedActivity() != null;
        });
        Intent started = shadowOf(main).getNextStartedActivity();
        // The site ids travel as one comma-separated string.
        assertEquals("31,32", started.getStringExtra("takeSiteId"));
        return Robolectric.buildActivity(MyOrderListActivity.class, started).setup().get();
    }

    @Test
    public void theLoginFindsTheTeamWhoseSitesOrdersShowAndTheShopJobsRefuse() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Backend.type(login, R.id.etPhone, PHONE);
        login.findViewById(R.id.etPwd).requestFocus();
        Backend.type(login, R.id.etPwd, Backend.DEMO_PASSWORD);
        Backend.click(login.findViewById(R.id.btnLogin));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, Backend.waitForStart(login)).setup().get();
        Backend.waitFor(() -> main.findViewById(R.id.app_grid) != null);
        // Logged in as the team member, the static flag is true.
        assertTrue(AppConstants.isTakeSiteTeamUser);
        // Both shop entry points answer with the same no-permission alert.
        Backend.click(main.findViewById(R.id.ivShopHere));
        assertEquals("对不起，您无权使用此功能", Backend.waitForAlert());
        Backend.tapAlert("确定");
        Backend.click(main.findViewById(R.id.order_layout));
        assertEquals("对不起，您无权使用此功能", Backend.waitForAlert());
        Backend.tapAlert("确定");
        // Neither refused tap started a screen.
        assertNull(shadowOf(main).getNextStartedActivity());

        ListView list = (ListView) ordersOfTheSites(main).findViewById(R.id.listView1);
        // Four rows, newest first, with D5 at the top and D1 at the bottom.
        Backend.waitFor(() -> Backend.rows(list) == 4);
        // Splitting at the spaces keeps the number label and drops the time that follows it.
        assertEquals("订单号:D5", text(OrderListTest.row(list, 0), R.id.tv_num2).split(" ")[0]);
        assertEquals("订单号:D1", text(OrderListTest.row(list, 3), R.id.tv_num2).split(" ")[0]);

        Backend.click(main.findViewById(R.id.tab_mine));
        // The mine tab hides both business info blocks for a user without a shop.
        assertEquals(View.GONE, main.findViewById(R.id.ll_bizinfo).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_bizinfo_0).getVisibility());
        Backend.click(main.findViewById(R.id.btn_logout));
        Backend.tapAlert("退出");
        Backend.waitForStart(main);
        // Logging out clears the static flag, so it does not carry over to whatever runs next in
        // the same process.
        assertFalse(AppConstants.isTakeSiteTeamUser);
    }

    @Test
    public void theTeamAnswerThatComesWhileTheMainScreenIsInTheBackgroundShowsTheHomeTabOnReturn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Backend.type(login, R.id.etPhone, PHONE);
        Backend.type(login, R.id.etPwd, Backend.DEMO_PASSWORD);
        Backend.click(login.findViewById(R.id.btnLogin));
        Intent started = Backend.waitForStart(login);
        ActivityController<MainActivity> main;
        // the server answers only once the screen is in the background
        synchronized (store()) {
            // The block ends only after setup, pause and stop have run, so the screen is already
            // stopped when the lock on the store is released.
            main = Robolectric.buildActivity(MainActivity.class, started).setup().pause().stop();
        }
        // The answer then comes while the screen is stopped, and idling the looper delivers what
        // it posted.
        Backend.waitFor(() -> AppConstants.isTakeSiteTeamUser);
        shadowOf(getMainLooper()).idle();
        // Restarting and resuming must bring back the home tab with the grid visible, not merely
        // created.
        main.restart().resume();
        Backend.waitFor(() -> main.get().findViewById(R.id.app_grid) != null && main.get().findViewById(R.id.app_grid).isShown());
    }

    @Test
    public void theNextStartLogsInAgainAndTheSearchPicksSiteAndShop() {
        // Saved credentials with hasLogin true stand for an earlier login, and commit writes them
        // before the start screen is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit()
                .putString("userTel", PHONE).putString("password", Backend.DEMO_PASSWORD).putBoolean("hasLogin", true).commit();
        // Granted up front so these permissions are already held when the start screen runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        APPStartActivity start = Robolectric.buildActivity(APPStartActivity.class).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, Backend.waitForStart(start)).setup().get();
        SearchOrderActivity search = SearchOrderTest.openSearch(ordersOfTheSites(main));
        assertTrue(AppConstants.isTakeSiteTeamUser);
        // The search range and the pickers below choose the first site and the second shop.
        Backend.pickDate(search.findViewById(R.id.tv_start_time), 2026, 3, 1);
        Backend.pickDate(search.findViewById(R.id.tv_end_time), 2026, 3, 31);
        SearchOrderTest.pick(search, R.id.tv_take_site, SelectTakeSiteActivity.class, 0);
        SearchOrderTest.pick(search, R.id.tv_business, SelectBusinessActivity.class, 1);
        assertEquals("二号店", text(search, R.id.tv_business));
        Backend.click(search.findViewById(R.id.submit));
        // The search leaves one order, D3, with the date it was seeded with.
        assertEquals("订单号:D3  下单时间:2026-03-04 10:00:00 待收款", SearchOrderTest.found(search));
    }
}
