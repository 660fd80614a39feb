/*
 * Connects the six VoucherAdapter.ViewHolder fields to the views of an inflated voucher row. bind
 * finds each view by resource id in the source, casts it to the field's type and stores it. unbind
 * nulls every field so the holder no longer references the row.
 */
package com.brabeno.app.bizcircle.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brabeno.app.bizcircle.R;

public class VoucherAdapter$ViewHolder$$ViewBinder<T extends VoucherAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvNum, "field 'tvNum'");
    target.tvNum = finder.castView(view, R.id.tvNum, "field 'tvNum'");
    view = finder.findRequiredView(source, R.id.tvLimitTime, "field 'tvLimitTime'");
    target.tvLimitTime = finder.castView(view, R.id.tvLimitTime, "field 'tvLimitTime'");
    view = finder.findRequiredView(source, R.id.ivOverDue, "field 'ivOverDue'");
    target.ivOverDue = finder.castView(view, R.id.ivOverDue, "field 'ivOverDue'");
    view = finder.findRequiredView(source, R.id.tvPrice, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tvPrice, "field 'tvPrice'");
    // The llVoucher field is bound to the view whose id is llCoupon. Because the field name and id
    // differ, renaming either one must keep this pairing intact, here and in the @Bind annotation.
    view = finder.findRequiredView(source, R.id.llCoupon, "field 'llVoucher'");
    target.llVoucher = finder.castView(view, R.id.llCoupon, "field 'llVoucher'");
  }

  @Override public void unbind(T target) {
    target.tvName = null;
    target.tvNum = null;
    target.tvLimitTime = null;
    target.ivOverDue = null;
    target.tvPrice = null;
    target.llVoucher = null;
  }
}
