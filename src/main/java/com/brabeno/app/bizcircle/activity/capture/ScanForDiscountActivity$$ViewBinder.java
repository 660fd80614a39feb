/*
 * Wires the scan-result screen's views to its fields and routes three buttons to its click
 * handler. bind looks up each of the ten views by resource id from source, casts it to the field's
 * type and stores it on target, with the finder failing if a view is missing. The record, cancel
 * and use buttons also get a listener that forwards the click to target.onClick. unbind clears the
 * same ten fields so the target no longer holds the views.
 */
package com.brabeno.app.bizcircle.activity.capture;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brabeno.app.bizcircle.R;

public class ScanForDiscountActivity$$ViewBinder<T extends com.brabeno.app.bizcircle.activity.capture.ScanForDiscountActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent. The quoted text
    // names the field in that failure message, and castView uses it again if the view is not of
    // the field's type.
    view = (View) finder.findRequiredView(source, R.id.discount_image, "field 'discountImage'");
    target.discountImage = (ImageView) finder.castView(view, R.id.discount_image, "field 'discountImage'");
    view = (View) finder.findRequiredView(source, R.id.iv_discount_expired, "field 'expiredIv'");
    target.expiredIv = (ImageView) finder.castView(view, R.id.iv_discount_expired, "field 'expiredIv'");
    view = (View) finder.findRequiredView(source, R.id.discount_name_tv, "field 'discountNameTv'");
    target.discountNameTv = (TextView) finder.castView(view, R.id.discount_name_tv, "field 'discountNameTv'");
    view = (View) finder.findRequiredView(source, R.id.tv_card_no, "field 'tvCardNo'");
    target.tvCardNo = (TextView) finder.castView(view, R.id.tv_card_no, "field 'tvCardNo'");
    view = (View) finder.findRequiredView(source, R.id.tv_use_count, "field 'tvUseCount'");
    target.tvUseCount = (TextView) finder.castView(view, R.id.tv_use_count, "field 'tvUseCount'");
    view = (View) finder.findRequiredView(source, R.id.btn_use_record, "field 'btnUseRecord' and method 'onClick'");
    target.btnUseRecord = (TextView) finder.castView(view, R.id.btn_use_record, "field 'btnUseRecord'");
    // The listener is attached to the view just found, before the view variable is reused for the
    // next lookup. DebouncingOnClickListener filters rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.valid_time, "field 'validTime'");
    target.validTime = (TextView) finder.castView(view, R.id.valid_time, "field 'validTime'");
    view = (View) finder.findRequiredView(source, R.id.using_rule, "field 'usingRule'");
    target.usingRule = (TextView) finder.castView(view, R.id.using_rule, "field 'usingRule'");
    view = (View) finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onClick'");
    target.btnCancel = (Button) finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_use, "field 'btnUse' and method 'onClick'");
    target.btnUse = (Button) finder.castView(view, R.id.btn_use, "field 'btnUse'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared here; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.discountImage = null;
    target.expiredIv = null;
    target.discountNameTv = null;
    target.tvCardNo = null;
    target.tvUseCount = null;
    target.btnUseRecord = null;
    target.validTime = null;
    target.usingRule = null;
    target.btnCancel = null;
    target.btnUse = null;
  }
}
