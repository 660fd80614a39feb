/*
 * Wires the search screen's key input into SearchOrderActivity: bind finds the required et_key
 * view in the source and casts it into the etKey field, and unbind clears that field again.
 */
package com.brabeno.app.bizcircle.activity.ordermanage;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.brabeno.app.bizcircle.R;

public class SearchOrderActivity$$ViewBinder<T extends com.brabeno.app.bizcircle.activity.ordermanage.SearchOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_key, "field 'etKey'");
    target.etKey = (EditText) finder.castView(view, R.id.et_key, "field 'etKey'");
  }

  @Override public void unbind(T target) {
    target.etKey = null;
  }
}
