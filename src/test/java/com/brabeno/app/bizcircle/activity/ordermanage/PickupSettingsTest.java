/*
 * Robolectric tests cover the pickup settings: the time slots, edited on a screen of their own,
 * and the pickup deadline in days. The backend starts fresh and logged in as the demo shop for
 * each test. The settings screen is reached through the order list's title menu, and it starts the
 * slot screen for a result; each test builds that screen from the captured intent and hands its
 * result back with receiveResult, after which the settings refresh their slot summary. The
 * deadline is saved only once at least one slot exists.
 */
package com.brabeno.app.bizcircle.activity.ordermanage;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brabeno.app.bizcircle.Backend;
import com.brabeno.app.bizcircle.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Store;

import static com.brabeno.app.bizcircle.Backend.store;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The pickup settings: the time slots (add, save, delete) and the pickup deadline in days. */
@RunWith(RobolectricTestRunner.class)
public class PickupSettingsTest {

    @Before
    public void startServer() throws Exception {
        Backend.start();
        Backend.logInAsDemo();
    }

    @After
    public void stopServer() {
        Backend.stop();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static String toast() {
        // Toasts here use a custom view, so the text is read from its toast_text child.
        return text(ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text));
    }

    /** The settings screen, opened from the order list's title menu. */
    private static FetchGoodsParamsConfigActivity openSettings() {
        MyOrderListActivity list = Robolectric.buildActivity(MyOrderListActivity.class).setup().get();
        Backend.click(list.findViewById(R.id.search2));
        // The menu is a popup kept in the list's mPopupWindow field, and the settings item is
        // tapped in its content view.
        Backend.click(list.mPopupWindow.getContentView().findViewById(R.id.params_setting_text));
        return Robolectric.buildActivity(FetchGoodsParamsConfigActivity.class, Backend.waitForStart(list)).setup().get();
    }

    /** Taps a slot's time and sets it in the time picker. */
    private static void setTime(View field, int hour, int minute) {
        Backend.click(field);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime only moves the picker; the positive button is what hands the time to the slot
        // row.
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The slot screen's list, once loaded; its footer "添加时间段" is the last view of the list. */
    private static ListView slots(Activity screen) {
        return (ListView) screen.findViewById(R.id.listView);
    }

    private static void addSlot(ListView slots) {
        // The last adapter position is the "添加时间段" footer, so each click adds one empty slot row.
        Backend.click(slots.getAdapter().getView(slots.getAdapter().getCount() - 1, null, slots));
    }

    @Test
    public void slotsAreAddedSavedAndDeletedAndTheDeadlineIsSavedWithThem() {
        FetchGoodsParamsConfigActivity settings = openSettings();
        EditText deadline = (EditText) settings.findViewById(R.id.et_deadline);
        // A shop with no saved config shows a deadline of 0 once loaded.
        Backend.waitFor(() -> text(deadline).equals("0"));
        deadline.setText("3");
        Backend.click(settings.findViewById(R.id.tv_titlebar_right));
        // Saving a deadline with no slots is refused with a toast asking for a time slot.
        assertEquals("请设置可自提时间段", toast());

        Backend.click(settings.findViewById(R.id.time_range_btn));
        ShadowActivity.IntentForResult started = shadowOf(settings).getNextStartedActivityForResult();
        FetchGoodsTimeSetActivity times = Robolectric.buildActivity(FetchGoodsTimeSetActivity.class, started.intent).setup().get();
        // With no slots stored, the slot screen reports no data in an alert that must be dismissed
        // first.
        assertEquals("没有数据", Backend.waitForAlert());
        Backend.tapAlert("确定");
        ListView slots = slots(times);
        addSlot(slots);
        addSlot(slots);
        View first = OrderListTest.row(slots, 0);
        setTime(first.findViewById(R.id.name), 8, 0);
        setTime(first.findViewById(R.id.name2), 10, 0);
        View second = OrderListTest.row(slots, 1);
        setTime(second.findViewById(R.id.name), 14, 0);
        setTime(second.findViewById(R.id.name2), 13, 0);
        // An end of 13:00 before a start of 14:00 is refused with a toast; the later 16:30 end is
        // accepted.
        assertEquals("结束时间要大于开始时间哦.", toast());
        setTime(second.findViewById(R.id.name2), 16, 30);
        Backend.click(times.findViewById(R.id.right_text));
        // The server stores before the app has its answer: wait for the screen too.
        Backend.waitFor(() -> store().all("dishesInterval").size() == 2 && toast().equals("操作成功"));
        // Slots are stored in row order, so the second stored record is the second row, 14:00 to
        // 16:30.
        assertEquals("14:00-16:30", store().all("dishesInterval").get(1).getString("startTime") + "-"
                + store().all("dishesInterval").get(1).getString("endTime"));
        shadowOf(settings).receiveResult(started.intent, shadowOf(times).getResultCode(), shadowOf(times).getResultIntent());
        TextView range = (TextView) settings.findViewById(R.id.tv_time_range);
        // The summary shows the first slot and, when there are more, the total number of slots.
        Backend.waitFor(() -> text(range).equals("08:00 - 10:00 等2个"));

        Backend.click(settings.findViewById(R.id.time_range_btn));
        started = shadowOf(settings).getNextStartedActivityForResult();
        FetchGoodsTimeSetActivity again = Robolectric.buildActivity(FetchGoodsTimeSetActivity.class, started.intent).setup().get();
        ListView saved = slots(again);
        Backend.waitFor(() -> Backend.rows(saved) == 2);
        // A long click on a row's number asks to delete that slot.
        OrderListTest.row(saved, 1).findViewById(R.id.num).performLongClick();
        assertEquals("确认删除？", Backend.waitForAlert());
        Backend.tapAlert("确定");
        Backend.waitFor(() -> store().all("dishesInterval").size() == 1 && Backend.rows(saved) == 1);
        shadowOf(settings).receiveResult(started.intent, shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
        // With one slot left, the summary drops the count.
        Backend.waitFor(() -> text(range).equals("08:00 - 10:00"));

        deadline.setText("3");
        Backend.click(settings.findViewById(R.id.tv_titlebar_right));
        // The deadline is saved as a dishesConfig record for the shop, created on the first save,
        // with deadlineDay 3.
        Backend.waitFor(() -> store().first("dishesConfig", "businessId", "21") != null);
        assertEquals(3, store().first("dishesConfig", "businessId", "21").getIntValue("deadlineDay"));
        Backend.waitFor(() -> "设置成功".equals(toast()));
        assertEquals("3", text(deadline));
    }

    @Test
    public void aStartPickedAfterTheEndIsRefusedAndNotSaved() {
        // Built without an intent, the slot screen is tested on its own, apart from the settings
        // screen.
        FetchGoodsTimeSetActivity times = Robolectric.buildActivity(FetchGoodsTimeSetActivity.class).setup().get();
        assertEquals("没有数据", Backend.waitForAlert());
        Backend.tapAlert("确定");
        ListView slots = slots(times);
        addSlot(slots);
        View row = OrderListTest.row(slots, 0);
        // The end is set first, so the start picked after it lands later than the end.
        setTime(row.findViewById(R.id.name2), 10, 0);
        setTime(row.findViewById(R.id.name), 12, 0);
        Backend.click(times.findViewById(R.id.right_text));
        // The toast speaks of empty fields, so the refused start was not kept in the row and
        // saving stopped.
        assertEquals("开始时间和结束均不能为空", Backend.lastToast());
        assertEquals(0, store().all("dishesInterval").size());
    }
}
