/*
 * Connects the et_key EditText in the activity's layout to the activity's etKey field when bind
 * runs, and sets that field back to null in unbind.
 */
package com.brabeno.app.bizcircle.activity.ordermanage;

import android.view.View;

import butterknife.ButterKnife;

import com.brabeno.app.bizcircle.R;

public class DeliverySearchOrderActivity$$ViewBinder<T extends com.brabeno.app.bizcircle.activity.ordermanage.DeliverySearchOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // ButterKnife's findRequiredView fails with this description if the layout has no view with
    // that id.
    view = finder.findRequiredView(source, R.id.et_key, "field 'etKey'");
    target.etKey = finder.castView(view, R.id.et_key, "field 'etKey'");
  }

  @Override
  public void unbind(T target) {
    target.etKey = null;
  }
}
