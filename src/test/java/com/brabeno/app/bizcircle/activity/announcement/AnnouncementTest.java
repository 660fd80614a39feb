/*
 * Covers the shop's announcement list and its release screen against the backend replacement,
 * which is started once for the class, so records persist between the tests. release fills the
 * release screen that the list opened for result, taps 发布 and dismisses the alert. It then hands
 * that screen's result code and intent to the list through receiveResult, which is how the list
 * learns of the change. The first test publishes, edits and deletes an announcement, checking both
 * the list and the store; the second checks that the notice list matches the store.
 */
package com.brabeno.app.bizcircle.activity.announcement;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brabeno.app.bizcircle.Backend;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.NoticeListActivity;
import com.brabeno.app.bizcircle.model.BusinessAnnouncement;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import backend.Store;

import static com.brabeno.app.bizcircle.Backend.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Announcements: the shop's list, publishing, editing and deleting one. */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Backend.start();
    }

    @AfterClass
    public static void stopServer() {
        Backend.stop();
    }

    /** Fills the release screen, taps 发布 and hands its result to the list, as the app returns it. */
    private static void release(AnnouncementListActivity list, ShadowActivity.IntentForResult open, String title, String text, String alert) {
        // open.intent is the one the list started for result, so the release screen sees add or
        // edit mode as the list chose it.
        ReleaseAnnouncementActivity release = Robolectric.buildActivity(ReleaseAnnouncementActivity.class, open.intent).setup().get();
        ((EditText) release.findViewById(R.id.etTitle)).setText(title);
        ((EditText) release.findViewById(R.id.etContent)).setText(text);
        Backend.click(release.findViewById(R.id.tv_titlebar_right));
        assertEquals(alert, Backend.waitForAlert());
        Backend.tapAlert("确定");
        shadowOf(list).receiveResult(open.intent, shadowOf(release).getResultCode(), shadowOf(release).getResultIntent());
    }

    private static String shown(ListView listview, int position) {
        return ((BusinessAnnouncement) listview.getAdapter().getItem(position)).getTitle();
    }

    @Test
    public void anAnnouncementIsPublishedEditedAndDeleted() throws Exception {
        store().add("announcement", JSON.parseObject("{businessId:'21',title:'营业时间',announcement:'每天10点开门'}"));
        // Belongs to another shop, so it must not appear in the list.
        store().add("announcement", JSON.parseObject("{businessId:'99',title:'别家的公告',announcement:'x'}"));
        Backend.logInAsDemo();
        AnnouncementListActivity list = Robolectric.buildActivity(AnnouncementListActivity.class).setup().get();
        ListView listview = (ListView) list.findViewById(R.id.listview);
        // The adapter count includes the list's header and footer views, so 3 means exactly one
        // row, at position 1, and the other shop's announcement is left out.
        Backend.waitFor(() -> listview.getAdapter().getCount() == 3);
        assertEquals("营业时间", shown(listview, 1));

        Backend.click(list.findViewById(R.id.tv_titlebar_right));
        ShadowActivity.IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
        // An empty form first yields 请输入标题 and creates nothing; the same add intent is then reused
        // by release.
        ReleaseAnnouncementActivity empty = Robolectric.buildActivity(ReleaseAnnouncementActivity.class, add.intent).setup().get();
        Backend.click(empty.findViewById(R.id.tv_titlebar_right));
        assertEquals("请输入标题", Backend.waitForAlert());
        Backend.tapAlert("确定");
        release(list, add, "元旦放假", "1月1日休息一天", "创建公告成功");
        JSONObject created = store().first("announcement", "title", "元旦放假");
        assertEquals("1月1日休息一天", created.getString("announcement"));
        // The new announcement is filed under the logged-in demo merchant's business, 21.
        assertEquals("21", created.getString("businessId"));
        assertEquals("元旦放假", shown(listview, 2));

        // Tapping the new row at position 2 opens it for editing, again for result.
        Backend.clickItem(listview, 2);
        ShadowActivity.IntentForResult edit = shadowOf(list).getNextStartedActivityForResult();
        release(list, edit, "元旦照常营业", "1月1日不休息", "更新公告成功");
        assertEquals("元旦照常营业", store().get("announcement", created.getString("id")).getString("title"));
        assertEquals("1月1日不休息", store().get("announcement", created.getString("id")).getString("announcement"));
        assertEquals("元旦照常营业", shown(listview, 2));

        // Child 0 is the header, so child 1 is the first row, 营业时间, whose swipe menu carries 删除.
        Backend.clickText(listview.getChildAt(1), "删除");
        assertEquals("确定要删除《营业时间》吗？", Backend.waitForAlert());
        Backend.tapAlert("确定");
        // After the delete the count falls back to 3: header, the edited row and footer.
        Backend.waitFor(() -> listview.getAdapter().getCount() == 3);
        assertEquals("元旦照常营业", shown(listview, 1));
        assertNull(store().first("announcement", "title", "营业时间"));
        assertEquals("公告列表", ((TextView) list.findViewById(R.id.tv_titlebar_title)).getText().toString());
    }

    @Test
    public void theNoticeListShowsThisShopsAnnouncements() throws Exception {
        String id = store().add("announcement", JSON.parseObject("{businessId:'21',title:'本周特价',announcement:'凉面八折'}")).getString("id");
        Backend.logInAsDemo();
        NoticeListActivity notices = Robolectric.buildActivity(NoticeListActivity.class).setup().get();
        ListView listview = (ListView) notices.findViewById(R.id.listview);
        // The wait compares the adapter count straight to the number of business 21's
        // announcements in the store.
        Backend.waitFor(() -> listview.getVisibility() == View.VISIBLE
                && listview.getAdapter().getCount() == store().find("announcement", "businessId", "21").size());
        // The server and its store last for the whole class, so the record is removed to keep the
        // other test's count of 3 true whatever order the tests run in.
        store().delete("announcement", id);
    }
}
