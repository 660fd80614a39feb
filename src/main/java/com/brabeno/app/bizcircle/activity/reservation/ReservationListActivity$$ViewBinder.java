/*
 * Binds five views of the reservation list screen into the activity's fields by id. Clicks on the
 * title-bar right view go to the activity's onClick through ButterKnife's debouncing listener,
 * which drops rapid repeat taps. bind must run before the activity touches these fields, and
 * unbind sets the same five fields back to null.
 */
package com.brabeno.app.bizcircle.activity.reservation;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.widget.swipemenulistview.XSwipeMenuListView;

public class ReservationListActivity$$ViewBinder<T extends com.brabeno.app.bizcircle.activity.reservation.ReservationListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the click method, so a missing view is reported
    // against both bindings.
    view = finder.findRequiredView(source, R.id.tv_titlebar_right, "field 'tvTitlebarRight' and method 'onClick'");
    target.tvTitlebarRight = finder.castView(view, R.id.tv_titlebar_right, "field 'tvTitlebarRight'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    target.listview = finder.castView(finder.findRequiredView(source, R.id.listview, "field 'listview'"), R.id.listview, "field 'listview'");
    target.tvNoDataTxt = finder.castView(finder.findRequiredView(source, R.id.tvNoDataTxt, "field 'tvNoDataTxt'"), R.id.tvNoDataTxt, "field 'tvNoDataTxt'");
    target.emptyLayout = finder.castView(finder.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'"), R.id.empty_layout, "field 'emptyLayout'");
    target.cbLookTodayOnly = finder.castView(finder.findRequiredView(source, R.id.cbLookTodayOnly, "field 'cbLookTodayOnly'"), R.id.cbLookTodayOnly, "field 'cbLookTodayOnly'");
  }

  /**
   * Only the field references are cleared; the click listener set in bind stays on the view.
   */
  @Override public void unbind(T target) {
    target.tvTitlebarRight = null;
    target.listview = null;
    target.tvNoDataTxt = null;
    target.emptyLayout = null;
    target.cbLookTodayOnly = null;
  }
}
