/*
 * Connects the activity's view fields and click handlers to its inflated layout. bind looks up
 * each required view by id in the source, casts it to the field's declared type and stores it on
 * the target. For four ids it also attaches a debouncing listener that forwards to the target's
 * onClick. unbind clears the same thirteen fields, so bind has to run first, and a field added to
 * one method needs its counterpart in the other.
 */
package com.brabeno.app.bizcircle.activity.ordermanage;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.widget.swipemenulistview.XSwipeMenuListView;

/**
 * The type parameter lets any subclass of the activity be bound by the same code. Because fields
 * are written directly from another class in the same package, every bound field in the activity
 * must stay non-private.
 */
public class MyDeliveryOrderListActivity$$ViewBinder<T extends MyDeliveryOrderListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The third argument describes the binding. It is the text used in the error raised when a
    // required view is missing or cannot be cast to the field type.
    view = finder.findRequiredView(source, R.id.btn_tab_waitConform, "field 'tv_tab_1'");
    target.tv_tab_1 = (Button) finder.castView(view, R.id.btn_tab_waitConform, "field 'tv_tab_1'");
    view = finder.findRequiredView(source, R.id.btn_tab_waitSend, "field 'tv_tab_2'");
    target.tv_tab_2 = (Button) finder.castView(view, R.id.btn_tab_waitSend, "field 'tv_tab_2'");
    view = finder.findRequiredView(source, R.id.btn_tab_thSending, "field 'tv_tab_3'");
    target.tv_tab_3 = (Button) finder.castView(view, R.id.btn_tab_thSending, "field 'tv_tab_3'");
    view = finder.findRequiredView(source, R.id.btn_tab_waitAssess, "field 'tv_tab_4'");
    target.tv_tab_4 = (Button) finder.castView(view, R.id.btn_tab_waitAssess, "field 'tv_tab_4'");
    view = finder.findRequiredView(source, R.id.btn_tab_thOver, "field 'tv_tab_5'");
    target.tv_tab_5 = (Button) finder.castView(view, R.id.btn_tab_thOver, "field 'tv_tab_5'");
    view = finder.findRequiredView(source, R.id.btn_tab_thCancel, "field 'tv_tab_6'");
    target.tv_tab_6 = (Button) finder.castView(view, R.id.btn_tab_thCancel, "field 'tv_tab_6'");
    view = finder.findRequiredView(source, R.id.iv_today, "field 'ivToday'");
    target.ivToday = (ImageView) finder.castView(view, R.id.iv_today, "field 'ivToday'");
    view = finder.findRequiredView(source, R.id.tv_today, "field 'tvToday'");
    // The tv_today id is cast to RelativeLayout, so the layout must declare that id on a
    // RelativeLayout or a subclass of it.
    target.tvToday = (RelativeLayout) finder.castView(view, R.id.tv_today, "field 'tvToday'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = (XSwipeMenuListView) finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.tabhost, "field 'tabHost'");
    target.tabHost = (TabHost) finder.castView(view, R.id.tabhost, "field 'tabHost'");
    // search2 is both a field and a click source, so its description names both. The same view
    // object then receives the listener.
    view = finder.findRequiredView(source, R.id.search2, "field 'search2' and method 'onClick'");
    target.search2 = (TextView) finder.castView(view, R.id.search2, "field 'search2'");
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.open_close_tv, "field 'open_close_tv' and method 'onClick'");
    target.open_close_tv = (TextView) finder.castView(view, R.id.open_close_tv, "field 'open_close_tv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.count, "field 'count'");
    target.count = (TextView) finder.castView(view, R.id.count, "field 'count'");
    // search and tv_title_bottom have no field, so only their click listeners are bound. unbind
    // therefore has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.search, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title_bottom, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared. Listeners set in bind stay on their views and still
    // hold the target.
    target.tv_tab_1 = null;
    target.tv_tab_2 = null;
    target.tv_tab_3 = null;
    target.tv_tab_4 = null;
    target.tv_tab_5 = null;
    target.tv_tab_6 = null;
    target.ivToday = null;
    target.tvToday = null;
    target.listView = null;
    target.tabHost = null;
    target.search2 = null;
    target.open_close_tv = null;
    target.count = null;
  }
}
