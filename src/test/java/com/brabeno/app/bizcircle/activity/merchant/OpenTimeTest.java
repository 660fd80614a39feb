/*
 * Tests the opening-hours screens against a Backend started once for the class. The demo shop's
 * record is seeded with one weekday entry. The shop page is then opened, and its hours row leads
 * to OpenTimeActivity. There the entry's end time is changed through AddOpenTimeActivity, two
 * entries are added, one of them is removed by a long press, and the list is saved. The test then
 * checks the entries kept in the store.
 */
package com.brabeno.app.bizcircle.activity.merchant;

import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brabeno.app.bizcircle.Backend;
import com.brabeno.app.bizcircle.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.brabeno.app.bizcircle.Backend.text;
import static com.brabeno.app.bizcircle.activity.merchant.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The shop's opening hours: an entry edited, one added, saved with the shop. */
@RunWith(RobolectricTestRunner.class)
public class OpenTimeTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Backend.start();
    }

    @AfterClass
    public static void stopServer() {
        Backend.stop();
    }

    /**
     * position counts the children the list shows, not adapter items, so the row must already be
     * on screen.
     */
    private static String row(ListView list, int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void entriesEditedAndAddedAreSavedWithTheShop() throws Exception {
        JSONObject weekdays = JSONObject.parseObject("{\"day\":\"2,3,4,5,6\",\"startMin\":480,\"endMin\":1200,\"description\":\"工作日,08:00-20:00\"}");
        // Minutes 480 and 1200 are 08:00 and 20:00. The entry goes straight into the store before
        // login, so the shop page fetches it.
        Backend.server.store.get("business", "21").put("hours", new JSONArray(java.util.Collections.singletonList(weekdays)));
        Backend.logInAsDemo();
        ShopInfoActivity info = Robolectric.buildActivity(ShopInfoActivity.class).setup().get();
        Backend.waitFor(() -> "工作日 08:00-20:00".equals(text(info, R.id.tvOpenTime)));
        tap(info, R.id.llOpenTime);
        OpenTimeActivity hours = opened(info, OpenTimeActivity.class);

        tapRow(rows(hours, R.id.listview, 1), 0);
        AddOpenTimeActivity edit = opened(hours, AddOpenTimeActivity.class);
        // Day list "2,3,4,5,6" checks box 5, which fits box n standing for day n+1.
        assertTrue(((CheckBox) edit.findViewById(R.id.cbRepeatDay5)).isChecked());
        assertEquals("20:00", text(edit, R.id.tvEndTime));
        tap(edit, R.id.llEndTime);
        pickTime(21, 30);
        tap(edit, R.id.tv_titlebar_right);
        answer(hours, edit);
        // Boxes 6 and 0 are shown as 周六 周日 and stored as "7,1", so box 0 maps to day 1.
        addHours(hours, new int[]{R.id.cbRepeatDay6, R.id.cbRepeatDay0}, 10, 14);
        ListView list = rows(hours, R.id.listview, 2);
        assertEquals("工作日", row(list, 0, R.id.tvOpenDayValue));
        // the edited entry keeps the start time as AddOpenTimeActivity shows stored minutes (DateUtils: "8:00")
        assertEquals("8:00-21:30", row(list, 0, R.id.tvOpenTimeValue));
        assertEquals("周六 周日", row(list, 1, R.id.tvOpenDayValue));
        assertEquals("10:00-14:00", row(list, 1, R.id.tvOpenTimeValue));
        // a third entry, removed again with a long press
        addHours(hours, new int[]{R.id.cbRepeatDay3}, 7, 9);
        ListView three = rows(hours, R.id.listview, 3);
        // Only a long press followed by the 删除 confirmation removes the third entry, which drops
        // the adapter back to two.
        three.getOnItemLongClickListener().onItemLongClick(three, three.getChildAt(2), 2, 2);
        Backend.tapAlert("删除");
        assertEquals(2, three.getAdapter().getCount());

        tap(hours, R.id.tv_titlebar_right);
        assertEquals("添加营业时间成功", Backend.waitForAlert());
        JSONArray stored = Backend.server.store.get("business", "21").getJSONArray("hours");
        assertEquals(2, stored.size());
        assertEquals("2,3,4,5,6", stored.getJSONObject(0).getString("day"));
        // The end time 21:30 is stored as 21 × 60 + 30 = 1290 minutes.
        assertEquals(21 * 60 + 30, stored.getJSONObject(0).getIntValue("endMin"));
        assertEquals("7,1", stored.getJSONObject(1).getString("day"));
        assertEquals(10 * 60, stored.getJSONObject(1).getIntValue("startMin"));
        assertEquals(14 * 60, stored.getJSONObject(1).getIntValue("endMin"));
        Backend.tapAlert("确定");
        assertTrue(hours.isFinishing());
    }
}
