/*
 * Finds the view with id listview, casts it to the type of the activity's listview field and
 * assigns it when bind runs. unbind sets that field back to null.
 */
package com.brabeno.app.bizcircle.activity.ordermanage;

import android.view.View;

import butterknife.ButterKnife;

import com.brabeno.app.bizcircle.R;

public class SelectTakeSiteActivity$$ViewBinder<T extends SelectTakeSiteActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
  }

  @Override public void unbind(T target) {
    target.listview = null;
  }
}
