/*
 * Copies the views of the detail layout into the view fields of DeliveryDetailActivity and clears
 * them again. bind looks up each id in source through the Finder, casts the view to the field's
 * declared type and assigns it on the target. unbind sets the same fields back to null. Every
 * lookup goes through findRequiredView, so bind must run after the layout has been set. The two
 * methods must cover the same fields so that no field still holds a view after unbinding.
 */
package com.brabeno.app.bizcircle.activity.ordermanage;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.widget.NoScrollListView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The type bound is DeliveryDetailActivity, so this binder also serves its subclasses. It writes
 * the activity's package-private fields directly, which is why those fields cannot be private.
 */
public class DeliveryDetailActivity$$ViewBinder<T extends DeliveryDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The string passed with each id names the field in ButterKnife's error message.
   * findRequiredView raises that error when the id is missing from source, and castView raises it
   * when the view has another type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; it only carries the found view into the cast that
    // follows.
    View view;
    view = finder.findRequiredView(source, R.id.title_status, "field 'titleStatus'");
    target.titleStatus = finder.castView(view, R.id.title_status, "field 'titleStatus'");
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scroll_view'");
    target.scroll_view = finder.castView(view, R.id.scroll_view, "field 'scroll_view'");
    view = finder.findRequiredView(source, R.id.delivery_man_lay, "field 'delivery_man_lay'");
    target.delivery_man_lay = finder.castView(view, R.id.delivery_man_lay, "field 'delivery_man_lay'");
    view = finder.findRequiredView(source, R.id.delivery_man_name_tv, "field 'delivery_man_name_tv'");
    target.delivery_man_name_tv = finder.castView(view, R.id.delivery_man_name_tv, "field 'delivery_man_name_tv'");
    view = finder.findRequiredView(source, R.id.delivery_man_phone_tv, "field 'delivery_man_phone_tv'");
    target.delivery_man_phone_tv = finder.castView(view, R.id.delivery_man_phone_tv, "field 'delivery_man_phone_tv'");
    // photo_iv is cast to CircleImageView, so the view with this id in the layout must be that
    // widget or a subclass of it.
    view = finder.findRequiredView(source, R.id.photo_iv, "field 'photo_iv'");
    target.photo_iv = finder.castView(view, R.id.photo_iv, "field 'photo_iv'");
    view = finder.findRequiredView(source, R.id.order_number_tv, "field 'order_number_tv'");
    target.order_number_tv = finder.castView(view, R.id.order_number_tv, "field 'order_number_tv'");
    view = finder.findRequiredView(source, R.id.scan_erweima_tv, "field 'scan_erweima_tv'");
    target.scan_erweima_tv = finder.castView(view, R.id.scan_erweima_tv, "field 'scan_erweima_tv'");
    view = finder.findRequiredView(source, R.id.tvAddress, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tvAddress, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.tvNameAndTel, "field 'tvNameAndTel'");
    target.tvNameAndTel = finder.castView(view, R.id.tvNameAndTel, "field 'tvNameAndTel'");
    view = finder.findRequiredView(source, R.id.busi_name_tv, "field 'busi_name_tv'");
    target.busi_name_tv = finder.castView(view, R.id.busi_name_tv, "field 'busi_name_tv'");
    // product_list is cast to the app's NoScrollListView, so a plain ListView under this id would
    // fail the cast.
    view = finder.findRequiredView(source, R.id.product_list, "field 'product_list'");
    target.product_list = finder.castView(view, R.id.product_list, "field 'product_list'");
    view = finder.findRequiredView(source, R.id.order_desc_et, "field 'order_desc_et'");
    target.order_desc_et = finder.castView(view, R.id.order_desc_et, "field 'order_desc_et'");
    view = finder.findRequiredView(source, R.id.tvDiscountNum, "field 'tvDiscountNum'");
    target.tvDiscountNum = finder.castView(view, R.id.tvDiscountNum, "field 'tvDiscountNum'");
    view = finder.findRequiredView(source, R.id.tvCouponNum, "field 'tvCouponNum'");
    target.tvCouponNum = finder.castView(view, R.id.tvCouponNum, "field 'tvCouponNum'");
    view = finder.findRequiredView(source, R.id.tvPackFee, "field 'tvPackFee'");
    target.tvPackFee = finder.castView(view, R.id.tvPackFee, "field 'tvPackFee'");
    view = finder.findRequiredView(source, R.id.tvPostageFee, "field 'tvPostageFee'");
    target.tvPostageFee = finder.castView(view, R.id.tvPostageFee, "field 'tvPostageFee'");
    view = finder.findRequiredView(source, R.id.pay_type_tv, "field 'pay_type_tv'");
    target.pay_type_tv = finder.castView(view, R.id.pay_type_tv, "field 'pay_type_tv'");
    view = finder.findRequiredView(source, R.id.order_price_tv, "field 'order_price_tv'");
    target.order_price_tv = finder.castView(view, R.id.order_price_tv, "field 'order_price_tv'");
    view = finder.findRequiredView(source, R.id.order_comment_layout, "field 'order_comment_layout'");
    target.order_comment_layout = finder.castView(view, R.id.order_comment_layout, "field 'order_comment_layout'");
    // The description names the field bottomLayout while the id is bottom_layout. The text follows
    // the field name, not the id.
    view = finder.findRequiredView(source, R.id.bottom_layout, "field 'bottomLayout'");
    target.bottomLayout = finder.castView(view, R.id.bottom_layout, "field 'bottomLayout'");
    view = finder.findRequiredView(source, R.id.tv_arrive_time, "field 'tv_arrive_time'");
    target.tv_arrive_time = finder.castView(view, R.id.tv_arrive_time, "field 'tv_arrive_time'");
    view = finder.findRequiredView(source, R.id.tv_delivery_money, "field 'tv_delivery_money'");
    target.tv_delivery_money = finder.castView(view, R.id.tv_delivery_money, "field 'tv_delivery_money'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_arrive_money_time, "field 'tv_arrive_money_time'");
    target.tv_arrive_money_time = finder.castView(view, R.id.tv_arrive_money_time, "field 'tv_arrive_money_time'");
    view = finder.findRequiredView(source, R.id.yuyue_layout, "field 'yuyue_layout'");
    target.yuyue_layout = finder.castView(view, R.id.yuyue_layout, "field 'yuyue_layout'");
    view = finder.findRequiredView(source, R.id.yuyue_time_tv, "field 'yuyue_time_tv'");
    target.yuyue_time_tv = finder.castView(view, R.id.yuyue_time_tv, "field 'yuyue_time_tv'");
  }

  /**
   * Drops every reference that bind assigned, in the same order, so the activity holds no views
   * afterwards. Any field read after this point is null.
   */
  @Override public void unbind(T target) {
    target.titleStatus = null;
    target.scroll_view = null;
    target.delivery_man_lay = null;
    target.delivery_man_name_tv = null;
    target.delivery_man_phone_tv = null;
    target.photo_iv = null;
    target.order_number_tv = null;
    target.scan_erweima_tv = null;
    target.tvAddress = null;
    target.tvNameAndTel = null;
    target.busi_name_tv = null;
    target.product_list = null;
    target.order_desc_et = null;
    target.tvDiscountNum = null;
    target.tvCouponNum = null;
    target.tvPackFee = null;
    target.tvPostageFee = null;
    target.pay_type_tv = null;
    target.order_price_tv = null;
    target.order_comment_layout = null;
    target.bottomLayout = null;
    target.tv_arrive_time = null;
    target.tv_delivery_money = null;
    target.tv_time = null;
    target.tv_arrive_money_time = null;
    target.yuyue_layout = null;
    target.yuyue_time_tv = null;
  }
}
