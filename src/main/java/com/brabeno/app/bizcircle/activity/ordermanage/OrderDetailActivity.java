/*
 * Loads one order by the id passed in the "orderId" extra, shows it, and lets the business act on
 * it. onCreate binds the views before getDishesDetail runs, because the fetch callback hands the
 * parsed Dishes to showUI, which writes into those views. showUI fills in the product rows,
 * totals, status and payment text, refund summary and comments, and builds a bottom bar of buttons
 * from the order's action list. Each button's tag names an operation. A click sends the matching
 * request, and a success code reloads the order and broadcasts "orderChanged". The dishes field is
 * the state every handler reads, and productsList backs the product adapter.
 */
package com.brabeno.app.bizcircle.activity.ordermanage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brabeno.app.bizcircle.App;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;
import com.brabeno.app.bizcircle.activity.ContentInputActivity;
import com.brabeno.app.bizcircle.adapter.GridAdapter;
import com.brabeno.app.bizcircle.model.BusinessAnnouncement;
import com.brabeno.app.bizcircle.model.BusinessRefundStep;
import com.brabeno.app.bizcircle.model.Dishes;
import com.brabeno.app.bizcircle.model.DishesAction;
import com.brabeno.app.bizcircle.model.DishesComment;
import com.brabeno.app.bizcircle.model.DishesCommentImage;
import com.brabeno.app.bizcircle.model.DishesCommentProduct;
import com.brabeno.app.bizcircle.model.DishesCommentReply;
import com.brabeno.app.bizcircle.model.DishesProduct;
import com.brabeno.app.bizcircle.model.ImageContainer;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.CallBack;
import com.brabeno.app.bizcircle.util.HttpTools;
import com.brabeno.app.bizcircle.util.HttpUtil;
import com.brabeno.app.bizcircle.util.Logs;
import com.brabeno.app.bizcircle.util.TimeUtils;
import com.brabeno.app.bizcircle.util.UrlConstants;
import com.brabeno.app.bizcircle.widget.NoScrollListView;
import com.brabeno.app.bizcircle.widget.WarpGridView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

import vn.tungdx.mediapicker.activities.GifPhotoActivity;
import vn.tungdx.mediapicker.activities.PhotoActivity;

/**
 * The activity is its own click listener for the back button, the phone number, the QR entry and
 * the refund row. The generated action buttons and the comment reply links get their own
 * listeners.
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = "OrderDetailActivity";
    private Context mContext;
    /**
     * Set once from the launching intent and sent as dishId on every detail fetch. The operations
     * use the loaded order's id instead, and the QR screen gets this value.
     */
    private String orderId;
    private TextView pay_status_tv;
    private  ScrollView scroll_view;
    private TextView tv_phone;
    NoScrollListView listView;
    /**
     * Backing list of ProdycatAdapter. showUI clears and refills it rather than replacing it, so
     * the adapter keeps the same list reference.
     */
    private List<DishesProduct> productsList = new ArrayList<>();
    private ProdycatAdapter adapter;
    TextView shopNameTv;
    TextView orderDescTv;
    TextView peopleCountTv;
    TextView desk_number_et;
    TextView order_coupon_tv;
    TextView order_discount_tv;
    TextView order_price_tv;
    TextView fetch_goods_time_tv;
    private LinearLayout bottomLayout;
    private TextView titleStatus;
    RelativeLayout refund_lay;
    TextView operation_time_tv;
    TextView desc_tv;
    View refund_divider_line;
    /**
     * The last order a fetch returned as a non-null entity. It stays null until the first such
     * fetch, and click handlers and dialogs read it at the moment they run.
     */
    private Dishes dishes;
    private boolean isRefresh = false;
    /**
     * Comment list shown by showComments. showUI swaps in the new order's list only when that list
     * has at least one comment.
     */
    private List<DishesComment> comments= new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_detail_layout);
        mContext = this;
        orderId = getIntent().getStringExtra("orderId");
        // initView has to run before getDishesDetail, because the fetch callback calls showUI,
        // which writes into the views and adapter bound there.
        initTitle();
        initView();
        getDishesDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the order on return to the screen only while isRefresh is true. Otherwise the
        // views keep the last loaded order.
        if(isRefresh){
            getDishesDetail();
        }
    }

    private void initTitle() {
        // Sets up the title bar. The back button is shown and wired to onClick. The right-side
        // text gets a label and the same listener but is left hidden.
        ImageButton leftButton = (ImageButton) findViewById(R.id.left_button);
        TextView titleTxt= (TextView) findViewById(R.id.titleTxt);
        leftButton.setVisibility(View.VISIBLE);
        titleTxt.setVisibility(View.VISIBLE);
        titleTxt.setText("订单详情");
        titleTxt.setTextColor(getResources().getColor(R.color.white));
        titleTxt.setTextSize(18);
        leftButton.setOnClickListener(this);

        TextView titleText = (TextView) findViewById(R.id.right_text);
        titleText.setVisibility(View.GONE);
        titleText.setText("提交");
        titleText.setTextColor(Color.WHITE);
        titleText.setOnClickListener(this);
    }
    /**
     * Binds every view showUI writes to and creates the product adapter over productsList, which
     * stays empty until the first fetch fills it.
     */
    private void initView(){
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        listView = (NoScrollListView) findViewById(R.id.product_list);
        adapter = new ProdycatAdapter();
        listView.setAdapter(adapter);
        shopNameTv = (TextView) findViewById(R.id.tv_shop_name);
        orderDescTv = (TextView) findViewById(R.id.order_desc_et);
        peopleCountTv = (TextView) findViewById(R.id.people_count_et);
        desk_number_et = (TextView) findViewById(R.id.desk_number_et);
        order_discount_tv= (TextView) findViewById(R.id.order_discount_tv);
        order_coupon_tv= (TextView) findViewById(R.id.order_coupon_tv);
        order_price_tv= (TextView) findViewById(R.id.order_price_tv);
        fetch_goods_time_tv= (TextView) findViewById(R.id.tv_fetch_goods_time);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        titleStatus = (TextView) findViewById(R.id.title_status);
        pay_status_tv = (TextView) findViewById(R.id.pay_status_tv);
        // Starting colour of the payment line. Some offline-payment branches in showUI set it to
        // red.
        pay_status_tv.setTextColor(Color.parseColor("#45b97c"));
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_phone.setOnClickListener(this);
        findViewById(R.id.scan_erweima_tv).setOnClickListener(this);

        refund_lay =  (RelativeLayout) findViewById(R.id.refund_layout);
        refund_divider_line = findViewById(R.id.refund_divider_line);
        operation_time_tv =  (TextView) findViewById(R.id.operation_time_tv);
        desc_tv =  (TextView) findViewById(R.id.desc_tv);
        refund_lay.setOnClickListener(this);
    }
    /**
     * Copies the current order into the views after each successful fetch. Most blocks overwrite
     * or hide what the previous order set. The product, refund-step and comment blocks act only on
     * non-empty data, so an empty list in a new order leaves the older rows in place.
     */
    private void showUI(){
        if(dishes == null)
            return;
        List<DishesProduct> products = dishes.getDishesProductList();
        // A missing or empty product list leaves the previous rows. Otherwise the list is refilled
        // in place and the adapter is told to redraw.
        if(products != null && products.size() > 0){
            productsList.clear();
            productsList.addAll(products);
            adapter.notifyDataSetChanged();
        }
        // Missing text fields become empty strings, so a reload always overwrites the previous
        // order's name, remark and desk number.
        shopNameTv.setText(TextUtils.isEmpty(dishes.getBusinessName())? "" : dishes.getBusinessName());
        orderDescTv.setText(dishes.getRemark() == null ? "": dishes.getRemark());
        peopleCountTv.setText(dishes.getUserCount() + "");
        desk_number_et.setText(dishes.getDeskNumber() == null ? "": dishes.getDeskNumber());
        // Card and coupon reductions start at zero, so an order with neither takes the plain total
        // branch below. A card or coupon that is present also writes its own "-x元" line.
        Double cardReduce = 0D;
        if (dishes.getDishesCard() != null ){
            cardReduce = dishes.getDishesCard().getReduce();
            order_discount_tv.setText("-"+cardReduce + "元");
        }
        Double couponReduce = 0D;
        if (dishes.getDishesCoupon() != null){
            couponReduce = dishes.getDishesCoupon().getReduce();
            order_coupon_tv.setText("-"+couponReduce+"元");
        }

        // With any reduction, the price line shows the whole subtraction. BigDecimal.valueOf goes
        // through Double.toString, which keeps binary rounding out of the shown figures. A before
        // price of 50.0 with card 5.0 and coupon 3.0 gives a reduce of 8.0 and "￥ 50.0-8.0=42.0元".
        // Likewise 0.1 plus 0.2 shows as 0.3, not 0.30000000000000004. With no reduction, the
        // server's total price is shown as it is.
        if (cardReduce+couponReduce>0){
            BigDecimal reduce = BigDecimal.valueOf(cardReduce).add(BigDecimal.valueOf(couponReduce));
            order_price_tv.setText("￥ "+dishes.getBeforePrice()+"-"+reduce.toPlainString()+"="+BigDecimal.valueOf(dishes.getBeforePrice()).subtract(reduce).toPlainString()+ "元");
        }else{
            order_price_tv.setText("￥ "+dishes.getTotalPrice() + "元");
        }

        // substring(0, 10) needs a time string of at least ten characters, or it throws. Those
        // characters are the date handed to TimeUtils.getWeekOfDate, and the time interval, when
        // present, goes on a second line.
        if (!TextUtils.isEmpty(dishes.getFetchGoodsTime())){
            String dateTime = dishes.getFetchGoodsTime().substring(0, 10) + "  " +
                    TimeUtils.getWeekOfDate(dishes.getFetchGoodsTime().substring(0, 10));
            if (!TextUtils.isEmpty(dishes.getTimeInterval())){
                fetch_goods_time_tv.setText(dateTime + "\n" + dishes.getTimeInterval());
            }else {
                fetch_goods_time_tv.setText(dateTime);
            }
        }else {
            fetch_goods_time_tv.setText("");
        }

        // Collections.reverse works in place on the list the getter returns. After it, the first
        // element, which the server listed last, is the one the summary row shows. With no steps,
        // the row's visibility is left as it was.
        if(dishes.getBusinessRefundSteps()!=null&&dishes.getBusinessRefundSteps().size()>0){
            List<BusinessRefundStep> businessRefundSteps=dishes.getBusinessRefundSteps();
            Collections.reverse(businessRefundSteps);
            refund_lay.setVisibility(View.VISIBLE);
            refund_divider_line.setVisibility(View.VISIBLE);
            // A missing operation time hides the time view instead of showing empty text.
            if(businessRefundSteps.get(0).getOperate_time()!=null){
                operation_time_tv.setText(businessRefundSteps.get(0).getOperate_time());
            }else {
                operation_time_tv.setVisibility(View.GONE);
            }
            desc_tv.setText(businessRefundSteps.get(0).getDesc());
        }

        // Comments are redrawn only when the new order has some. The field takes the order's list
        // reference; it is not copied.
        if(dishes.getDishesCommentList()!=null&&dishes.getDishesCommentList().size()>0){
            comments = dishes.getDishesCommentList();
            showComments();
        }

        // The portrait is loaded asynchronously by Universal Image Loader with the app-wide
        // display options. Without a portrait URL, the image view keeps what it already showed.
        if (dishes.getUser()!=null) {
            if (dishes.getUser().getSmallPortrait() != null) {
                CircleImageView headImg = (CircleImageView) findViewById(R.id.photo_iv);
                ImageLoader.getInstance().displayImage(dishes.getUser().getSmallPortrait(), headImg,
                        App.getImageLoaderDisplayOpition());
            }
        }
        if (dishes.getUser()!=null) {
            setTextMsg(R.id.tv_name, dishes.getUser().getNickName());
        }else {
            setTextMsg(R.id.tv_name, "");
        }
        // The order-number view holds two lines, the number and the creation time, and is blanked
        // when the order has no number.
        if (dishes.getNumber()!=null){
            setTextMsg(R.id.tv_order_number, "订单号:" + (dishes.getNumber()==null?"":dishes.getNumber())+"\n下单时间:" +
                    (dishes.getCreateTime()==null?"":dishes.getCreateTime()));
        }else {
            setTextMsg(R.id.tv_order_number, "");
        }

        // The title text is chosen by the business status string, and the payment line by payType:
        // 0 offline, 2 WeChat Pay, 3 Alipay, 4 points deduction, as the inline comments and texts
        // mark them. A status that matches no branch keeps the previous title text. An empty
        // client status hides both views.
        if (!TextUtils.isEmpty(dishes.getClientStatus())){
            titleStatus.setVisibility(View.VISIBLE);
            if (dishes.getBusinessStatus().equals("already_order")){//用户已下单,等待付款
                titleStatus.setText("用户已下单,等待付款");
                pay_status_tv.setVisibility(View.GONE);
            }else if (dishes.getBusinessStatus().equals("wait_confirm")){//待确认
                // In the wait-confirm state, only payType 0 hides the payment line. The other
                // types say the buyer has paid.
                if (dishes.getPayType() == 0){//选择线下支付
                    titleStatus.setText("待确认（对方选择线下支付）");
                    pay_status_tv.setVisibility(View.GONE);
                }else {
                    titleStatus.setText("待确认（对方已付款）");
                    if (dishes.getPayType() == 2){//微信
                        pay_status_tv.setVisibility(View.VISIBLE);
                        // The points deduction is added as a second line only when scoreMoney is
                        // above zero. For example, 2.5 adds "\n积分抵扣:2.5" after the payment time.
                        if (dishes.getScoreMoney()>0){
                            pay_status_tv.setText("微信支付，付款时间："+dishes.getPayTime() + "\n积分抵扣:" + dishes.getScoreMoney());
                        }else {
                            pay_status_tv.setText("微信支付，付款时间："+dishes.getPayTime());
                        }

                    }else if (dishes.getPayType() == 3){//支付宝
                        pay_status_tv.setVisibility(View.VISIBLE);
                        if (dishes.getScoreMoney()>0){
                            pay_status_tv.setText("支付宝支付，付款时间："+dishes.getPayTime() + "\n积分抵扣:" + dishes.getScoreMoney());
                        }else {
                            pay_status_tv.setText("支付宝支付，付款时间："+dishes.getPayTime());
                        }
                    } else if (dishes.getPayType() == 4) {
                        // Type 4 writes the text without changing the line's visibility.
                        if (dishes.getScoreMoney()>0){
                            pay_status_tv.setText("积分抵扣:"+dishes.getScoreMoney());
                        }else {
                            pay_status_tv.setText("积分抵扣:");
                        }

                    }
                }
            }else if (dishes.getBusinessStatus().equals("wait_prepare")){//待出货
                // From here on, the paid-state branches repeat the same payType switch. Offline
                // payment turns the line red and shows the offline-payment text, without a time.
                titleStatus.setText("待出货");
                if (dishes.getPayType() == 0){
                    pay_status_tv.setVisibility(View.VISIBLE);
                    pay_status_tv.setTextColor(Color.parseColor("#ff0000"));
                    pay_status_tv.setText("对方选择线下支付");
                }else if (dishes.getPayType() == 2){
                    pay_status_tv.setVisibility(View.VISIBLE);
                    if (dishes.getScoreMoney()>0){
                        pay_status_tv.setText("微信支付，付款时间："+dishes.getPayTime() + "\n积分抵扣:" + dishes.getScoreMoney());
                    }else {
                        pay_status_tv.setText("微信支付，付款时间："+dishes.getPayTime());
                    }

                }else if (dishes.getPayType() == 3){
                    pay_status_tv.setVisibility(View.VISIBLE);
                    if (dishes.getScoreMoney()>0){
                        pay_status_tv.setText("支付宝支付，付款时间："+dishes.getPayTime() + "\n积分抵扣:" + dishes.getScoreMoney());
                    }else {
                        pay_status_tv.setText("支付宝支付，付款时间："+dishes.getPayTime());
                    }
                }else if (dishes.getPayType() == 4){
                    if (dishes.getScoreMoney()>0){
                        pay_status_tv.setText("积分抵扣:"+dishes.getScoreMoney());
                    }else {
                        pay_status_tv.setText("积分抵扣:");
                    }

                }
            }else if (dishes.getBusinessStatus().equals("wait_comment")){//已出货,待用户评价
                titleStatus.setText("已出货,待用户评价");
                if (dishes.getPayType() == 0){
                    pay_status_tv.setVisibility(View.VISIBLE);
                    pay_status_tv.setTextColor(Color.parseColor("#ff0000"));
                    pay_status_tv.setText("对方选择线下支付");
                }else if (dishes.getPayType() == 2){
                    pay_status_tv.setVisibility(View.VISIBLE);
                    if (dishes.getScoreMoney()>0){
                        pay_status_tv.setText("微信支付，付款时间："+dishes.getPayTime() + "\n积分抵扣:" + dishes.getScoreMoney());
                    }else {
                        pay_status_tv.setText("微信支付，付款时间："+dishes.getPayTime());
                    }
                }else if (dishes.getPayType() == 3){
                    pay_status_tv.setVisibility(View.VISIBLE);
                    if (dishes.getScoreMoney()>0){
                        pay_status_tv.setText("支付宝支付，付款时间："+dishes.getPayTime() + "\n积分抵扣:" + dishes.getScoreMoney());
                    }else {
                        pay_status_tv.setText("支付宝支付，付款时间："+dishes.getPayTime());
                    }
                }else if (dishes.getPayType() == 4){
                    if (dishes.getScoreMoney()>0){
                        pay_status_tv.setText("积分抵扣:"+dishes.getScoreMoney());
                    }else {
                        pay_status_tv.setText("积分抵扣:");
                    }

                }
            }else if (dishes.getBusinessStatus().equals("already_comment")){//用户已评价
                titleStatus.setText("用户已评价");
                if (dishes.getPayType() == 0){
                    pay_status_tv.setVisibility(View.VISIBLE);
                    pay_status_tv.setTextColor(Color.parseColor("#ff0000"));
                    pay_status_tv.setText("对方选择线下支付");
                }else if (dishes.getPayType() == 2){
                    pay_status_tv.setVisibility(View.VISIBLE);
                    if (dishes.getScoreMoney()>0){
                        pay_status_tv.setText("微信支付，付款时间："+dishes.getPayTime() + "\n积分抵扣:" + dishes.getScoreMoney());
                    }else {
                        pay_status_tv.setText("微信支付，付款时间："+dishes.getPayTime());
                    }
                }else if (dishes.getPayType() == 3){
                    pay_status_tv.setVisibility(View.VISIBLE);
                    if (dishes.getScoreMoney()>0){
                        pay_status_tv.setText("支付宝支付，付款时间："+dishes.getPayTime() + "\n积分抵扣:" + dishes.getScoreMoney());
                    }else {
                        pay_status_tv.setText("支付宝支付，付款时间："+dishes.getPayTime());
                    }
                }else if (dishes.getPayType() == 4){
                    if (dishes.getScoreMoney()>0){
                        pay_status_tv.setText("积分抵扣:"+dishes.getScoreMoney());
                    }else {
                        pay_status_tv.setText("积分抵扣:");
                    }

                }
            }else if (dishes.getBusinessStatus().equals("apply_refund")){//用户申请退款
                // A refund reason, when present, is appended as a second title line. A null reason
                // adds nothing.
                titleStatus.setText("用户申请退款"+(dishes.getRefundReason()!=null?"\n退款原因:"+dishes.getRefundReason():""));
                if (dishes.getPayType() == 0){
                    pay_status_tv.setVisibility(View.VISIBLE);
                    pay_status_tv.setTextColor(Color.parseColor("#ff0000"));
                    pay_status_tv.setText("对方选择线下支付");
                }else if (dishes.getPayType() == 2){
                    pay_status_tv.setVisibility(View.VISIBLE);
                    if (dishes.getScoreMoney()>0){
                        pay_status_tv.setText("微信支付，付款时间："+dishes.getPayTime() + "\n积分抵扣:" + dishes.getScoreMoney());
                    }else {
                        pay_status_tv.setText("微信支付，付款时间："+dishes.getPayTime());
                    }
                }else if (dishes.getPayType() == 3){
                    pay_status_tv.setVisibility(View.VISIBLE);
                    if (dishes.getScoreMoney()>0){
                        pay_status_tv.setText("支付宝支付，付款时间："+dishes.getPayTime() + "\n积分抵扣:" + dishes.getScoreMoney());
                    }else {
                        pay_status_tv.setText("支付宝支付，付款时间："+dishes.getPayTime());
                    }
                }else if (dishes.getPayType() == 4){
                    if (dishes.getScoreMoney()>0){
                        pay_status_tv.setText("积分抵扣:"+dishes.getScoreMoney());
                    }else {
                        pay_status_tv.setText("积分抵扣:");
                    }

                }
            }else if (dishes.getBusinessStatus().equals("already_refund")){//退款完成
                titleStatus.setText("退款完成");
                if (dishes.getPayType() == 0){
                    pay_status_tv.setVisibility(View.VISIBLE);
                    pay_status_tv.setTextColor(Color.parseColor("#ff0000"));
                    pay_status_tv.setText("对方选择线下支付");
                }else if (dishes.getPayType() == 2){
                    pay_status_tv.setVisibility(View.VISIBLE);
                    if (dishes.getScoreMoney()>0){
                        pay_status_tv.setText("微信支付，付款时间："+dishes.getPayTime() + "\n积分抵扣:" + dishes.getScoreMoney());
                    }else {
                        pay_status_tv.setText("微信支付，付款时间："+dishes.getPayTime());
                    }
                }else if (dishes.getPayType() == 3){
                    pay_status_tv.setVisibility(View.VISIBLE);
                    if (dishes.getScoreMoney()>0){
                        pay_status_tv.setText("支付宝支付，付款时间："+dishes.getPayTime() + "\n积分抵扣:" + dishes.getScoreMoney());
                    }else {
                        pay_status_tv.setText("支付宝支付，付款时间："+dishes.getPayTime());
                    }
                }else if (dishes.getPayType() == 4){
                    if (dishes.getScoreMoney()>0){
                        pay_status_tv.setText("积分抵扣:"+dishes.getScoreMoney());
                    }else {
                        pay_status_tv.setText("积分抵扣:");
                    }

                }
            }else if (dishes.getBusinessStatus().equals("already_cancel")){//用户已取消
                titleStatus.setText("用户已取消");
                pay_status_tv.setVisibility(View.GONE);
            }else if (dishes.getBusinessStatus().equals("already_refuse")){//拒绝退款
                // The refusal reason works the same way, as an optional second title line.
                titleStatus.setText("拒绝退款"+(dishes.getRefuseRefundReason()!=null?"\n拒绝原因:"+dishes.getRefuseRefundReason():""));
                if (dishes.getPayType() == 0){
                    pay_status_tv.setVisibility(View.VISIBLE);
                    pay_status_tv.setTextColor(Color.parseColor("#ff0000"));
                    pay_status_tv.setText("对方选择线下支付");
                }else if (dishes.getPayType() == 2){
                    pay_status_tv.setVisibility(View.VISIBLE);
                    if (dishes.getScoreMoney()>0){
                        pay_status_tv.setText("微信支付，付款时间："+dishes.getPayTime() + "\n积分抵扣:" + dishes.getScoreMoney());
                    }else {
                        pay_status_tv.setText("微信支付，付款时间："+dishes.getPayTime());
                    }
                }else if (dishes.getPayType() == 3){
                    pay_status_tv.setVisibility(View.VISIBLE);
                    if (dishes.getScoreMoney()>0){
                        pay_status_tv.setText("支付宝支付，付款时间："+dishes.getPayTime() + "\n积分抵扣:" + dishes.getScoreMoney());
                    }else {
                        pay_status_tv.setText("支付宝支付，付款时间："+dishes.getPayTime());
                    }
                }else if (dishes.getPayType() == 4){
                    if (dishes.getScoreMoney()>0){
                        pay_status_tv.setText("积分抵扣:"+dishes.getScoreMoney());
                    }else {
                        pay_status_tv.setText("积分抵扣:");
                    }

                }
            }else if (dishes.getBusinessStatus().equals("confirmPay")){//已确认收款
                // After confirmed payment, offline orders also show the payment time, and this
                // branch does not colour them red.
                titleStatus.setText("已确认收款");
                if (dishes.getPayType() == 0){
                    pay_status_tv.setVisibility(View.VISIBLE);
                    pay_status_tv.setText("对方选择线下支付"+"，"+"付款时间:"+dishes.getPayTime());
                }else if (dishes.getPayType() == 2){
                    pay_status_tv.setVisibility(View.VISIBLE);
                    if (dishes.getScoreMoney()>0){
                        pay_status_tv.setText("微信支付，付款时间："+dishes.getPayTime() + "\n积分抵扣:" + dishes.getScoreMoney());
                    }else {
                        pay_status_tv.setText("微信支付，付款时间："+dishes.getPayTime());
                    }
                }else if (dishes.getPayType() == 3){
                    pay_status_tv.setVisibility(View.VISIBLE);
                    if (dishes.getScoreMoney()>0){
                        pay_status_tv.setText("支付宝支付，付款时间："+dishes.getPayTime() + "\n积分抵扣:" + dishes.getScoreMoney());
                    }else {
                        pay_status_tv.setText("支付宝支付，付款时间："+dishes.getPayTime());
                    }
                }else if (dishes.getPayType() == 4){
                    if (dishes.getScoreMoney()>0){
                        pay_status_tv.setText("积分抵扣:"+dishes.getScoreMoney());
                    }else {
                        pay_status_tv.setText("积分抵扣:");
                    }
                }
            }else if (dishes.getBusinessStatus().equals("wait_pay")){//已出货,待用户付款
                titleStatus.setText("已出货,待用户付款");
                if (dishes.getPayType() == 0){
                    pay_status_tv.setVisibility(View.VISIBLE);
                    pay_status_tv.setTextColor(Color.parseColor("#ff0000"));
                    pay_status_tv.setText("对方选择线下支付");
                }else if (dishes.getPayType() == 2){
                    pay_status_tv.setVisibility(View.VISIBLE);
                    if (dishes.getScoreMoney()>0){
                        pay_status_tv.setText("微信支付，付款时间："+dishes.getPayTime() + "\n积分抵扣:" + dishes.getScoreMoney());
                    }else {
                        pay_status_tv.setText("微信支付，付款时间："+dishes.getPayTime());
                    }

                }else if (dishes.getPayType() == 3){
                    pay_status_tv.setVisibility(View.VISIBLE);
                    if (dishes.getScoreMoney()>0){
                        pay_status_tv.setText("支付宝支付，付款时间："+dishes.getPayTime() + "\n积分抵扣:" + dishes.getScoreMoney());
                    }else {
                        pay_status_tv.setText("支付宝支付，付款时间："+dishes.getPayTime());
                    }
                }else if (dishes.getPayType() == 4){
                    if (dishes.getScoreMoney()>0){
                        pay_status_tv.setText("积分抵扣:"+dishes.getScoreMoney());
                    }else {
                        pay_status_tv.setText("积分抵扣:");
                    }

                }
            }
        }else{
            titleStatus.setVisibility(View.GONE);
            pay_status_tv.setVisibility(View.GONE);
        }

        // The bar is rebuilt on every call. Old buttons are removed, weightSum equals the action
        // count, and each button has zero width and weight 1, so the buttons share the width
        // equally. A fixed 1dp white divider sits between neighbours. Three actions, for example,
        // give button, divider, button, divider, button, with each button taking a third of the
        // width left after the dividers.
        List<DishesAction> actions = dishes.getBusinessActionList();
        if(actions != null && actions.size() > 0){
            bottomLayout.setVisibility(View.VISIBLE);
            bottomLayout.removeAllViews();
            bottomLayout.setWeightSum(actions.size());
            for(int i = 0; i < actions.size(); i++){
                TextView textView = new TextView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                params.weight = 1;
                textView.setText(actions.get(i).getButton());
                // The tag carries the action's api name, which the click handler compares against
                // the known operations. A name that matches none of them does nothing.
                textView.setTag(actions.get(i).getApi());
                textView.setTextColor(Color.WHITE);
                textView.setTextSize(18);
                textView.setGravity(Gravity.CENTER);
                textView.setLayoutParams(params);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The name is read from the clicked view's tag, so the listener does not
                        // depend on the loop index.
                        String api = view.getTag().toString();
                        if(api.equals("confirmOrder")){//商家确认订单
                            // Each operation reads dishes at click time, so after a reload it acts
                            // on the newest fetched order.
                            confirmDishes(dishes.getId());
                        }else if(api.equals("confirmServefood")){//商家确认出货
                            // Offline-paid orders need one more confirmation before shipping.
                            // Position 0 is the single "确认" entry of str, and any other position
                            // does nothing.
                            if (dishes.getPayType() == 0){
                                String str[] = {"确认"};
                                new AlertView("请确认", "该订单为线下付款订单，请确认是否已收到付款，再进行出货！", "取消", str, null, OrderDetailActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(Object o, int position) {
                                        if(position == 0){
                                            confirmFood(dishes.getId());
                                        }
                                    }
                                }).show();
                            }else {
                                confirmFood(dishes.getId());
                            }
                        }else if(api.equals("confirmRefund")){//商家同意退款
                            // The dialog states the total price that will be returned.
                            // confirmRefund runs only for position 0 and only when the order and
                            // its id are present.
                            String message = "确定退款，"+dishes.getTotalPrice()+"元款项将原路返回到买家支付账户";
                            String str[] = {"确认"};
                            new AlertView("是否统一退款给买家？", message, "取消", str, null, OrderDetailActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                                @Override
                                public void onItemClick(Object o, int position) {
                                    if(position == 0){
                                        if(dishes == null || dishes.getId() == null)
                                            return;
                                        confirmRefund(dishes.getId());
                                    }
                                }
                            }).show();
                        }else if(api.equals("refuseRefund")){//商家拒绝退款
                            // Opens the text input screen with the refusal title, empty content
                            // and a limit extra of 200.
                            Intent intent = new Intent(context, ContentInputActivity.class);
                            intent.putExtra("title", "拒绝退款");
                            intent.putExtra("content", "");
                            intent.putExtra("limit", 200);
                            // The request code is the one onActivityResult checks for. The refusal
                            // reason comes back there in the "content" extra.
                            startActivityForResult(intent, ContentInputActivity.REQUEST_COTENT_INPUT);
                        }else if(api.equals("confirmPay")){//商家确认付款
                            confirmPay(dishes.getId());
                        }else if(api.equals("lookComment")){//商家查看评论
                            if (dishes.getDishesCommentList()!=null&&dishes.getDishesCommentList().size()>0) {
                                // The comments sit at the bottom of the scroll view. Scrolling to
                                // its content's height brings them into view.
                                scroll_view.smoothScrollTo(0, scroll_view.getChildAt(0).getHeight());
                            }else {
                                showCustomToast("暂无评论");
                            }
                        }
                    }
                });
                bottomLayout.addView(textView);
                // Dividers go only between buttons, so n actions add n-1 dividers.
                if(i < actions.size() - 1){
                    View view = new View(context);
                    view.setLayoutParams(new LinearLayout.LayoutParams(dp2px(1), ViewGroup.LayoutParams.MATCH_PARENT));
                    view.setBackgroundColor(Color.WHITE);
                    bottomLayout.addView(view);
                }
            }
        }else{
            // With no actions, the whole bar is hidden.
            bottomLayout.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the refusal input screen uses this code. A cancelled screen sends nothing, and an empty
        // reason is rejected before any request is made.
        if(requestCode == ContentInputActivity.REQUEST_COTENT_INPUT){
            if(resultCode == RESULT_OK){
                String cause = data.getStringExtra("content");
                if(!TextUtils.isEmpty(cause)){
                    // The reason goes to refuseRefund with the id of whichever order is loaded
                    // when the result arrives.
                    refuseRefund(dishes.getId(), cause);
                }else{
                    showCustomToast("拒绝说明不能为空");
                }
            }
        }
    }

    /**
     * Rebuilds the comment area. Each comment gets one inflated row, followed directly by one row
     * per reply, all in the same vertical layout.
     */
    private void showComments(){
        if(comments != null && comments.size() > 0){
            LinearLayout layout = (LinearLayout) findViewById(R.id.order_comment_layout);
            // Removing the old rows first keeps a reload from stacking a second copy of every
            // comment.
            layout.removeAllViews();
            for(int i = 0; i < comments.size(); i++){
                // Declared final so the reply listener below captures this comment's id rather
                // than the loop's.
                final DishesComment comment = comments.get(i);
                View view = LayoutInflater.from(mContext).inflate(R.layout.order_comment_layout, null);
                TextView commenterTv = (TextView) view.findViewById(R.id.commenter_tv);
                LinearLayout starLayout = (LinearLayout) view.findViewById(R.id.star_layout);
                TextView environmentTv = (TextView) view.findViewById(R.id.environment_tv);
                TextView serviceTv = (TextView) view.findViewById(R.id.service_tv);
                TextView qualityTv = (TextView) view.findViewById(R.id.quality_tv);
                TextView priceTv = (TextView) view.findViewById(R.id.price_tv);
                TextView commentTv = (TextView) view.findViewById(R.id.comment_tv);
                NoScrollListView productCommentList = (NoScrollListView) view.findViewById(R.id.product_comment_list);
                final WarpGridView imgGrid = (WarpGridView) view.findViewById(R.id.img_grid);
                TextView replyTv = (TextView) view.findViewById(R.id.tv_reply);
                replyTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SimpleInputDialog(mContext, "回复", "", "", new OnDialogClick() {
                            @Override
                            public void onClick(String content) {
                                // The typed text goes to commitReply, which turns empty text away
                                // itself.
                                commitReply(comment.getId(), content);
                            }
                        }, -1, 500);
                    }
                });

                // When the order counts at least one comment, the first entry is the original
                // review with its star ratings shown. Later entries are labelled follow-ups in
                // blue without stars. With a count of zero, every entry is labelled a follow-up.
                if(dishes.getCommentCount() > 0){
                    if( i == 0){
                        commenterTv.setText("您于" + comment.getCreateTime() + "评价");
                        starLayout.setVisibility(View.VISIBLE);
                    }else{
                        commenterTv.setText("您于" + comment.getCreateTime() + "追评");
                        commenterTv.setTextColor(Color.parseColor("#5599e5"));
                        starLayout.setVisibility(View.GONE);
                    }
                }else{
                    commenterTv.setText("您于" + comment.getCreateTime() + "追评");
                    commenterTv.setTextColor(Color.parseColor("#5599e5"));
                    starLayout.setVisibility(View.GONE);
                }
                environmentTv.setText("店家环境 " + comment.getEnvironment() + "星");
                serviceTv.setText("店家服务 " + comment.getService() + "星");
                qualityTv.setText("商品质量 " + comment.getQuality() + "星");
                priceTv.setText("商品价格 " + comment.getPrice() + "星");
                environmentTv.setTextColor(Color.parseColor("#666666"));
                serviceTv.setTextColor(Color.parseColor("#666666"));
                qualityTv.setTextColor(Color.parseColor("#666666"));
                priceTv.setTextColor(Color.parseColor("#666666"));
                commentTv.setText(comment.getComment());
                List<DishesCommentProduct> products = comment.getDishesCommentProductList();
                // Per-product ratings get an adapter only when present. A freshly inflated list
                // with no adapter shows nothing.
                if(products != null && products.size() > 0){
                    productCommentList.setAdapter(new ProductCommentAdapter(products));
                }
                List<DishesCommentImage> images = comment.getDishesCommentImageList();
                // Images from every DishesCommentImage are flattened into one list that backs both
                // the grid and its click handler, so a grid position is an index into it. Two
                // image entries holding 2 and 1 containers, for example, give a three-cell grid. A
                // null image list leaves the grid as inflated.
                final List<ImageContainer> imageContainers = new ArrayList<>();
                imageContainers.clear();
                if(images != null){
                    if(images.size() > 0){
                        for (DishesCommentImage image:images){
                            List<ImageContainer> imageContainers1 = image.getImage();
                            if (imageContainers1!=null&&imageContainers1.size()>0){
                                imageContainers.addAll(imageContainers1);
                            }
                        }
                        imgGrid.setVisibility(View.VISIBLE);
                        imgGrid.setAdapter(new GridAdapter(OrderDetailActivity.this, imageContainers));
                        imgGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // A container without a large version shows an error toast instead
                                // of opening a viewer.
                                if (imageContainers.get(position).getLarge() != null) {
                                    String url = imageContainers.get(position).getLarge().getUrl();
                                    Intent intent;
                                    // The viewer is chosen by the URL's ending. A URL ending in
                                    // "gif" opens the animated viewer, and any other opens the
                                    // still one. The URL is passed as a Uri in the "photo" extra.
                                    if (url.endsWith("gif")) {
                                        intent = new Intent(OrderDetailActivity.this, GifPhotoActivity.class);
                                    } else {
                                        intent = new Intent(OrderDetailActivity.this, PhotoActivity.class);
                                    }
                                    intent.putExtra("photo", Uri.parse(url));
                                    startActivity(intent);
                                } else {
                                    showCustomToast("图片资源错误");
                                }

                            }
                        });
                    }else{
                        imgGrid.setVisibility(View.GONE);
                    }
                }
                // The comment row is added before its replies, so they appear beneath it.
                layout.addView(view);
                List<DishesCommentReply> replies = comment.getDishesCommentReplyList();
                // Once a reply exists, the comment's reply link is hidden.
                if(replies != null && replies.size() > 0){
                    replyTv.setVisibility(View.GONE);
                    for (DishesCommentReply dishesCommentReply:replies){
                        View commentView = LayoutInflater.from(mContext).inflate(R.layout.biz_circle_order_comment_layout, null);
                        TextView commenterTv1 = (TextView) commentView.findViewById(R.id.commenter_tv);
                        LinearLayout starLayout1 = (LinearLayout) commentView.findViewById(R.id.star_layout);
                        // In reply rows, the tv_reply link, the stars and the image grid are
                        // hidden, leaving only the author line and the reply text.
                        TextView environmentTv1 = (TextView) commentView.findViewById(R.id.tv_reply);
                        environmentTv1.setVisibility(View.GONE);
                        final WarpGridView imgGrid1 = (WarpGridView) commentView.findViewById(R.id.img_grid);

                        TextView commentTv1 = (TextView) commentView.findViewById(R.id.comment_tv);
                        commenterTv1.setText("您于" + dishesCommentReply.getCreateTime() + "回复");
                        commenterTv1.setTextColor(Color.parseColor("#5599e5"));
                        starLayout1.setVisibility(View.GONE);
                        imgGrid1.setVisibility(View.GONE);
                        commentTv1.setText(dishesCommentReply.getContent());

                        layout.addView(commentView);
                    }
                }

            }

        }
    }

    /**
     * Posts a reply to one comment. The token and user id go in the query string, and the comment
     * id and text go in a fastjson-built JSON body with commentId and content keys. A 200 flag
     * reloads the whole order, which redraws the comments with the new reply.
     */
    private void commitReply(String  commentId, String content){
        // Empty text stops here with a toast, before any request is built.
        if(TextUtils.isEmpty(content)){
            showCustomToast("内容不能为空");
            return;
        }
        RequestParams params = HttpUtil.getRequestParams(UrlConstants.POST_DISHES_REPLY);
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
        Map<String, String> map = new HashMap<>();
        map.put("commentId", commentId);
        map.put("content", content);
        params.setBodyContent(JSON.toJSONString(map));
        HttpTools.postHttp(context, params, BusinessAnnouncement.class, null, true,
                new CallBack<BusinessAnnouncement>() {
                    @Override
                    public void onBack(BusinessAnnouncement entity, List<BusinessAnnouncement> list, int flag) {
                        if(flag == 200){
                            showCustomToast("回复成功");
                            getDishesDetail();
                        }else{
                            showCustomToast("回复失败：" + flag);
                        }
                    }

                    @Override
                    public void onFail(String msg) {

                    }
                });
    }

    @Override
    public void onClick(View view) {
        // super.onClick runs first, so the base activity sees every click before the switch here.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.left_button:
                finish();
                break;
            case R.id.tv_phone:
                if (dishes.getUser()!=null&&!TextUtils.isEmpty(dishes.getUser().getPhone())){
                    // ACTION_DIAL opens the dialer with the number filled in and leaves placing
                    // the call to the user. The new-task flag starts the dialer in its own task.
                    Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:"+dishes.getUser().getPhone()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }else {
                    showCustomToast("用户无联系电话");
                }

                break;
            case R.id.scan_erweima_tv:
                // The QR screen gets the id from the launching intent, not from the loaded order.
                startActivity(new Intent(this, OrderErWeiMaActivity.class).putExtra("orderId", orderId));
                break;
            case R.id.refund_layout:
                // The refund steps go as a Serializable extra. The cast needs the list's runtime
                // class to implement Serializable.
                startActivity(new Intent(this, RefundProgressDialog.class)
                        .putExtra("progress",(Serializable)dishes.getBusinessRefundSteps()));
                break;
        }
    }

    /**
     * Fetches the order by orderId with a GET, and HttpTools parses the response into a Dishes. A
     * non-null entity replaces dishes and redraws everything. Every successful operation below
     * calls this again.
     */
    private void getDishesDetail() {
        RequestParams params = HttpUtil.getRequestParams(UrlConstants.GET_DISHES_DETAIL);
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
        params.addQueryStringParameter("dishId", orderId);
        HttpTools.getHttp(context, params, Dishes.class, null, true, new CallBack<Dishes>() {
            @Override
            public void onBack(Dishes entity, List<Dishes> list, int flag) {
                // The field is kept when the entity is null, so a failed reload leaves the earlier
                // order in place behind the views that still show it.
                if(entity != null){
                    dishes = entity;
                    showUI();
                }else{
                    showCustomToast("获取详情失败：" + flag);
                }
            }

            @Override
            public void onFail(String msg) {
                showCustomToast("获取详情失败：" + msg);
            }
        });
    }

    /**
     * Confirms the order. Like the other operations below, it POSTs the token, user id and dishId
     * as query parameters through xUtils and reads the reply as JSON, with code 200 meaning
     * success. Success reloads the order, broadcasts the change and shows a toast. Any other code
     * shows the code and message. Unparsable text and transport errors show their exception
     * message.
     */
    private void confirmDishes(String dishId) {
        RequestParams params = HttpUtil.getRequestParams(UrlConstants.PUT_DISHES_COMMENT);
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("userId",AppConstants.USERINFO.getId());
        params.addQueryStringParameter("dishId",dishId);

        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logs.log(result);
                JSONObject object = null;
                try {
                    object = new JSONObject(result);

                    // optInt gives 0 when code is missing or not a number, which falls into the
                    // failure branch.
                    if (200 == object.optInt("code")) {
                        // The reload is asynchronous, so the success toast appears before the
                        // refreshed order arrives.
                        getDishesDetail();
                        sendChange();
                        showCustomToast("确认订单成功", new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {

                            }
                        });
                    } else {
                        showCustomToast("确认订单失败，错误码：" + object.optInt("code") + "，错误信息：" + object.optString("message"),null);
                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
                    showCustomToast("确认订单失败，错误信息：" + e1.getMessage(),null);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showCustomToast("确认订单失败，错误信息：" + ex.getMessage(),null);
            }

            @Override
            public void onCancelled(CancelledException cex) {


            }

            // xUtils calls onFinished after success, error or cancel alike, so stopProcess runs on
            // every outcome.
            @Override
            public void onFinished() {
                stopProcess();
            }
        });
    }

    /**
     * Confirms shipment with the same request and reply handling as confirmDishes, plus one extra
     * code.
     */
    private void confirmFood(String dishId) {
        RequestParams params = HttpUtil.getRequestParams(UrlConstants.CONFIRM_SERVER_FOOD);
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("userId",AppConstants.USERINFO.getId());
        params.addQueryStringParameter("dishId",dishId);

        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logs.log(result);
                JSONObject object = null;
                try {
                    object = new JSONObject(result);

                    if (200 == object.optInt("code")) {
                        getDishesDetail();
                        sendChange();
                        showCustomToast("确认成功", new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {

                            }
                        });
                    } else if(18009 == object.optInt("code")){
                        // Code 18009 shows the do-not-repeat message instead of a failure, and
                        // that toast's listener reloads the order.
                        showCustomToast("请勿重复操作！", new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                getDishesDetail();
                            }
                        });
                    }else{
                        showCustomToast("确认失败，错误码：" + object.optInt("code") + "，错误信息：" + object.optString("message"),null);
                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
                    showCustomToast("确认失败，错误信息：" + e1.getMessage(),null);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showCustomToast("确认失败，错误信息：" + ex.getMessage(),null);
            }

            @Override
            public void onCancelled(CancelledException cex) {


            }

            @Override
            public void onFinished() {
                stopProcess();
            }
        });
    }

    /**
     * Agrees to the refund. It is reached only from the confirmation dialog and handles success
     * and failure like confirmDishes.
     */
    private void confirmRefund(String dishId) {
        RequestParams params = HttpUtil.getRequestParams(UrlConstants.CONFIRM_REFUND);
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("userId",AppConstants.USERINFO.getId());
        params.addQueryStringParameter("dishId",dishId);

        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logs.log(result);
                JSONObject object = null;
                try {
                    object = new JSONObject(result);

                    if (200 == object.optInt("code")) {
                        getDishesDetail();
                        sendChange();
                        showCustomToast("确认退款成功", new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {

                            }
                        });
                    } else {
                        showCustomToast("确认退款失败，错误码：" + object.optInt("code") + "，错误信息：" + object.optString("message"),null);
                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
                    showCustomToast("确认退款失败，错误信息：" + e1.getMessage(),null);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showCustomToast("确认退款失败，错误信息：" + ex.getMessage(),null);
            }

            @Override
            public void onCancelled(CancelledException cex) {


            }

            @Override
            public void onFinished() {
                stopProcess();
            }
        });
    }

    /**
     * Refuses the refund with the reason typed on the input screen. The cause parameter is added
     * only when non-empty, and onActivityResult already turns empty reasons away.
     */
    private void refuseRefund(String dishId, String cause) {
        RequestParams params = HttpUtil.getRequestParams(UrlConstants.REFUSE_REFUND);
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("userId",AppConstants.USERINFO.getId());
        params.addQueryStringParameter("dishId",dishId);
        if(!TextUtils.isEmpty(cause)){
            params.addQueryStringParameter("cause",cause);
        }

        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logs.log(result);
                JSONObject object = null;
                try {
                    object = new JSONObject(result);

                    if (200 == object.optInt("code")) {
                        getDishesDetail();
                        sendChange();
                        showCustomToast("操作成功", new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {

                            }
                        });
                    } else {
                        showCustomToast("操作失败，错误码：" + object.optInt("code") + "，错误信息：" + object.optString("message"),null);
                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
                    showCustomToast("操作失败，错误信息：" + e1.getMessage(),null);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showCustomToast("操作失败，错误信息：" + ex.getMessage(),null);
            }

            @Override
            public void onCancelled(CancelledException cex) {


            }

            @Override
            public void onFinished() {
                stopProcess();
            }
        });
    }

    /**
     * Marks the payment as received, with the same handling as confirmDishes.
     */
    private void confirmPay(String dishId) {
        RequestParams params = HttpUtil.getRequestParams(UrlConstants.CONFIRM_PAY);
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("userId",AppConstants.USERINFO.getId());
        params.addQueryStringParameter("dishId",dishId);

        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logs.log(result);
                JSONObject object = null;
                try {
                    object = new JSONObject(result);

                    if (200 == object.optInt("code")) {
                        getDishesDetail();
                        sendChange();
                        showCustomToast("确认成功", new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {

                            }
                        });
                    } else {
                        showCustomToast("确认失败，错误码：" + object.optInt("code") + "，错误信息：" + object.optString("message"),null);
                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
                    showCustomToast("确认失败，错误信息：" + e1.getMessage(),null);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showCustomToast("确认失败，错误信息：" + ex.getMessage(),null);
            }

            @Override
            public void onCancelled(CancelledException cex) {


            }

            @Override
            public void onFinished() {
                stopProcess();
            }
        });
    }

    /**
     * Sends an implicit broadcast with action "orderChanged" and no extras to any receiver
     * registered for it. Each operation sends it after a 200 reply.
     */
    private void sendChange() {
        Intent intentBroadcast = new Intent();
        intentBroadcast.setAction("orderChanged");
        sendBroadcast(intentBroadcast);
    }

    /**-----------------adapter----------------**/

    class ProdycatAdapter extends BaseAdapter {

        /**
         * The row count follows productsList, which showUI refills before calling
         * notifyDataSetChanged.
         */
        @Override
        public int getCount() {
            return productsList.size();
        }

        @Override
        public Object getItem(int i) {
            return productsList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id, so rows have no stable ids.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Recycled rows are reused as they come, and every text is set again below, so no old
            // text carries over.
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.create_dishes_products_layout, null);
            }

            TextView productName = (TextView) view.findViewById(R.id.name_tv);
            TextView count = (TextView) view.findViewById(R.id.count_tv);
            TextView price = (TextView) view.findViewById(R.id.price_tv);
            TextView after_discount_tv = (TextView) view.findViewById(R.id.now_price_tv);

            // Each row shows the name, the quantity as "×n", the struck-through original price and
            // the current price. A count of 2, for example, shows "×2". Every row's getProduct
            // must be non-null.
            productName.setText(productsList.get(i).getProduct().getName());
            count.setText("×" + productsList.get(i).getCount());
            price.setText(""+productsList.get(i).getProduct().getOriginalPrice());
            price.getPaint().setFlags( Paint.STRIKE_THRU_TEXT_FLAG);
            after_discount_tv.setText("专享;￥"+productsList.get(i).getProduct().getPrice());

            return view;
        }
    }

    /**
     * Adapter for one comment's per-product ratings. It holds the list it was built with, and
     * showComments builds a new one for each comment that has ratings.
     */
    class ProductCommentAdapter extends BaseAdapter {
        private List<DishesCommentProduct> dishesCommentProductList;

        public ProductCommentAdapter(List<DishesCommentProduct> dishesCommentProductList) {
            this.dishesCommentProductList = dishesCommentProductList;
        }

        @Override
        public int getCount() {
            // showComments builds this adapter only for a non-empty list, so the held list is
            // never null here.
            return dishesCommentProductList.size();
        }

        @Override
        public Object getItem(int i) {
            return dishesCommentProductList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.product_comment_item_layout, null);
            }

            TextView productName = (TextView) view.findViewById(R.id.product_name_tv);
            TextView start = (TextView) view.findViewById(R.id.product_start_tv);
            TextView comment = (TextView) view.findViewById(R.id.product_comment_tv);
            DishesCommentProduct dishesCommentProduct = dishesCommentProductList.get(i);
            // Each row shows the product text, its star count with the 星 suffix (4 gives "4星"),
            // and the comment text.
            productName.setText(dishesCommentProduct.getProduct());
            start.setText(dishesCommentProduct.getStar() + "星");
            comment.setText(dishesCommentProduct.getText());

            return view;
        }
    }

}
