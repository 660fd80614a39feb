/*
 * Binds the area screen's ListView into the activity's listview field; findRequiredView fails if
 * the layout lacks that id. unbind clears the field.
 */
package com.brabeno.app.bizcircle.activity.area;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.brabeno.app.bizcircle.R;

public class SelectAreaActivity$$ViewBinder<T extends com.brabeno.app.bizcircle.activity.area.SelectAreaActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
  }

  @Override
  public void unbind(T target) {
    target.listview = null;
  }
}
