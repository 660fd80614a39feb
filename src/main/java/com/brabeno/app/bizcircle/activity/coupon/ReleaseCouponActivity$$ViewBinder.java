/*
 * Connects ReleaseCouponActivity's view fields to layout views and routes their clicks to the
 * activity's onClick. bind looks up each id in source through the Finder and casts the view to the
 * field's type. For five ids it also attaches a listener that forwards to target.onClick: the
 * title-bar button, both usage-time views and both date rows. unbind later clears the fifteen view
 * fields.
 */
package com.brabeno.app.bizcircle.activity.coupon;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brabeno.app.bizcircle.R;

/**
 * Binder for ReleaseCouponActivity; T is bounded so the package-private view fields of the
 * activity can be assigned directly.
 */
public class ReleaseCouponActivity$$ViewBinder<T extends com.brabeno.app.bizcircle.activity.coupon.ReleaseCouponActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused holder for each view that needs both a field assignment and a click listener, so the
    // lookup happens once per id.
    View view;
    // findRequiredView fails with an error naming this description if the id is absent, so a
    // layout lacking any of these views stops binding at once.
    view = finder.findRequiredView(source, R.id.tv_titlebar_right, "field 'tvTitlebarRight' and method 'onClick'");
    target.tvTitlebarRight = finder.castView(view, R.id.tv_titlebar_right, "field 'tvTitlebarRight'");
    // DebouncingOnClickListener drops further clicks until its reset is posted to the main thread,
    // so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views with no click handler are found and cast in a single expression; the description
    // string only feeds error messages.
    target.tvReleaseTime = finder.castView(finder.findRequiredView(source, R.id.tvReleaseTime, "field 'tvReleaseTime'"), R.id.tvReleaseTime, "field 'tvReleaseTime'");
    target.etName = finder.castView(finder.findRequiredView(source, R.id.etName, "field 'etName'"), R.id.etName, "field 'etName'");
    target.etReduction = finder.castView(finder.findRequiredView(source, R.id.etReduction, "field 'etReduction'"), R.id.etReduction, "field 'etReduction'");
    target.tbFullReduction = finder.castView(finder.findRequiredView(source, R.id.tbFullReduction, "field 'tbFullReduction'"), R.id.tbFullReduction, "field 'tbFullReduction'");
    target.etFull = finder.castView(finder.findRequiredView(source, R.id.etFull, "field 'etFull'"), R.id.etFull, "field 'etFull'");
    target.llFull = finder.castView(finder.findRequiredView(source, R.id.llFull, "field 'llFull'"), R.id.llFull, "field 'llFull'");
    target.tvStartDate = finder.castView(finder.findRequiredView(source, R.id.tvStartDate, "field 'tvStartDate'"), R.id.tvStartDate, "field 'tvStartDate'");
    target.tvExpiryDate = finder.castView(finder.findRequiredView(source, R.id.tvExpiryDate, "field 'tvExpiryDate'"), R.id.tvExpiryDate, "field 'tvExpiryDate'");
    view = finder.findRequiredView(source, R.id.tvUseStartTime, "field 'tvUseStartTime' and method 'onClick'");
    target.tvUseStartTime = finder.castView(view, R.id.tvUseStartTime, "field 'tvUseStartTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tvUseEndTime, "field 'tvUseEndTime' and method 'onClick'");
    target.tvUseEndTime = finder.castView(view, R.id.tvUseEndTime, "field 'tvUseEndTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etAmount = finder.castView(finder.findRequiredView(source, R.id.etAmount, "field 'etAmount'"), R.id.etAmount, "field 'etAmount'");
    target.etPromotionTitle = finder.castView(finder.findRequiredView(source, R.id.etPromotionTitle, "field 'etPromotionTitle'"), R.id.etPromotionTitle, "field 'etPromotionTitle'");
    target.etPromotionDetail = finder.castView(finder.findRequiredView(source, R.id.etPromotionDetail, "field 'etPromotionDetail'"), R.id.etPromotionDetail, "field 'etPromotionDetail'");
    target.etRule = finder.castView(finder.findRequiredView(source, R.id.etRule, "field 'etRule'"), R.id.etRule, "field 'etRule'");
    // The date rows get only a listener and no field, so onClick sees their ids while the activity
    // keeps no reference to them.
    view = finder.findRequiredView(source, R.id.llStartDate, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.llExpiryDate, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are nulled; listeners stay on the views, which still hold target through
    // their closures.
    target.tvTitlebarRight = null;
    target.tvReleaseTime = null;
    target.etName = null;
    target.etReduction = null;
    target.tbFullReduction = null;
    target.etFull = null;
    target.llFull = null;
    target.tvStartDate = null;
    target.tvExpiryDate = null;
    target.tvUseStartTime = null;
    target.tvUseEndTime = null;
    target.etAmount = null;
    target.etPromotionTitle = null;
    target.etPromotionDetail = null;
    target.etRule = null;
  }
}
