/*
 * Attaches ShopOtherInfoActivity's annotated view fields to the views found in a source by
 * resource id, and routes clicks on three views to the activity's single onClick. bind looks up
 * every view with findRequiredView and casts it to the field's declared type, so a missing id or a
 * wrong view class stops the bind with an exception whose text carries the quoted field or method
 * description. unbind clears the same fields afterwards, so the activity must not touch them after
 * unbinding.
 */
package com.brabeno.app.bizcircle.activity.merchant;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.widget.WarpGridView;

public class ShopOtherInfoActivity$$ViewBinder<T extends ShopOtherInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Field order matches the activity's declarations, but any order works because each lookup is
   * independent; only the source and the R.id values decide which view lands in which field.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.tvDeliveryRange = finder.castView((View) finder.findRequiredView(source, R.id.tvDeliveryRange, "field 'tvDeliveryRange'"), R.id.tvDeliveryRange, "field 'tvDeliveryRange'");
    target.llDeliveryRange = finder.castView((View) finder.findRequiredView(source, R.id.llDeliveryRange, "field 'llDeliveryRange'"), R.id.llDeliveryRange, "field 'llDeliveryRange'");
    target.tvPayMethod = finder.castView((View) finder.findRequiredView(source, R.id.tvPayMethod, "field 'tvPayMethod'"), R.id.tvPayMethod, "field 'tvPayMethod'");
    target.llPayMethod = finder.castView((View) finder.findRequiredView(source, R.id.llPayMethod, "field 'llPayMethod'"), R.id.llPayMethod, "field 'llPayMethod'");
    target.tvDeliveryCondition = finder.castView((View) finder.findRequiredView(source, R.id.tvDeliveryCondition, "field 'tvDeliveryCondition'"), R.id.tvDeliveryCondition, "field 'tvDeliveryCondition'");
    target.llDeliveryCondition = finder.castView((View) finder.findRequiredView(source, R.id.llDeliveryCondition, "field 'llDeliveryCondition'"), R.id.llDeliveryCondition, "field 'llDeliveryCondition'");

    // One local is reused for the three clickable views because each of them needs both a field
    // cast and a listener attached to the same looked-up view.
    View view;
    view = (View) finder.findRequiredView(source, R.id.llBulletin, "field 'llBulletin' and method 'onClick'");
    target.llBulletin = finder.castView(view, R.id.llBulletin, "field 'llBulletin'");
    // A DebouncingOnClickListener drops a second click until the main thread has run the re-enable
    // posted after the first, so a quick double tap on the row opens its target only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three listeners forward to the same target.onClick, which tells the views apart by
        // calling getId on the view passed in.
        target.onClick(p0);
      }
    });
    target.tvReturnRoles = finder.castView((View) finder.findRequiredView(source, R.id.tvReturnRoles, "field 'tvReturnRoles'"), R.id.tvReturnRoles, "field 'tvReturnRoles'");
    view = (View) finder.findRequiredView(source, R.id.llReturnRoles, "field 'llReturnRoles' and method 'onClick'");
    target.llReturnRoles = finder.castView(view, R.id.llReturnRoles, "field 'llReturnRoles'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // castView here yields the custom WarpGridView, so the layout must declare that exact widget
    // class under warpGridView or the cast fails.
    target.warpGridView = finder.castView((View) finder.findRequiredView(source, R.id.warpGridView, "field 'warpGridView'"), R.id.warpGridView, "field 'warpGridView'");
    target.tbOrder = finder.castView((View) finder.findRequiredView(source, R.id.tbOrder, "field 'tbOrder'"), R.id.tbOrder, "field 'tbOrder'");
    target.tbDeliver = finder.castView((View) finder.findRequiredView(source, R.id.tbDeliver, "field 'tbDeliver'"), R.id.tbDeliver, "field 'tbDeliver'");
    target.tbOnline = finder.castView((View) finder.findRequiredView(source, R.id.tbOnline, "field 'tbOnline'"), R.id.tbOnline, "field 'tbOnline'");

    // These seven delivery-parameter fields are looked up the same way as the rest, so the layout
    // must contain all of them even while params_layout is hidden.
    target.params_layout = finder.castView((View) finder.findRequiredView(source, R.id.params_layout, "field 'params_layout'"), R.id.params_layout, "field 'params_layout'");
    target.min_price = finder.castView((View) finder.findRequiredView(source, R.id.min_price, "field 'min_price'"), R.id.min_price, "field 'min_price'");
    target.pack_price = finder.castView((View) finder.findRequiredView(source, R.id.pack_price, "field 'pack_price'"), R.id.pack_price, "field 'pack_price'");
    target.distance_price = finder.castView((View) finder.findRequiredView(source, R.id.distance_price, "field 'distance_price'"), R.id.distance_price, "field 'distance_price'");
    target.prepare_time = finder.castView((View) finder.findRequiredView(source, R.id.prepare_time, "field 'prepare_time'"), R.id.prepare_time, "field 'prepare_time'");
    target.distance__km_min = finder.castView((View) finder.findRequiredView(source, R.id.distance__km_min, "field 'distance__km_min'"), R.id.distance__km_min, "field 'distance__km_min'");
    target.devilry_area__km = finder.castView((View) finder.findRequiredView(source, R.id.devilry_area__km, "field 'devilry_area__km'"), R.id.devilry_area__km, "field 'devilry_area__km'");

    // The title-bar button gets only a listener and no field, yet findRequiredView still requires
    // it to be present in the source.
    view = (View) finder.findRequiredView(source, R.id.tv_titlebar_right, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tvDeliveryRange = null;
    target.llDeliveryRange = null;
    target.tvPayMethod = null;
    target.llPayMethod = null;
    target.tvDeliveryCondition = null;
    target.llDeliveryCondition = null;
    target.llBulletin = null;
    target.tvReturnRoles = null;
    target.llReturnRoles = null;
    target.warpGridView = null;
    target.tbOrder = null;
    target.tbDeliver = null;
    target.tbOnline = null;

    target.params_layout= null;
    target.min_price= null;
    target.pack_price= null;
    target.distance_price= null;
    target.prepare_time= null;
    target.distance__km_min= null;
    target.devilry_area__km= null;
  }
}
