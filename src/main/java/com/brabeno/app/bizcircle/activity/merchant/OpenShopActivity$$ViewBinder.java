/*
 * Connects OpenShopActivity's view fields to the inflated layout and sends its clickable views to
 * the activity's single onClick handler. bind looks up each view by id, casts it to the field's
 * declared type and stores it on the target. unbind later clears those same fields. Every listener
 * attached here calls target.onClick, which switches on the view id, so a new clickable view added
 * here needs a matching case in that switch.
 */
package com.brabeno.app.bizcircle.activity.merchant;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brabeno.app.bizcircle.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Bounding T by OpenShopActivity lets a subclass of the activity be bound with this same set of
 * fields and listeners.
 */
public class OpenShopActivity$$ViewBinder<T extends OpenShopActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * bind must run after the layout is set. Each lookup is required, so an id missing from the
   * inflated layout makes the lookup fail, and the description string names the field or method
   * that needed that view.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view is reused for every lookup that also takes a listener, so each listener goes on the
    // view found just before it.
    View view;
    // The description names both the field and the method, so an error for a missing view points
    // at both bindings that depend on it.
    view = finder.findRequiredView(source, R.id.civIcon, "field 'civIcon' and method 'onClick'");
    target.civIcon = finder.castView(view, R.id.civIcon, "field 'civIcon'");
    // The debouncing listener ignores further clicks on any debounced view until the current click
    // has been handled on the main thread, so a fast double tap on a row reaches onClick only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // llIcon and civIcon fall into the same case in onClick, so tapping either the row or the
    // round image opens the logo picker.
    view = finder.findRequiredView(source, R.id.llIcon, "field 'llIcon' and method 'onClick'");
    target.llIcon = finder.castView(view, R.id.llIcon, "field 'llIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These plain bindings find and cast the view but attach no listener. A layout view whose type
    // does not match the field fails at this cast rather than later in the activity.
    target.ivReminder = finder.castView(finder.findRequiredView(source, R.id.ivReminder, "field 'ivReminder'"), R.id.ivReminder, "field 'ivReminder'");
    target.etName = finder.castView(finder.findRequiredView(source, R.id.etName, "field 'etName'"), R.id.etName, "field 'etName'");
    target.llName = finder.castView(finder.findRequiredView(source, R.id.llName, "field 'llName'"), R.id.llName, "field 'llName'");
    target.tvArea = finder.castView(finder.findRequiredView(source, R.id.tvArea, "field 'tvArea'"), R.id.tvArea, "field 'tvArea'");
    view = finder.findRequiredView(source, R.id.llArea, "field 'llArea' and method 'onClick'");
    target.llArea = finder.castView(view, R.id.llArea, "field 'llArea'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etAddress = finder.castView(finder.findRequiredView(source, R.id.etAddress, "field 'etAddress'"), R.id.etAddress, "field 'etAddress'");
    view = finder.findRequiredView(source, R.id.llAddress, "field 'llAddress' and method 'onClick'");
    target.llAddress = finder.castView(view, R.id.llAddress, "field 'llAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etCellphone = finder.castView(finder.findRequiredView(source, R.id.etCellphone, "field 'etCellphone'"), R.id.etCellphone, "field 'etCellphone'");
    target.llCellphone = finder.castView(finder.findRequiredView(source, R.id.llCellphone, "field 'llCellphone'"), R.id.llCellphone, "field 'llCellphone'");
    target.etPhone = finder.castView(finder.findRequiredView(source, R.id.etPhone, "field 'etPhone'"), R.id.etPhone, "field 'etPhone'");
    target.llPhone = finder.castView(finder.findRequiredView(source, R.id.llPhone, "field 'llPhone'"), R.id.llPhone, "field 'llPhone'");
    target.tvShopType = finder.castView(finder.findRequiredView(source, R.id.tvShopType, "field 'tvShopType'"), R.id.tvShopType, "field 'tvShopType'");
    view = finder.findRequiredView(source, R.id.llShopType, "field 'llShopType' and method 'onClick'");
    target.llShopType = finder.castView(view, R.id.llShopType, "field 'llShopType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvManageType = finder.castView(finder.findRequiredView(source, R.id.tvManageType, "field 'tvManageType'"), R.id.tvManageType, "field 'tvManageType'");
    view = finder.findRequiredView(source, R.id.llManageType, "field 'llManageType' and method 'onClick'");
    target.llManageType = finder.castView(view, R.id.llManageType, "field 'llManageType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvOpenTime = finder.castView(finder.findRequiredView(source, R.id.tvOpenTime, "field 'tvOpenTime'"), R.id.tvOpenTime, "field 'tvOpenTime'");
    view = finder.findRequiredView(source, R.id.llOpenTime, "field 'llOpenTime' and method 'onClick'");
    target.llOpenTime = finder.castView(view, R.id.llOpenTime, "field 'llOpenTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llDesc = finder.castView(finder.findRequiredView(source, R.id.llDesc, "field 'llDesc'"), R.id.llDesc, "field 'llDesc'");
    target.etDesc = finder.castView(finder.findRequiredView(source, R.id.etDesc, "field 'etDesc'"), R.id.etDesc, "field 'etDesc'");
    // These are the required-field marker labels, which the activity's fillViews hides when an
    // existing shop is being edited.
    target.logoRequired = finder.castView(finder.findRequiredView(source, R.id.logoRequired, "field 'logoRequired'"), R.id.logoRequired, "field 'logoRequired'");
    target.nameRequired = finder.castView(finder.findRequiredView(source, R.id.nameRequired, "field 'nameRequired'"), R.id.nameRequired, "field 'nameRequired'");
    target.areaRequired = finder.castView(finder.findRequiredView(source, R.id.areaRequired, "field 'areaRequired'"), R.id.areaRequired, "field 'areaRequired'");
    target.addRequired = finder.castView(finder.findRequiredView(source, R.id.addRequired, "field 'addRequired'"), R.id.addRequired, "field 'addRequired'");
    target.cellphoneRequired = finder.castView(finder.findRequiredView(source, R.id.cellphoneRequired, "field 'cellphoneRequired'"), R.id.cellphoneRequired, "field 'cellphoneRequired'");
    target.phoneRequired = finder.castView(finder.findRequiredView(source, R.id.phoneRequired, "field 'phoneRequired'"), R.id.phoneRequired, "field 'phoneRequired'");
    // The college toggle, the mess-hall and college picker rows and their text views get fields
    // only. Clicks on llpickName and pick_college_lay are attached by the activity's initTitle,
    // and only when a new shop is being created.
    target.is_college_lay = finder.castView(finder.findRequiredView(source, R.id.is_college_lay, "field 'is_college_lay'"), R.id.is_college_lay, "field 'is_college_lay'");
    target.is_college_switch = finder.castView(finder.findRequiredView(source, R.id.is_college_switch, "field 'is_college_switch'"), R.id.is_college_switch, "field 'is_college_switch'");
    target.pick_college_lay = finder.castView(finder.findRequiredView(source, R.id.pick_college_lay, "field 'pick_college_lay'"), R.id.pick_college_lay, "field 'pick_college_lay'");
    target.college_tv = finder.castView(finder.findRequiredView(source, R.id.college_tv, "field 'college_tv'"), R.id.college_tv, "field 'college_tv'");
    target.llpickName = finder.castView(finder.findRequiredView(source, R.id.llpickName, "field 'llpickName'"), R.id.llpickName, "field 'llpickName'");
    target.shopnametv = finder.castView(finder.findRequiredView(source, R.id.shopnametv, "field 'shopnametv'"), R.id.shopnametv, "field 'shopnametv'");
    target.llwindow = finder.castView(finder.findRequiredView(source, R.id.llwindow, "field 'llwindow'"), R.id.llwindow, "field 'llwindow'");
    target.windowtv = finder.castView(finder.findRequiredView(source, R.id.windowtv, "field 'windowtv'"), R.id.windowtv, "field 'windowtv'");
    // The title-bar submit button and the position icon get click listeners but no fields, so the
    // activity cannot reach them through a field, and unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.tv_titlebar_right, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // ivPosition reaches the onClick case that opens the location picker with the current
    // coordinates.
    view = finder.findRequiredView(source, R.id.ivPosition, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Sets each field assigned in bind back to null so the activity keeps no view references after
   * unbinding. The click listeners set in bind are not removed here.
   */
  @Override
  public void unbind(T target) {
    target.civIcon = null;
    target.llIcon = null;
    target.ivReminder = null;
    target.etName = null;
    target.llName = null;
    target.tvArea = null;
    target.llArea = null;
    target.etAddress = null;
    target.llAddress = null;
    target.etCellphone = null;
    target.llCellphone = null;
    target.etPhone = null;
    target.llPhone = null;
    target.tvShopType = null;
    target.llShopType = null;
    target.tvManageType = null;
    target.llManageType = null;
    target.tvOpenTime = null;
    target.llOpenTime = null;
    target.llDesc = null;
    target.etDesc = null;
    target.logoRequired = null;
    target.nameRequired = null;
    target.areaRequired = null;
    target.addRequired = null;
    target.cellphoneRequired = null;
    target.phoneRequired = null;
    target.is_college_lay = null;
    target.is_college_switch = null;
    target.pick_college_lay = null;
    target.college_tv = null;
    target.llpickName = null;
    target.shopnametv = null;
    target.llwindow = null;
    target.windowtv = null;
  }
}
