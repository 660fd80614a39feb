/*
 * Wires the reply screen's views for ButterKnife: bind finds the reply text field and the title
 * bar's right-hand button in the source, stores the field on the target and routes button clicks
 * to target.onClick(); unbind clears the field.
 */
package com.brabeno.app.bizcircle.activity.reservation;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brabeno.app.bizcircle.R;

public class ReservationReplyActivity$$ViewBinder<T extends com.brabeno.app.bizcircle.activity.reservation.ReservationReplyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etReply, "field 'etReply'");
    target.etReply = finder.castView(view, R.id.etReply, "field 'etReply'");
    view = finder.findRequiredView(source, R.id.tv_titlebar_right, "method 'onClick'");
    // ButterKnife's debouncing listener ignores a second click that arrives before the first has
    // been handled, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.etReply = null;
  }
}
