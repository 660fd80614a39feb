/*
 * Connects the nine VoucherReceiveRecordAdapter.ViewHolder fields to the views of an inflated
 * receive-record row. bind finds each view by id in the source, casts it to the field's declared
 * type (including the CircleImageView used for the portrait) and assigns it. unbind sets the same
 * nine fields back to null.
 */
package com.brabeno.app.bizcircle.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brabeno.app.bizcircle.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class VoucherReceiveRecordAdapter$ViewHolder$$ViewBinder<T extends VoucherReceiveRecordAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView yields a CircleImageView here, so the view with id civIcon must be of that class in
    // the layout, or the cast fails.
    view = finder.findRequiredView(source, R.id.civIcon, "field 'civIcon'");
    target.civIcon = finder.castView(view, R.id.civIcon, "field 'civIcon'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.ivGender, "field 'ivGender'");
    target.ivGender = finder.castView(view, R.id.ivGender, "field 'ivGender'");
    view = finder.findRequiredView(source, R.id.tvCollegeName, "field 'tvCollegeName'");
    target.tvCollegeName = finder.castView(view, R.id.tvCollegeName, "field 'tvCollegeName'");
    // The field and the id are both spelled tvReceiceTime. They must stay identical to the @Bind
    // annotation and to the layout id.
    view = finder.findRequiredView(source, R.id.tvReceiceTime, "field 'tvReceiceTime'");
    target.tvReceiceTime = finder.castView(view, R.id.tvReceiceTime, "field 'tvReceiceTime'");
    view = finder.findRequiredView(source, R.id.tvUseTime, "field 'tvUseTime'");
    target.tvUseTime = finder.castView(view, R.id.tvUseTime, "field 'tvUseTime'");
    view = finder.findRequiredView(source, R.id.tvSum, "field 'tvSum'");
    target.tvSum = finder.castView(view, R.id.tvSum, "field 'tvSum'");
    view = finder.findRequiredView(source, R.id.tvConsumption, "field 'tvConsumption'");
    target.tvConsumption = finder.castView(view, R.id.tvConsumption, "field 'tvConsumption'");
    view = finder.findRequiredView(source, R.id.tvIsUse, "field 'tvIsUse'");
    target.tvIsUse = finder.castView(view, R.id.tvIsUse, "field 'tvIsUse'");
  }

  /**
   * Clearing every field lets the row's views be released while the holder object itself lives on.
   */
  @Override public void unbind(T target) {
    target.civIcon = null;
    target.tvName = null;
    target.ivGender = null;
    target.tvCollegeName = null;
    target.tvReceiceTime = null;
    target.tvUseTime = null;
    target.tvSum = null;
    target.tvConsumption = null;
    target.tvIsUse = null;
  }
}
