/*
 * Connects the eight dialog views to the target's fields by resource id and sends clicks on the
 * cancel and confirm buttons to target.onClick. Every lookup is required, so a layout that lacks
 * any of these ids fails during bind. unbind sets each field back to null.
 */
package com.brabeno.app.bizcircle.activity.ordermanage;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brabeno.app.bizcircle.R;

public class SendingCustomDialog$$ViewBinder<T extends SendingCustomDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dispach_name, "field 'dispachName'");
    target.dispachName = finder.castView(view, R.id.dispach_name, "field 'dispachName'");
    view = finder.findRequiredView(source, R.id.dispach_phone, "field 'dispachPhone'");
    target.dispachPhone = finder.castView(view, R.id.dispach_phone, "field 'dispachPhone'");
    // The description names both the field and the method so that a missing view is reported with
    // everything that depends on it.
    view = finder.findRequiredView(source, R.id.dispach_cancel, "field 'dispachCancel' and method 'onClick'");
    target.dispachCancel = finder.castView(view, R.id.dispach_cancel, "field 'dispachCancel'");
    // The debouncing listener ignores a second click until the main thread has handled the first
    // one, so a quick double tap runs onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.dispach_confirm, "field 'dispachConfirm' and method 'onClick'");
    target.dispachConfirm = finder.castView(view, R.id.dispach_confirm, "field 'dispachConfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.dispach_title, "field 'dispachTitle'");
    target.dispachTitle = finder.castView(view, R.id.dispach_title, "field 'dispachTitle'");
    view = finder.findRequiredView(source, R.id.dispatch_complete_confirm, "field 'dispatchCompleteConfirm'");
    target.dispatchCompleteConfirm = finder.castView(view, R.id.dispatch_complete_confirm, "field 'dispatchCompleteConfirm'");
    view = finder.findRequiredView(source, R.id.dispach_name_layout, "field 'dispachNameLayout'");
    target.dispachNameLayout = finder.castView(view, R.id.dispach_name_layout, "field 'dispachNameLayout'");
    view = finder.findRequiredView(source, R.id.dispach_phone_layout, "field 'dispachPhoneLayout'");
    target.dispachPhoneLayout = finder.castView(view, R.id.dispach_phone_layout, "field 'dispachPhoneLayout'");
  }

  /**
   * Only the field references are cleared here; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.dispachName = null;
    target.dispachPhone = null;
    target.dispachCancel = null;
    target.dispachConfirm = null;
    target.dispachTitle = null;
    target.dispatchCompleteConfirm = null;
    target.dispachNameLayout = null;
    target.dispachPhoneLayout = null;
  }
}
