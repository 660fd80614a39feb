/*
 * Tests ShopInfoActivity on a Backend started fresh for each test. Each save is checked by reading
 * business 21 back through shop(). openShopInfo builds the page from an intent and waits until the
 * shown name matches the stored one, so the assertions run on fetched data. The pickers are built
 * from the intent the page started for a result, with the request code checked, and their results
 * are handed back through receiveResult.
 */
package com.brabeno.app.bizcircle.activity.merchant;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brabeno.app.bizcircle.Backend;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.MainActivity;
import com.brabeno.app.bizcircle.activity.SimpleListActivity;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shop's own page: its details, open or closed, payment methods, edits, card-reader windows, closing down. */
@RunWith(RobolectricTestRunner.class)
public class ShopInfoTest {
    /**
     * The controller is kept so tests can pause and resume the page to make it show the saved
     * values again.
     */
    private ActivityController<ShopInfoActivity> controller;
    /**
     * info is also what the teardown unregisters from EventBus.
     */
    private ShopInfoActivity info;

    // A fresh store for each test: these change the demo shop itself.
    @Before
    public void startServer() throws Exception {
        Backend.start();
    }

    // The screen never leaves EventBus; a finished one would still answer other tests' shop updates.
    @After
    public void stopServer() {
        EventBus.getDefault().unregister(info);
        Backend.stop();
    }

    private static JSONObject shop() {
        return Backend.server.store.get("business", "21");
    }

    /** The shop page, opened by the intent the "mine" tab sends, once the shop has been fetched. */
    private void openShopInfo(Intent intent) {
        controller = Robolectric.buildActivity(ShopInfoActivity.class, intent).setup();
        info = controller.get();
        // The wait compares the shown name with the stored one, so tests that rename the shop
        // beforehand still wait for the right value.
        Backend.waitFor(() -> text(R.id.tvShopName).equals(shop().getString("name")));
    }

    private void openShopInfo() throws Exception {
        Backend.logInAsDemo();
        // This intent names the screen and carries no extras.
        openShopInfo(new Intent(RuntimeEnvironment.getApplication(), ShopInfoActivity.class));
    }

    private String text(int id) {
        return ((TextView) info.findViewById(id)).getText().toString();
    }

    /** A tap: the switches and boxes act only while pressed, as under a finger. */
    private static void tap(View view) {
        view.setPressed(true);
        Backend.click(view);
        // The view is released after the click, so the next tap starts from an unpressed view.
        view.setPressed(false);
    }

    /** The screen that the activity started for a result, built from that intent. */
    private static <T extends Activity> T opened(Activity from, Class<T> screen, int requestCode) {
        IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        // The request code is checked here because answer must return the result under the same
        // code.
        assertEquals(requestCode, started.requestCode);
        return Robolectric.buildActivity(screen, started.intent).setup().get();
    }

    private static void answer(Activity from, Activity screen, int requestCode) {
        assertTrue(screen.isFinishing());
        // The result is delivered as an answer to a new intent naming the picker's class, together
        // with the code and data the picker finished with.
        shadowOf(from).receiveResult(new Intent(from, screen.getClass()), shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent());
    }

    @Test
    public void theShopShowsItsDetailsAndOpeningOrClosingItMovesTheHomeBanner() throws Exception {
        Backend.logInAsDemo();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View banner = main.findViewById(R.id.business_state_tv);
        assertEquals(View.GONE, banner.getVisibility());
        Backend.click(main.findViewById(R.id.tab_mine));
        Backend.click(main.findViewById(R.id.ll_bizinfo));
        openShopInfo(Backend.waitForStart(main));
        assertEquals("电话：13800000001", text(R.id.tvTelePhone));
        assertEquals("已认证，点击查看", text(R.id.tvAuthInfo));
        assertEquals(View.VISIBLE, info.findViewById(R.id.llwindow).getVisibility());
        ToggleButton open = (ToggleButton) info.findViewById(R.id.is_open_switch);
        assertTrue(open.isChecked());

        tap(open);
        assertEquals("店铺歇业会给您带来一定程度的营业损失，请谨慎！", Backend.waitForAlert());
        // Closing stores operatingStatus 1 and shows the home banner.
        Backend.tapAlert("确认");
        Backend.waitFor(() -> shop().getIntValue("operatingStatus") == 1 && banner.getVisibility() == View.VISIBLE);
        assertFalse(open.isChecked());

        // Reopening goes straight to the store with no confirmation, setting status 0 and hiding
        // the banner.
        tap(open);
        Backend.waitFor(() -> shop().getIntValue("operatingStatus") == 0 && banner.getVisibility() == View.GONE);
        assertTrue(open.isChecked());
    }

    @Test
    public void thePaymentMethodsAreSavedAndTheLastOneStaysChosen() throws Exception {
        openShopInfo();
        CheckBox offline = (CheckBox) info.findViewById(R.id.cb_offline);
        CheckBox online = (CheckBox) info.findViewById(R.id.cb_online);
        assertTrue(offline.isChecked());
        assertFalse(online.isChecked());
        tap(online);
        // supportOnlinePay is 2 for online payment and 1 for offline.
        Backend.waitFor(() -> shop().getIntValue("supportOnlinePay") == 2);
        tap(offline);
        Backend.waitFor(() -> shop().getIntValue("supportOnlinePay") == 1);
        // The third tap checks the online box right away, while the store still reads 1. The
        // assertion runs with no wait.
        tap(online);
        assertTrue(online.isChecked());
        assertEquals(1, shop().getIntValue("supportOnlinePay"));

        // After resuming, the page shows online as the only method, which the wait on offline
        // confirms.
        controller.pause().resume();
        Backend.waitFor(() -> !offline.isChecked());
        assertTrue(online.isChecked());
    }

    @Test
    public void aPaymentMethodChosenStaysWhenTheAreaIsSavedNext() throws Exception {
        openShopInfo();
        tap(info.findViewById(R.id.cb_online));
        // The toast marks the payment save as finished, so it cannot interleave with the area save
        // that follows.
        Backend.waitFor(() -> "操作成功!".equals(Backend.lastToast()));
        assertEquals(2, shop().getIntValue("supportOnlinePay"));
        Backend.click(info.findViewById(R.id.llarea));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.dialog_content)).setText("80");
        Backend.click(dialog.findViewById(R.id.ok_button));
        Backend.waitFor(() -> shop().getDoubleValue("area") == 80);
        // Saving the area must not overwrite the payment method stored just before it.
        assertEquals(2, shop().getIntValue("supportOnlinePay"));
    }

    @Test
    public void aCertifiedShopSavesItsAreaAndDescriptionButKeepsItsName() throws Exception {
        openShopInfo();
        Backend.click(info.findViewById(R.id.llarea));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.dialog_content)).setText("120.5");
        Backend.click(dialog.findViewById(R.id.ok_button));
        Backend.waitFor(() -> shop().getDoubleValue("area") == 120.5);
        // The saved area is shown with a ㎡ suffix, so 120.5 appears as 120.5㎡.
        assertEquals("120.5㎡", text(R.id.tvArea));

        Backend.click(info.findViewById(R.id.llDesc));
        Intent intent = shadowOf(info).getNextStartedActivity();
        ShopDescActivity desc = Robolectric.buildActivity(ShopDescActivity.class, intent).setup().get();
        ((EditText) desc.findViewById(R.id.etShopDesc)).setText("校园里的家常菜");
        Backend.click(desc.findViewById(R.id.tv_titlebar_right));
        assertTrue(desc.isFinishing());
        Backend.waitFor(() -> "校园里的家常菜".equals(shop().getString("description")));
        // The new description only appears after a pause and resume.
        controller.pause().resume();
        Backend.waitFor(() -> text(R.id.tvDesc).equals("校园里的家常菜"));

        Backend.click(info.findViewById(R.id.llShopName));
        // For a certified shop, the name row opens nothing.
        assertNull(shadowOf(info).getNextStartedActivity());
    }

    @Test
    public void aShopNotYetCertifiedChangesItsNameShopTypeAndBusinessType() throws Exception {
        // auditStatus 1 makes the demo shop not yet certified, which opens its name and types for
        // editing.
        Backend.server.store.update("business", "21", JSON.parseObject("{auditStatus:1}"));
        openShopInfo();
        Backend.click(info.findViewById(R.id.llShopName));
        ShopDescActivity name = Robolectric.buildActivity(ShopDescActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        ((EditText) name.findViewById(R.id.etShopDesc)).setText("示范小馆");
        Backend.click(name.findViewById(R.id.tv_titlebar_right));
        Backend.waitFor(() -> "示范小馆".equals(shop().getString("name")));

        Backend.click(info.findViewById(R.id.llShopType));
        // The shop-type picker is started for a result under code 104.
        SimpleListActivity types = opened(info, SimpleListActivity.class, 104);
        Backend.clickItem((ListView) types.findViewById(R.id.listview), 1);
        answer(info, types, 104);
        Backend.waitFor(() -> "实体门店".equals(shop().getString("businessType")));

        // The business type comes back from ManageTypeActivity (the industries are the shop-opening screens' part).
        Backend.click(info.findViewById(R.id.llManageType));
        assertEquals(ManageTypeActivity.class.getName(), shadowOf(info).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // The picker's result extras ManageTypeId and ManageTypeName are stored as industryId and
        // industryName.
        shadowOf(info).receiveResult(new Intent(info, ManageTypeActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("ManageTypeId", "31").putExtra("ManageTypeName", "中式快餐"));
        Backend.waitFor(() -> "中式快餐".equals(shop().getString("industryName")));
        assertEquals("31", shop().getString("industryId"));

        controller.pause().resume();
        Backend.waitFor(() -> text(R.id.tvShopName).equals("示范小馆") && text(R.id.tvShopType).equals("实体门店")
                && text(R.id.tvManageType).equals("中式快餐"));
        assertEquals("实体门店", text(R.id.tvShopType));
        assertEquals("中式快餐", text(R.id.tvManageType));
    }

    @Test
    public void theWindowRowChoosesTheCardReadersThatNoOtherShopHolds() throws Exception {
        // Another campus shop in college 1001 holds window B01, so the picker must not list B01.
        Backend.server.store.add("business", JSON.parseObject("{name:'隔壁面馆',collegeId:'1001',college:1,windowNo:'B01'}"));
        openShopInfo();
        Backend.click(info.findViewById(R.id.llwindow));
        SelectECardsActivity select = opened(info, SelectECardsActivity.class, 1002);
        ListView list = (ListView) select.findViewById(R.id.select_friend_listview);
        Backend.waitFor(() -> row(list, "A02") != null);
        assertNull(row(list, "B01"));
        Backend.click(row(list, "A01"));
        Backend.click(row(list, "A02"));
        Backend.click(select.findViewById(R.id.select_friends_top_btn));
        answer(info, select, 1002);
        // The chosen windows are joined with a comma into windowNo, and the same text appears in
        // tv_window.
        Backend.waitFor(() -> "A01,A02".equals(shop().getString("windowNo")) && text(R.id.tv_window).equals("A01,A02"));

        // MapViewActivity is opened by nothing (PickerSchoolCoordActivity does its job) but stays declared.
        assertNotNull(info.getPackageManager().getActivityInfo(
                new ComponentName(RuntimeEnvironment.getApplication(), MapViewActivity.class), 0));
    }

    /** The check box of the card reader's row, once the row is shown. */
    private static CheckBox row(ListView list, String windowNo) {
        // Only the rows on screen are searched. A null result means the reader is either not shown
        // yet or not listed at all, which is what the wait and the B01 check rely on.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.friend_name);
            if (name != null && windowNo.contentEquals(name.getText())) {
                return (CheckBox) list.getChildAt(i).findViewById(R.id.friend_item_cb);
            }
        }
        return null;
    }

    @Test
    public void closingDownTheShopClearsItsData() throws Exception {
        openShopInfo();
        // Closing down asks for confirmation first. After it, the page finishes and the store no
        // longer holds business 21.
        Backend.click(info.findViewById(R.id.delete_busi_lay));
        assertEquals("注销店铺后店铺数据会被清除，请谨慎操作！", Backend.waitForAlert());
        Backend.tapAlert("确认");
        Backend.waitFor(() -> info.isFinishing());
        assertNull(shop());
    }
}
