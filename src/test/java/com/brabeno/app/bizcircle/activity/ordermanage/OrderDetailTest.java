/*
 * Robolectric tests drive the order detail screen against a backend that is started fresh and
 * logged in as the demo shop for each test. Each test seeds order and comment records into the
 * backend's store, opens the detail with the stored id and compares what the screen shows. After
 * each tap it reads the store back, so a test checks both the screen and the server. order() lays
 * per-test fields over a shared base order, open() waits for the loaded order-number line, and
 * action() waits for a bottom-bar button with a given text. Most shop actions go tap, wait for the
 * alert, tap its button, then check status().
 */
package com.brabeno.app.bizcircle.activity.ordermanage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brabeno.app.bizcircle.Backend;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.ContentInputActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static com.brabeno.app.bizcircle.Backend.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** An order's detail: what it shows, the shop's actions on it, refunds, replies to comments, its QR code. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {

    // A fresh store for each test: the order list counts all of the shop's orders.
    @Before
    public void startServer() throws Exception {
        Backend.start();
        Backend.logInAsDemo();
    }

    @After
    public void stopServer() {
        // Stopping after every test lets the next @Before start over, so no seeded order leaks
        // into another test's counts.
        Backend.stop();
    }

    /** An order of the demo shop as the customers' app leaves it, with these fields. */
    private static JSONObject order(String fields) {
        // The base order is the demo shop's (businessId 21) with a total of 28.0 and payType 2,
        // which the detail shows as an online payment with a pay time.
        JSONObject order = JSON.parseObject("{businessId:'21',clientStatus:'wait_confirm',number:'D77',createTime:'2026-12-16 09:30:00',"
                + "user:{nickName:'李四',phone:'13900000002'},totalPrice:28.0,payType:2,payTime:'2026-12-16 09:31:00'}");
        // putAll lets the test's fields replace base keys, so payType:0 with payTime:null turns
        // the base order into an offline, unpaid one.
        order.putAll(JSON.parseObject(fields));
        // The record returned by the store carries the id the store gave it, and every later
        // lookup and intent uses that id.
        return store().add("dishes", order);
    }

    /** The detail opened as the order list opens it, once it has loaded. */
    private static OrderDetailActivity open(Intent intent) {
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        // The order-number line is taken as the sign that the order has loaded; the wait ends once
        // it starts with its label.
        Backend.waitFor(() -> text(detail, R.id.tv_order_number).startsWith("订单号"));
        return detail;
    }

    private static OrderDetailActivity open(JSONObject order) {
        // The detail is opened only by the "orderId" extra, the same extra OrderListTest checks
        // the list puts in when a row is tapped.
        return open(new Intent().putExtra("orderId", order.getString("id")));
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        // Going through the decor view lets one lookup serve both screens and the Views passed to
        // the other overload.
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The action button with this text in the bottom bar, once the order allows it. */
    private static View action(Activity detail, String button) {
        ViewGroup bar = (ViewGroup) detail.findViewById(R.id.bottom_layout);
        // The bar is polled until the button shows, because buttons appear only for statuses that
        // allow them; the second find repeats the search because the lambda's result is not kept.
        Backend.waitFor(() -> find(bar, button) != null);
        return find(bar, button);
    }

    private static View find(ViewGroup bar, String button) {
        for (int i = 0; i < bar.getChildCount(); i++) {
            View child = bar.getChildAt(i);
            // Only TextView children are compared, and the whole text must match; the first match
            // wins, and null keeps a waitFor polling.
            if (child instanceof TextView && button.contentEquals(((TextView) child).getText())) {
                return child;
            }
        }
        return null;
    }

    private static String status(JSONObject order) {
        // The status is reread from the store on each call, so it gives the server's state, not
        // what the screen last drew.
        return store().get("dishes", order.getString("id")).getString("businessStatus");
    }

    @Test
    public void theDetailShowsProductsDiscountsPickupTimePaymentAndComments() {
        JSONObject order = order("{businessStatus:'already_comment',remark:'少辣',userCount:2,deskNumber:'A3',scoreMoney:1.5,"
                + "beforePrice:36.0,dishesCard:{reduce:5.0},dishesCoupon:{reduce:3.0},fetchGoodsTime:'2026-12-18 00:00:00',"
                + "timeInterval:'11:00-12:00',dishesProductList:[{product:{name:'宫保鸡丁',price:18.0,originalPrice:22.0},count:2}]}");
        store().add("comment", JSON.parseObject("{businessId:'21',dishesId:'" + order.getString("id") + "',createTime:'2026-12-16 12:00:00',"
                + "comment:'好吃',environment:5,service:4,quality:5,price:3,user:{nickName:'李四'}}"));
        OrderDetailActivity detail = open(order);

        assertEquals("订单号:D77\n下单时间:2026-12-16 09:30:00", text(detail, R.id.tv_order_number));
        assertEquals("示范餐厅", text(detail, R.id.tv_shop_name));
        ListView products = (ListView) detail.findViewById(R.id.product_list);
        View product = products.getAdapter().getView(0, null, products);
        // One product row joins its name, the count with its × sign, the original price 22.0, and
        // the current price 18.0 behind its label.
        assertEquals("宫保鸡丁 ×2 22.0 专享;￥18.0", text(product, R.id.name_tv) + " " + text(product, R.id.count_tv) + " "
                + text(product, R.id.price_tv) + " " + text(product, R.id.now_price_tv));
        assertEquals("少辣 2 A3", text(detail, R.id.order_desc_et) + " " + text(detail, R.id.people_count_et) + " "
                + text(detail, R.id.desk_number_et));
        assertEquals("-5.0元 -3.0元", text(detail, R.id.order_discount_tv) + " " + text(detail, R.id.order_coupon_tv));
        // Worked from the seeded fields: beforePrice 36.0 minus the card's 5.0 and the coupon's
        // 3.0 (8.0 in all) gives 28.0, the order's totalPrice.
        assertEquals("￥ 36.0-8.0=28.0元", text(detail, R.id.order_price_tv));
        // The pickup line puts the date and its weekday from fetchGoodsTime on the first line and
        // the timeInterval slot on the second.
        assertEquals("2026-12-18  星期五\n11:00-12:00", text(detail, R.id.tv_fetch_goods_time));
        assertEquals("用户已评价", text(detail, R.id.title_status));
        // payType 2 reads as a WeChat payment with its pay time, and scoreMoney 1.5 adds the
        // points-deduction line.
        assertEquals("微信支付，付款时间：2026-12-16 09:31:00\n积分抵扣:1.5", text(detail, R.id.pay_status_tv));
        View comment = ((ViewGroup) detail.findViewById(R.id.order_comment_layout)).getChildAt(0);
        assertEquals("您于2026-12-16 12:00:00评价", text(comment, R.id.commenter_tv));
        assertEquals("好吃", text(comment, R.id.comment_tv));
        // The service row shows the comment's service score of 4 as stars.
        assertEquals("店家服务 4星", text(comment, R.id.service_tv));
        // Nothing is clicked here: action() only waits until the view-comments button appears for
        // an order that already has a comment.
        action(detail, "查看评论");
    }

    @Test
    public void theShopConfirmsServesAndTakesTheOfflinePaymentAndTheListFollows() {
        JSONObject order = order("{businessStatus:'wait_confirm',payType:0,payTime:null}");
        MyOrderListActivity list = Robolectric.buildActivity(MyOrderListActivity.class).setup().get();
        // The pending tab's count must show the one seeded order before the list is used.
        Backend.waitFor(() -> text(list, R.id.tv_tab_2).equals("待确认\n(1)"));
        ListView all = (ListView) list.findViewById(R.id.listView1);
        Backend.waitFor(() -> Backend.rows(all) == 1);
        assertEquals("待确认", OrderListTest.status(all, 0));
        // Position 1 is the order's row here; row() in OrderListTest shows the list counts header
        // views ahead of the orders.
        Backend.clickItem(all, 1);
        OrderDetailActivity detail = open(Backend.waitForStart(list));
        // With payType 0 the pending title names the offline payment instead of a paid state.
        assertEquals("待确认（对方选择线下支付）", text(detail, R.id.title_status));

        Backend.click(action(detail, "确认订单"));
        assertEquals("确认订单成功", Backend.waitForAlert());
        Backend.tapAlert("确定");
        // Confirming moves the order from wait_confirm to wait_prepare on the server.
        assertEquals("wait_prepare", status(order));
        Backend.click(action(detail, "确认出货"));
        // Shipping an offline order first warns the shop to check that the money has arrived; the
        // shipment goes ahead only after its confirm button.
        assertEquals("该订单为线下付款订单，请确认是否已收到付款，再进行出货！", Backend.waitForAlert());
        Backend.tapAlert("确认");
        assertEquals("确认成功", Backend.waitForAlert());
        Backend.tapAlert("确定");
        // After shipping, an unpaid offline order waits for payment (wait_pay) instead of being
        // finished.
        assertEquals("wait_pay", status(order));
        // The list left open behind the detail follows the change: both its pending and to-ship
        // tabs fall to zero, and the row now reads as awaiting payment.
        Backend.waitFor(() -> text(list, R.id.tv_tab_2).equals("待确认\n(0)") && "待收款".equals(OrderListTest.status(all, 0))
                && text(list, R.id.tv_tab_3).equals("待出货\n(0)"));

        Backend.click(action(detail, "确认收款"));
        assertEquals("确认成功", Backend.waitForAlert());
        Backend.tapAlert("确定");
        assertEquals("confirmPay", status(order));
        Backend.waitFor(() -> text(detail, R.id.title_status).equals("已确认收款"));
        // The pay time is set on the server when payment is confirmed, so the expected text is
        // built from the stored value.
        String paid = store().get("dishes", order.getString("id")).getString("payTime");
        assertEquals("对方选择线下支付，付款时间:" + paid, text(detail, R.id.pay_status_tv));
        // Once payment is confirmed, no actions remain and the whole bottom bar is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.bottom_layout).getVisibility());
    }

    /** A refund asked for by the customer: its one step, the customer's. */
    private static JSONObject refundAsked() {
        // The single step's fee of 28.0 is what the agree alert and the progress screen later
        // quote.
        return order("{businessStatus:'apply_refund',refundReason:'不想要了',businessRefundSteps:[{desc:'买家申请退款',"
                + "operate_time:'2026-12-16 10:00:00',fee:28.0,reason:'不想要了',remark:'买错了',client_phone:'13900000002'}]}");
    }

    @Test
    public void aRefundIsAgreedAndItsProgressShowsTheShopsStepOverTheCustomersRequest() {
        JSONObject order = refundAsked();
        OrderDetailActivity detail = open(order);
        // The title carries the order's refundReason under the refund status.
        assertEquals("用户申请退款\n退款原因:不想要了", text(detail, R.id.title_status));
        // The step line shows the newest refund step, here the customer's own request.
        assertEquals("买家申请退款", text(detail, R.id.desc_tv));

        Backend.click(action(detail, "同意退款"));
        assertEquals("确定退款，28.0元款项将原路返回到买家支付账户", Backend.waitForAlert());
        Backend.tapAlert("确认");
        assertEquals("确认退款成功", Backend.waitForAlert());
        Backend.tapAlert("确定");
        assertEquals("already_refund", status(order));
        // Agreeing appends the shop's step to the customer's, making two.
        assertEquals(2, store().get("dishes", order.getString("id")).getJSONArray("businessRefundSteps").size());
        Backend.waitFor(() -> text(detail, R.id.title_status).equals("退款完成"));
        assertEquals("商家同意退款", text(detail, R.id.desc_tv));

        Backend.click(detail.findViewById(R.id.refund_layout));
        RefundProgressDialog progress = Robolectric.buildActivity(RefundProgressDialog.class, Backend.waitForStart(detail)).setup().get();
        LinearLayout steps = (LinearLayout) progress.findViewById(R.id.list_layout);
        assertEquals(2, steps.getChildCount());
        // The progress screen lists the newest step first, so row 0 is the shop's and row 1 is the
        // customer's request with its fee, reason and remark.
        assertEquals("商家同意退款", text(steps.getChildAt(0), R.id.desc_tv));
        assertEquals("28.0元将原路返回到买家支付账户", text(steps.getChildAt(0), R.id.content_tv));
        assertEquals("28.0元 不想要了 买错了", text(steps.getChildAt(1), R.id.fee_tv) + " "
                + text(steps.getChildAt(1), R.id.reason_tv) + " " + text(steps.getChildAt(1), R.id.remark_tv));
    }

    /** Taps "拒绝退款", types the reason in the input screen and hands its answer back to the detail. */
    private static void refuse(OrderDetailActivity detail, String reason) {
        Backend.click(action(detail, "拒绝退款"));
        // The reason screen is started for a result, so its intent is taken from the shadow and
        // the screen is built from it by hand.
        ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
        ContentInputActivity input = Robolectric.buildActivity(ContentInputActivity.class, started.intent).setup().get();
        // The counter starts at zero of a 200-character limit, since the field opens empty.
        assertEquals("拒绝退款 (0/200)", text(input, R.id.title_tv) + " " + text(input, R.id.wordcount));
        ((EditText) input.findViewById(R.id.et_content)).setText(reason);
        // The input screen's bottom bar is its submit button.
        Backend.click(input.findViewById(R.id.bottom_layout));
        // Robolectric does not pass the result back by itself, so the input's result code and
        // intent are handed to the detail here.
        shadowOf(detail).receiveResult(started.intent, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
    }

    @Test
    public void aRefundIsRefusedWithTheReasonTypedAndNotWithoutOne() {
        JSONObject order = refundAsked();
        OrderDetailActivity detail = open(order);
        refuse(detail, "");
        // An empty reason is turned down with a toast, and the server status stays apply_refund.
        assertEquals("拒绝说明不能为空", text(ShadowToast.getLatestToast().getView(), R.id.toast_text));
        assertEquals("apply_refund", status(order));

        refuse(detail, "已经出餐，无法退款");
        Backend.waitFor(() -> "already_refuse".equals(status(order)));
        // The typed text is stored as refuseRefundReason and also shown in the title under the
        // refused status.
        assertEquals("已经出餐，无法退款", store().get("dishes", order.getString("id")).getString("refuseRefundReason"));
        Backend.waitFor(() -> text(detail, R.id.title_status).equals("拒绝退款\n拒绝原因:已经出餐，无法退款"));
        assertEquals("商家拒绝退款", text(detail, R.id.desc_tv));
    }

    @Test
    public void theShopRepliesToACustomersComment() {
        JSONObject order = order("{businessStatus:'already_comment'}");
        JSONObject comment = store().add("comment", JSON.parseObject("{businessId:'21',dishesId:'" + order.getString("id")
                + "',createTime:'2026-12-16 12:00:00',comment:'有点咸',environment:4,service:4,quality:3,price:4}"));
        OrderDetailActivity detail = open(order);
        ViewGroup comments = (ViewGroup) detail.findViewById(R.id.order_comment_layout);
        // Each comment row has its own reply button, which opens a dialog for the reply text.
        Backend.click(comments.getChildAt(0).findViewById(R.id.tv_reply));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_content)).setText("下次少放盐");
        Backend.click(dialog.findViewById(R.id.ok_button));
        // The reply is drawn as a second child of the comment layout, under the comment.
        Backend.waitFor(() -> comments.getChildCount() == 2);
        // The server keeps the reply in the comment's replyList.
        assertEquals("下次少放盐", store().get("comment", comment.getString("id")).getJSONArray("replyList").getJSONObject(0).getString("content"));
        assertEquals("下次少放盐", text(comments.getChildAt(1), R.id.comment_tv));
        // After one reply, the comment's reply button is hidden.
        assertEquals(View.GONE, comments.getChildAt(0).findViewById(R.id.tv_reply).getVisibility());
    }

    @Test
    public void aReloadThatFindsNoOrderKeepsThePhoneRowWorking() {
        JSONObject order = order("{businessStatus:'already_comment'}");
        store().add("comment", JSON.parseObject("{businessId:'21',dishesId:'" + order.getString("id")
                + "',createTime:'2026-12-16 12:00:00',comment:'有点咸',environment:4,service:4,quality:3,price:4}"));
        OrderDetailActivity detail = open(order);
        // Deleting the order after it is shown makes the reload that follows the reply find
        // nothing.
        store().delete("dishes", order.getString("id"));
        Backend.click(((ViewGroup) detail.findViewById(R.id.order_comment_layout)).getChildAt(0).findViewById(R.id.tv_reply));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_content)).setText("下次少放盐");
        Backend.click(dialog.findViewById(R.id.ok_button));
        // The failed reload is reported in a toast with a code of 0 and leaves the screen as it
        // was.
        Backend.waitFor(() -> "获取详情失败：0".equals(Backend.lastToast()));
        Backend.click(detail.findViewById(R.id.tv_phone));
        // The phone row still dials the customer's number from the first load, as a tel: URI.
        assertEquals("tel:13900000002", shadowOf(detail).getNextStartedActivity().getDataString());
    }

    @Test
    public void theOrderDetailOpensTheOrdersQrCode() throws Exception {
        JSONObject order = order("{businessStatus:'wait_prepare'}");
        OrderDetailActivity detail = open(order);
        Backend.click(detail.findViewById(R.id.scan_erweima_tv));
        // The QR screen is built from the intent the detail started, since Robolectric does not
        // launch it.
        OrderErWeiMaActivity qr = Robolectric.buildActivity(OrderErWeiMaActivity.class, Backend.waitForStart(detail)).setup().get();
        assertEquals("订单二维码", text(qr, R.id.title));
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.card_iv_code)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        for (int i = 0; i < pixels.length; i++) { // as shown on the screen's white
            // A pixel of 0 is fully transparent black, which the reader would take as dark;
            // painting it opaque white makes the background light, as it looks on screen.
            pixels[i] = pixels[i] == 0 ? 0xffffffff : pixels[i];
        }
        BinaryBitmap read = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)));
        // The code holds a fixed prefix followed by the order's id.
        assertEquals("XDDD" + order.getString("id"), new QRCodeReader().decode(read).getText());
        // Opening the QR screen starts nothing further.
        assertNull(shadowOf(qr).getNextStartedActivity());
    }
}
