/*
 * Tests the takeout order detail screen, with a fresh Backend built by start() for each test and
 * stopped after it, so tests share no state. start() sets the shop's dispatch mode and awards,
 * adds three deliverymen and one order, and logs in. Each test then opens the detail screen on
 * that order's id. action() waits for a status line and taps a labelled bottom button, and
 * pickMan() completes the round trip through the deliveryman picker. stored() re-reads the order,
 * so the checks see what the server wrote. The tests cover manual dispatch with a reassignment,
 * the progress log and the QR code, then grab-mode publishing, and finally the delivering view
 * with the deliveryman's location and a reply to a comment.
 */
package com.brabeno.app.bizcircle.activity.ordermanage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brabeno.app.bizcircle.Backend;
import com.brabeno.app.bizcircle.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.brabeno.app.bizcircle.activity.ordermanage.TakeoutOrdersTest.row;
import static com.brabeno.app.bizcircle.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An order's detail: accept, dispatch to a deliveryman or for grabbing, reassign, progress, QR code, location, reply. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryDetailTest {
    /**
     * The order as returned when it was added. Only its "id" is read afterwards, and that id keys
     * every later lookup and the detail intent.
     */
    private JSONObject order;

    /** A fresh store with the shop in the given dispatch mode, two of its deliverymen and a student, and one order. */
    private void start(int mode, String status) throws Exception {
        Backend.start();
        // mode becomes takeoutSet.type: the tests use 0 for picking a deliveryman and 1 for
        // grabbing. The manual award is a fixed 4, which gives a cost of 4.0 after dispatch. The
        // grab award is 10 percent, and 10% of the order's 30 gives 3.0.
        Backend.server.store.get("business", "21").putAll(JSON.parseObject("{delivery:1,takeoutSet:{enable:1,type:" + mode
                + ",manualAwardType:1,manualAward:4,grabAwardType:0,grabAwardPercent:10}}"));
        // Each entry is "userId,name,type". Users 41 and 42 have type 0 and user 43 has type 1,
        // which the grab dialog counts as 2 shop staff and 1 student. The phone is a fixed prefix
        // followed by the id.
        for (String man : new String[]{"41,张三,0", "42,李四,0", "43,王五,1"}) {
            String[] f = man.split(",");
            Backend.server.store.add("user", JSON.parseObject("{id:'" + f[0] + "',phone:'139000000" + f[0] + "',nickName:'" + f[1] + "'}"));
            Backend.server.store.add("deliveryman", JSON.parseObject("{businessId:'21',userId:'" + f[0] + "',name:'" + f[1]
                    + "',phone:'139000000" + f[0] + "',enable:1,type:" + f[2] + "}"));
        }
        // An order with totalPrice 30 in the given status. Its address and houseNumber are joined
        // on the detail screen.
        order = Backend.server.store.add("takeout", JSON.parseObject("{businessId:'21',number:'T100',createTime:'2026-01-02 10:00:00',"
                + "takeoutBusinessStatus:'" + status + "',totalPrice:30,payType:3,user:{phone:'13700000000'},"
                + "address:{address:'东区3栋',houseNumber:'201',name:'小王',phone:'13700000000'},"
                + "dishesProductList:[{product:{name:'盖饭',price:15},count:2}]}"));
        Backend.logInAsDemo();
    }

    /**
     * Stops the server after each test, because start() builds a new one for every test.
     */
    @After
    public void stopServer() {
        Backend.stop();
    }

    /**
     * Fetches the order again on every call, so an assertion sees the server's latest writes
     * rather than the copy captured when the order was added.
     */
    private JSONObject stored() {
        return Backend.server.store.get("takeout", order.getString("id"));
    }

    private DeliveryDetailActivity detail() {
        // The detail screen finds its order through the "deliveryId" extra.
        Intent intent = new Intent().putExtra("deliveryId", order.getString("id"));
        return Robolectric.buildActivity(DeliveryDetailActivity.class, intent).setup().get();
    }

    /** Waits for the status line, then taps the bottom button with this text. */
    private static void action(DeliveryDetailActivity detail, String status, String button) {
        // Waiting on the status first ensures the bottom buttons belong to that state. If no
        // TextView child of the bottom layout has exactly this text, the method throws an
        // AssertionError.
        Backend.waitFor(() -> text(detail.getWindow().getDecorView(), R.id.title_status).equals(status));
        LinearLayout bottom = detail.findViewById(R.id.bottom_layout);
        for (int i = 0; i < bottom.getChildCount(); i++) {
            if (bottom.getChildAt(i) instanceof TextView && button.equals(((TextView) bottom.getChildAt(i)).getText().toString())) {
                Backend.click(bottom.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no button " + button);
    }

    /** In the deliveryman list the detail opened, picks this row and hands the choice back. */
    private static void pickMan(DeliveryDetailActivity detail, int row, String name) {
        // The detail screen has started the picker, which lists all three deliverymen.
        Intent asked = Backend.waitForStart(detail);
        SelectDeliveryPeopleActivity select = Robolectric.buildActivity(SelectDeliveryPeopleActivity.class, asked).setup().get();
        ListView list = select.findViewById(R.id.select_friend_listview);
        Backend.waitFor(() -> Backend.rows(list) == 3);
        assertEquals(name, text(row(list, row), R.id.name_tv));
        // clickItem is given row + 1 while row() takes row itself, so the two count from different
        // starts.
        Backend.clickItem(list, row + 1);
        Backend.tapAlert("确定");
        assertTrue(select.isFinishing());
        // After the confirm alert the picker finishes, and its result intent is delivered to the
        // detail screen by hand.
        shadowOf(detail).receiveResult(asked, Activity.RESULT_OK, shadowOf(select).getResultIntent());
    }

    @Test
    public void acceptDispatchReassignThenProgressAndQrCode() throws Exception {
        start(0, "wait_receive");
        DeliveryDetailActivity detail = detail();
        View root = detail.getWindow().getDecorView();
        // Accepting moves the order to waiting for dispatch. Tapping dispatch there stores
        // wait_delivery and opens the picker.
        action(detail, "待商家接单", "接受订单");
        action(detail, "待商家派单", "派单");
        assertEquals("wait_delivery", stored().getString("takeoutBusinessStatus"));
        // The address field is the address joined directly to the house number.
        assertEquals("东区3栋201", text(root, R.id.tvAddress));

        // Picking row 0 sends the order to user 41. Its status becomes wait_order and its cost is
        // the fixed manual award of 4.0.
        pickMan(detail, 0, "张三");
        Backend.waitFor(() -> text(root, R.id.delivery_man_name_tv).equals("张三"));
        assertEquals("已派单，等待配送员接单", text(root, R.id.title_status));
        assertEquals("wait_order", stored().getString("takeoutBusinessStatus"));
        assertEquals("41", stored().getString("deliveryManUserId"));
        assertEquals(4.0, stored().getDoubleValue("cost"), 0.001);

        // Reassigning is offered in the same waiting status and goes through the picker again,
        // this time to user 42.
        action(detail, "已派单，等待配送员接单", "重新派单");
        pickMan(detail, 1, "李四");
        Backend.waitFor(() -> text(root, R.id.delivery_man_name_tv).equals("李四"));
        assertEquals("42", stored().getString("deliveryManUserId"));

        // The log screen lists three steps: accept, dispatch and reassign. The store holds the
        // same three takeoutLog rows, keyed by the order id in dishId.
        Backend.click(detail.findViewById(R.id.right_text));
        DeliveryLogActivity log = Robolectric.buildActivity(DeliveryLogActivity.class, Backend.waitForStart(detail)).setup().get();
        ListView steps = log.findViewById(R.id.listview);
        Backend.waitFor(() -> steps.getAdapter().getCount() == 3);
        assertEquals("商家已接单", ((java.util.Map<?, ?>) steps.getAdapter().getItem(0)).get("content"));
        assertEquals("商家已改派给配送员李四", ((java.util.Map<?, ?>) steps.getAdapter().getItem(2)).get("content"));
        assertEquals(3, Backend.server.store.find("takeoutLog", "dishId", order.getString("id")).size());

        Backend.click(detail.findViewById(R.id.scan_erweima_tv));
        DeliveryErWeiMaActivity qr = Robolectric.buildActivity(DeliveryErWeiMaActivity.class, Backend.waitForStart(detail)).setup().get();
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_code)).getDrawable()).getBitmap();
        // getPixels fills one ARGB int per pixel, row by row, which is the layout
        // RGBLuminanceSource reads. The decoded QR text must be the order id.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        assertEquals(order.getString("id"), new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText());
    }

    @Test
    public void grabModePublishesTheOrderToTheTickedDeliverymen() throws Exception {
        // Grab mode, with the order already waiting for dispatch, so dispatching opens the grab
        // dialog instead of the picker.
        start(1, "wait_delivery");
        DeliveryDetailActivity detail = detail();
        action(detail, "待商家派单", "派单");
        Intent asked = Backend.waitForStart(detail);
        GrabCountDialogActivity grab = Robolectric.buildActivity(GrabCountDialogActivity.class, asked).setup().get();
        assertEquals("店铺固定派送人员（2人）", text(grab.getWindow().getDecorView(), R.id.checkbox1));
        assertEquals("学校认证有资质的学生（1人）", text(grab.getWindow().getDecorView(), R.id.checkbox2));
        // Confirming with no group ticked fails with a toast and leaves the status unchanged.
        Backend.click(grab.findViewById(R.id.ok_tv));
        Backend.waitFor(() -> "派单失败".equals(Backend.lastToast()));
        assertEquals("wait_delivery", stored().getString("takeoutBusinessStatus"));

        ((CheckBox) grab.findViewById(R.id.checkbox1)).setChecked(true);
        // With the shop-staff group ticked, the order becomes wait_order and can_grab with
        // grabType 1. Its cost is 10% of 30, which is 3.0.
        Backend.click(grab.findViewById(R.id.ok_tv));
        Backend.waitFor(grab::isFinishing);
        assertEquals("wait_order", stored().getString("takeoutBusinessStatus"));
        assertEquals("can_grab", stored().getString("takeoutDeliverymanStatus"));
        assertEquals(1, stored().getIntValue("grabType"));
        assertEquals(3.0, stored().getDoubleValue("cost"), 0.001);
        // Passes the dialog's own result code back. The detail screen then shows the waiting
        // status and hides its bottom bar.
        shadowOf(detail).receiveResult(asked, shadowOf(grab).getResultCode(), null);
        Backend.waitFor(() -> text(detail.getWindow().getDecorView(), R.id.title_status).equals("已派单，等待配送员接单"));
        assertEquals(View.GONE, detail.findViewById(R.id.bottom_layout).getVisibility());
    }

    @Test
    public void deliverymansPlaceAndReplyToTheComment() throws Exception {
        start(0, "deliverying");
        // Assigns user 42 on the stored order before the screen opens, so the detail screen shows
        // that deliveryman's name.
        stored().put("deliveryManUserId", "42");
        // User 42's location is what the map intent carries, so its latitude is 30.52.
        Backend.server.store.add("location", JSON.parseObject("{userId:'42',latitude:30.52,longitude:114.31}"));
        JSONObject comment = Backend.server.store.add("comment", JSON.parseObject("{businessId:'21',deliveryId:'"
                + order.getString("id") + "',createTime:'2026-01-02 12:00:00',comment:'送得很快',environment:5,service:4,quality:5,price:4}"));
        DeliveryDetailActivity detail = detail();
        View root = detail.getWindow().getDecorView();
        Backend.waitFor(() -> text(root, R.id.title_status).equals("配送中，点击查看派送员位置"));
        assertEquals("李四", text(root, R.id.delivery_man_name_tv));
        assertEquals("送得很快", text(root, R.id.comment_tv));

        // In the delivering status, tapping the status line starts the map screen with the
        // deliveryman's coordinates.
        Backend.click(detail.findViewById(R.id.title_status));
        Intent map = Backend.waitForStart(detail);
        assertEquals(30.52, map.getDoubleExtra("latitude", 0), 0.0001);
        ShowAddressActivity place = Robolectric.buildActivity(ShowAddressActivity.class, map).setup().get();
        assertEquals("配送员位置", text(place.getWindow().getDecorView(), R.id.tv_title));
        assertFalse(place.isFinishing());

        // The reply dialog's text is saved as the first entry of the comment's replyList. The
        // comment layout then gains a second child that shows the reply.
        Backend.click(detail.findViewById(R.id.tv_reply));
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.dialog_content)).setText("谢谢光临");
        Backend.click(input.findViewById(R.id.ok_button));
        Backend.waitFor(() -> "回复成功".equals(Backend.lastToast()));
        assertEquals("谢谢光临", Backend.server.store.get("comment", comment.getString("id")).getJSONArray("replyList").getJSONObject(0).getString("content"));
        LinearLayout comments = detail.findViewById(R.id.order_comment_layout);
        Backend.waitFor(() -> comments.getChildCount() == 2);
        assertEquals("谢谢光临", text(comments.getChildAt(1), R.id.comment_tv));
    }
}
