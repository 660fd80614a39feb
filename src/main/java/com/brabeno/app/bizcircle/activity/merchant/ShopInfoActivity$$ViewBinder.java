/*
 * Connects ShopInfoActivity's annotated view fields to the views of a layout, and sends the clicks
 * of most of its rows to the activity's single onClick method. bind looks up each id in source,
 * casts the result to the field's type, stores it on target, and for clickable rows adds a
 * listener that forwards to target.onClick. unbind clears only the stored fields. bind must run
 * after the activity has set its content view, because every lookup is required and has nothing to
 * find before then.
 */
package com.brabeno.app.bizcircle.activity.merchant;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brabeno.app.bizcircle.R;

/**
 * T is bounded to ShopInfoActivity, so bind and unbind can reach its package-private fields and
 * its onClick directly; this class must stay in the activity's package for that access to compile.
 */
public class ShopInfoActivity$$ViewBinder<T extends com.brabeno.app.bizcircle.activity.merchant.ShopInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object whose view tree is searched, here the activity itself. The shared local
   * view is reused for each lookup, so a listener must be attached before view is reassigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error built from the quoted description if the id is absent
    // from the layout. Renaming an id in the layout without updating both files breaks binding at
    // startup.
    view = finder.findRequiredView(source, R.id.civIcon, "field 'civIcon'");
    // castView fails with the same kind of descriptive error if the view's class does not match
    // the field, so changing a widget type in the layout must match the field's declared type.
    target.civIcon = finder.castView(view, R.id.civIcon, "field 'civIcon'");
    view = finder.findRequiredView(source, R.id.tvAddress, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tvAddress, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.tvTelePhone, "field 'tvTelePhone'");
    target.tvTelePhone = finder.castView(view, R.id.tvTelePhone, "field 'tvTelePhone'");
    view = finder.findRequiredView(source, R.id.tvShopType, "field 'tvShopType'");
    target.tvShopType = finder.castView(view, R.id.tvShopType, "field 'tvShopType'");
    view = finder.findRequiredView(source, R.id.tvManageType, "field 'tvManageType'");
    target.tvManageType = finder.castView(view, R.id.tvManageType, "field 'tvManageType'");
    view = finder.findRequiredView(source, R.id.tvOpenTime, "field 'tvOpenTime'");
    target.tvOpenTime = finder.castView(view, R.id.tvOpenTime, "field 'tvOpenTime'");
    // For rows that are both a field and a click target, the description names the field and the
    // method, so a lookup failure reports both uses of the id.
    view = finder.findRequiredView(source, R.id.llOpenTime, "field 'llOpenTime' and method 'onClick'");
    target.llOpenTime = finder.castView(view, R.id.llOpenTime, "field 'llOpenTime'");
    // Debouncing filters out a rapid repeat click before doClick runs, so a double tap does not
    // open the same screen twice or send the same request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        // Every row forwards to the same onClick, which tells the rows apart by v.getId(); a new
        // clickable row needs a matching case there.
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.llOtherInfo, "field 'llOtherInfo' and method 'onClick'");
    target.llOtherInfo = finder.castView(view, R.id.llOtherInfo, "field 'llOtherInfo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.food_material_price_layout, "field 'food_material_price_layout' and method 'onClick'");
    target.food_material_price_layout = finder.castView(view, R.id.food_material_price_layout, "field 'food_material_price_layout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.recipe_price_layout, "field 'recipe_price_layout' and method 'onClick'");
    target.recipe_price_layout = finder.castView(view, R.id.recipe_price_layout, "field 'recipe_price_layout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.llCoupon, "field 'llCoupon' and method 'onClick'");
    target.llCoupon = finder.castView(view, R.id.llCoupon, "field 'llCoupon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.llDiscountCoupon, "field 'llDiscountCoupon' and method 'onClick'");
    target.llDiscountCoupon = finder.castView(view, R.id.llDiscountCoupon, "field 'llDiscountCoupon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.llGoodsList, "field 'llGoodsList' and method 'onClick'");
    target.llGoodsList = finder.castView(view, R.id.llGoodsList, "field 'llGoodsList'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Rows are bound in the order they are declared in the activity, and a view with no click
    // handler gets no listener.
    view = finder.findRequiredView(source, R.id.tvAuthInfo, "field 'tvAuthInfo'");
    target.tvAuthInfo = finder.castView(view, R.id.tvAuthInfo, "field 'tvAuthInfo'");
    view = finder.findRequiredView(source, R.id.llAuthInfo, "field 'llAuthInfo' and method 'onClick'");
    target.llAuthInfo = finder.castView(view, R.id.llAuthInfo, "field 'llAuthInfo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tvDesc, "field 'tvDesc'");
    target.tvDesc = finder.castView(view, R.id.tvDesc, "field 'tvDesc'");
    view = finder.findRequiredView(source, R.id.llDesc, "field 'llDesc' and method 'onClick'");
    target.llDesc = finder.castView(view, R.id.llDesc, "field 'llDesc'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tvShopName, "field 'tvShopName'");
    target.tvShopName = finder.castView(view, R.id.tvShopName, "field 'tvShopName'");
    view = finder.findRequiredView(source, R.id.llShopType, "field 'llShopType' and method 'onClick'");
    target.llShopType = finder.castView(view, R.id.llShopType, "field 'llShopType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.llManageType, "field 'llManageType' and method 'onClick'");
    target.llManageType = finder.castView(view, R.id.llManageType, "field 'llManageType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.llShopPhotos, "field 'llShopPhotos' and method 'onClick'");
    target.llShopPhotos = finder.castView(view, R.id.llShopPhotos, "field 'llShopPhotos'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tvArea, "field 'tvArea'");
    target.tvArea = finder.castView(view, R.id.tvArea, "field 'tvArea'");
    view = finder.findRequiredView(source, R.id.llarea, "field 'llarea' and method 'onClick'");
    target.llarea = finder.castView(view, R.id.llarea, "field 'llarea'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.delete_busi_lay, "field 'delete_busi_lay' and method 'onClick'");
    target.delete_busi_lay = finder.castView(view, R.id.delete_busi_lay, "field 'delete_busi_lay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The switch and both checkboxes are bound without click listeners; the activity attaches
    // checked-change listeners to them in its own init code.
    view = finder.findRequiredView(source, R.id.is_open_switch, "field 'is_open_switch'");
    target.is_open_switch = finder.castView(view, R.id.is_open_switch, "field 'is_open_switch'");
    view = finder.findRequiredView(source, R.id.llwindow, "field 'llwindow'");
    target.llwindow = finder.castView(view, R.id.llwindow, "field 'llwindow'");
    view = finder.findRequiredView(source, R.id.tv_window, "field 'tv_window'");
    target.tv_window = finder.castView(view, R.id.tv_window, "field 'tv_window'");
    // The field name and the layout id differ in style here; the description uses the field name,
    // so an error points to the Java field rather than to the id.
    view = finder.findRequiredView(source, R.id.cb_offline, "field 'cbOffline'");
    target.cbOffline = finder.castView(view, R.id.cb_offline, "field 'cbOffline'");
    view = finder.findRequiredView(source, R.id.cb_online, "field 'cbOnline'");
    target.cbOnline = finder.castView(view, R.id.cb_online, "field 'cbOnline'");
    // llShopName and rlUpdateMerchant are looked up only to attach a listener; they have no field
    // on the target and are therefore not cleared in unbind.
    view = finder.findRequiredView(source, R.id.llShopName, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This is the last lookup, so a missing id anywhere earlier stops binding before this listener
    // is attached.
    view = finder.findRequiredView(source, R.id.rlUpdateMerchant, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * unbind nulls the stored view fields so the target no longer holds the views; listeners set
   * during bind stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    // Fields are cleared in the same order they were bound, which makes a field added to bind easy
    // to match here.
    target.civIcon = null;
    target.tvAddress = null;
    target.tvTelePhone = null;
    target.tvShopType = null;
    target.tvManageType = null;
    target.tvOpenTime = null;
    target.llOpenTime = null;
    target.llOtherInfo = null;
    target.food_material_price_layout = null;
    target.recipe_price_layout = null;
    target.llCoupon = null;
    target.llDiscountCoupon = null;
    target.llGoodsList = null;
    target.tvAuthInfo = null;
    target.llAuthInfo = null;
    target.tvDesc = null;
    target.llDesc = null;
    target.tvShopName = null;
    target.llShopType = null;
    target.llManageType = null;
    target.llShopPhotos = null;
    target.tvArea = null;
    target.llarea = null;
    target.delete_busi_lay = null;
    target.is_open_switch = null;
    target.llwindow = null;
    target.tv_window = null;
    target.cbOffline = null;
    target.cbOnline = null;
  }
}
