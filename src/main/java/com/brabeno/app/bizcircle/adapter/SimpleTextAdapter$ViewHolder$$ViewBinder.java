/*
 * Connects SimpleTextAdapter.ViewHolder's fields to the views of an inflated row. bind looks up tv
 * and ll by resource id in the source and casts each to its field's type, and unbind clears both
 * references.
 */
package com.brabeno.app.bizcircle.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brabeno.app.bizcircle.R;

public class SimpleTextAdapter$ViewHolder$$ViewBinder<T extends SimpleTextAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv, "field 'tv'");
    target.tv = finder.castView(view, R.id.tv, "field 'tv'");
    view = finder.findRequiredView(source, R.id.ll, "field 'll'");
    target.ll = finder.castView(view, R.id.ll, "field 'll'");
  }

  @Override public void unbind(T target) {
    target.tv = null;
    target.ll = null;
  }
}
