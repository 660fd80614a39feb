/*
 * Binds ReservationManagerActivity's annotated view fields and click handlers to the views in its
 * inflated layout. bind looks up each required view through the Finder, casts it into the matching
 * field on the target, and attaches click listeners that forward to the target's single
 * onClick(View). unbind nulls the same fields afterwards. Because the activity reads these fields
 * in its own setup, bind must run before that setup.
 */
package com.brabeno.app.bizcircle.activity.reservation;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabWidget;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.widget.swipemenulistview.XSwipeMenuListView;

public class ReservationManagerActivity$$ViewBinder<T extends ReservationManagerActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, so a layout missing any of these ids fails here.
   * The quoted description names the field or method that needed it and appears in that failure
   * message.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvAll, "field 'tvAll' and method 'onClick'");
    target.tvAll = finder.castView(view, R.id.tvAll, "field 'tvAll'");
    // The debouncing listener drops rapid repeat taps. Every bound click, whatever the view, ends
    // in the same target.onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.search2, "field 'search2' and method 'onClick'");
    target.search2 = finder.castView(view, R.id.search2, "field 'search2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The tab strip and tab content use the framework ids android.R.id.tabs and
    // android.R.id.tabcontent, because TabHost.setup() looks its children up by exactly those ids.
    target.tabs = finder.castView(finder.findRequiredView(source, android.R.id.tabs, "field 'tabs'"), android.R.id.tabs, "field 'tabs'");
    target.linear1 = finder.castView(finder.findRequiredView(source, R.id.linear1, "field 'linear1'"), R.id.linear1, "field 'linear1'");
    target.linear2 = finder.castView(finder.findRequiredView(source, R.id.linear2, "field 'linear2'"), R.id.linear2, "field 'linear2'");
    target.linear3 = finder.castView(finder.findRequiredView(source, R.id.linear3, "field 'linear3'"), R.id.linear3, "field 'linear3'");
    target.linear4 = finder.castView(finder.findRequiredView(source, R.id.linear4, "field 'linear4'"), R.id.linear4, "field 'linear4'");
    target.tabcontent = finder.castView(finder.findRequiredView(source, android.R.id.tabcontent, "field 'tabcontent'"), android.R.id.tabcontent, "field 'tabcontent'");
    target.listview = finder.castView(finder.findRequiredView(source, R.id.listview, "field 'listview'"), R.id.listview, "field 'listview'");
    target.tvNoDataTxt = finder.castView(finder.findRequiredView(source, R.id.tvNoDataTxt, "field 'tvNoDataTxt'"), R.id.tvNoDataTxt, "field 'tvNoDataTxt'");
    target.emptyLayout = finder.castView(finder.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'"), R.id.empty_layout, "field 'emptyLayout'");
    target.cbLookTodayOnly = finder.castView(finder.findRequiredView(source, R.id.cbLookTodayOnly, "field 'cbLookTodayOnly'"), R.id.cbLookTodayOnly, "field 'cbLookTodayOnly'");
    view = finder.findRequiredView(source, R.id.open_close_tv, "field 'open_close_tv' and method 'onClick'");
    target.open_close_tv = finder.castView(view, R.id.open_close_tv, "field 'open_close_tv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // search and tv_title_bottom are bound for clicks only. No field on the target holds them, so
    // unbind has nothing to clear for these two.
    view = finder.findRequiredView(source, R.id.search, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title_bottom, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Clears the thirteen stored view references. Listeners already set on the views are not removed
   * here.
   */
  @Override
  public void unbind(T target) {
    target.tvAll = null;
    target.search2 = null;
    target.tabs = null;
    target.linear1 = null;
    target.linear2 = null;
    target.linear3 = null;
    target.linear4 = null;
    target.tabcontent = null;
    target.listview = null;
    target.tvNoDataTxt = null;
    target.emptyLayout = null;
    target.cbLookTodayOnly = null;
    target.open_close_tv = null;
  }
}
