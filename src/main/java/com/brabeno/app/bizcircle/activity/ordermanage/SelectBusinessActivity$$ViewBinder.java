/*
 * Binds the listview field of a SelectBusinessActivity to the view with id listview when
 * ButterKnife.bind runs, and clears it again on unbind.
 */
package com.brabeno.app.bizcircle.activity.ordermanage;

import android.view.View;

import butterknife.ButterKnife;

import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.widget.swipemenulistview.XSwipeMenuListView;

public class SelectBusinessActivity$$ViewBinder<T extends com.brabeno.app.bizcircle.activity.ordermanage.SelectBusinessActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the layout lacks this id, and the description string is what
    // that error reports.
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
  }

  @Override
  public void unbind(T target) {
    target.listview = null;
  }
}
