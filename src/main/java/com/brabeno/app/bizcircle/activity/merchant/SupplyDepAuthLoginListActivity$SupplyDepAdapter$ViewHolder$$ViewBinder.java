/*
 * Fills a list row holder's three text fields from the row view passed as source, failing with the
 * quoted description if any id is missing, and nulls the same fields on unbind; the holder's
 * constructor triggers this bind once for each newly inflated row.
 */
package com.brabeno.app.bizcircle.activity.merchant;

import android.view.View;

import butterknife.ButterKnife;

import com.brabeno.app.bizcircle.R;

public class SupplyDepAuthLoginListActivity$SupplyDepAdapter$ViewHolder$$ViewBinder<T extends SupplyDepAuthLoginListActivity.SupplyDepAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dep_name, "field 'depName'");
    target.depName = finder.castView(view, R.id.dep_name, "field 'depName'");
    view = finder.findRequiredView(source, R.id.auth_count, "field 'authCount'");
    target.authCount = finder.castView(view, R.id.auth_count, "field 'authCount'");
    view = finder.findRequiredView(source, R.id.dep_location, "field 'depLoc'");
    target.depLoc = finder.castView(view, R.id.dep_location, "field 'depLoc'");
  }

  @Override
  public void unbind(T target) {
    target.depName = null;
    target.authCount = null;
    target.depLoc = null;
  }
}
