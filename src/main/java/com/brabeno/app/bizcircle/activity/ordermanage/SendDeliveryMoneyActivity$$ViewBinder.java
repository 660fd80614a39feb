/*
 * Binds the activity's ten layout views into its fields and releases them again. bind looks up
 * each view by id and casts it to the field's declared type; unbind sets every field back to null,
 * so the activity holds no views after it is torn down.
 */
package com.brabeno.app.bizcircle.activity.ordermanage;

import android.view.View;

import butterknife.ButterKnife;

import com.brabeno.app.bizcircle.R;

public class SendDeliveryMoneyActivity$$ViewBinder<T extends SendDeliveryMoneyActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The order of lookups does not matter, but each one is required. If an id is missing from the
   * inflated layout, findRequiredView fails, and the quoted field name goes into its error
   * message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_tab_1, "field 'tv_tab_1'");
    // castView converts the found view to the field's type. That type is Button here, TextView for
    // search, XSwipeMenuListView for listView, and so on. The id and description are passed again
    // for the error reported on a type mismatch.
    target.tv_tab_1 = finder.castView(view, R.id.tv_tab_1, "field 'tv_tab_1'");
    view = finder.findRequiredView(source, R.id.tv_tab_2, "field 'tv_tab_2'");
    target.tv_tab_2 = finder.castView(view, R.id.tv_tab_2, "field 'tv_tab_2'");
    view = finder.findRequiredView(source, R.id.tv_tab_3, "field 'tv_tab_3'");
    target.tv_tab_3 = finder.castView(view, R.id.tv_tab_3, "field 'tv_tab_3'");
    view = finder.findRequiredView(source, R.id.tv_tab_4, "field 'tv_tab_4'");
    target.tv_tab_4 = finder.castView(view, R.id.tv_tab_4, "field 'tv_tab_4'");
    view = finder.findRequiredView(source, R.id.search, "field 'search'");
    target.search = finder.castView(view, R.id.search, "field 'search'");
    view = finder.findRequiredView(source, R.id.search2, "field 'search2'");
    target.search2 = finder.castView(view, R.id.search2, "field 'search2'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.tabhost, "field 'tabHost'");
    target.tabHost = finder.castView(view, R.id.tabhost, "field 'tabHost'");
    view = finder.findRequiredView(source, R.id.bottom_layout, "field 'bottom_layout'");
    target.bottom_layout = finder.castView(view, R.id.bottom_layout, "field 'bottom_layout'");
    view = finder.findRequiredView(source, R.id.button_tv, "field 'button_tv'");
    target.button_tv = finder.castView(view, R.id.button_tv, "field 'button_tv'");
  }

  /**
   * Clears exactly the fields that bind set, so each field assigned above has a matching null
   * here.
   */
  @Override public void unbind(T target) {
    target.tv_tab_1 = null;
    target.tv_tab_2 = null;
    target.tv_tab_3 = null;
    target.tv_tab_4 = null;
    target.search = null;
    target.search2 = null;
    target.listView = null;
    target.tabHost = null;
    target.bottom_layout = null;
    target.button_tv = null;
  }
}
