/*
 * Binds the three annotated view fields of RefundProgressDialog. bind looks up each id in the
 * given source, fails when a required view is missing, and casts the view to the field's type.
 * unbind sets the same three fields back to null so the dialog no longer holds the views.
 */
package com.brabeno.app.bizcircle.activity.ordermanage;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brabeno.app.bizcircle.R;

public class RefundProgressDialog$$ViewBinder<T extends RefundProgressDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleTxt, "field 'titleTxt'");
    target.titleTxt = (TextView) finder.castView(view, R.id.titleTxt, "field 'titleTxt'");
    view = finder.findRequiredView(source, R.id.list_layout, "field 'listLayout'");
    target.listLayout = (LinearLayout) finder.castView(view, R.id.list_layout, "field 'listLayout'");
    view = finder.findRequiredView(source, R.id.close_btn, "field 'closeBtn'");
    target.closeBtn = (Button) finder.castView(view, R.id.close_btn, "field 'closeBtn'");
  }

  @Override public void unbind(T target) {
    target.titleTxt = null;
    target.listLayout = null;
    target.closeBtn = null;
  }
}
