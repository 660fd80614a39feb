/*
 * Wires the coupon scan-result screen's views into ScanForCouponActivity through ButterKnife. bind
 * looks up each required view by id, casts it into the matching field, and gives both buttons a
 * debouncing listener that forwards to the activity's onClick. unbind clears the same nine fields.
 * bind must run before the activity touches any of these fields, and that happens only when a
 * coupon number was passed in.
 */
package com.brabeno.app.bizcircle.activity.capture;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brabeno.app.bizcircle.R;

public class ScanForCouponActivity$$ViewBinder<T extends ScanForCouponActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If a view id is missing from the layout, findRequiredView throws, and the quoted description
    // names the field in the error.
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'ivIcon'");
    target.ivIcon = finder.castView(view, R.id.iv_icon, "field 'ivIcon'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tv_verified, "field 'tvVerified'");
    target.tvVerified = finder.castView(view, R.id.tv_verified, "field 'tvVerified'");
    view = finder.findRequiredView(source, R.id.tv_state, "field 'tvState'");
    target.tvState = finder.castView(view, R.id.tv_state, "field 'tvState'");
    view = finder.findRequiredView(source, R.id.valid_time, "field 'validTime'");
    target.validTime = finder.castView(view, R.id.valid_time, "field 'validTime'");
    view = finder.findRequiredView(source, R.id.using_rule, "field 'usingRule'");
    target.usingRule = finder.castView(view, R.id.using_rule, "field 'usingRule'");
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onClick'");
    target.btnCancel = finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has been
    // handled, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_verify, "field 'btnVerify' and method 'onClick'");
    target.btnVerify = finder.castView(view, R.id.btn_verify, "field 'btnVerify'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are nulled here; the click listeners set in bind stay attached to their views.
   */
  @Override
  public void unbind(T target) {
    target.ivIcon = null;
    target.tvName = null;
    target.tvPrice = null;
    target.tvVerified = null;
    target.tvState = null;
    target.validTime = null;
    target.usingRule = null;
    target.btnCancel = null;
    target.btnVerify = null;
  }
}
