/*
 * Shows one takeout delivery order to the business and lets it act on that order. onCreate reads
 * the order id and payout status from the Intent, binds the views and calls getDeliveryById. That
 * request parses the response into the dishes field and renders it with showUI, which also builds
 * the bottom action buttons from the server's action list plus a local delivery-fee action.
 * Dispatch, re-dispatch, accept and fee payout each post to the server and, on success, reload the
 * detail with isSendBroadcast true, which then sends UPDATE_DELIVERY_LIST. Deliveryman choices
 * come back through onActivityResult under request codes 1000, 1100 and 1002. Every request sends
 * tokenId and userId from AppConstants.
 */
package com.brabeno.app.bizcircle.activity.ordermanage;

import android.app.Activity;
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brabeno.app.bizcircle.App;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;
import com.brabeno.app.bizcircle.adapter.GridAdapter;
import com.brabeno.app.bizcircle.model.BusinessAnnouncement;
import com.brabeno.app.bizcircle.model.BusinessDeliveryman;
import com.brabeno.app.bizcircle.model.DeliverymanLocation;
import com.brabeno.app.bizcircle.model.DeliverymanOrder;
import com.brabeno.app.bizcircle.model.DeliverymanPayoffOrder;
import com.brabeno.app.bizcircle.model.DishIdList;
import com.brabeno.app.bizcircle.model.Dishes;
import com.brabeno.app.bizcircle.model.DishesAction;
import com.brabeno.app.bizcircle.model.DishesComment;
import com.brabeno.app.bizcircle.model.DishesCommentImage;
import com.brabeno.app.bizcircle.model.DishesCommentProduct;
import com.brabeno.app.bizcircle.model.DishesCommentReply;
import com.brabeno.app.bizcircle.model.DishesProduct;
import com.brabeno.app.bizcircle.model.ImageContainer;
import com.brabeno.app.bizcircle.pay.PayInfoBean;
import com.brabeno.app.bizcircle.pay.PayInterface;
import com.brabeno.app.bizcircle.pay.PayTool;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.CallBack;
import com.brabeno.app.bizcircle.util.HttpTools;
import com.brabeno.app.bizcircle.util.HttpUtil;
import com.brabeno.app.bizcircle.util.OldHttpTool;
import com.brabeno.app.bizcircle.util.UrlConstants;
import com.brabeno.app.bizcircle.widget.NoScrollListView;
import com.brabeno.app.bizcircle.widget.WarpGridView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import vn.tungdx.mediapicker.activities.GifPhotoActivity;
import vn.tungdx.mediapicker.activities.PhotoActivity;

/**
 * 配送订单详情
 */
public class DeliveryDetailActivity extends BaseActivity{

    private static final String TAG = "DeliveryDetailActivity";
    /**
     * Action of the broadcast sent after a successful change and reload, so that a receiver
     * registered for this string elsewhere can refresh its order list.
     */
    public static final String UPDATE_DELIVERY_LIST = "com.brabeno.app.update.delivery.list";

    /**
     * Set to this activity in onCreate. It is the inflater context for the comment views and both
     * adapters.
     */
    private Context mContext;
    /**
     * Order id taken from the "deliveryId" extra. It is sent as dishId for the detail and location
     * queries, as orderId to the QR screen and as the only entry of the payout list. It is null
     * when the extra is absent.
     */
    private String deliveryId;
    @Bind(R.id.title_status)
    TextView titleStatus;
    @Bind(R.id.scroll_view)
    ScrollView scroll_view;
    @Bind(R.id.delivery_man_lay)
    LinearLayout delivery_man_lay;
    @Bind(R.id.delivery_man_name_tv)
    TextView delivery_man_name_tv;
    @Bind(R.id.delivery_man_phone_tv)
    TextView delivery_man_phone_tv;
    @Bind(R.id.photo_iv)
    CircleImageView photo_iv;
    @Bind(R.id.order_number_tv)
    TextView order_number_tv;
    @Bind(R.id.scan_erweima_tv)
    TextView scan_erweima_tv;

    @Bind(R.id.tvAddress)
    TextView tvAddress;
    @Bind(R.id.tvNameAndTel)
    TextView tvNameAndTel;

    @Bind(R.id.busi_name_tv)
    TextView busi_name_tv;
    @Bind(R.id.product_list)
    NoScrollListView product_list;
    @Bind(R.id.order_desc_et)
    TextView order_desc_et;
    @Bind(R.id.tvDiscountNum)
    TextView tvDiscountNum;
    @Bind(R.id.tvCouponNum)
    TextView tvCouponNum;
    @Bind(R.id.tvPackFee)
    TextView tvPackFee;
    @Bind(R.id.tvPostageFee)
    TextView tvPostageFee;
    @Bind(R.id.pay_type_tv)
    TextView pay_type_tv;
    @Bind(R.id.order_price_tv)
    TextView order_price_tv;
    @Bind(R.id.order_comment_layout)
    LinearLayout order_comment_layout;

    @Bind(R.id.bottom_layout)
    LinearLayout bottomLayout;


    /**
     * Backing list of ProdycatAdapter. showUI clears and refills this same object on each load
     * instead of replacing it.
     */
    private List<DishesProduct> productsList = new ArrayList<>();
    /**
     * Last order detail parsed from the server. It is null until the first successful load.
     * showUI, the click handlers and the dispatch requests all read it.
     */
    private Dishes dishes;
    /**
     * Replaced by the order's comment list in showUI, but only when the order reports at least one
     * comment.
     */
    private List<DishesComment> comments = new ArrayList<>();
    /**
     * Recreated and reattached on every render that has a product list.
     */
    private ProdycatAdapter adapter;

    @Bind(R.id.tv_arrive_time)
    TextView tv_arrive_time;//xx于xx完成商品配送
    @Bind(R.id.tv_delivery_money)
    TextView tv_delivery_money;//10元
    @Bind(R.id.tv_time)
    TextView tv_time;//提前5分钟送达
    @Bind(R.id.tv_arrive_money_time)
    TextView tv_arrive_money_time;//配送费已于xx发放到账
    @Bind(R.id.yuyue_layout)
    RelativeLayout yuyue_layout;
    @Bind(R.id.yuyue_time_tv)
    TextView yuyue_time_tv;//预约详情

    /**
     * Drives the fee buttons in showUI: 0 adds a "发放配送费" (pay out delivery fee) action, 2 adds
     * "补发配送费" (reissue delivery fee) and 1 adds none. It starts from the Intent extra and is
     * overwritten from the delivery order only in the two completed statuses. In any other status,
     * the value passed by the caller decides the buttons.
     */
    private int payoffStatus = 1;
    /**
     * The order of steps matters. setContentView must precede ButterKnife.bind because binding
     * looks views up in the inflated layout. initView uses bound fields, so it comes after bind.
     * The detail is fetched last, once the views exist to show it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.delivery_detail_layout);
        ButterKnife.bind(this);
        mContext = this;

        deliveryId = getIntent().getStringExtra("deliveryId");
        // With a default of 1, a caller that passes no status gets no fee button unless the loaded
        // order overwrites the value.
        payoffStatus = getIntent().getIntExtra("status",1);
        initTitle();
        initView();

        // false keeps the first load from broadcasting; only loads after a change notify the list.
        getDeliveryById(false);
    }

    /**
     * The title bar views are not bound fields, so they are looked up by id here. Clicks on the
     * back button and on the "订单进度" (order progress) text go to this activity's onClick.
     */
    private void initTitle() {
        ImageButton left_button = (ImageButton) findViewById(R.id.left_button);
        TextView titleTxt = (TextView) findViewById(R.id.titleTxt);
        left_button.setVisibility(View.VISIBLE);
        titleTxt.setVisibility(View.VISIBLE);
        titleTxt.setText("订单详情");
        titleTxt.setTextColor(getResources().getColor(R.color.white));
        titleTxt.setTextSize(18f);
        left_button.setOnClickListener(this);

        TextView right_text = (TextView) findViewById(R.id.right_text);
        right_text.setVisibility(View.VISIBLE);
        right_text.setText("订单进度");
        right_text.setTextColor(Color.WHITE);
        right_text.setOnClickListener(this);
    }

    /**
     * Registers the QR link and the customer name/phone line with onClick. Both handlers are in
     * the switch below.
     */
    private void initView() {
        scan_erweima_tv.setOnClickListener(this);
        tvNameAndTel.setOnClickListener(this);
    }

    /**
     * Renders dishes into the views and does nothing while dishes is null. It runs again after
     * every reload, so each section either resets its views or overwrites them. A non-empty status
     * that matches none of the branches leaves titleStatus visible with whatever text it already
     * had.
     */
    private void showUI(){

        if(dishes != null){
            if(!TextUtils.isEmpty(dishes.getTakeoutBusinessStatus())){
                titleStatus.setVisibility(View.VISIBLE);
                // Clears any earlier handler first, so after a reload only the "deliverying"
                // branch leaves the title clickable.
                titleStatus.setOnClickListener(null);
                if(dishes.getTakeoutBusinessStatus().equals("wait_pay")){//待支付
                    titleStatus.setText("等待用户付款");
                    if(dishes.getDeliveryOrder()!= null){
                        DeliverymanOrder deliveryOrder = dishes.getDeliveryOrder();
                        // A null cost shows "0元". Otherwise the double is printed as is, so a cost
                        // of 10 shows "10.0元". The same expression repeats in every status branch
                        // below.
                        tv_delivery_money.setText(deliveryOrder.getCost() == null ? "0元":deliveryOrder.getCost().doubleValue() + "元");
                    }else{
                        tv_delivery_money.setText("");
                    }
                }else if(dishes.getTakeoutBusinessStatus().equals("wait_receive")){//等待商家接单
                    titleStatus.setText("待商家接单");
                    if(dishes.getDeliveryOrder()!= null) {
                        DeliverymanOrder deliveryOrder = dishes.getDeliveryOrder();
                        tv_delivery_money.setText(deliveryOrder.getCost() == null ? "0元":deliveryOrder.getCost().doubleValue() + "元");
                    }else{
                        tv_delivery_money.setText("");
                    }
                }else if(dishes.getTakeoutBusinessStatus().equals("wait_delivery")){//等商家派单
                    titleStatus.setText("待商家派单");
                    if (dishes.getDeliveryOrder()!= null) {
                        DeliverymanOrder deliveryOrder = dishes.getDeliveryOrder();
                        tv_delivery_money.setText(deliveryOrder.getCost() == null ? "0元":deliveryOrder.getCost().doubleValue() + "元");
                    }else{
                        tv_delivery_money.setText("");
                    }
                }else if(dishes.getTakeoutBusinessStatus().equals("wait_order")){//等配送员接单
                    titleStatus.setText("已派单，等待配送员接单");
                    if (dishes.getDeliveryOrder()!= null) {
                        DeliverymanOrder deliveryOrder = dishes.getDeliveryOrder();
                        tv_delivery_money.setText(deliveryOrder.getCost() == null ? "0元":deliveryOrder.getCost().doubleValue() + "元");
                    }else{
                        tv_delivery_money.setText("");
                    }
                }else if(dishes.getTakeoutBusinessStatus().equals("deliverying")){//配送中
                    // This is the only status in which tapping the title does something: it
                    // fetches the deliveryman's position through getLocation.
                    titleStatus.setText("配送中，点击查看派送员位置");
                    if (dishes.getDeliveryOrder()!= null) {
                        DeliverymanOrder deliveryOrder = dishes.getDeliveryOrder();
                        tv_delivery_money.setText(deliveryOrder.getCost() == null ? "0元":deliveryOrder.getCost().doubleValue() + "元");
                    }else{
                        tv_delivery_money.setText("");
                    }
                    titleStatus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getLocation();
                        }
                    });
                }else if(dishes.getTakeoutBusinessStatus().equals("wait_comment")){//已完成待评价
                    titleStatus.setText("该订单已完成，待用户评价");
                    if (dishes.getDeliveryOrder()!= null) {
                        DeliverymanOrder deliveryOrder = dishes.getDeliveryOrder();
                        tv_arrive_time.setText(deliveryOrder.getDeliveryman() + "于" + deliveryOrder.getDeliveryTime() + "完成商品配送");
                        tv_arrive_time.setVisibility(View.VISIBLE);
                        tv_delivery_money.setText(deliveryOrder.getCost() == null ? "0元":deliveryOrder.getCost().doubleValue() + "元");
                        // Minutes relative to the expected time. A negative value means late: -5
                        // shows "晚5分钟送达" (5 minutes late) in red. A value of 3 shows "提前3分钟送达" (3
                        // minutes early) in green, and 0 also takes the green branch.
                        int i1 = deliveryOrder.getAdvanceTime();
                        if(i1 < 0){
                            tv_time.setText("晚" + Math.abs(i1) + "分钟送达");
                            tv_time.setTextColor(Color.RED);
                        }else{
                            tv_time.setText("提前" + i1 + "分钟送达");
                            tv_time.setTextColor(Color.parseColor("#ff45b97c"));
                        }
                        // This overwrites the value taken from the Intent and so decides which fee
                        // button is built further down. In this status, a paid fee is reported
                        // without its payout time.
                        payoffStatus = deliveryOrder.getPayoffStatus();
                        if(payoffStatus == 1){
                            tv_arrive_money_time.setText("配送费已发放");
                        }else{
                            tv_arrive_money_time.setText("配送费未发放");
                        }
                    }else{
                        // Without a delivery order, the fee and timing texts are blanked and the
                        // completion line is hidden. tv_arrive_money_time keeps its earlier text.
                        tv_delivery_money.setText("");
                        tv_time.setText("");
                        tv_arrive_time.setVisibility(View.GONE);
                    }
                }else if(dishes.getTakeoutBusinessStatus().equals("already_comment")){//已评价
                    titleStatus.setText("用户已评价");
                    if (dishes.getDeliveryOrder()!= null) {
                        DeliverymanOrder deliveryOrder = dishes.getDeliveryOrder();
                        tv_arrive_time.setText(deliveryOrder.getDeliveryman() + "于" + deliveryOrder.getDeliveryTime() + "完成商品配送");
                        tv_arrive_time.setVisibility(View.VISIBLE);
                        tv_delivery_money.setText(deliveryOrder.getCost() == null ? "0元":deliveryOrder.getCost().doubleValue() + "元");
                        int i1 = deliveryOrder.getAdvanceTime();
                        if(i1 < 0){
                            tv_time.setText("晚" + Math.abs(i1) + "分钟送达");
                            tv_time.setTextColor(Color.RED);
                        }else{
                            tv_time.setText("提前" + i1 + "分钟送达");
                            tv_time.setTextColor(Color.parseColor("#ff45b97c"));
                        }
                        // Same overwrite as the wait_comment branch. Here the paid case also shows
                        // the payout time from the delivery order.
                        payoffStatus = deliveryOrder.getPayoffStatus();
                        if(payoffStatus == 1){
                            tv_arrive_money_time.setText("配送费已于" + deliveryOrder.getPayoffTime() + "发放到账");
                        }else{
                            tv_arrive_money_time.setText("配送费未发放");
                        }
                    }else{
                        tv_delivery_money.setText("");
                        tv_time.setText("");
                        tv_arrive_time.setVisibility(View.GONE);
                    }
                }else if(dishes.getTakeoutBusinessStatus().equals("already_cancel")){//已取消
                    // A null reason leaves nothing after the colon. The fee views are not touched
                    // in this status.
                    String reason = dishes.getCancleReason() == null ? "":dishes.getCancleReason();
                    titleStatus.setText("订单已被取消，取消原因:" + reason);
                }
            }else {
                // A null or empty status hides the title line.
                titleStatus.setVisibility(View.GONE);
            }

            if(dishes.getDeliveryMan() != null){
                delivery_man_lay.setVisibility(View.VISIBLE);
                delivery_man_name_tv.setText(dishes.getDeliveryMan().getNickName());
                delivery_man_phone_tv.setText(dishes.getDeliveryMan().getPhone());
                // A remote portrait URL is loaded with the app's portrait display options. Without
                // one, a fixed drawable is shown so a reused view does not keep an earlier image.
                if (!TextUtils.isEmpty(dishes.getDeliveryMan().getSmallPortrait())) {
                    ImageLoader.getInstance().displayImage(dishes.getDeliveryMan().getSmallPortrait(), photo_iv,
                            App.getPortraitImageLoaderDisplayOpition());
                } else {
                    ImageLoader.getInstance().displayImage("drawable://2131165331", photo_iv);
                }
            }else{
                delivery_man_lay.setVisibility(View.GONE);
            }

            // order_number_tv, busi_name_tv and order_desc_et are set from dishes. The address
            // block and the business name are only updated when their objects are present,
            // otherwise they keep their previous text.
            order_number_tv.setText(dishes.getNumber());

            if(!TextUtils.isEmpty(dishes.getAppointmentInfo())){
                yuyue_layout.setVisibility(View.VISIBLE);
                yuyue_time_tv.setText(dishes.getAppointmentInfo());
            }else{
                yuyue_layout.setVisibility(View.GONE);
            }
            // The house number is appended with no separator. Name and phone are joined with a
            // tab.
            if (dishes.getAddress() != null) {
                String houseNumberStr = dishes.getAddress().getHouseNumber();
                if (!TextUtils.isEmpty(houseNumberStr)) {
                    tvAddress.setText(dishes.getAddress().getAddress() + houseNumberStr);
                } else {
                    tvAddress.setText(dishes.getAddress().getAddress());
                }
                tvNameAndTel.setText(dishes.getAddress().getName() + "\t" + dishes.getAddress().getPhone());
            }

            if(dishes.getBusiness() != null){
                busi_name_tv.setText(dishes.getBusiness().getName());
            }

            // The list is emptied even when the new detail has no products. A new adapter is
            // attached only when a product list exists.
            productsList.clear();
            if(dishes.getDishesProductList() != null){
                productsList.addAll(dishes.getDishesProductList());
                adapter = new ProdycatAdapter();
                product_list.setAdapter(adapter);
            }
            order_desc_et.setText(dishes.getRemark());

            // intValue drops any fractional part, so a pack fee of 2.5 shows as "2元". A null fee
            // shows "0元". The delivery fee below follows the same rule.
            int packfee = dishes.getPackFee() == null ? 0 : dishes.getPackFee().intValue();
            tvPackFee.setText(packfee + "元");
            int dispatchingfee = dishes.getDispatchingFee() == null ? 0 : dishes.getDispatchingFee().intValue();
            tvPostageFee.setText(dispatchingfee + "元");

            // The reduce value is concatenated as a Double, so 5 shows as "-5.0元". When the order
            // has no card, tvDiscountNum keeps its previous text, and the coupon line below works
            // the same way.
            Double minusCard = 0.0;
            if(dishes.getDishesCard()!= null){
                minusCard = dishes.getDishesCard().getReduce();
                tvDiscountNum.setText("-"+minusCard+"元");
            }

            Double minusCoupon = 0.0;
            if(dishes.getDishesCoupon() != null){
                minusCoupon = dishes.getDishesCoupon().getReduce();
                tvCouponNum.setText("-"+minusCoupon+"元");
            }

            // 0 is cash, 1 online, 2 WeChat Pay, 3 Alipay and 4 points only. For 1 to 4, a
            // positive scoreMoney appends the points deduction. Any other pay type leaves the
            // previous text in place.
            if (dishes.getPayType() == 0) {
                pay_type_tv.setText("现金支付");
            } else if (dishes.getPayType() == 1) {
                if (dishes.getScoreMoney() > 0)
                    pay_type_tv.setText("在线支付,积分抵扣:" + dishes.getScoreMoney());
                else
                    pay_type_tv.setText("在线支付");
            } else if (dishes.getPayType() == 2) {
                if (dishes.getScoreMoney() > 0)
                    pay_type_tv.setText("微信支付,积分抵扣:" + dishes.getScoreMoney());
                else
                    pay_type_tv.setText("微信支付");
            } else if (dishes.getPayType() == 3) {
                if (dishes.getScoreMoney() > 0)
                    pay_type_tv.setText("支付宝支付,积分抵扣:" + dishes.getScoreMoney());
                else
                    pay_type_tv.setText("支付宝支付");
            } else if (dishes.getPayType() == 4) {
                if (dishes.getScoreMoney() > 0)
                    pay_type_tv.setText("积分抵扣:" + dishes.getScoreMoney());
                else
                    pay_type_tv.setText("积分抵扣");
            }

            // A null total shows "0.0元".
            double price = dishes.getTotalPrice() == null ? 0.0 : dishes.getTotalPrice().doubleValue();
            order_price_tv.setText(price + "元");
            // Comments are only rebuilt when the order reports some. Otherwise the comment section
            // keeps what it showed before.
            if(dishes.getCommentCount() > 0){
                comments = dishes.getDishesCommentList();
                showComments();
            }

            // The local fee actions are appended to the list object held by dishes. A null list is
            // replaced so they can still be added, and the next reload replaces dishes and its
            // list anyway.
            List<DishesAction> actionList = dishes.getTakeoutBusinessActionList();
            if(actionList == null){
                actionList = new ArrayList<>();
            }
            // Both fee actions share the api name "deliveryMoney", so they lead to the same
            // confirmation and payout flow.
            if(payoffStatus == 0){//未发放
                DishesAction action = new DishesAction();
                action.setButton("发放配送费");
                action.setApi("deliveryMoney");
                actionList.add(action);
            }
            if(payoffStatus == 2){
                DishesAction action = new DishesAction();
                action.setButton("补发配送费");
                action.setApi("deliveryMoney");
                actionList.add(action);
            }
            // Rebuilds the bar from scratch so a reload does not duplicate buttons. weightSum
            // equals the action count and each button takes weight 1 at zero width, so the buttons
            // share the width equally. Three actions give three buttons and two dividers, five
            // children in all.
            if(actionList != null && actionList.size() > 0){
                bottomLayout.setVisibility(View.VISIBLE);
                bottomLayout.removeAllViews();
                bottomLayout.setWeightSum(actionList.size());
                for (int i = 0; i < actionList.size(); i++) {
                    TextView textView = new TextView(context);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                    params.weight = 1;
                    textView.setText(actionList.get(i).getButton());
                    // The tag carries the action's api name, and the click handler dispatches on
                    // it. An api name that matches none of the branches makes the button do
                    // nothing.
                    textView.setTag(actionList.get(i).getApi());
                    textView.setTextColor(Color.WHITE);
                    textView.setTextSize(18);
                    textView.setGravity(Gravity.CENTER);
                    textView.setLayoutParams(params);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String methodString = v.getTag().toString();
                            if (methodString.equals("confirmDelivery")) {// 人工派单
                                if(AppConstants.BUSINESS != null){
                                    // A takeout set type of 1 is the grab-order mode. In that
                                    // mode, the counts of potential deliverymen are fetched before
                                    // the grab dialog opens. Otherwise a deliveryman is picked on
                                    // SelectDeliveryPeopleActivity and handled in onActivityResult
                                    // under 1000.
                                    if(AppConstants.BUSINESS.getTakeoutSet().getType() == 1){//抢单模式
                                        getDeliveryCountForGrab();
                                    }else{

                                        Intent intent = new Intent(DeliveryDetailActivity.this, SelectDeliveryPeopleActivity.class);
                                        startActivityForResult(intent , 1000);
                                    }
                                }else{
                                    showCustomToast("店铺信息有问题，不能操作！");
                                }
                            } else if (methodString.equals("lookComment")) {// 查看评价
                                scroll_view.smoothScrollTo(0, dm.heightPixels);
                            } else if (methodString.equals("againDelivery")) {// 重新派单
                                // Re-dispatch is refused in grab mode. Otherwise the pick comes
                                // back under 1100 and replaces the current deliveryman.
                                if(AppConstants.BUSINESS != null){
                                    if(AppConstants.BUSINESS.getTakeoutSet().getType() == 1){//抢单模式
                                        showCustomToast("抢单模式不支持重新派单！");
                                    }else{
                                        Intent intent = new Intent(DeliveryDetailActivity.this, SelectDeliveryPeopleActivity.class);
                                        startActivityForResult(intent , 1100);
                                    }
                                }else{
                                    showCustomToast("店铺信息有问题，不能操作！");
                                }
                            } else if (methodString.equals("confirmOrder")) {//接受订单
                                // Accepting the order posts at once, with no confirmation dialog.
                                receiveDelivery();
                            }else if (methodString.equals("deliveryMoney")) {//发放配送费
                                // "取消" (cancel) is the cancel button and "确定" (confirm) is the
                                // only other button, so it arrives as position 0.
                                String[] arr = {"确定"};
                                AlertView.Style style = AlertView.Style.Alert;
                                new AlertView("系统提示", "确认要发放此配送费？", "取消", arr, null, DeliveryDetailActivity.this, style, new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(Object o, int position) {
                                        if (position == 0) {
                                            // The payout endpoint takes a list of ids wrapped in
                                            // DishIdList. Here it holds only this order's id.
                                            List<String> ids = new ArrayList<>();
                                            ids.add(deliveryId);
                                            DishIdList list = new DishIdList();
                                            list.setList(ids);
                                            sendDelivery(list);
                                        }
                                    }
                                }).show();
                            }
                        }
                    });
                    bottomLayout.addView(textView);
                    // A 1dp white divider goes only between buttons, never after the last one.
                    if (i < actionList.size() - 1) {
                        View view = new View(context);
                        view.setLayoutParams(new LinearLayout.LayoutParams(
                                dp2px(1), ViewGroup.LayoutParams.MATCH_PARENT));
                        view.setBackgroundColor(Color.WHITE);
                        bottomLayout.addView(view);
                    }
                }
            }else{
                bottomLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Starts the delivery-fee payout. It posts the id list as a JSON body. A code of 200 returns a
     * payoff order whose wages and payoff id are handed to PayTool, and a successful payment
     * reloads the detail with a broadcast. Any other code, a null model or an unparsable response
     * shows "操作失败" (operation failed).
     */
    private void sendDelivery(DishIdList list){

        HttpUtils httpUtils = OldHttpTool.getHttpUtils();
        RequestParams params = OldHttpTool.getRequestParams();
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
        params.addQueryStringParameter("businessId", AppConstants.BUSINESS.getId());

        try {
            // The body is the fastjson form of the id list. UTF-8 is always supported by the JVM,
            // so the catch branch is not reached in practice.
            String paramStr = JSON.toJSONString(list);
            StringEntity entity = new StringEntity(paramStr,"utf-8");
            params.setHeader("Content-Type" , "application/json");
            params.setBodyEntity(entity);

        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();
        }

        // Each path through the callbacks calls stopProcess, which hides the progress shown here.
        showProcess();
        httpUtils.send(HttpRequest.HttpMethod.POST, UrlConstants.SEND_DELIVERY_MONEY, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                stopProcess();
                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    if(obj.getInt("code") == 200){
                        String returnString = obj.optString("body");
                        DeliverymanPayoffOrder model = JSON.parseObject(returnString, DeliverymanPayoffOrder.class);
                        if (model != null) {
                            PayInfoBean payInfoBean = new PayInfoBean();
                            payInfoBean.payType = 1;
                            // The wages string is parsed as a double, so "12.5" becomes a payment
                            // total of 12.5.
                            payInfoBean.totalFee = Double.parseDouble(model.getWages());
                            PayTool.getPayUtil(DeliveryDetailActivity.this, model.getPayoffId(), 20)
                                    .pay(1, payInfoBean, new PayInterface() {
                                @Override
                                public void onSucess(String msg) {
                                    showCustomToast(msg);
                                    // Reloading with true refreshes this screen and then
                                    // broadcasts UPDATE_DELIVERY_LIST. A payment failure only
                                    // shows the message.
                                    getDeliveryById(true);
                                }

                                @Override
                                public void onFaile(String msg) {
                                    showCustomToast(msg);
                                }
                            });
                        } else {
                            showCustomToast("操作失败");
                        }
                    }else{
                        showCustomToast("操作失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showCustomToast("操作失败");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                showCustomToast("操作失败");
                stopProcess();
            }
        });

    }

    /**
     * Rebuilds the comment section from comments. Each comment gets one inflated view, followed by
     * one view for each of its replies. The first comment is labelled as the review and shows its
     * star ratings. Later ones are labelled "追评" (follow-up review) in blue without stars. Each
     * comment's reply link posts the entered text through commitReply.
     */
    private void showComments(){
        if(comments != null && comments.size() > 0){
            // This is the same view as the bound order_comment_layout field. Clearing it first
            // keeps reloads from stacking the comments twice.
            final LinearLayout comment_layout = (LinearLayout) findViewById(R.id.order_comment_layout);
            comment_layout.removeAllViews();

            for(int i = 0; i < comments.size(); i++){
                final DishesComment comment = comments.get(i);
                View view = LayoutInflater.from(mContext).inflate(R.layout.order_comment_layout,null);
                TextView commenter_tv = (TextView)view.findViewById(R.id.commenter_tv);
                LinearLayout star_layout = (LinearLayout) view.findViewById(R.id.star_layout);
                TextView environment_tv = (TextView)view.findViewById(R.id.environment_tv);
                TextView service_tv = (TextView)view.findViewById(R.id.service_tv);
                TextView quality_tv = (TextView)view.findViewById(R.id.quality_tv);
                TextView price_tv = (TextView) view.findViewById(R.id.price_tv);
                TextView comment_tv =(TextView)view.findViewById(R.id.comment_tv);
                NoScrollListView product_comment_list = (NoScrollListView)view.findViewById(R.id.product_comment_list);
                WarpGridView comment_img = (WarpGridView) view.findViewById(R.id.img_grid);

                TextView tv_reply = (TextView)view.findViewById(R.id.tv_reply);
                // comment is final per iteration, so each reply link posts against its own comment
                // id.
                tv_reply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SimpleInputDialog(mContext, "回复", "", "", new OnDialogClick() {
                            @Override
                            public void onClick(String msg) {
                                commitReply(comment.getId(),msg);
                            }
                        },-1,500);
                    }
                });
                // The method only runs when commentCount is above zero, so the index alone
                // decides: i = 0 is the original review and every later entry is a follow-up.
                if(dishes.getCommentCount() > 0 && i == 0){
                    commenter_tv.setText("您于" + comment.getCreateTime() + "评价");
                    star_layout.setVisibility(View.VISIBLE);
                }else{
                    commenter_tv.setText("您于" + comment.getCreateTime() + "追评");
                    commenter_tv.setTextColor(Color.parseColor("#5599e5"));
                    star_layout.setVisibility(View.GONE);
                }
                environment_tv.setText("店家环境 " + comment.getEnvironment() + "星");
                service_tv.setText("店家服务 " + comment.getService() + "星");
                quality_tv.setText("商品质量 " + comment.getQuality() + "星");
                price_tv.setText("商品价格 " + comment.getPrice() + "星");
                environment_tv.setTextColor(Color.parseColor("#666666"));
                service_tv.setTextColor(Color.parseColor("#666666"));
                quality_tv.setTextColor(Color.parseColor("#666666"));
                price_tv.setTextColor(Color.parseColor("#666666"));

                comment_tv.setText(comment.getComment());
                // The product ratings list only gets an adapter when the comment has rated
                // products.
                List<DishesCommentProduct> cds = comment.getDishesCommentProductList();
                if(cds != null && cds.size() > 0){
                    ProductCommentAdapter adapter = new ProductCommentAdapter(cds);
                    product_comment_list.setAdapter(adapter);
                }
                // All image containers of all image entries are flattened into one list for the
                // grid. With a non-empty image list the grid is shown. With an empty list it is
                // hidden. With a null list its visibility is left as it was.
                List<DishesCommentImage> imageList = comment.getDishesCommentImageList();
                // Built fresh for each comment and final, so each grid's click listener reads only
                // its own images.
                final List<ImageContainer> imageContainers = new ArrayList<ImageContainer>();
                imageContainers.clear();
                if(imageList != null) {
                    if (imageList.size() > 0) {
                        for (DishesCommentImage image : imageList) {
                            List<ImageContainer> ls = image.getImage();
                            if (ls != null && ls.size() > 0) {
                                imageContainers.addAll(ls);
                            }
                        }

                        comment_img.setVisibility(View.VISIBLE);
                        comment_img.setAdapter(new GridAdapter(this, imageContainers));
                        comment_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> av, View v, int position, long l) {
                                // A null large image shows "图片资源错误" (image resource error) instead
                                // of opening a viewer.
                                if (imageContainers.get(position).getLarge() != null) {
                                    String url = imageContainers.get(position).getLarge().getUrl();
                                    Intent intent = null;
                                    // The suffix check is case-sensitive, so a URL ending in
                                    // ".GIF" opens in PhotoActivity, not GifPhotoActivity.
                                    if (url.endsWith("gif")) {
                                        intent = new Intent(DeliveryDetailActivity.this, GifPhotoActivity.class);
                                    } else {
                                        intent = new Intent(DeliveryDetailActivity.this, PhotoActivity.class);
                                    }
                                    intent.putExtra("photo", Uri.parse(url));
                                    startActivity(intent);
                                } else {
                                    showCustomToast("图片资源错误");
                                }

                            }
                        });
                    } else {
                        comment_img.setVisibility(View.GONE);
                    }
                }
                // The comment view is added before its replies, so the replies appear directly
                // under it.
                comment_layout.addView(view);
                List<DishesCommentReply> replys = comment.getDishesCommentReplyList();
                if(replys != null && replys.size() > 0){
                    for(DishesCommentReply reply : replys){
                        // Replies use a different layout and hide its reply link, stars and image
                        // grid, leaving only the time line and the text.
                        View reply_view = LayoutInflater.from(mContext).inflate(R.layout.biz_circle_order_comment_layout,null);
                        TextView tv_commenter_tv = (TextView)reply_view.findViewById(R.id.commenter_tv);
                        LinearLayout tv_star_layout = (LinearLayout) reply_view.findViewById(R.id.star_layout);
                        TextView tv_reply_img = (TextView)reply_view.findViewById(R.id.tv_reply);
                        tv_reply_img.setVisibility(View.GONE);
                        WarpGridView tv_comment_img = (WarpGridView) reply_view.findViewById(R.id.img_grid);

                        TextView tv_comment_tv =(TextView)reply_view.findViewById(R.id.comment_tv);
                        tv_commenter_tv.setText("您于" + reply.getCreateTime() + "回复");
                        tv_commenter_tv.setTextColor(Color.parseColor("#5599e5"));
                        tv_star_layout.setVisibility(View.GONE);
                        tv_comment_img.setVisibility(View.GONE);
                        tv_comment_tv.setText(reply.getContent());
                        comment_layout.addView(reply_view);
                    }
                }
            }
        }
    }

    /**
     * Posts a reply to one comment. Empty content is rejected with a toast before any request is
     * made. This request uses the xUtils 3 request params and HttpTools, unlike the other calls
     * here, and sends commentId and content as a JSON map body.
     */
    private void commitReply(String commentId,String content){
        if (TextUtils.isEmpty(content)) {
            showCustomToast("内容不能为空");
            return;
        }
        org.xutils.http.RequestParams params = HttpUtil.getRequestParams(UrlConstants.POST_DISHES_REPLY);
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
        Map<String, String> param = new HashMap<>();
        param.put("commentId", commentId);
        param.put("content", content);
        params.setBodyContent(JSON.toJSONString(param));
        HttpTools.postHttp(context, params, BusinessAnnouncement.class, null, true, new CallBack<BusinessAnnouncement>() {

            // Failures reported through onFail show nothing from this method.
            @Override
            public void onFail(String msg) {
            }

            @Override
            public void onBack(BusinessAnnouncement t, List<BusinessAnnouncement> ts, int pager) {
                // The int argument named pager carries the result code here. 200 toasts success
                // and reloads without a broadcast, and any other value is shown in the failure
                // toast.
                if (pager == 200) {
                    showCustomToast("回复成功");
                    getDeliveryById(false);
                } else {
                    showCustomToast("回复失败：" + pager);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // super runs first so BaseActivity can handle its own clicks before the ids below.
        super.onClick(v);
        switch (v.getId()){
            case R.id.left_button:
                finish();
                break;
            case R.id.right_text:{
                // The progress screen and the QR screen both receive the order id, under the keys
                // "deliveryId" and "orderId" respectively.
                Intent intent = new Intent(DeliveryDetailActivity.this,DeliveryLogActivity.class);
                intent.putExtra("deliveryId",deliveryId);
                startActivity(intent);
                break;
            }
            case R.id.scan_erweima_tv:{
                Intent intent2 = new Intent(DeliveryDetailActivity.this,DeliveryErWeiMaActivity.class);
                intent2.putExtra("orderId",deliveryId);
                startActivity(intent2);
                break;
            }
            // Reads dishes, so it does nothing until the detail has loaded. The address phone is
            // the takeout contact; the user phone is the account phone.
            case R.id.tvNameAndTel:{
                if (dishes == null) {
                    break;
                }
                String deliveryPhone= "";
                if (dishes.getAddress()!=null) {
                    deliveryPhone = dishes.getAddress().getPhone();
                }
                String registerPhone = "";
                if (dishes.getUser()!=null) {
                    registerPhone = dishes.getUser().getPhone();
                }
                // The choice dialog only appears when both numbers are present and differ. When
                // they match, or either one is empty, the address phone is dialed directly.
                if (!TextUtils.isEmpty(deliveryPhone) && !TextUtils.isEmpty(registerPhone) && !deliveryPhone.equals(registerPhone)) {
                    new AlertView(null, null, "取消", null, new String[]{deliveryPhone+"(外卖电话)", registerPhone+"(注册电话)"}, 
                    			 this, AlertView.Style.ActionSheet, new OnItemClickListener() {
						
						@Override
						public void onItemClick(Object o, int position) {
							// Positions follow the items array: 0 dials the address phone, 1 the
							// account phone. Cancel matches neither case.
							switch(position){
							case 0:{
					            // ACTION_DIAL only opens the dialer with the number filled in. It
					            // places no call and needs no call permission.
					            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+dishes.getAddress().getPhone()));
				                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				                startActivity(intent);
				                break;
							}
							case 1:{
								Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+dishes.getUser().getPhone()));
			                	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			                	startActivity(intent);
								break;
								}
								
							}
							
						}
					}).setCancelable(true).show();
				} else {
		            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+deliveryPhone));
	                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                startActivity(intent);
				}
				
                break;
            }
            default:
                break;
        }
    }

    /**
     * Loads the order detail for deliveryId and renders it. Parsing and showUI both run inside the
     * try, so an exception while rendering also ends in the generic "获取详情失败" (failed to load
     * details) toast. A missing body or a non-200 code shows the server's code and message. Other
     * methods call this after a successful change with true, which sends UPDATE_DELIVERY_LIST once
     * the new state is on screen.
     */
    private void getDeliveryById(final boolean isSendBroadCast){
        RequestParams params = OldHttpTool.getRequestParams();
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
        params.addQueryStringParameter("businessId", AppConstants.BUSINESS.getId());
        params.addQueryStringParameter("dishId",deliveryId);

        HttpUtils httpUtils = OldHttpTool.getHttpUtils();
        showProcess();
        httpUtils.send(HttpRequest.HttpMethod.GET, UrlConstants.GET_DELIVERY_DETAIL, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                stopProcess();
                String result = responseInfo.result;
                try {
                    JSONObject obj = new JSONObject(result);
                    if(obj.getInt("code") == 200){
                        if(obj.has("body")){
                            // If the body parses to null, the previous dishes stays, nothing is
                            // redrawn and no toast appears.
                            dishes = JSON.parseObject(obj.get("body").toString(),Dishes.class);
                            if(dishes != null){
                                showUI();
                                // The broadcast follows the redraw and only happens when a detail
                                // was parsed.
                                if(isSendBroadCast){
                                    Intent intent = new Intent();
                                    intent.setAction(UPDATE_DELIVERY_LIST);
                                    sendBroadcast(intent);
                                }
                            }
                        }else{
                            showCustomToast("获取详情失败：" + obj.getInt("code") + "=" + obj.getString("message"));
                        }
                    }else{
                        showCustomToast("获取详情失败：" + obj.getInt("code") + "=" + obj.getString("message"));
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    showCustomToast("获取详情失败");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                stopProcess();
                showCustomToast("获取详情失败：" + s);
            }
        });
    }

    /**
     * Fetches the counts of regular and nearby deliverymen for grab mode. It opens
     * GrabCountDialogActivity with both counts and the current dishes, and that screen's OK result
     * returns under 1002. optInt gives 0 for a missing count. An exception here is only printed,
     * with no toast.
     */
    private void getDeliveryCountForGrab(){
        RequestParams params = OldHttpTool.getRequestParams();
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
        params.addQueryStringParameter("businessId",AppConstants.BUSINESS.getId());

        HttpUtils httpUtils = OldHttpTool.getHttpUtils();
        showProcess();
        httpUtils.send(HttpRequest.HttpMethod.GET, UrlConstants.GET_DELIVERY_COUNT_FOR_GRAB, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                stopProcess();
                String result = responseInfo.result;
                try {
                    JSONObject obj = new JSONObject(result);
                    if(obj.getInt("code") == 200){
                        if(obj.has("body")){
                            JSONObject body = obj.getJSONObject("body");
                            int businessRegular = body.optInt("businessRegular");
                            int businessNearby = body.optInt("businessNearby");
                            startActivityForResult(new Intent(DeliveryDetailActivity.this,GrabCountDialogActivity.class).putExtra("businessRegular",businessRegular).putExtra("businessNearby",businessNearby).putExtra("dishes",dishes),1002);
                        }else{
                            showCustomToast("获取派单人数失败：" + obj.getInt("code") + "=" + obj.getString("message"));
                        }
                    }else{
                        showCustomToast("获取派单人数失败：" + obj.getInt("code") + "=" + obj.getString("message"));
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                stopProcess();
                showCustomToast("获取派单人数失败：" + s);
            }
        });
    }

    /**
     * Results that are not RESULT_OK, or that use other request codes, are ignored. For 1000 and
     * 1100, the picked deliveryman travels in the "man" extra.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The first dispatch of the order goes to the picked deliveryman's user id.
        if(requestCode == 1000 && resultCode == Activity.RESULT_OK){
            BusinessDeliveryman man = (BusinessDeliveryman) data.getSerializableExtra("man");
            String userId = man.getUserId();
            manualDelivery(userId);
        }else if(requestCode == 1100 && resultCode == Activity.RESULT_OK){
            BusinessDeliveryman man = (BusinessDeliveryman) data.getSerializableExtra("man");
            String userId = man.getUserId();
            againManualDelivery(userId);
        }else if(requestCode == 1002 && resultCode == Activity.RESULT_OK){
            // The grab dialog sends its own request, so only a reload with a broadcast is needed
            // here.
            getDeliveryById(true);
        }
    }

    /**
     * Dispatches the order to one deliveryman. The whole dishes object is posted as the JSON body,
     * and the chosen user id goes in the query. Success reloads with a broadcast. A non-200 code,
     * an unparsable response or a network failure toasts "派单失败" (dispatch failed).
     */
    private void manualDelivery(String userId){
        HttpUtils httpUtils = OldHttpTool.getHttpUtils();
        RequestParams params = OldHttpTool.getRequestParams();
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
        params.addQueryStringParameter("businessId",AppConstants.BUSINESS.getId());
        params.addQueryStringParameter("deliverymanUserId",userId);
        params.setHeader("Content-Type" , "application/json");

        try {
            String str = JSON.toJSONString(dishes);
            String s = str;
            StringEntity entity = new StringEntity(s,"utf-8");
            params.setBodyEntity(entity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        showProcess();
        httpUtils.send(HttpRequest.HttpMethod.POST, UrlConstants.MANUAL_DELIVERY, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                stopProcess();
                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    if(obj.getInt("code") == 200){
                        showCustomToast("派单成功");
                        getDeliveryById(true);
                    }else{
                        showCustomToast("派单失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showCustomToast("派单失败");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                showCustomToast("派单失败");
                stopProcess();
            }
        });
    }

    /**
     * Reassigns the order from its current deliveryman to the picked one. The body is the same as
     * for the first dispatch, and both the current and the new ids are sent in the query.
     */
    private void againManualDelivery(String userId){
        HttpUtils httpUtils = OldHttpTool.getHttpUtils();
        RequestParams params = OldHttpTool.getRequestParams();
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
        params.addQueryStringParameter("businessId", AppConstants.BUSINESS.getId());
        // The current deliveryman's id comes from the loaded detail, while the new one is the
        // picked user id.
        params.addQueryStringParameter("currentDeliverymanUserId", dishes.getDeliveryMan().getId());
        params.addQueryStringParameter("deliverymanUserId", userId);
        params.setHeader("Content-Type" , "application/json");

        try {
            String str = JSON.toJSONString(dishes);
            String s = str;
            StringEntity entity = new StringEntity(s,"utf-8");
            params.setBodyEntity(entity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        showProcess();
        httpUtils.send(HttpRequest.HttpMethod.POST, UrlConstants.AGAIN_MANUAL_DELIVERY, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                stopProcess();
                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    if(obj.getInt("code") == 200){
                        showCustomToast("派单成功");
                        getDeliveryById(true);
                    }else{
                        showCustomToast("派单失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showCustomToast("派单失败");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                showCustomToast("派单失败");
                stopProcess();
            }
        });
    }

    /**
     * Accepts the order with a body-less POST. Success reloads with a broadcast, and every failure
     * path toasts "接单失败" (failed to accept the order).
     */
    private void receiveDelivery(){
        HttpUtils httpUtils = OldHttpTool.getHttpUtils();
        RequestParams params = OldHttpTool.getRequestParams();
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
        params.addQueryStringParameter("businessId", AppConstants.BUSINESS.getId());
        // The order id sent here comes from the loaded detail, whereas the detail and location
        // queries send deliveryId.
        params.addQueryStringParameter("dishId",dishes.getId());

        showProcess();
        httpUtils.send(HttpRequest.HttpMethod.POST, UrlConstants.RECEIVE_DELIVERY, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                stopProcess();
                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    if(obj.getInt("code") == 200){
                        showCustomToast("接单成功");
                        getDeliveryById(true);
                    }else{
                        showCustomToast("接单失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showCustomToast("接单失败");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                showCustomToast("接单失败");
                stopProcess();
            }
        });
    }

    /**
     * Fetches the deliveryman's positions for this order and opens the map screen at the first
     * entry, titled "配送员位置" (deliveryman position). Parse errors are only printed.
     */
    private void getLocation(){
        RequestParams params = OldHttpTool.getRequestParams();
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
        params.addQueryStringParameter("dishId",deliveryId);

        HttpUtils httpUtils = OldHttpTool.getHttpUtils();
        showProcess();
        httpUtils.send(HttpRequest.HttpMethod.GET, UrlConstants.GET_DELIVERY_LOCATION_BY_ID, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                stopProcess();
                String result = responseInfo.result;
                try {
                    JSONObject obj = new JSONObject(result);
                    if(obj.getInt("code") == 200){
                        if(obj.has("body")){
                            List<DeliverymanLocation> list = JSON.parseArray(obj.get("body").toString(),DeliverymanLocation.class);
                            // Only the first position in the returned list is shown.
                            DeliverymanLocation model = list.get(0);
                            startActivity(new Intent(DeliveryDetailActivity.this,ShowAddressActivity.class)
                                    .putExtra("latitude",model.getLatitude())
                                    .putExtra("longitude",model.getLongitude())
                                    .putExtra("title","配送员位置")
                                    .putExtra("name","配送员"));
                        }else{
                            showCustomToast("获取位置失败：" + obj.getInt("code") + "=" + obj.getString("message"));
                        }
                    }else{
                        showCustomToast("获取位置失败：" + obj.getInt("code") + "=" + obj.getString("message"));
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                stopProcess();
                showCustomToast("获取位置失败：" + s);
            }
        });
    }

    /**
     * Product rows for the order. It reads the activity's productsList directly, so its counts
     * change whenever showUI refills that list. A recycled row view is reused and its child views
     * are looked up again on each call.
     */
    class ProdycatAdapter extends BaseAdapter{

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
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.create_dishes_products_layout, null);
            }
            TextView name_tv = (TextView) view.findViewById(R.id.name_tv);
            TextView count_tv = (TextView)view.findViewById(R.id.count_tv);
            TextView price_tv = (TextView)view.findViewById(R.id.price_tv);
            TextView now_price_tv = (TextView)view.findViewById(R.id.now_price_tv);
            name_tv.setText(productsList.get(i).getProduct().getName());
            // The count is prefixed with "×", so a quantity of 2 shows "×2".
            count_tv.setText("×"+productsList.get(i).getCount());
            price_tv.setText(""+productsList.get(i).getProduct().getPrice());//原价
            // The strike-through is set on every bind, so a recycled row keeps it.
            price_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // Both price lines come from the same product price: a price of 12.0 shows "12.0"
            // struck through and "专享：￥12.0".
            String priceNow = ""+productsList.get(i).getProduct().getPrice();

            now_price_tv.setText("专享：￥" + priceNow);
            return view;
        }
    }
    /**
     * Rating rows for the products of one comment. It is only created in showComments for a
     * non-empty list.
     */
    class ProductCommentAdapter extends BaseAdapter{
        private List<DishesCommentProduct> dishesCommentProductList;
        public ProductCommentAdapter(List<DishesCommentProduct> dishesCommentProductList){
            this.dishesCommentProductList = dishesCommentProductList;
        }
        @Override
        public int getCount() {
            return dishesCommentProductList.size();
        }

        @Override
        public Object getItem(int position) {
            return dishesCommentProductList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView == null){
                convertView = LayoutInflater.from(mContext).inflate(R.layout.product_comment_item_layout, null);
            }
            TextView product_name_tv = (TextView)convertView.findViewById(R.id.product_name_tv);
            TextView product_start_tv = (TextView)convertView.findViewById(R.id.product_start_tv);
            TextView product_comment_tv = (TextView)convertView.findViewById(R.id.product_comment_tv);
            // This local named dishes is a DishesCommentProduct and hides the activity's dishes
            // field inside this method.
            DishesCommentProduct dishes = dishesCommentProductList.get(position);
            product_name_tv.setText(dishes.getProduct());
            // The star count is followed by "星", so 4 shows "4星".
            product_start_tv.setText(dishes.getStar() + "星");
            product_comment_tv.setText(dishes.getText());

            return convertView;
        }
    }
}
