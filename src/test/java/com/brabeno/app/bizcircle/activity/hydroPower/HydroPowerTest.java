/*
 * Drives the water and electricity screens through Robolectric against a backend started once for
 * the class. The backend is seeded with a water meter, an electricity meter and two top-up orders
 * of the water meter. fromHome writes shop 21's meter fields, logs in, opens the home screen, taps
 * tile 10 and returns the intent that tap starts. With no meters bound that intent opens the
 * editor; with both bound it opens the meter detail screen. Each test builds that screen from the
 * intent and checks it against the store, reading the store again after each save or payment
 * attempt; each also sets the shop fields it needs, since the store is shared.
 */
package com.brabeno.app.bizcircle.activity.hydroPower;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brabeno.app.bizcircle.Backend;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.MainActivity;
import com.brabeno.app.bizcircle.activity.capture.HydroPowerCaptureActivity;
import com.brabeno.app.bizcircle.activity.capture.QrCamera;
import com.brabeno.app.bizcircle.activity.hydroPower.bean.HydroPower;
import com.brabeno.app.bizcircle.util.AppConstants;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Water and electricity: binding the meters (typed or scanned), their details, and a top-up that stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class HydroPowerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Backend.start();
        // Readings for the bound-meter tests. E-5002 also carries the prepaid balance and
        // remainder shown on the detail screen, and its feeRate feeds the top-up panel.
        store().add("energyDevice", JSON.parseObject("{collegeId:'1001',deviceNum:'W-5001',deviceType:'水表',companyId:'2',"
                + "deviceStatus:'正常',subsidyAmount:'5',feeRate:3.5,usage:12.5,currentReadDevceTime:'2026-12-15 08:00'}"));
        store().add("energyDevice", JSON.parseObject("{collegeId:'1001',deviceNum:'E-5002',deviceType:'电表',companyId:'3',"
                + "deviceStatus:'正常',subsidyAmount:'10',feeRate:0.6,prepaidBalance:20,remainderAmount:35.5,"
                + "currentReadDevceTime:'2026-12-15 09:00'}"));
        // Two orders of W-5001. The detail screen shows 30.0 in total, so only the paid one
        // counts.
        store().add("energyOrder", JSON.parseObject("{orderId:'W-5001',orderType:'16',fee:30,status:'paid'}"));
        store().add("energyOrder", JSON.parseObject("{orderId:'W-5001',orderType:'16',fee:20,status:'unpaid'}"));
    }

    @AfterClass
    public static void stopServer() {
        Backend.stop();
    }

    /**
     * The store behind the running server, which the tests read and write directly.
     */
    private static Store store() {
        return Backend.server.store;
    }

    /** The shop with these fields, logged in, and its water/electricity tile tapped on the home tab: the screen it opens. */
    private static Intent fromHome(String shop) throws Exception {
        // The shop's fields decide which screen the tile opens, so they are written before logging
        // in.
        store().update("business", "21", JSON.parseObject(shop));
        Backend.logInAsDemo();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView tiles = (GridView) main.findViewById(R.id.app_grid);
        // The grid fills asynchronously, and position 10 exists only once more than ten tiles are
        // laid out.
        Backend.waitFor(() -> tiles.getChildCount() > 10);
        Backend.clickItem(tiles, 10);
        // Returns the intent the tile started, for the caller to build the screen it names.
        return Backend.waitForStart(main);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void theMetersAreBoundTypedOrScannedAndTheShopThenHoldsThem() throws Exception {
        // An unbound shop, so the tile opens the editor.
        Intent edit = fromHome("{bindingEnergy:0,waterMeterNo:null,powerMeterNo:null}");
        assertEquals(HydroPowerEditActivity.class.getName(), edit.getComponent().getClassName());
        HydroPowerEditActivity editor = Robolectric.buildActivity(HydroPowerEditActivity.class, edit).setup().get();
        type(editor, R.id.water_no, "W-1001");
        type(editor, R.id.water_factory, "示范水务");
        type(editor, R.id.electric_factory, "示范电力");
        type(editor, R.id.user_name, "张三");
        type(editor, R.id.phone_factory, "13800000009");
        type(editor, R.id.identity_no, "110101199001011234");

        // Granting the camera permission lets the scan button start the capture screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Backend.click(editor.findViewById(R.id.electric_no_sao));
        ShadowActivity.IntentForResult scan = shadowOf(editor).getNextStartedActivityForResult();
        // The scan is requested with code 1101 and the capture screen answers with 1102.
        // receiveResult hands that answer to the editor as if the capture screen had returned.
        assertEquals(1101, scan.requestCode);
        HydroPowerCaptureActivity capture = Robolectric.buildActivity(HydroPowerCaptureActivity.class, scan.intent).setup().get();
        // QrCamera.show feeds the code E-2002 to the capture screen as a scan.
        QrCamera.show(capture, "E-2002");
        Backend.waitFor(capture::isFinishing);
        assertEquals(1102, shadowOf(capture).getResultCode());
        shadowOf(editor).receiveResult(scan.intent, 1102, shadowOf(capture).getResultIntent());
        assertEquals("E-2002", text(editor, R.id.electric_no));

        // Saving writes the typed and scanned fields to shop 21 and marks the shop bound.
        Backend.click(editor.findViewById(R.id.right_text));
        assertEquals("更新成功", Backend.waitForAlert());
        JSONObject shop = store().get("business", "21");
        assertEquals("W-1001", shop.getString("waterMeterNo"));
        assertEquals("E-2002", shop.getString("powerMeterNo"));
        assertEquals("示范水务", shop.getString("waterCompany"));
        assertEquals("张三", shop.getString("realName"));
        assertEquals(1, shop.getIntValue("bindingEnergy"));
        Backend.tapAlert("确定");
        // AppConstants.BUSINESS catches up with the store only after the alert is confirmed, and
        // asynchronously, hence the wait.
        Backend.waitFor(() -> "E-2002".equals(AppConstants.BUSINESS.getPowerMeterNo()));
        assertEquals(1, AppConstants.BUSINESS.getBindingEnergy());
    }

    @Test
    public void theMetersShowTheirReadingsAndTheEditorOpensWithTheShopsMeters() throws Exception {
        // Both meters bound, so the tile opens the detail screen.
        Intent open = fromHome("{bindingEnergy:1,waterMeterNo:'W-5001',powerMeterNo:'E-5002'}");
        HydroPowerActivity meters = Robolectric.buildActivity(HydroPowerActivity.class, open).setup().get();
        // The first field being filled shows that the readings have loaded.
        Backend.waitFor(() -> text(meters, R.id.nenghao_detial_water_number).equals("W-5001"));
        assertEquals("正常", text(meters, R.id.nenghao_detial_water_state_text));
        assertEquals("5", text(meters, R.id.nenghao_detial_water_supply_monkey));
        assertEquals("30.0", text(meters, R.id.nenghao_detial_water_all_monkey));
        assertEquals("12.5", text(meters, R.id.nenghao_detial_water_used));
        assertEquals("E-5002", text(meters, R.id.nenghao_detial_light_number));
        // The prepaid balance 20 and remainder 35.5 stored on E-5002 are shown as decimals.
        assertEquals("20.0", text(meters, R.id.nenghao_detial_light_yufufei_monkey));
        assertEquals("35.5", text(meters, R.id.nenghao_detial_light_shengyu));

        // right_text starts the editor with the meters as a serializable HydroPower extra, which
        // prefills its fields.
        Backend.click(meters.findViewById(R.id.right_text));
        Intent edit = Backend.waitForStart(meters);
        HydroPower bound = (HydroPower) edit.getSerializableExtra("hydroPower");
        assertEquals("W-5001", bound.getWaterMeterNo());
        assertEquals("E-5002", bound.getPowerMeterNo());
        HydroPowerEditActivity editor = Robolectric.buildActivity(HydroPowerEditActivity.class, edit).setup().get();
        assertEquals("W-5001", text(editor, R.id.water_no));
        assertEquals("E-5002", text(editor, R.id.electric_no));
    }

    @Test
    public void aTopUpByAlipayStaysUnpaidAndWeChatIsNotInstalledAsTheScreenSays() throws Exception {
        // 500 points for user 11, offered as part payment on the top-up panel.
        store().update("user", "11", JSON.parseObject("{score:500}"));
        Intent open = fromHome("{bindingEnergy:1,waterMeterNo:'W-5001',powerMeterNo:'E-5002'}");
        HydroPowerActivity meters = Robolectric.buildActivity(HydroPowerActivity.class, open).setup().get();
        Backend.waitFor(() -> text(meters, R.id.nenghao_detial_light_number).equals("E-5002"));
        View panel = topUp(meters);
        Backend.click(panel.findViewById(R.id.apartment_nenghao_chongzhi_50));
        // Worked: the 50 top-up less a 0.30 service fee leaves 49.70. Divided by the meter's rate,
        // 49.70 / 0.6 = 82.833, shown as 82.83.
        assertEquals("0.6", text(panel, R.id.apartment_nenghao_chongzhi_feilv));
        assertEquals("(实际到账49.70元,扣取服务费0.30元）", text(panel, R.id.service_fee_tv));
        assertEquals("82.83", text(panel, R.id.apartment_nenghao_chongzhi_zhihedushu));
        // The score arrives after the panel opens, and the hint states 100 points per yuan.
        Backend.waitFor(() -> text(panel, R.id.use_able_tv).equals("(可使用积分500.0个)"));
        assertEquals("1元=100积分", ((TextView) panel.findViewById(R.id.et_score)).getHint().toString());
        type(panel, R.id.et_score, "100");
        // Choosing Alipay and then pay ends in a cancelled payment, reported in the app's own
        // toast view.
        Backend.click(panel.findViewById(R.id.apartment_nenghao_chongzhi_zhifubao_layout));
        Backend.click(panel.findViewById(R.id.apartment_nenghao_chongzhi_gozhifu));
        Backend.waitFor(() -> "用户中途取消".equals(toast()));
        // The order is stored before payment: unpaid, with fee 50, the 100 points and energyType
        // 2. The user still holds 500 points.
        List<JSONObject> orders = store().find("energyOrder", "orderId", "E-5002");
        assertEquals(1, orders.size());
        assertEquals("unpaid", orders.get(0).getString("status"));
        assertEquals(50, orders.get(0).getDoubleValue("fee"), 0);
        assertEquals(100, orders.get(0).getIntValue("score"));
        assertEquals("2", orders.get(0).getString("energyType"));
        assertEquals(500, store().get("user", "11").getIntValue("score"));
        // The detail screen stays open after the cancelled payment.
        assertTrue(!meters.isFinishing());

        // A second panel with the 30 button and WeChat: the toast says WeChat is missing, and no
        // further order is stored.
        View again = topUp(meters);
        Backend.click(again.findViewById(R.id.apartment_nenghao_chongzhi_30));
        Backend.waitFor(() -> text(again, R.id.use_able_tv).equals("(可使用积分500.0个)"));
        Backend.click(again.findViewById(R.id.apartment_nenghao_chongzhi_weixin_layout));
        Backend.click(again.findViewById(R.id.apartment_nenghao_chongzhi_gozhifu));
        assertEquals("请先安装微信应用", ShadowToast.getTextOfLatestToast());
        assertEquals(1, store().find("energyOrder", "orderId", "E-5002").size());
    }

    /** Taps the electricity meter's top-up once the service fee is known: the panel that opens. */
    private static View topUp(HydroPowerActivity meters) {
        // The click sits inside the condition, so it is repeated on each poll until a popup is
        // showing. A single click could come before the service fee is known.
        Backend.waitFor(() -> {
            Backend.click(meters.findViewById(R.id.nenghao_detial_light_chongzhi_monkey));
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                    && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing();
        });
        // The latest popup is the one just shown, and its content view holds the panel's controls.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The text of the newest toast in the app's own toast view. */
    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Null while there is no toast, or the toast has no custom view, which keeps a waitFor on
        // it polling.
        return toast == null || toast.getView() == null ? null : text(toast.getView(), R.id.toast_text);
    }

    /**
     * Same as the activity overload, for fields inside the popup panel.
     */
    private static void type(View panel, int id, String text) {
        ((EditText) panel.findViewById(id)).setText(text);
    }
}
