/*
 * Binds the receive-record screen's title, list and empty-data hint into the activity's fields,
 * and sends debounced clicks on the title to the activity's onClick; unbind clears the same three
 * fields.
 */
package com.brabeno.app.bizcircle.activity.coupon;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brabeno.app.bizcircle.R;

public class CouponReceiveRecordActivity$$ViewBinder<T extends CouponReceiveRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and method that need this view, so a missing id in
    // the layout can be reported clearly.
    view = finder.findRequiredView(source, R.id.tv_titlebar_title, "field 'tvTitlebarTitle' and method 'onClick'");
    target.tvTitlebarTitle = finder.castView(view, R.id.tv_titlebar_title, "field 'tvTitlebarTitle'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    target.listview = finder.castView(finder.findRequiredView(source, R.id.listview, "field 'listview'"), R.id.listview, "field 'listview'");
    target.tvNoDataTxt = finder.castView(finder.findRequiredView(source, R.id.tvNoDataTxt, "field 'tvNoDataTxt'"), R.id.tvNoDataTxt, "field 'tvNoDataTxt'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields stops the activity from holding views after unbinding.
    target.tvTitlebarTitle = null;
    target.listview = null;
    target.tvNoDataTxt = null;
  }
}
