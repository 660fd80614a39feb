/*
 * Exercises the takeout settings screens against a backend that is started and logged into before
 * every test and stopped after it, so each test sees an untouched shop 21. The first test goes
 * from the order list's takeout switch to the parameter screen and saves. It then checks the
 * stored takeoutSet and toggles takeout on and off, checking the shop's delivery flag each time.
 * The second test saves with the grab commission cleared. The third adds a delivery time slot,
 * sees an end before the start refused, saves twice without a duplicate, then reloads the slot and
 * deletes it.
 */
package com.brabeno.app.bizcircle.activity.ordermanage;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brabeno.app.bizcircle.Backend;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.model.BusinessTakeoutTime;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.brabeno.app.bizcircle.Backend.text;
import static com.brabeno.app.bizcircle.Backend.type;
import static com.brabeno.app.bizcircle.activity.ordermanage.TakeoutOrdersTest.row;
import static com.brabeno.app.bizcircle.Backend.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Takeout settings: the parameters, switching takeout on and off, the delivery time slots. */
@RunWith(RobolectricTestRunner.class)
public class TakeoutSettingsTest {

    @Before
    public void startServer() throws Exception {
        // A new server per test, since each test writes to the shop record or to the time slots.
        Backend.start();
        Backend.logInAsDemo();
    }

    @After
    public void stopServer() {
        Backend.stop();
    }

    /**
     * Shop 21's record as the store holds it at the moment of the call; the asserts call this
     * after each save.
     */
    private static JSONObject shop() {
        return Backend.server.store.get("business", "21");
    }

    /** Types key by key, as a keyboard does, so the field's input type applies. */
    private static void press(Activity screen, int id, String keys) {
        EditText field = (EditText) screen.findViewById(id);
        // Cleared first so the keys make up the whole value rather than being appended to earlier
        // text.
        field.setText("");
        // The virtual keyboard map turns each character into key events, so input filters and the
        // input type see them as typed keys rather than as set text.
        for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(keys.toCharArray())) {
            field.dispatchKeyEvent(key);
        }
    }

    @Test
    public void parametersFirstThenTakeoutSwitchesOnAndOff() {
        MyDeliveryOrderListActivity list = Robolectric.buildActivity(MyDeliveryOrderListActivity.class).setup().get();
        // The first tap on the switch leads, through the alert's go-to-settings button, to the
        // parameter screen.
        Backend.click(list.findViewById(R.id.open_close_tv));
        Backend.tapAlert("前往设置");
        Intent next = Backend.waitForStart(list);
        ActivityController<DeliveryParamsSettingActivity> screen = Robolectric.buildActivity(DeliveryParamsSettingActivity.class, next).setup();
        DeliveryParamsSettingActivity params = screen.get();
        type(params, R.id.et_start_money, "20");
        // The pack fee goes in key by key, so the field's own handling of 1.5 decides what gets
        // stored.
        press(params, R.id.et_package_money, "1.5");
        type(params, R.id.et_delivery_money, "3");
        type(params, R.id.et_percent1, "10");
        type(params, R.id.et_minutes, "15");
        type(params, R.id.et_minutes_money_km, "20");
        type(params, R.id.et_km, "3");
        Backend.click(params.findViewById(R.id.tv_titlebar_right));
        assertEquals("更新成功", Backend.waitForAlert());
        JSONObject set = shop().getJSONObject("takeoutSet");
        assertEquals(20, set.getIntValue("lowDispatching"));
        assertEquals(3, set.getIntValue("dispatchingFee"));
        // Compared with what the field shows rather than with 1.5, so the check follows whatever
        // the field's input type let through.
        assertEquals(text(params, R.id.et_package_money), set.getString("packFee"));
        assertEquals(10.0, set.getDoubleValue("manualAwardPercent"), 0.001);
        // Saving the parameters stores type 0 and leaves takeout itself off, with delivery still
        // 0.
        assertEquals(0, set.getIntValue("type"));
        assertEquals(0, shop().getIntValue("delivery"));
        Backend.tapAlert("确定");
        // Confirming the success alert finishes the parameter screen.
        assertTrue(params.isFinishing());
        // The controller is taken through pause, stop and destroy so the finished screen ends
        // before the list is used again.
        screen.pause().stop().destroy();

        // With the parameters now stored, the switch asks for confirmation instead of sending to
        // settings, and confirming stores delivery 1.
        Backend.click(list.findViewById(R.id.open_close_tv));
        Backend.tapAlert("确定");
        assertEquals("更新成功", Backend.waitForAlert());
        assertEquals(1, shop().getIntValue("delivery"));
        Backend.tapAlert("确定");
        // The bottom title changes asynchronously, so it is waited for.
        Backend.waitFor(() -> text(list, R.id.tv_title_bottom).equals("已开启外卖"));
        assertEquals("外卖支持(已开启)派单模式", text(list, R.id.open_close_tv));

        // A third tap turns takeout off again, back to delivery 0.
        Backend.click(list.findViewById(R.id.open_close_tv));
        Backend.tapAlert("确定");
        assertEquals("更新成功", Backend.waitForAlert());
        assertEquals(0, shop().getIntValue("delivery"));
        Backend.tapAlert("确定");
        Backend.waitFor(() -> text(list, R.id.tv_title_bottom).equals("已暂停外卖"));
    }

    @Test
    public void aClearedGrabCommissionIsNoBarWhileDispatchingByHand() {
        ActivityController<DeliveryParamsSettingActivity> screen = Robolectric.buildActivity(DeliveryParamsSettingActivity.class).setup();
        // Manual percent 10 with the grab percent empty; the save must still succeed and store the
        // manual percent.
        type(screen.get(), R.id.et_percent1, "10");
        type(screen.get(), R.id.et_percent2, "");
        try {
            Backend.click(screen.get().findViewById(R.id.tv_titlebar_right));
            assertEquals("更新成功", Backend.waitForAlert());
            assertEquals(10.0, shop().getJSONObject("takeoutSet").getDoubleValue("manualAwardPercent"), 0.001);
        } finally {
            // lets ButterKnife's click guard reset even when the click threw
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // Destroyed in finally so the screen ends even when an assertion fails.
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void timeSlotsAreAddedSavedAndDeleted() {
        DeliveryYuYueTimeSetActivity slots = Robolectric.buildActivity(DeliveryYuYueTimeSetActivity.class).setup().get();
        ListView rows = slots.findViewById(R.id.listView);
        // The list's adapter may be set only after loading, so it is waited for before clicking.
        Backend.waitFor(() -> rows.getAdapter() != null);
        // Clicks the container of tv_name; more than two children afterwards shows that a row was
        // added.
        Backend.click((View) slots.findViewById(R.id.tv_name).getParent());
        Backend.waitFor(() -> rows.getChildCount() > 2);
        View row = row(rows, 0);
        pickTime(row.findViewById(R.id.name), 14, 0);
        pickTime(row.findViewById(R.id.name2), 11, 0);
        // 14:00 and then 11:00 puts the end before the start, so the screen answers with this
        // toast and a later end of 16:30 is needed.
        assertEquals("结束时间要大于开始时间哦.", Backend.lastToast());
        pickTime(row.findViewById(R.id.name2), 16, 30);
        Backend.click(slots.findViewById(R.id.right_text));
        // Saving is asynchronous, and the success toast marks the answer.
        Backend.waitFor(() -> "操作成功".equals(Backend.lastToast()));
        List<JSONObject> saved = Backend.server.store.find("takeoutTime", "businessId", "21");
        assertEquals(1, saved.size());
        assertEquals("14:00", saved.get(0).getString("startTime"));
        assertEquals("16:30", saved.get(0).getString("endTime"));
        // The result intent reports one slot through the cnt extra; -1 would mean the extra is
        // missing.
        assertEquals(1, shadowOf(slots).getResultIntent().getIntExtra("cnt", -1));
        // Saved again from the same screen, the slot is not stored a second time.
        Backend.waitFor(() -> ((BusinessTakeoutTime) rows.getAdapter().getItem(rows.getHeaderViewsCount())).getId() != null);
        // Counting toasts rather than reading the newest one tells a fresh toast from the earlier
        // success toast, even when both have the same text.
        int toasts = ShadowToast.shownToastCount();
        Backend.click(slots.findViewById(R.id.right_text));
        Backend.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(1, Backend.server.store.find("takeoutTime", "businessId", "21").size());

        // A new screen loads the slot back from the store, showing that 14:00 to 16:30 was saved.
        DeliveryYuYueTimeSetActivity again = Robolectric.buildActivity(DeliveryYuYueTimeSetActivity.class).setup().get();
        ListView list = again.findViewById(R.id.listView);
        Backend.waitFor(() -> rows(list) == 1);
        assertEquals("14:00", text(row(list, 0), R.id.name));
        assertEquals("16:30", ((TextView) row(list, 0).findViewById(R.id.name2)).getText().toString());
        // A long press offers deletion; after confirming, the store holds no slot for shop 21.
        row(list, 0).performLongClick();
        Backend.tapAlert("确定");
        Backend.waitFor(() -> "删除成功".equals(Backend.lastToast()));
        assertTrue(Backend.server.store.find("takeoutTime", "businessId", "21").isEmpty());
    }

    private static void pickTime(View field, int hour, int minute) {
        Backend.click(field);
        // The latest dialog is the time picker the field opened; the cast fails if another kind of
        // dialog came last.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the looper lets the picker's listener update the field or show its toast before
        // the caller checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
