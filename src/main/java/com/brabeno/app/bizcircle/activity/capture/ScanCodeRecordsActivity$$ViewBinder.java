/*
 * Binds every view the scan-records screen uses into the activity's fields and hooks seven of them
 * to the activity's single onClick handler. bind looks each id up in the source with
 * findRequiredView, which fails with the quoted field description when the layout lacks that id.
 * castView then converts the view to the field's declared type. Clickable views get a
 * DebouncingOnClickListener, so a burst of taps is collapsed before it reaches onClick, which
 * tells the views apart by id. unbind nulls the same fields afterwards, so it only makes sense
 * after bind.
 */
package com.brabeno.app.bizcircle.activity.capture;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.area.ClearEditText;
import com.brabeno.app.bizcircle.widget.swipemenulistview.XSwipeMenuListView;

public class ScanCodeRecordsActivity$$ViewBinder<T extends com.brabeno.app.bizcircle.activity.capture.ScanCodeRecordsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Reached through ButterKnife.bind(this) in the activity's onCreate, after setContentView,
   * because every lookup needs the inflated layout. Each field is assigned on its own, so the
   * order of the lookups does not matter.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_titlebar_title, "field 'tvTitlebarTitle'");
    target.tvTitlebarTitle = finder.castView(view, R.id.tv_titlebar_title, "field 'tvTitlebarTitle'");
    view = finder.findRequiredView(source, R.id.tv_titlebar_num, "field 'tvTitlebarNum'");
    target.tvTitlebarNum = finder.castView(view, R.id.tv_titlebar_num, "field 'tvTitlebarNum'");
    // The description names both the field and the method, so an error for a missing view reports
    // every binding that depends on it.
    view = finder.findRequiredView(source, R.id.shaixuan_btn, "field 'shaixuanBtn' and method 'onClick'");
    target.shaixuanBtn = finder.castView(view, R.id.shaixuan_btn, "field 'shaixuanBtn'");
    // The listener goes on the looked-up view rather than the cast field; both refer to the same
    // object.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        // Only the clicked view is forwarded, so onClick must tell all seven clickable views apart
        // by their id alone.
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // android.R.id.tabs and android.R.id.tabcontent are the framework ids TabHost.setup() looks
    // for, so the layout must use them here instead of app ids.
    view = finder.findRequiredView(source, android.R.id.tabs, "field 'tabs'");
    target.tabs = finder.castView(view, android.R.id.tabs, "field 'tabs'");
    // The four date fields and the two OK buttons share the same forwarding listener; onClick
    // decides by id which tab each of them belongs to.
    view = finder.findRequiredView(source, R.id.tv_start_time1, "field 'tvStartTime1' and method 'onClick'");
    target.tvStartTime1 = finder.castView(view, R.id.tv_start_time1, "field 'tvStartTime1'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_end_time1, "field 'tvEndTime1' and method 'onClick'");
    target.tvEndTime1 = finder.castView(view, R.id.tv_end_time1, "field 'tvEndTime1'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_ok1, "field 'tvOk1' and method 'onClick'");
    target.tvOk1 = finder.castView(view, R.id.tv_ok1, "field 'tvOk1'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_time1, "field 'llTime1'");
    target.llTime1 = finder.castView(view, R.id.ll_time1, "field 'llTime1'");
    view = finder.findRequiredView(source, R.id.filter_edit1, "field 'filterEdit1'");
    target.filterEdit1 = finder.castView(view, R.id.filter_edit1, "field 'filterEdit1'");
    // listView1 and linear1 belong to the first tab; the activity later uses linear1's id as that
    // tab's content.
    view = finder.findRequiredView(source, R.id.listView1, "field 'listView1'");
    target.listView1 = finder.castView(view, R.id.listView1, "field 'listView1'");
    view = finder.findRequiredView(source, R.id.linear1, "field 'linear1'");
    target.linear1 = finder.castView(view, R.id.linear1, "field 'linear1'");
    view = finder.findRequiredView(source, R.id.tv_start_time2, "field 'tvStartTime2' and method 'onClick'");
    target.tvStartTime2 = finder.castView(view, R.id.tv_start_time2, "field 'tvStartTime2'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_end_time2, "field 'tvEndTime2' and method 'onClick'");
    target.tvEndTime2 = finder.castView(view, R.id.tv_end_time2, "field 'tvEndTime2'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_ok2, "field 'tvOk2' and method 'onClick'");
    target.tvOk2 = finder.castView(view, R.id.tv_ok2, "field 'tvOk2'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_time2, "field 'llTime2'");
    target.llTime2 = finder.castView(view, R.id.ll_time2, "field 'llTime2'");
    view = finder.findRequiredView(source, R.id.filter_edit2, "field 'filterEdit2'");
    target.filterEdit2 = finder.castView(view, R.id.filter_edit2, "field 'filterEdit2'");
    view = finder.findRequiredView(source, R.id.listView2, "field 'listView2'");
    target.listView2 = finder.castView(view, R.id.listView2, "field 'listView2'");
    view = finder.findRequiredView(source, R.id.linear2, "field 'linear2'");
    target.linear2 = finder.castView(view, R.id.linear2, "field 'linear2'");
    // tabcontent and tabhost complete the TabHost structure that the activity sets up before
    // adding its two tabs.
    view = finder.findRequiredView(source, android.R.id.tabcontent, "field 'tabcontent'");
    target.tabcontent = finder.castView(view, android.R.id.tabcontent, "field 'tabcontent'");
    view = finder.findRequiredView(source, R.id.tabhost, "field 'tabhost'");
    target.tabhost = finder.castView(view, R.id.tabhost, "field 'tabhost'");
    // tvNoDataTxt and emptyLayout form a single empty state that both tabs share.
    view = finder.findRequiredView(source, R.id.tvNoDataTxt, "field 'tvNoDataTxt'");
    target.tvNoDataTxt = finder.castView(view, R.id.tvNoDataTxt, "field 'tvNoDataTxt'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.empty_layout, "field 'emptyLayout'");
  }

  /**
   * Clears exactly the fields that bind assigned, in the same order; the click listeners set in
   * bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.tvTitlebarTitle = null;
    target.tvTitlebarNum = null;
    target.shaixuanBtn = null;
    target.tabs = null;
    target.tvStartTime1 = null;
    target.tvEndTime1 = null;
    target.tvOk1 = null;
    target.llTime1 = null;
    target.filterEdit1 = null;
    target.listView1 = null;
    target.linear1 = null;
    target.tvStartTime2 = null;
    target.tvEndTime2 = null;
    target.tvOk2 = null;
    target.llTime2 = null;
    target.filterEdit2 = null;
    target.listView2 = null;
    target.linear2 = null;
    target.tabcontent = null;
    target.tabhost = null;
    target.tvNoDataTxt = null;
    target.emptyLayout = null;
  }
}
