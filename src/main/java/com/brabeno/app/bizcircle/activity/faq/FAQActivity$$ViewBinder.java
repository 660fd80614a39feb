/*
 * Connects FAQActivity's view fields to the views in its layout, and clears them again. bind looks
 * up each field's view by id in source, casts it to the field's type and assigns it. unbind sets
 * the same fields to null. The screen must be inflated before bind runs, and the fields must not
 * be used after unbind.
 */
package com.brabeno.app.bizcircle.activity.faq;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.area.ClearEditText;
import com.brabeno.app.bizcircle.widget.swipemenulistview.XSwipeMenuListView;

/**
 * The type parameter lets this binder fill any subclass of FAQActivity, because it only writes
 * fields declared on FAQActivity.
 */
public class FAQActivity$$ViewBinder<T extends FAQActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps. findRequiredView fails with an error naming the field (from the
   * description string) if the id is missing from source. castView fails the same way if the view
   * it found is not the field's type. A layout lacking any of these fifteen ids stops binding at
   * that field, and the fields before it are already set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_titlebar_title, "field 'tvTitlebarTitle'");
    target.tvTitlebarTitle = finder.castView(view, R.id.tv_titlebar_title, "field 'tvTitlebarTitle'");
    view = finder.findRequiredView(source, R.id.tv_titlebar_num, "field 'tvTitlebarNum'");
    target.tvTitlebarNum = finder.castView(view, R.id.tv_titlebar_num, "field 'tvTitlebarNum'");
    // tabs and tabcontent use the platform ids that a TabHost requires for its tab strip and its
    // content frame. Every other field uses the app's own R ids.
    view = finder.findRequiredView(source, android.R.id.tabs, "field 'tabs'");
    target.tabs = finder.castView(view, android.R.id.tabs, "field 'tabs'");
    view = finder.findRequiredView(source, R.id.filter_edit1, "field 'filterEdit1'");
    target.filterEdit1 = finder.castView(view, R.id.filter_edit1, "field 'filterEdit1'");
    view = finder.findRequiredView(source, R.id.listView1, "field 'listView1'");
    target.listView1 = finder.castView(view, R.id.listView1, "field 'listView1'");
    view = finder.findRequiredView(source, R.id.linear1, "field 'linear1'");
    target.linear1 = finder.castView(view, R.id.linear1, "field 'linear1'");
    view = finder.findRequiredView(source, R.id.filter_edit2, "field 'filterEdit2'");
    target.filterEdit2 = finder.castView(view, R.id.filter_edit2, "field 'filterEdit2'");
    view = finder.findRequiredView(source, R.id.listView2, "field 'listView2'");
    target.listView2 = finder.castView(view, R.id.listView2, "field 'listView2'");
    view = finder.findRequiredView(source, R.id.linear2, "field 'linear2'");
    target.linear2 = finder.castView(view, R.id.linear2, "field 'linear2'");
    view = finder.findRequiredView(source, R.id.filter_edit3, "field 'filterEdit3'");
    target.filterEdit3 = finder.castView(view, R.id.filter_edit3, "field 'filterEdit3'");
    view = finder.findRequiredView(source, R.id.listView3, "field 'listView3'");
    target.listView3 = finder.castView(view, R.id.listView3, "field 'listView3'");
    view = finder.findRequiredView(source, R.id.linear3, "field 'linear3'");
    target.linear3 = finder.castView(view, R.id.linear3, "field 'linear3'");
    view = finder.findRequiredView(source, android.R.id.tabcontent, "field 'tabcontent'");
    target.tabcontent = finder.castView(view, android.R.id.tabcontent, "field 'tabcontent'");
    view = finder.findRequiredView(source, R.id.tabhost, "field 'tabhost'");
    target.tabhost = finder.castView(view, R.id.tabhost, "field 'tabhost'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.empty_layout, "field 'emptyLayout'");
  }

  /**
   * Clears every field that bind set, so the activity holds no references to the old view tree. It
   * makes no other change to the views.
   */
  @Override public void unbind(T target) {
    target.tvTitlebarTitle = null;
    target.tvTitlebarNum = null;
    target.tabs = null;
    target.filterEdit1 = null;
    target.listView1 = null;
    target.linear1 = null;
    target.filterEdit2 = null;
    target.listView2 = null;
    target.linear2 = null;
    target.filterEdit3 = null;
    target.listView3 = null;
    target.linear3 = null;
    target.tabcontent = null;
    target.tabhost = null;
    target.emptyLayout = null;
  }
}
