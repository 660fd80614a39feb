/*
 * Drives the shop-opening screen with Robolectric against a local Backend, then reads the saved
 * record back from its store. Before each test, the backend starts, the demo merchant logs in, one
 * photo goes into the gallery and a mock location is set. The create-mode tests go through
 * openWithoutShop and get the 我要开店 screen. The edit tests build the screen with the demo shop in
 * place and get 修改店铺信息. pickLogo and fillIn walk every picker through Screens: each picker is
 * built from the intent the caller sent, and its result is returned with answer.
 */
package com.brabeno.app.bizcircle.activity.merchant;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brabeno.app.bizcircle.Backend;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.PortraitActivity;
import com.brabeno.app.bizcircle.activity.SimpleListActivity;
import com.brabeno.app.bizcircle.activity.area.SelectAreaActivity;
import com.brabeno.app.bizcircle.activity.area.SelectCityActivity;
import com.brabeno.app.bizcircle.util.AppConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.brabeno.app.bizcircle.Backend.text;
import static com.brabeno.app.bizcircle.activity.merchant.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Opening a shop (with the pickers it uses), a campus shop's mess hall and window, editing the shop. */
@RunWith(RobolectricTestRunner.class)
public class OpenShopTest {

    /**
     * Every test starts on a fresh backend and a fresh login, and the gallery has one photo, which
     * pickPhoto takes as row 0.
     */
    @Before
    public void startServer() throws Exception {
        Backend.start();
        Backend.logInAsDemo();
        // The location set here is what gets stored: 39.99 and 116.31 come back as latitude and
        // longitude after saving.
        gallery("logo.png");
        // where the device's location service finds it (a mock location, see README)
        System.setProperty("mock.location", "39.99,116.31");
    }

    @After
    public void stopServer() {
        // System properties live for the whole JVM, so the property is cleared before the next
        // test class can see it.
        System.clearProperty("mock.location");
        Backend.stop();
    }

    /** The demo merchant as one who has no shop yet (the app then holds no BUSINESS). */
    private static ActivityController<OpenShopActivity> openWithoutShop() {
        // Both the stored record and the app's in-memory BUSINESS are removed. Without this the
        // screen would open in the edit mode that theBasicInfoOfTheShopIsUpdated relies on.
        Backend.server.store.delete("business", "21");
        AppConstants.BUSINESS = null;
        // setup() runs the activity through create, start and resume, so the returned screen can
        // be tapped at once.
        return Robolectric.buildActivity(OpenShopActivity.class).setup();
    }

    private static void pickLogo(OpenShopActivity shop) {
        tap(shop, R.id.llIcon);
        pickPhoto(shop);
        PortraitActivity crop = opened(shop, PortraitActivity.class);
        // The crop screen's image is not there at once, so the wait for src_pic's drawable has to
        // come before selected_btn is tapped.
        Backend.waitFor(() -> ((ImageView) crop.findViewById(R.id.src_pic)).getDrawable() != null);
        tap(crop, R.id.selected_btn);
        // pickPhoto already answered the media picker to the shop. This returns the crop screen's
        // result, which is the logo the shop keeps.
        answer(shop, crop);
    }

    /** Everything of a new shop but its name, each through the screen it opens. */
    private static void fillIn(ActivityController<OpenShopActivity> controller) {
        OpenShopActivity shop = controller.get();
        pickLogo(shop);
        tap(shop, R.id.llArea);
        SelectCityActivity city = opened(shop, SelectCityActivity.class);
        tapRow(rows(city, R.id.listview, 2), 0);
        SelectAreaActivity area = opened(city, SelectAreaActivity.class);
        tapRow(rows(area, R.id.listview, 2), 0);
        // The area picker was opened by the city screen, so its answer goes to the city screen,
        // which must then finish itself. The first row on each list becomes 北京市-海淀区, stored as
        // district 110108.
        answer(city, area);
        assertTrue(city.isFinishing());
        // The shop never receives an answer from the city screen. The pause and resume are what
        // let it show the area asserted afterwards.
        controller.pause().resume();

        tap(shop, R.id.ivPosition);
        PickerSchoolCoordActivity place = opened(shop, PickerSchoolCoordActivity.class);
        // the map centres on the location fix; 保存 takes its centre
        tap(place, R.id.right_text);
        // The address is typed into the map picker, not into the shop's etAddress. It reaches
        // etAddress as 学院路1号 through the picker's result.
        type(place, R.id.edit_text, "学院路1号");
        tap(place, R.id.ok_button);
        answer(shop, place);
        type(shop, R.id.etCellphone, "13900000002");
        type(shop, R.id.etPhone, "010-12345678");

        tap(shop, R.id.llShopType);
        SimpleListActivity types = opened(shop, SimpleListActivity.class);
        // Of the three rows, index 1 is 实体门店, which is shown in tvShopType and stored as
        // businessType.
        tapRow(rows(types, R.id.listview, 3), 1);
        answer(shop, types);
        tap(shop, R.id.llManageType);
        ManageTypeActivity industries = opened(shop, ManageTypeActivity.class);
        // Row 0 of the right-hand list gives 快餐简餐, stored as industryId 102.
        tapRow(rows(industries, R.id.lvRight, 2), 0);
        answer(shop, industries);

        tap(shop, R.id.llOpenTime);
        OpenTimeActivity hours = opened(shop, OpenTimeActivity.class);
        // Boxes 1 to 5 with hours 8 to 20 are shown as 工作日 08:00-20:00. They are stored as day
        // "2,3,4,5,6" with 480 and 1200 minutes, so box n stands for day n+1.
        addHours(hours, new int[]{R.id.cbRepeatDay1, R.id.cbRepeatDay2, R.id.cbRepeatDay3, R.id.cbRepeatDay4, R.id.cbRepeatDay5}, 8, 20);
        tap(hours, R.id.tv_titlebar_right);
        answer(shop, hours);
        type(shop, R.id.etDesc, "家常小炒");
    }

    @Test
    public void aNewShopIsStoredAndItsCertificationOpens() {
        ActivityController<OpenShopActivity> controller = openWithoutShop();
        OpenShopActivity shop = controller.get();
        assertEquals("我要开店", text(shop, R.id.tv_titlebar_title));
        // The name is typed before fillIn because fillIn fills in everything except the name.
        type(shop, R.id.etName, "学院路小馆");
        fillIn(controller);
        assertEquals("北京市-海淀区", text(shop, R.id.tvArea));
        assertEquals("学院路1号", text(shop, R.id.etAddress));
        assertEquals("实体门店", text(shop, R.id.tvShopType));
        assertEquals("快餐简餐", text(shop, R.id.tvManageType));
        assertEquals("工作日 08:00-20:00", text(shop, R.id.tvOpenTime));

        tap(shop, R.id.tv_titlebar_right);
        // The store is only read after the success alert, since the save finishes in the
        // background.
        assertEquals("创建商家成功", Backend.waitForAlert());
        JSONObject stored = Backend.server.store.first("business", "name", "学院路小馆");
        assertEquals("11", stored.getString("picUserId"));
        assertEquals(0, stored.getIntValue("auditStatus"));
        assertEquals("110108", stored.getString("districtId"));
        assertEquals("13900000002", stored.getString("mobile"));
        assertEquals("010-12345678", stored.getString("phone"));
        assertEquals("实体门店", stored.getString("businessType"));
        assertEquals(39.99, stored.getDoubleValue("latitude"), 0);
        assertEquals(116.31, stored.getDoubleValue("longitude"), 0);
        assertEquals("102", stored.getString("industryId"));
        assertEquals("1718e0a858504afa800d1d3d6437ca65", stored.getJSONObject("industry").getString("parentId"));
        assertEquals("家常小炒", stored.getString("description"));
        JSONObject hours = stored.getJSONArray("hours").getJSONObject(0);
        assertEquals("2,3,4,5,6", hours.getString("day"));
        assertEquals(8 * 60, hours.getIntValue("startMin"));
        assertEquals(20 * 60, hours.getIntValue("endMin"));
        // smallImageUrl must be the key of an image the backend holds, so the logo was uploaded as
        // well as referenced.
        assertNotNull(Backend.server.store.get("image", stored.getString("smallImageUrl")));
        assertEquals(stored.getString("id"), AppConstants.BUSINESS.getId());

        // Confirming the success alert moves on to MerchantAuthority and closes the shop screen.
        Backend.tapAlert("确定");
        assertEquals(MerchantAuthority.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shop.isFinishing());
    }

    @Test
    public void missingFieldsShowTheCodesMessagesAndNothingIsStored() {
        // Each save stops at the first missing field, in this order: logo, then name, then area.
        OpenShopActivity shop = openWithoutShop().get();
        tap(shop, R.id.tv_titlebar_right);
        // The logo message comes as a custom toast, read through its toast_text view. The later
        // messages come as alerts.
        assertEquals("请选择店铺图标", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString());
        pickLogo(shop);
        tap(shop, R.id.tv_titlebar_right);
        assertEquals("商户名称不能为空", Backend.waitForAlert());
        // The alert has to be dismissed before the next save tap, or waitForAlert would read the
        // old one.
        Backend.tapAlert("确定");
        type(shop, R.id.etName, "学院路小馆");
        tap(shop, R.id.tv_titlebar_right);
        assertEquals("所在地区不能为空", Backend.waitForAlert());
        assertTrue(Backend.server.store.all("business").isEmpty());
    }

    @Test
    public void aCampusShopTakesTheMessHallAndWindowPicked() {
        ActivityController<OpenShopActivity> controller = openWithoutShop();
        OpenShopActivity shop = controller.get();
        // With the campus switch on, the name row disappears, and the name comes from the
        // mess-hall picker instead.
        tap(shop, R.id.is_college_switch);
        assertEquals(View.GONE, shop.findViewById(R.id.llName).getVisibility());
        tap(shop, R.id.llpickName);
        CardConfigListActivity halls = opened(shop, CardConfigListActivity.class);
        // the list's first row is its pull-to-refresh header
        tapRow(rows(halls, R.id.category_list, 3), 2);
        // Data row 2 is 第二食堂 at window 7. Both land in the shop screen's labels.
        answer(shop, halls);
        assertEquals("第二食堂", text(shop, R.id.shopnametv));
        assertEquals("7", text(shop, R.id.windowtv));
        // fillIn types no name, so the record is found under the mess hall's name.
        fillIn(controller);

        tap(shop, R.id.tv_titlebar_right);
        assertEquals("创建商家成功", Backend.waitForAlert());
        JSONObject stored = Backend.server.store.first("business", "name", "第二食堂");
        assertEquals(1, stored.getIntValue("college"));
        assertEquals("202", stored.getString("collegeMesshallNameId"));
        assertEquals("7", stored.getString("windowNo"));
        assertEquals("1001", stored.getString("collegeId"));
    }

    @Test
    public void theBasicInfoOfTheShopIsUpdated() {
        // The demo shop is a campus shop in no mess hall: it has no mess-hall id.
        OpenShopActivity shop = Robolectric.buildActivity(OpenShopActivity.class).setup().get();
        // The demo shop is still stored and held, so the screen opens in edit mode with its fields
        // filled in.
        assertEquals("修改店铺信息", text(shop, R.id.tv_titlebar_title));
        assertEquals("示范餐厅", text(shop, R.id.etName));
        type(shop, R.id.etAddress, "东校区二号楼");
        type(shop, R.id.etPhone, "010-87654321");
        tap(shop, R.id.tv_titlebar_right);
        assertEquals("更新商家成功", Backend.waitForAlert());
        JSONObject stored = Backend.server.store.get("business", "21");
        assertEquals("东校区二号楼", stored.getString("address"));
        assertEquals("010-87654321", stored.getString("phone"));
        assertEquals("示范餐厅", stored.getString("name"));
        // A new shop is stored with auditStatus 0, while an update leaves 2 here.
        assertEquals(2, stored.getIntValue("auditStatus"));
        assertNull(stored.getString("collegeMesshallNameId"));
        Backend.tapAlert("确定");
        assertTrue(shop.isFinishing());
    }

    @Test
    public void aCampusShopKeepsTheNameTypedWhenEdited() {
        OpenShopActivity shop = Robolectric.buildActivity(OpenShopActivity.class).setup().get();
        // The name typed over the demo shop's own name is the one saved, even though the demo shop
        // is a campus shop.
        type(shop, R.id.etName, "示范餐厅二店");
        type(shop, R.id.etAddress, "东校区二号楼");
        type(shop, R.id.etPhone, "010-87654321");
        tap(shop, R.id.tv_titlebar_right);
        assertEquals("更新商家成功", Backend.waitForAlert());
        assertEquals("示范餐厅二店", Backend.server.store.get("business", "21").getString("name"));
    }

    @Test
    public void theCollegePickerListsTheCollegesByProvince() {
        OpenShopActivity shop = openWithoutShop().get();
        // The screen hides this row (create mode sets it GONE and nothing shows it); its handler still opens the picker.
        tap(shop, R.id.pick_college_lay);
        BusinessShenPiSelectCollegeActivity colleges = opened(shop, BusinessShenPiSelectCollegeActivity.class);
        assertEquals("北京", ((TextView) rows(colleges, R.id.china_college_province, 1).getChildAt(0)
                .findViewById(R.id.collegelist_item_name)).getText().toString());
        // Child 1 of the college list is 示范大学（西校区）. Its id 1002 comes back as college_tv's tag,
        // beside the shown name.
        tap(rows(colleges, R.id.china_college_list, 2).getChildAt(1));
        answer(shop, colleges);
        assertEquals("示范大学（西校区）", text(shop, R.id.college_tv));
        assertEquals("1002", shop.findViewById(R.id.college_tv).getTag());
    }
}
