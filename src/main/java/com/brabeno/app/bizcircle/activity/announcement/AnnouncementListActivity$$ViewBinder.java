/*
 * Wires the announcement list screen's views into its activity: bind looks up each required view
 * by id, casts it into the matching target field and attaches debounced click listeners that
 * forward to target.onClick. unbind clears the stored fields again.
 */
package com.brabeno.app.bizcircle.activity.announcement;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brabeno.app.bizcircle.R;

public class AnnouncementListActivity$$ViewBinder<T extends com.brabeno.app.bizcircle.activity.announcement.AnnouncementListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.tvNoDataTxt, "field 'tvNoDataTxt'");
    target.tvNoDataTxt = finder.castView(view, R.id.tvNoDataTxt, "field 'tvNoDataTxt'");
    // This view is both a stored field and a click target, so its listener is attached right after
    // the cast.
    view = finder.findRequiredView(source, R.id.tvNoDataToAdd, "field 'tvNoDataToAdd' and method 'onClick'");
    target.tvNoDataToAdd = finder.castView(view, R.id.tvNoDataToAdd, "field 'tvNoDataToAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The title bar's right view is only clicked, never stored, so unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.tv_titlebar_right, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.listview = null;
    target.tvNoDataTxt = null;
    target.tvNoDataToAdd = null;
  }
}
