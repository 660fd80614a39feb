/*
 * Tests deliveryman management against one class-wide server, with manual dispatch, two users and
 * two deliverymen, one of type 0 and one of type 1. Its orders are T1 and T2 for user 41, and T3,
 * which is open for grabbing. The test starts on the delivery settings screen and opens the
 * manager from its count. It adds a deliveryman by name and phone, hands the result back, deletes
 * that deliveryman from a new manager, and finally opens one deliveryman's order list with its
 * tabs. The type 0 deliveryman is the one counted and listed, and user 44 exists so that the added
 * phone links to it.
 */
package com.brabeno.app.bizcircle.activity.ordermanage;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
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

import java.time.Duration;
import java.util.List;

import static com.brabeno.app.bizcircle.activity.ordermanage.TakeoutOrdersTest.row;
import static com.brabeno.app.bizcircle.Backend.rows;
import static com.brabeno.app.bizcircle.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Deliverymen: the list, adding and removing one, and one deliveryman's orders by status. */
@RunWith(RobolectricTestRunner.class)
public class DeliverymenTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Backend.start();
        // Type 0 is manual dispatch, as in the other delivery tests.
        Backend.server.store.get("business", "21").putAll(JSON.parseObject("{delivery:1,takeoutSet:{enable:1,type:0}}"));
        Backend.server.store.add("user", JSON.parseObject("{id:'41',phone:'13900000041',nickName:'张三'}"));
        Backend.server.store.add("user", JSON.parseObject("{id:'44',phone:'13900000044',nickName:'赵六'}"));
        // Only this type 0 deliveryman is listed and counted. The type 1 entry does not show, so
        // the count is 1.
        Backend.server.store.add("deliveryman", JSON.parseObject("{businessId:'21',userId:'41',name:'张三',phone:'13900000041',enable:1,type:0}"));
        Backend.server.store.add("deliveryman", JSON.parseObject("{businessId:'21',userId:'42',name:'附近配送员',enable:1,type:1}"));
        // T1 is delivering and T2 is delivered, both for user 41. T3 has no user and grabType 1.
        // All three appear in user 41's order list, counted as 1 open for grabbing, 1 delivering
        // and 1 done.
        order("T1", "deliverying", "'41'", 0);
        order("T2", "already_delivery", "'41'", 0);
        order("T3", "can_grab", "null", 1);
    }

    @Before
    public void logIn() throws Exception {
        Backend.logInAsDemo();
    }

    @AfterClass
    public static void stopServer() {
        Backend.stop();
    }

    private static void order(String number, String manStatus, String userId, int grabType) {
        // userId is pasted into the JSON as literal text, which is why callers pass a quoted id or
        // the word null.
        Backend.server.store.add("takeout", JSON.parseObject("{businessId:'21',number:'" + number + "',createTime:'2026-01-02 10:00:00',"
                + "takeoutBusinessStatus:'deliverying',takeoutDeliverymanStatus:'" + manStatus + "',deliveryManUserId:" + userId
                + ",grabType:" + grabType + ",cost:4,address:{address:'东区3栋'},dishesProductList:[{product:{name:'盖饭'},count:2}]}"));
    }

    private static void type(EditText field, String text) {
        // A touch and then 200 ms of main-looper time run before the text is set, so whatever the
        // field does on touch has finished first.
        long now = SystemClock.uptimeMillis();
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        field.setText(text);
    }

    @Test
    public void addRemoveAndOneDeliverymansOrders() {
        DeliveryParamsSettingActivity params = Robolectric.buildActivity(DeliveryParamsSettingActivity.class).setup().get();
        Backend.waitFor(() -> text(params.getWindow().getDecorView(), R.id.delivery_count_tv).equals("1"));
        Backend.click(params.findViewById(R.id.delivery_count_tv));
        Intent asked = Backend.waitForStart(params);
        DeliveryPeopleMgrActivity mgr = Robolectric.buildActivity(DeliveryPeopleMgrActivity.class, asked).setup().get();
        ListView list = mgr.findViewById(R.id.org_listView);
        Backend.waitFor(() -> rows(list) == 1);
        assertEquals("张三", text(row(list, 0), R.id.tv_name));
        // The row count of 2 is T1 and T2, the orders assigned to user 41. T3 has no user.
        assertEquals("2", text(row(list, 0), R.id.delivery_count_tv));

        Backend.click(mgr.findViewById(R.id.btn_add_org));
        // Waits until the list has more than three child views before typing into row 1, the added
        // row.
        Backend.waitFor(() -> list.getChildCount() > 3);
        type(row(list, 1).findViewById(R.id.tv_name), "赵六");
        type(row(list, 1).findViewById(R.id.tv_phone), "13900000044");
        // Saving stores the new type 0 deliveryman under user 44, whose phone matches, and
        // finishes the manager.
        Backend.click(mgr.findViewById(R.id.btn_multiple_modify));
        Backend.waitFor(mgr::isFinishing);
        List<JSONObject> men = Backend.server.store.find("deliveryman", "businessId", "21", "type", 0);
        assertEquals(2, men.size());
        assertEquals("赵六", men.get(1).getString("name"));
        assertEquals("44", men.get(1).getString("userId"));
        // Handing the manager's result back refreshes the count on the settings screen to 2.
        shadowOf(params).receiveResult(asked, Activity.RESULT_OK, shadowOf(mgr).getResultIntent());
        assertEquals("2", text(params.getWindow().getDecorView(), R.id.delivery_count_tv));

        // A fresh manager started without an intent reloads both deliverymen.
        DeliveryPeopleMgrActivity again = Robolectric.buildActivity(DeliveryPeopleMgrActivity.class).setup().get();
        ListView list2 = again.findViewById(R.id.org_listView);
        Backend.waitFor(() -> rows(list2) == 2);
        // On this screen the same button turns on delete mode and shows each row's delete control.
        Backend.click(again.findViewById(R.id.btn_multiple_modify));
        Backend.waitFor(() -> row(list2, 1).findViewById(R.id.delete_tv).getVisibility() == View.VISIBLE);
        // Deletes row 1, the added deliveryman, after the confirm alert, which leaves one type 0
        // entry.
        Backend.click(row(list2, 1).findViewById(R.id.delete_tv));
        Backend.tapAlert("确定");
        Backend.waitFor(() -> rows(list2) == 1);
        assertEquals("删除成功", Backend.lastToast());
        assertEquals(1, Backend.server.store.find("deliveryman", "businessId", "21", "type", 0).size());

        // The look icon of the remaining row starts that deliveryman's order list.
        Backend.click(row(list2, 0).findViewById(R.id.look_iv));
        DeliveryListForDeliveryManActivity orders = Robolectric.buildActivity(DeliveryListForDeliveryManActivity.class,
                Backend.waitForStart(again)).setup().get();
        View root = orders.getWindow().getDecorView();
        ListView list3 = orders.findViewById(R.id.listView);
        Backend.waitFor(() -> text(root, R.id.tv_tab_1).equals("全部\n(3)") && rows(list3) == 3);
        assertEquals("张三的派送列表", text(root, R.id.title_tv));
        assertEquals("可抢单\n(1)", text(root, R.id.tv_tab_2));
        assertEquals("配送中\n(1)", text(root, R.id.tv_tab_5));
        assertEquals("已完成\n(1)", text(root, R.id.tv_tab_6));
        // Robolectric's TabHost also reports the first tab when the screen selects it, so the screen asks for
        // its list twice at start: both answers land before another tab is asked for.
        long start = System.currentTimeMillis();
        // Waits 500 ms of wall-clock time.
        Backend.waitFor(() -> System.currentTimeMillis() - start > 500);
        // The delivering tab lists only T1, and its goods line joins the product name and the
        // count.
        Backend.click(orders.findViewById(R.id.tv_tab_5));
        Backend.waitFor(() -> rows(list3) == 1);
        assertEquals("盖饭×2", text(row(list3, 0), R.id.goods_tv));
        assertEquals("点击送达", text(row(list3, 0), R.id.button_tv));
        // Viewing the list leaves T1's delivery status as it was.
        assertTrue(Backend.server.store.first("takeout", "number", "T1").getString("takeoutDeliverymanStatus").equals("deliverying"));
    }
}
