/*
 * Connects the search result screen's views for ButterKnife: bind finds the list, the no-data text
 * and the empty layout by ID in the source and casts each onto the target's field, and unbind sets
 * all three back to null.
 */
package com.brabeno.app.bizcircle.activity.reservation;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.widget.swipemenulistview.XSwipeMenuListView;

public class ReservationSearchReslutActivity$$ViewBinder<T extends com.brabeno.app.bizcircle.activity.reservation.ReservationSearchReslutActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the ID is not in the layout, naming the field in its message,
    // so every one of these views must exist.
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = (XSwipeMenuListView) finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.tvNoDataTxt, "field 'tvNoDataTxt'");
    target.tvNoDataTxt = (TextView) finder.castView(view, R.id.tvNoDataTxt, "field 'tvNoDataTxt'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'");
    target.emptyLayout = (LinearLayout) finder.castView(view, R.id.empty_layout, "field 'emptyLayout'");
  }

  @Override
  public void unbind(T target) {
    target.listview = null;
    target.tvNoDataTxt = null;
    target.emptyLayout = null;
  }
}
