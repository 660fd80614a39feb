/*
 * Connects the annotated view fields of SupplyDepAuthLoginListActivity to the views with matching
 * ids in its layout. It also routes clicks on the add-department view to the activity's
 * onViewClicked, and unbind clears the same four fields.
 */
package com.brabeno.app.bizcircle.activity.merchant;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brabeno.app.bizcircle.R;

public class SupplyDepAuthLoginListActivity$$ViewBinder<T extends SupplyDepAuthLoginListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with the quoted description if the id is absent, so every one of these
    // views must exist in the activity's layout.
    view = finder.findRequiredView(source, R.id.tv_titlebar_title, "field 'tvTitlebarTitle'");
    target.tvTitlebarTitle = finder.castView(view, R.id.tv_titlebar_title, "field 'tvTitlebarTitle'");
    view = finder.findRequiredView(source, R.id.tv_titlebar_right, "field 'tvTitlebarRight'");
    target.tvTitlebarRight = finder.castView(view, R.id.tv_titlebar_right, "field 'tvTitlebarRight'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.listview, "field 'listView'");
    view = finder.findRequiredView(source, R.id.add_supply_dep, "field 'addSupplyDep' and method 'onViewClicked'");
    target.addSupplyDep = finder.castView(view, R.id.add_supply_dep, "field 'addSupplyDep'");
    // The debouncing listener drops a click that comes too soon after another, before the
    // activity's own handler ever runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tvTitlebarTitle = null;
    target.tvTitlebarRight = null;
    target.listView = null;
    target.addSupplyDep = null;
  }
}
