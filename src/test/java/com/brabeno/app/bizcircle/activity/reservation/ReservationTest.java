/*
 * Tests the reservation screens against a backend restarted for every test, with reservations
 * turned on for shop 21. Five reservations are seeded at offsets from today, with statuses 0 to 3.
 * Screens are built from the intents that earlier screens started. Lists are read through names,
 * which keeps only Reservation items, or through rows, which lays a ListView out at a fixed size
 * and keeps the rule rows. The tests cover the manager's tabs and counts, the today-only switch,
 * turning reservations off, the keyword, date and status filter, accepting with a reply, and
 * adding, validating, deleting and reloading discount rules.
 */
package com.brabeno.app.bizcircle.activity.reservation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brabeno.app.bizcircle.Backend;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.model.Reservation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import backend.Store;

import static com.brabeno.app.bizcircle.Backend.store;
import static com.brabeno.app.bizcircle.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reservations: the status tabs and their counts, the filter, a reservation's detail and reply, the discount rules. */
@RunWith(RobolectricTestRunner.class)
public class ReservationTest {
    /**
     * One day in milliseconds; the L makes the product long, so inDays * DAY is computed in long
     * as well.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    // A fresh store for each test: they accept reservations and change the rules.
    @Before
    public void startServer() throws Exception {
        Backend.start();
        // Turned on here for each test, since the first test turns it off.
        store().update("business", "21", JSON.parseObject("{\"reservation\": true}"));
        // Made by customers: today 18:00 and 12:00, tomorrow, yesterday, in three days.
        reservation("张三", 0, 0, "[{\"name\": \"宫保鸡丁\", \"inventory\": 12, \"count\": 2, \"price\": 30}]");
        // The seeded statuses are 0 for the first and third, then 1, 2 and 3, giving tab counts of
        // 2, 1, 1 and 1 and a total of 5.
        reservation("李四", 0, 1, null);
        reservation("王五", 1, 0, null);
        reservation("赵六", -1, 2, null);
        reservation("钱七", 3, 3, null);
        Backend.logInAsDemo();
    }

    @After
    public void stopServer() {
        Backend.stop();
    }

    private static void reservation(String name, int inDays, int status, String products) {
        JSONObject r = new JSONObject();
        r.put("businessId", "21");
        r.put("name", name);
        r.put("number", "4");
        // Status 1 gets 12:00 and every other status 18:00, on today's date plus inDays whole days
        // in the default time zone; inDays -1, for example, gives yesterday's date.
        r.put("reserveTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + inDays * DAY))
                + (status == 1 ? " 12:00:00" : " 18:00:00"));
        // createTime is the moment of seeding for each of them.
        r.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        r.put("reserveStatus", status);
        // Only the first reservation has a product list, with one dish; the others pass null.
        r.put("productList", JSON.parseArray(products));
        store().add("reservation", r);
    }

    /** The names of the reservations a list shows, once its answer has come. */
    private static List<String> names(Activity screen) {
        ListView list = (ListView) screen.findViewById(R.id.listview);
        List<String> names = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Only Reservation items count, so any other items the adapter holds are skipped.
            if (adapter.getItem(i) instanceof Reservation) {
                names.add(((Reservation) adapter.getItem(i)).getName());
            }
        }
        return names;
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void theTabsCountAndListEachStatusTodayOnlyAndAllAndReservationsSwitchOff() {
        ReservationManagerActivity manager = open(ReservationManagerActivity.class, null);
        // The default tab lists status 0, the first and third seeded reservations, in that order.
        Backend.waitFor(() -> names(manager).size() == 2);
        assertEquals(Arrays.asList("张三", "王五"), names(manager));
        assertEquals("全部预约（5）>>", text(manager, R.id.tvAll));
        TabHost tabs = (TabHost) manager.findViewById(R.id.tabhost);
        List<String> counts = new ArrayList<String>();
        for (String tab : new String[]{"tab1", "tab2", "tab3", "tab4"}) {
            // Each tab's count sits in its indicator view, reached through the TabHost's spec by
            // tag.
            View indicator = shadowOf(shadowOf(tabs).getSpecByTag(tab)).getIndicatorAsView();
            counts.add(((TextView) indicator.findViewById(R.id.tv_tab_1_count)).getText().toString());
        }
        // Status 0 has two reservations, and statuses 1, 2 and 3 have one each.
        assertEquals(Arrays.asList("（2）", "（1）", "（1）", "（1）"), counts);
        // Tab index 2 lists status 2, which is only yesterday's reservation.
        tabs.setCurrentTab(2);
        Backend.waitFor(() -> names(manager).equals(Arrays.asList("赵六")));

        tabs.setCurrentTab(0);
        Backend.waitFor(() -> names(manager).size() == 2);
        ((CheckBox) manager.findViewById(R.id.cbLookTodayOnly)).setChecked(true);
        // Today only keeps the status 0 reservation of today, and the all link then counts today's
        // two.
        Backend.waitFor(() -> names(manager).equals(Arrays.asList("张三")));
        assertEquals("全部预约（2）>>", text(manager, R.id.tvAll));

        Backend.click(manager.findViewById(R.id.tvAll));
        ReservationListActivity all = open(ReservationListActivity.class, Backend.waitForStart(manager));
        // The all list shows the five seeded reservations.
        Backend.waitFor(() -> names(all).size() == 5);

        // Turning reservations off goes through a confirm alert, and the stored flag follows.
        Backend.click(manager.findViewById(R.id.open_close_tv));
        Backend.tapAlert("确定");
        Backend.waitFor(() -> text(manager, R.id.open_close_tv).equals("预约支持(未开启)"));
        assertTrue(!store().get("business", "21").getBooleanValue("reservation"));
    }

    @Test
    public void theFilterListsWhatMatchesKeywordDatesAndStatus() {
        // Two more status 1 reservations containing the keyword character, one tomorrow and one
        // yesterday.
        reservation("张小明", 1, 1, null);
        reservation("张大", -1, 1, null);
        ReservationManagerActivity manager = open(ReservationManagerActivity.class, null);
        // They stay out of the default tab, which lists status 0 only, so it still shows two.
        Backend.waitFor(() -> names(manager).size() == 2);
        Backend.click(manager.findViewById(R.id.search));
        Dialog filter = ShadowDialog.getLatestDialog();
        ((EditText) filter.findViewById(R.id.etKeyWord)).setText("张");
        // The date pickers write their choice in this form.
        SimpleDateFormat picked = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        ((TextView) filter.findViewById(R.id.tvStartTime)).setText(picked.format(new Date()));
        ((TextView) filter.findViewById(R.id.tvEndTime)).setText(picked.format(new Date(System.currentTimeMillis() + 2 * DAY)));
        ((RadioButton) filter.findViewById(R.id.rb3)).setChecked(true);
        // The range runs from the current minute to two days on, so tomorrow's noon reservation is
        // inside and yesterday's is not.
        Backend.click(filter.findViewById(R.id.tvSearch));

        // The result screen is built from the intent the search started.
        ReservationSearchReslutActivity results = open(ReservationSearchReslutActivity.class, Backend.waitForStart(manager));
        // Waits for any result, then compares the whole list exactly.
        Backend.waitFor(() -> names(results).size() > 0);
        // 张三 is untreated, 李四 has no 张, 张大 was yesterday.
        assertEquals(Arrays.asList("张小明"), names(results));
    }

    @Test
    public void theDetailShowsTheProductsAndAcceptingWithAReplyMovesTheReservation() {
        ReservationListActivity all = open(ReservationListActivity.class, new Intent().putExtra("TITLE", "全部预约"));
        Backend.waitFor(() -> names(all).size() == 5);
        // Position 1 opens the first seeded reservation, the untreated one with a dish.
        Backend.clickItem((ListView) all.findViewById(R.id.listview), 1);
        ReservationDetailActivity detail = open(ReservationDetailActivity.class, Backend.waitForStart(all));
        ListView products = (ListView) detail.findViewById(R.id.lvProduct);
        Backend.waitFor(() -> products.getAdapter().getCount() == 1);
        // The adapter's view is built directly to read the dish name without laying out the list.
        assertEquals("宫保鸡丁", ((TextView) products.getAdapter().getView(0, null, products).findViewById(R.id.tvName)).getText().toString());
        assertEquals("未处理", text(detail, R.id.tvReserveStatus));

        Backend.click(detail.findViewById(R.id.btnAccept));
        // The intent is kept so it can be handed back as the reply's result later.
        Intent toReply = Backend.waitForStart(detail);
        ReservationReplyActivity reply = open(ReservationReplyActivity.class, toReply);
        // The reply is sent with the text the field opened with, which is what the store must then
        // hold.
        String content = text(reply, R.id.etReply);
        Backend.click(reply.findViewById(R.id.tv_titlebar_right));
        assertEquals("接受预约成功", Backend.waitForAlert());
        Backend.tapAlert("确定");
        assertTrue(reply.isFinishing());
        JSONObject stored = store().first("reservation", "name", "张三");
        assertEquals(1, stored.getIntValue("reserveStatus"));
        assertEquals(content, stored.getString("replyContent"));

        // Delivering RESULT_OK for that intent makes the detail refresh to accepted and hide the
        // accept button.
        shadowOf(detail).receiveResult(toReply, Activity.RESULT_OK, null);
        Backend.waitFor(() -> text(detail, R.id.tvReserveStatus).equals("已接受"));
        assertEquals(View.GONE, detail.findViewById(R.id.btnAccept).getVisibility());
        ReservationManagerActivity manager = open(ReservationManagerActivity.class, null);
        // With the first reservation accepted, the default tab keeps only the other status 0
        // reservation.
        Backend.waitFor(() -> names(manager).equals(Arrays.asList("王五")));
    }

    @Test
    public void discountRulesAreAddedCheckedDeletedAndComeBack() {
        // One stored rule, 2 hours with discount 8, which the screen shows as its first row.
        store().add("reservationDiscount", JSON.parseObject("{\"businessId\": \"21\", \"hours\": 2, \"discount\": 8}"));
        ReservationParamsSettingActivity settings = open(ReservationParamsSettingActivity.class, null);
        ListView rules = (ListView) settings.findViewById(R.id.category_list);
        Backend.waitFor(() -> rows(rules).size() == 1);
        Backend.click(settings.findViewById(R.id.add_btn));
        // The added row is the second rule row, after the stored one.
        View added = rows(rules).get(1);
        ((EditText) added.findViewById(R.id.hour_text)).setText("3");
        ((EditText) added.findViewById(R.id.discount_text)).setText("10");
        Backend.click(settings.findViewById(R.id.right_text));
        // Discount 10 is refused for row 2 with a toast naming the row, and nothing is written to
        // the store.
        assertEquals("第2行数据设置不合规范，请检查修改", toast());
        assertEquals(1, store().all("reservationDiscount").size());

        ((EditText) added.findViewById(R.id.discount_text)).setText("7");
        Backend.click(settings.findViewById(R.id.right_text));
        // With discount 7, the save writes the new rule beside the old one.
        Backend.waitFor(() -> store().all("reservationDiscount").size() == 2);
        assertEquals(7, store().first("reservationDiscount", "hours", 3).getIntValue("discount"));

        // Waiting for the reload and the success toast before deleting makes the delete act on the
        // reloaded rows.
        Backend.waitFor(() -> rows(rules).size() == 2 && "操作成功！".equals(toast()));
        // The delete control is found by its text inside the first row, the 2-hour rule.
        Backend.click(findText(rows(rules).get(0), "删除"));
        Backend.tapAlert("删除");
        Backend.waitFor(() -> store().all("reservationDiscount").size() == 1);

        // A fresh screen shows only what the store kept: the 3-hour rule with discount 7.
        ReservationParamsSettingActivity again = open(ReservationParamsSettingActivity.class, null);
        ListView shown = (ListView) again.findViewById(R.id.category_list);
        Backend.waitFor(() -> rows(shown).size() == 1);
        assertEquals("3", ((EditText) rows(shown).get(0).findViewById(R.id.hour_text)).getText().toString());
        assertEquals("7", ((EditText) rows(shown).get(0).findViewById(R.id.discount_text)).getText().toString());
    }

    /** The text of the app's newest toast (a custom view). */
    private static String toast() {
        // Throws NullPointerException when no toast has been shown or the toast has no toast_text
        // view.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    /** The rule rows on screen (those with an hours field), laid out as the list shows them. */
    private static List<View> rows(ListView list) {
        // Measuring with 0, meaning unspecified, and laying out at 1080 by 1920 makes the list
        // create its child views without a window, so getChildAt has rows to return.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        List<View> rows = new ArrayList<View>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only children with an hours field are rules, and the list's other children are
            // skipped.
            if (list.getChildAt(i).findViewById(R.id.hour_text) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    private static View findText(View view, String text) {
        // contentEquals compares the characters of any CharSequence, so styled text matches as
        // well.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // Searches depth-first through groups and returns the first match in child order, or null
        // when no view has exactly that text.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
