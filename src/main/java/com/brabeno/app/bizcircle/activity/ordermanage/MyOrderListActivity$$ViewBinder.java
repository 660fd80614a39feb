/*
 * Wires the order list screen's views to its activity. bind looks up each required view by id in
 * the given source, casts and stores the three fields the activity reads, and routes clicks on
 * four views to the activity's single onClick through debouncing listeners. unbind clears only the
 * three stored fields and leaves the click listeners on the views.
 */
package com.brabeno.app.bizcircle.activity.ordermanage;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brabeno.app.bizcircle.R;

public class MyOrderListActivity$$ViewBinder<T extends MyOrderListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.open_close_tv, "field 'open_close_tv' and method 'onClick'");
    target.open_close_tv = (TextView) finder.castView(view, R.id.open_close_tv, "field 'open_close_tv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The view with id search2 is stored under the field name MenuBtn and also gets the click
    // route.
    view = (View) finder.findRequiredView(source, R.id.search2, "field 'MenuBtn' and method 'onClick'");
    target.MenuBtn = (TextView) finder.castView(view, R.id.search2, "field 'MenuBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // bottom_layout is only stored and gets no click listener.
    target.bottomLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.bottom_layout, "field 'bottomLayout'"), R.id.bottom_layout, "field 'bottomLayout'");
    // search and tv_title_bottom are looked up only to attach clicks and are not kept on the
    // target.
    view = (View) finder.findRequiredView(source, R.id.search, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_title_bottom, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.open_close_tv = null;
    target.MenuBtn = null;
    target.bottomLayout = null;
  }
}
