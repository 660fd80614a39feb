/*
 * Exercises the discount card screens against the class-wide test backend. Cards are either seeded
 * for business 21 in the store or created through AddEditDisCountActivity, whose cover comes from
 * the media picker and then the crop screen. Both of those are started for a result, which the
 * helpers forResult and answer pass back by hand. A card's claim records lead to sending it to
 * listed phones or to a group picked by sex, age and message, and to a list of sends that can each
 * be reopened read-only. Assertions check both the screens and the rows the app writes to the
 * store.
 */
package com.brabeno.app.bizcircle.activity.discount;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brabeno.app.bizcircle.Backend;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.ActivityCoverCutActivity;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.model.BusinessCard;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import backend.Store;
import vn.tungdx.mediapicker.activities.MediaPickerActivity;

import static com.brabeno.app.bizcircle.Backend.store;
import static com.brabeno.app.bizcircle.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Discount cards: create (cover picked and cropped), view, delete; send to phones or a group; the sends and claims. */
@RunWith(RobolectricTestRunner.class)
public class DiscountCardTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Backend.start();
    }

    @AfterClass
    public static void stopServer() {
        Backend.stop();
    }

    /**
     * Cards share a discount of 8.8 and the same dates; amount sets how many copies there are.
     */
    private static JSONObject card(String name, int amount) {
        return store().add("card", JSON.parseObject("{businessId:'21',name:'" + name + "',discount:8.8,amount:" + amount
                + ",startDate:'2026-12-01 00:00:00',expiryDate:'2027-12-01 00:00:00',createTime:'2026-12-01 09:00:00'}"));
    }

    /**
     * Returns the controller rather than the activity so that a test can pause and resume the list
     * to make it reload; the count is rows plus a header and a footer.
     */
    private static ActivityController<DisCountListActivity> openList(int rows) throws Exception {
        Backend.logInAsDemo();
        ActivityController<DisCountListActivity> list = Robolectric.buildActivity(DisCountListActivity.class).setup();
        ListView listview = (ListView) list.get().findViewById(R.id.listview);
        Backend.waitFor(() -> listview.getAdapter().getCount() == rows + 2);
        return list;
    }

    /** The screen another one started for a result, built; its result goes back when it finishes. */
    private static <T extends Activity> T forResult(Activity from, Class<T> screen, ShadowActivity.IntentForResult[] asked) {
        // asked is a one-slot out-parameter that keeps the request, so that answer can later
        // deliver the result against the same intent.
        asked[0] = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(screen.getName(), asked[0].intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, asked[0].intent).setup().get();
    }

    private static void answer(Activity from, ShadowActivity.IntentForResult asked, Activity screen) {
        // The screen must have finished itself before its result code and data are handed back, as
        // they would be on a real finish.
        assertTrue(screen.isFinishing());
        shadowOf(from).receiveResult(asked.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private static <T extends Activity> T started(Activity from, Class<T> screen) {
        // For screens started without a result.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void aCardIsCreatedWithACroppedCoverThenDeletedAndViewed() throws Exception {
        // A 200 × 100 PNG in the public Pictures folder gives the media picker one image to list.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "cover.png"))) {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // An older card comes first, so the new card becomes the second row.
        JSONObject old = card("旧卡", 10);
        ActivityController<DisCountListActivity> controller = openList(1);
        DisCountListActivity list = controller.get();
        ListView listview = (ListView) list.findViewById(R.id.listview);

        Backend.click(list.findViewById(R.id.tv_titlebar_right));
        AddEditDisCountActivity add = started(list, AddEditDisCountActivity.class);
        ((EditText) add.findViewById(R.id.etName)).setText("会员八折卡");
        // Publishing with a name but no cover stops at the missing picture.
        Backend.click(add.findViewById(R.id.tv_titlebar_right));
        assertEquals("卡图片不能为空", Backend.waitForAlert());
        Backend.tapAlert("确定");
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        Backend.click(add.findViewById(R.id.card_image));
        MediaPickerActivity picker = forResult(add, MediaPickerActivity.class, asked);
        // The picker's list is the second child of its content root; tapping its first item picks
        // cover.png and finishes the picker.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        Backend.clickItem((ListView) root.getChildAt(1), 0);
        answer(add, asked[0], picker);
        // Picking leads straight to the crop screen, which receives the image path; selected_btn
        // returns the crop.
        ActivityCoverCutActivity cut = forResult(add, ActivityCoverCutActivity.class, asked);
        assertTrue(asked[0].intent.getStringExtra("path").endsWith("cover.png"));
        Backend.click(cut.findViewById(R.id.selected_btn));
        answer(add, asked[0], cut);

        ((EditText) add.findViewById(R.id.card_count_tv)).setText("100");
        ((EditText) add.findViewById(R.id.zhekou_tv)).setText("8");
        ((EditText) add.findViewById(R.id.card_desc_tv)).setText("全场通用");
        // Dates are given with months from 1 to 12.
        Backend.pickDate(add.findViewById(R.id.start_time_text), 2027, 1, 1);
        Backend.pickDate(add.findViewById(R.id.end_time_text), 2027, 6, 30);
        Backend.click(add.findViewById(R.id.tv_titlebar_right));
        Backend.tapAlert("确认发布");
        // Waits until the card is in the store, then dismisses the follow-up alert with 取消, after
        // which the add screen has finished.
        Backend.waitFor(() -> store().first("card", "name", "会员八折卡") != null);
        Backend.tapAlert("取消");
        assertTrue(add.isFinishing());
        JSONObject created = store().first("card", "name", "会员八折卡");
        assertEquals(100, created.getIntValue("amount"));
        assertEquals(8.0, created.getDoubleValue("discount"), 0);
        assertEquals("全场通用", created.getString("description"));
        assertTrue(created.getString("startDate").startsWith("2027-01-01 "));
        // The cover was uploaded: the last path segment of imageUrl is the key of an image row
        // holding the bytes.
        String image = created.getString("imageUrl");
        assertNotNull(store().get("image", image.substring(image.lastIndexOf('/') + 1)).getBytes("data"));

        // Pausing and resuming reloads the list to two cards plus header and footer, 4. The new
        // card at position 2 shows its row number and name, and its copies as 100/100.
        controller.pause().resume();
        Backend.waitFor(() -> listview.getAdapter().getCount() == 4);
        View row = listview.getAdapter().getView(2, null, listview);
        assertEquals("2\t\t会员八折卡", text(row, R.id.name_tv));
        assertEquals("100/100", text(row, R.id.count_tv));
        // Child 1 is the old card; deleting it leaves 3.
        Backend.clickText(listview.getChildAt(1), "删除");
        assertEquals("删除成功", Backend.waitForAlert());
        Backend.tapAlert("确定");
        Backend.waitFor(() -> listview.getAdapter().getCount() == 3);
        assertNull(store().get("card", old.getString("id")));

        // Row 1 is now the new card, which opens read-only with its discount of 8 shown as 8.0.
        Backend.clickItem(listview, 1);
        AddEditDisCountActivity view = started(list, AddEditDisCountActivity.class);
        assertEquals("查看折扣卡", text(view, R.id.tv_titlebar_title));
        assertEquals("会员八折卡", text(view, R.id.etName));
        assertEquals("8.0", text(view, R.id.zhekou_tv));
        assertFalse(view.findViewById(R.id.etName).isEnabled());
        assertEquals(View.GONE, view.findViewById(R.id.tv_titlebar_right).getVisibility());
    }

    @Test
    public void aCardIsSentToPhonesAndToAGroupAndTheSendsAndClaimsShow() throws Exception {
        // Other tests may have added cards, so both the list size and the new card's position
        // (last, after the header) come from the store.
        JSONObject card = card("学生卡", 5);
        String cardId = card.getString("id");
        ActivityController<DisCountListActivity> controller = openList(store().find("card", "businessId", "21").size());
        ListView cards = (ListView) controller.get().findViewById(R.id.listview);
        int position = store().find("card", "businessId", "21").size();
        // Tapping the count opens the card's claim records, which alert that there are none yet;
        // the title carries a drawable on its right side.
        Backend.click(cards.getAdapter().getView(position, null, cards).findViewById(R.id.count_tv));
        ActivityController<GetCardRecordActivity> recordsController = Robolectric.buildActivity(GetCardRecordActivity.class,
                shadowOf(controller.get()).getNextStartedActivity()).setup();
        GetCardRecordActivity records = recordsController.get();
        assertEquals("无领取记录", Backend.waitForAlert());
        Backend.tapAlert("确定");
        assertTrue(((TextView) records.findViewById(R.id.tv_titlebar_title)).getCompoundDrawables()[2].getBounds().width() > 0);

        // The right button's popup offers 发卡, then a choice between sending by phone and sending
        // by user range.
        Backend.click(records.findViewById(R.id.tv_titlebar_right));
        Backend.clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "发卡");
        Backend.tapAlert("指定手机号发卡");
        SendCardActivity phones = started(records, SendCardActivity.class);
        ListView receivers = (ListView) phones.findViewById(R.id.listView);
        // Adds a second receiver row, so two names and the phones 13900000000 and 13900000001 are
        // sent.
        Backend.click(phones.findViewById(R.id.add_top_bg_button));
        for (int i = 0; i < 2; i++) {
            View receiver = receivers.getAdapter().getView(i, null, receivers);
            ((EditText) receiver.findViewById(R.id.name_et)).setText("同学" + i);
            ((EditText) receiver.findViewById(R.id.phone_et)).setText("1390000000" + i);
        }
        Backend.pickDate(phones.findViewById(R.id.end_time_tv), 2030, 1, 1);
        Backend.click(phones.findViewById(R.id.tv_titlebar_right));
        assertEquals("发卡成功", Backend.waitForAlert());
        Backend.tapAlert("确定");
        // A phone send is stored as a promotion of type 0 with a push message, plus one cardObtain
        // per receiver in entry order, each given a discount number.
        JSONObject byPhone = store().first("promotion", "cardId", cardId, "type", 0);
        assertTrue(byPhone.getString("pushMessage").contains("【示范餐厅】打折卡"));
        List<JSONObject> sent = store().find("cardObtain", "cardId", cardId);
        assertEquals(2, sent.size());
        assertEquals("13900000001", sent.get(1).getString("memberPhone"));
        assertNotNull(sent.get(1).getString("discountNo"));

        Backend.click(records.findViewById(R.id.tv_titlebar_right));
        Backend.clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "发卡");
        Backend.tapAlert("指定用户范围发卡");
        SendCardByAreaActivity group = started(records, SendCardByAreaActivity.class);
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        // Sex, ages and message come from three screens started for results; female is stored as
        // sex 1, and age items 2 and 3 together give the range 18-19.
        Backend.click(group.findViewById(R.id.ll_sex));
        SexSelectActivity sex = forResult(group, SexSelectActivity.class, asked);
        Backend.click(sex.findViewById(R.id.femalelay));
        answer(group, asked[0], sex);
        Backend.click(group.findViewById(R.id.ll_age));
        AgeRangeMultipleChoiceActivity ages = forResult(group, AgeRangeMultipleChoiceActivity.class, asked);
        Backend.clickItem((ListView) ages.findViewById(R.id.listview), 2);
        Backend.clickItem((ListView) ages.findViewById(R.id.listview), 3);
        Backend.click(ages.findViewById(R.id.tv_titlebar_right));
        answer(group, asked[0], ages);
        Backend.click(group.findViewById(R.id.activity_info_text));
        ActivityInfoSetActivity info = forResult(group, ActivityInfoSetActivity.class, asked);
        ((EditText) info.findViewById(R.id.title_et)).setText("开学季");
        ((EditText) info.findViewById(R.id.content_et)).setText("女生专享八八折");
        Backend.click(info.findViewById(R.id.tv_titlebar_right));
        answer(group, asked[0], info);
        assertEquals("18-19", text(group, R.id.lookup_tv_agerange));
        Backend.pickDate(group.findViewById(R.id.end_time_tv), 2030, 1, 1);
        Backend.click(group.findViewById(R.id.tv_titlebar_right));
        assertEquals("发卡成功", Backend.waitForAlert());
        Backend.tapAlert("确定");
        // A group send is stored as a promotion of type 1 with the chosen sex, age bounds and
        // message.
        JSONObject byGroup = store().first("promotion", "cardId", cardId, "type", 1);
        assertEquals(1, byGroup.getIntValue("sex"));
        assertEquals(18, byGroup.getIntValue("ageStart"));
        assertEquals(19, byGroup.getIntValue("ageEnd"));
        assertEquals("女生专享八八折", byGroup.getString("promotionDetail"));

        // A customer claims the first card; this one has no school.
        sent.get(0).putAll(JSON.parseObject("{obtain:true,obtainTime:'2026-12-10 08:00:00',receivedUser:{nickName:'小红',sex:1}}"));
        // Resuming reloads the records: the first tab lists both sent cards (2 + 2 = 4), and the
        // tab3 indicator counts the one claim.
        recordsController.pause().resume();
        ListView claims = (ListView) records.findViewById(R.id.listview);
        Backend.waitFor(() -> claims.getAdapter().getCount() == 4);
        TabHost tabs = (TabHost) records.findViewById(R.id.tabhost);
        assertEquals("1", text(shadowOf(shadowOf(tabs).getSpecByTag("tab3")).getIndicatorAsView(), R.id.tv_tab_1_count));
        tabs.setCurrentTab(2); // the tap on 已领取 (Robolectric's TabHost keeps no tab views to tap)
        // The claimed tab holds one row plus two; a receiver with no college shows an empty school
        // name.
        Backend.waitFor(() -> claims.getAdapter().getCount() == 3);
        View claim = claims.getAdapter().getView(1, null, claims);
        assertEquals("小红", text(claim, R.id.userName));
        assertEquals("", text(claim, R.id.school_name));
        assertEquals("领取时间:2026-12-10 08:00:00", text(claim, R.id.get_time));

        // 记录 lists both sends (2 + 2 = 4); the phone send comes first and shows one claimed
        // member.
        Backend.click(records.findViewById(R.id.tv_titlebar_right));
        Backend.clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "记录");
        SendRecordaActivity sends = started(records, SendRecordaActivity.class);
        ListView sendList = (ListView) sends.findViewById(R.id.listview);
        Backend.waitFor(() -> sendList.getAdapter().getCount() == 4);
        View first = sendList.getAdapter().getView(1, null, sendList);
        assertEquals("手机号发卡", text(first, R.id.type));
        assertEquals("1", text(first, R.id.obtain_member_count_tv));
        // Child 2 is the group send; its look button opens the send form read-only, filled with
        // the stored sex, ages and message and with no send button.
        Backend.click(sendList.getChildAt(2).findViewById(R.id.look_tv));
        SendCardByAreaActivity seen = started(sends, SendCardByAreaActivity.class);
        Backend.waitFor(() -> "已设置".equals(text(seen, R.id.activity_info_text)));
        assertEquals(R.drawable.sexfemale, shadowOf(seen.findViewById(R.id.lookup_iv_sex).getBackground()).getCreatedFromResId());
        assertEquals("18-19", text(seen, R.id.lookup_tv_agerange));
        assertEquals(View.GONE, seen.findViewById(R.id.tv_titlebar_right).getVisibility());
    }

    @Test
    public void aClearedReceiverNameIsNotSent() throws Exception {
        Backend.logInAsDemo();
        // A card built in memory with the demo business and handed straight to SendCardActivity.
        BusinessCard card = JSON.parseObject("{id:'c9',businessId:'21',name:'清空卡',discount:8.8,amount:5}", BusinessCard.class);
        card.setBusiness(AppConstants.BUSINESS);
        SendCardActivity phones = Robolectric.buildActivity(SendCardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SendCardActivity.class).putExtra("card", card)).setup().get();
        ListView receivers = (ListView) phones.findViewById(R.id.listView);
        View receiver = receivers.getAdapter().getView(0, null, receivers);
        ((EditText) receiver.findViewById(R.id.name_et)).setText("同学");
        ((EditText) receiver.findViewById(R.id.phone_et)).setText("13900000009");
        ((EditText) receiver.findViewById(R.id.name_et)).setText("");
        Backend.pickDate(phones.findViewById(R.id.end_time_tv), 2030, 1, 1);
        Backend.click(phones.findViewById(R.id.tv_titlebar_right));
        // The name was typed and then cleared, so the send must be refused naming receiver 1 and
        // must write no promotion.
        assertEquals("第1个接受人姓名不能为空", Backend.waitForAlert());
        assertNull(store().first("promotion", "cardId", card.getId()));
    }
}
