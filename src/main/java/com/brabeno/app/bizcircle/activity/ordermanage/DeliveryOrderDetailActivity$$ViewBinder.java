/*
 * Fills the view fields of DeliveryOrderDetailActivity from its inflated layout and clears them
 * again. bind looks up each id under source through the Finder, casts the found View to the
 * declared type of the matching field and stores it. unbind sets the same fields back to null. The
 * activity calls ButterKnife.bind(this) right after setContentView, so every id listed here must
 * already exist in delivery_order_detail_layout by then. The set of fields here must match the
 * @Bind annotations in the activity: a field added there needs a lookup in bind and a null-out in
 * unbind.
 */
package com.brabeno.app.bizcircle.activity.ordermanage;

import android.view.View;

import butterknife.ButterKnife;

import com.brabeno.app.bizcircle.R;

/**
 * The type parameter lets the same binder serve subclasses of the activity. The direct field
 * assignments compile only because the activity's bound fields are package-private and this class
 * sits in the same package.
 */
public class DeliveryOrderDetailActivity$$ViewBinder<T extends DeliveryOrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Fails on the first bad id. findRequiredView throws, with the quoted field description in the
   * message, when the id is not found under source. castView throws when the view is not of the
   * field's type. A layout change that drops or retypes one of these ids therefore breaks onCreate
   * instead of leaving a null field behind. When the activity binds itself, source is the
   * activity.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Every line below uses the same pattern. The generic lookup returns a plain View, and
    // castView narrows it to the field's declared type, here ImageButton, inferred from the
    // assignment target.
    target.leftButton = finder.castView(finder.<View>findRequiredView(source, R.id.left_button, "field 'leftButton'"), R.id.left_button, "field 'leftButton'");
    target.titleLefttext = finder.castView(finder.<View>findRequiredView(source, R.id.title_lefttext, "field 'titleLefttext'"), R.id.title_lefttext, "field 'titleLefttext'");
    target.titleTxt = finder.castView(finder.<View>findRequiredView(source, R.id.titleTxt, "field 'titleTxt'"), R.id.titleTxt, "field 'titleTxt'");
    target.tvTitle2 = finder.castView(finder.<View>findRequiredView(source, R.id.tv_title2, "field 'tvTitle2'"), R.id.tv_title2, "field 'tvTitle2'");
    target.rightButton = finder.castView(finder.<View>findRequiredView(source, R.id.right_button, "field 'rightButton'"), R.id.right_button, "field 'rightButton'");
    target.allCountText = finder.castView(finder.<View>findRequiredView(source, R.id.all_count_text, "field 'allCountText'"), R.id.all_count_text, "field 'allCountText'");
    target.rightText = finder.castView(finder.<View>findRequiredView(source, R.id.right_text, "field 'rightText'"), R.id.right_text, "field 'rightText'");
    target.rightText2 = finder.castView(finder.<View>findRequiredView(source, R.id.right_text2, "field 'rightText2'"), R.id.right_text2, "field 'rightText2'");
    target.editText = finder.castView(finder.<View>findRequiredView(source, R.id.editText, "field 'editText'"), R.id.editText, "field 'editText'");
    target.locationSearchImage = finder.castView(finder.<View>findRequiredView(source, R.id.location_search_image, "field 'locationSearchImage'"), R.id.location_search_image, "field 'locationSearchImage'");
    target.delete = finder.castView(finder.<View>findRequiredView(source, R.id.delete, "field 'delete'"), R.id.delete, "field 'delete'");
    target.locationSearchTitleEdit = finder.castView(finder.<View>findRequiredView(source, R.id.location_search_title_edit, "field 'locationSearchTitleEdit'"), R.id.location_search_title_edit, "field 'locationSearchTitleEdit'");
    target.photoIv = finder.castView(finder.<View>findRequiredView(source, R.id.photo_iv, "field 'photoIv'"), R.id.photo_iv, "field 'photoIv'");
    target.tvOrderNumber = finder.castView(finder.<View>findRequiredView(source, R.id.tv_order_number, "field 'tvOrderNumber'"), R.id.tv_order_number, "field 'tvOrderNumber'");
    target.tvOrderState = finder.castView(finder.<View>findRequiredView(source, R.id.tv_order_state, "field 'tvOrderState'"), R.id.tv_order_state, "field 'tvOrderState'");
    target.tvShopName = finder.castView(finder.<View>findRequiredView(source, R.id.tv_shop_name, "field 'tvShopName'"), R.id.tv_shop_name, "field 'tvShopName'");
    target.tvOrderAddress = finder.castView(finder.<View>findRequiredView(source, R.id.tv_order_address, "field 'tvOrderAddress'"), R.id.tv_order_address, "field 'tvOrderAddress'");
    target.tvOrderUsername = finder.castView(finder.<View>findRequiredView(source, R.id.tv_order_username, "field 'tvOrderUsername'"), R.id.tv_order_username, "field 'tvOrderUsername'");
    target.tvOrderUserphone = finder.castView(finder.<View>findRequiredView(source, R.id.tv_order_userphone, "field 'tvOrderUserphone'"), R.id.tv_order_userphone, "field 'tvOrderUserphone'");
    // Only the view is bound here. The activity later installs and swaps the list's adapter
    // itself.
    target.productList = finder.castView(finder.<View>findRequiredView(source, R.id.product_list, "field 'productList'"), R.id.product_list, "field 'productList'");
    target.orderDescEt = finder.castView(finder.<View>findRequiredView(source, R.id.order_desc_et, "field 'orderDescEt'"), R.id.order_desc_et, "field 'orderDescEt'");
    target.orderDiscount = finder.castView(finder.<View>findRequiredView(source, R.id.order_discount, "field 'orderDiscount'"), R.id.order_discount, "field 'orderDiscount'");
    target.orderPackingFee = finder.castView(finder.<View>findRequiredView(source, R.id.order_packing_fee, "field 'orderPackingFee'"), R.id.order_packing_fee, "field 'orderPackingFee'");
    target.orderSendingFee = finder.castView(finder.<View>findRequiredView(source, R.id.order_sending_fee, "field 'orderSendingFee'"), R.id.order_sending_fee, "field 'orderSendingFee'");
    target.orderPriceTv = finder.castView(finder.<View>findRequiredView(source, R.id.order_price_tv, "field 'orderPriceTv'"), R.id.order_price_tv, "field 'orderPriceTv'");
    target.orderCommentLayout = finder.castView(finder.<View>findRequiredView(source, R.id.order_comment_layout, "field 'orderCommentLayout'"), R.id.order_comment_layout, "field 'orderCommentLayout'");
    target.submitTv = finder.castView(finder.<View>findRequiredView(source, R.id.submit_tv, "field 'submitTv'"), R.id.submit_tv, "field 'submitTv'");
    target.submitMessage = finder.castView(finder.<View>findRequiredView(source, R.id.submit_message, "field 'submitMessage'"), R.id.submit_message, "field 'submitMessage'");
    target.orderCompleteLayout = finder.castView(finder.<View>findRequiredView(source, R.id.order_complete_layout, "field 'orderCompleteLayout'"), R.id.order_complete_layout, "field 'orderCompleteLayout'");
    target.tvOrderTime = finder.castView(finder.<View>findRequiredView(source, R.id.tv_order_time, "field 'tvOrderTime'"), R.id.tv_order_time, "field 'tvOrderTime'");
    target.deliveryTips = finder.castView(finder.<View>findRequiredView(source, R.id.delivery_tips, "field 'deliveryTips'"), R.id.delivery_tips, "field 'deliveryTips'");
    target.cardDiscountText = finder.castView(finder.<View>findRequiredView(source, R.id.card_discount_text, "field 'cardDiscountText'"), R.id.card_discount_text, "field 'cardDiscountText'");
    target.cardDiscount = finder.castView(finder.<View>findRequiredView(source, R.id.card_discount, "field 'cardDiscount'"), R.id.card_discount, "field 'cardDiscount'");
    target.couponDiscountText = finder.castView(finder.<View>findRequiredView(source, R.id.coupon_discount_text, "field 'couponDiscountText'"), R.id.coupon_discount_text, "field 'couponDiscountText'");
    target.couponDiscount = finder.castView(finder.<View>findRequiredView(source, R.id.coupon_discount, "field 'couponDiscount'"), R.id.coupon_discount, "field 'couponDiscount'");
    target.cardDiscountLayout = finder.castView(finder.<View>findRequiredView(source, R.id.card_discount_layout, "field 'cardDiscountLayout'"), R.id.card_discount_layout, "field 'cardDiscountLayout'");
    target.couponDiscountLayout = finder.castView(finder.<View>findRequiredView(source, R.id.coupon_discount_layout, "field 'couponDiscountLayout'"), R.id.coupon_discount_layout, "field 'couponDiscountLayout'");
  }

  /**
   * Clears, one for one, every field that bind assigned, so the activity stops referencing the
   * inflated views once it is unbound.
   */
  @Override public void unbind(T target) {
    // After unbind, any later read of these fields, for instance from a network callback that
    // finishes late, sees null.
    target.leftButton = null;
    target.titleLefttext = null;
    target.titleTxt = null;
    target.tvTitle2 = null;
    target.rightButton = null;
    target.allCountText = null;
    target.rightText = null;
    target.rightText2 = null;
    target.editText = null;
    target.locationSearchImage = null;
    target.delete = null;
    target.locationSearchTitleEdit = null;
    target.photoIv = null;
    target.tvOrderNumber = null;
    target.tvOrderState = null;
    target.tvShopName = null;
    target.tvOrderAddress = null;
    target.tvOrderUsername = null;
    target.tvOrderUserphone = null;
    target.productList = null;
    target.orderDescEt = null;
    target.orderDiscount = null;
    target.orderPackingFee = null;
    target.orderSendingFee = null;
    target.orderPriceTv = null;
    target.orderCommentLayout = null;
    target.submitTv = null;
    target.submitMessage = null;
    target.orderCompleteLayout = null;
    target.tvOrderTime = null;
    target.deliveryTips = null;
    target.cardDiscountText = null;
    target.cardDiscount = null;
    target.couponDiscountText = null;
    target.couponDiscount = null;
    target.cardDiscountLayout = null;
    target.couponDiscountLayout = null;
  }
}
