/*
 * Wires the activity's view fields to the views found under their ids in a given source, and
 * clears those fields again. bind looks up each id with findRequiredView, casts the result to the
 * field's declared type with castView and stores it on the target. The views stored in
 * tvTitlebarRight and gysLayout also get a click listener that forwards to target.onViewClicked.
 * unbind sets every field bind assigned back to null, so bind has to run before the activity reads
 * any of these fields.
 */
package com.brabeno.app.bizcircle.activity.goods;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brabeno.app.bizcircle.R;

public class ReleaseGoodsActivity$$ViewBinder<T extends com.brabeno.app.bizcircle.activity.goods.ReleaseGoodsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each find is followed by a cast of that same view, so
    // the stored field and the looked-up id always match pair by pair.
    View view;
    // The quoted text names the field so that the library's failure for a missing required view
    // says which binding could not be satisfied.
    view = finder.findRequiredView(source, R.id.etName, "field 'etName'");
    target.etName = finder.castView(view, R.id.etName, "field 'etName'");
    view = finder.findRequiredView(source, R.id.etDesc, "field 'etDesc'");
    target.etDesc = finder.castView(view, R.id.etDesc, "field 'etDesc'");
    view = finder.findRequiredView(source, R.id.warpGridView, "field 'warpGridView'");
    target.warpGridView = finder.castView(view, R.id.warpGridView, "field 'warpGridView'");
    view = finder.findRequiredView(source, R.id.etOriginalPrice, "field 'etOriginalPrice'");
    target.etOriginalPrice = finder.castView(view, R.id.etOriginalPrice, "field 'etOriginalPrice'");
    view = finder.findRequiredView(source, R.id.etCurrentPrice, "field 'etCurrentPrice'");
    target.etCurrentPrice = finder.castView(view, R.id.etCurrentPrice, "field 'etCurrentPrice'");
    view = finder.findRequiredView(source, R.id.rbVIPDiscount, "field 'rbVIPDiscount'");
    target.rbVIPDiscount = finder.castView(view, R.id.rbVIPDiscount, "field 'rbVIPDiscount'");
    view = finder.findRequiredView(source, R.id.rbNum, "field 'rbNum'");
    target.rbNum = finder.castView(view, R.id.rbNum, "field 'rbNum'");
    view = finder.findRequiredView(source, R.id.etNum, "field 'etNum'");
    target.etNum = finder.castView(view, R.id.etNum, "field 'etNum'");
    view = finder.findRequiredView(source, R.id.etRepertoryNumber, "field 'etRepertoryNumber'");
    target.etRepertoryNumber = finder.castView(view, R.id.etRepertoryNumber, "field 'etRepertoryNumber'");
    view = finder.findRequiredView(source, R.id.etSafeRepertoryNumber, "field 'etSafeRepertoryNumber'");
    target.etSafeRepertoryNumber = finder.castView(view, R.id.etSafeRepertoryNumber, "field 'etSafeRepertoryNumber'");
    view = finder.findRequiredView(source, R.id.radioGroup, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.radioGroup, "field 'radioGroup'");
    // The id and the field name differ here: the view under cpjx_layout is stored in bottomLayout,
    // and the message quotes the field name, not the id.
    view = finder.findRequiredView(source, R.id.cpjx_layout, "field 'bottomLayout'");
    target.bottomLayout = finder.castView(view, R.id.cpjx_layout, "field 'bottomLayout'");
    view = finder.findRequiredView(source, R.id.cpzl_layout, "field 'cpzl_layout'");
    target.cpzl_layout = finder.castView(view, R.id.cpzl_layout, "field 'cpzl_layout'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'et_content'");
    target.et_content = finder.castView(view, R.id.et_content, "field 'et_content'");
    view = finder.findRequiredView(source, R.id.et_guige, "field 'et_guige'");
    target.et_guige = finder.castView(view, R.id.et_guige, "field 'et_guige'");
    view = finder.findRequiredView(source, R.id.tv_supply_department, "field 'tvSupplyDepartment'");
    target.tvSupplyDepartment = finder.castView(view, R.id.tv_supply_department, "field 'tvSupplyDepartment'");
    view = finder.findRequiredView(source, R.id.platform_layout, "field 'platform_layout'");
    target.platform_layout = finder.castView(view, R.id.platform_layout, "field 'platform_layout'");
    view = finder.findRequiredView(source, R.id.platform_Price, "field 'platform_Price'");
    target.platform_Price = finder.castView(view, R.id.platform_Price, "field 'platform_Price'");
    view = finder.findRequiredView(source, R.id.platform_price_right, "field 'platform_price_right'");
    target.platform_price_right = finder.castView(view, R.id.platform_price_right, "field 'platform_price_right'");
    view = finder.findRequiredView(source, R.id.tv_titlebar_title, "field 'tvTitlebarTitle'");
    target.tvTitlebarTitle = finder.castView(view, R.id.tv_titlebar_title, "field 'tvTitlebarTitle'");
    view = finder.findRequiredView(source, R.id.back_button, "field 'backButton'");
    target.backButton = finder.castView(view, R.id.back_button, "field 'backButton'");
    view = finder.findRequiredView(source, R.id.tv_title_bottom, "field 'tvTitleBottom'");
    target.tvTitleBottom = finder.castView(view, R.id.tv_title_bottom, "field 'tvTitleBottom'");
    // The message names both the field and the click method because this view carries two
    // bindings; the listener below must be attached before `view` is reassigned by the next
    // lookup.
    view = finder.findRequiredView(source, R.id.tv_titlebar_right, "field 'tvTitlebarRight' and method 'onViewClicked'");
    target.tvTitlebarRight = finder.castView(view, R.id.tv_titlebar_right, "field 'tvTitlebarRight'");
    // The debouncing listener filters rapid repeated clicks, so a quick double tap on the submit
    // text reaches onViewClicked only once rather than starting two saves.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.sort_btn, "field 'sortBtn'");
    target.sortBtn = finder.castView(view, R.id.sort_btn, "field 'sortBtn'");
    view = finder.findRequiredView(source, R.id.left_textview, "field 'leftTextview'");
    target.leftTextview = finder.castView(view, R.id.left_textview, "field 'leftTextview'");
    view = finder.findRequiredView(source, R.id.right_tv, "field 'rightTv'");
    target.rightTv = finder.castView(view, R.id.right_tv, "field 'rightTv'");
    view = finder.findRequiredView(source, R.id.left_textview1, "field 'leftTextview1'");
    target.leftTextview1 = finder.castView(view, R.id.left_textview1, "field 'leftTextview1'");
    view = finder.findRequiredView(source, R.id.guige_layout, "field 'guigeLayout'");
    target.guigeLayout = finder.castView(view, R.id.guige_layout, "field 'guigeLayout'");
    view = finder.findRequiredView(source, R.id.left_textview2, "field 'leftTextview2'");
    target.leftTextview2 = finder.castView(view, R.id.left_textview2, "field 'leftTextview2'");
    // Same two-binding pattern as the title-bar text: the field is stored, then the same view gets
    // a listener that hands the click to onViewClicked, which tells the two sources apart by view
    // id.
    view = finder.findRequiredView(source, R.id.gys_layout, "field 'gysLayout' and method 'onViewClicked'");
    target.gysLayout = finder.castView(view, R.id.gys_layout, "field 'gysLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.right_icon, "field 'rightIcon'");
    target.rightIcon = finder.castView(view, R.id.right_icon, "field 'rightIcon'");
  }

  /**
   * Releases the target's references to its views in the same order bind set them; listeners
   * already attached to the views are left on the views themselves.
   */
  @Override
  public void unbind(T target) {
    // After this point any use of these fields on the target would see null, so it belongs at the
    // end of the target's lifetime.
    target.etName = null;
    target.etDesc = null;
    target.warpGridView = null;
    target.etOriginalPrice = null;
    target.etCurrentPrice = null;
    target.rbVIPDiscount = null;
    target.rbNum = null;
    target.etNum = null;
    target.etRepertoryNumber = null;
    target.etSafeRepertoryNumber = null;
    target.radioGroup = null;
    target.bottomLayout = null;
    target.cpzl_layout = null;
    target.et_content = null;
    target.et_guige = null;
    target.tvSupplyDepartment = null;
    target.platform_layout = null;
    target.platform_Price = null;
    target.platform_price_right = null;
    target.tvTitlebarTitle = null;
    target.backButton = null;
    target.tvTitleBottom = null;
    target.tvTitlebarRight = null;
    target.sortBtn = null;
    target.leftTextview = null;
    target.rightTv = null;
    target.leftTextview1 = null;
    target.guigeLayout = null;
    target.leftTextview2 = null;
    target.gysLayout = null;
    target.rightIcon = null;
  }
}
