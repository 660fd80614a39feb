/*
 * Wires the views of an AddOpenTimeActivity to its fields and click handler through ButterKnife,
 * then clears those fields again. bind looks up each required view by resource id in source, casts
 * it to the target field's type and stores it. It then hooks three clickable views so every click
 * is forwarded to the single target.onClick method, which tells them apart by view id. unbind is
 * meant to follow bind and nulls only the view fields; the click listeners stay attached to the
 * views.
 */
package com.brabeno.app.bizcircle.activity.merchant;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brabeno.app.bizcircle.R;

public class AddOpenTimeActivity$$ViewBinder<T extends AddOpenTimeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent from
    // source, so a layout missing any of these ids stops binding at that point.
    view = finder.findRequiredView(source, R.id.tvStartTime, "field 'tvStartTime'");
    target.tvStartTime = finder.castView(view, R.id.tvStartTime, "field 'tvStartTime'");
    view = finder.findRequiredView(source, R.id.tvEndTime, "field 'tvEndTime'");
    target.tvEndTime = finder.castView(view, R.id.tvEndTime, "field 'tvEndTime'");
    view = finder.findRequiredView(source, R.id.cbRepeatDay0, "field 'cbRepeatDay0'");
    target.cbRepeatDay0 = finder.castView(view, R.id.cbRepeatDay0, "field 'cbRepeatDay0'");
    view = finder.findRequiredView(source, R.id.cbRepeatDay1, "field 'cbRepeatDay1'");
    target.cbRepeatDay1 = finder.castView(view, R.id.cbRepeatDay1, "field 'cbRepeatDay1'");
    view = finder.findRequiredView(source, R.id.cbRepeatDay2, "field 'cbRepeatDay2'");
    target.cbRepeatDay2 = finder.castView(view, R.id.cbRepeatDay2, "field 'cbRepeatDay2'");
    view = finder.findRequiredView(source, R.id.cbRepeatDay3, "field 'cbRepeatDay3'");
    target.cbRepeatDay3 = finder.castView(view, R.id.cbRepeatDay3, "field 'cbRepeatDay3'");
    view = finder.findRequiredView(source, R.id.cbRepeatDay4, "field 'cbRepeatDay4'");
    target.cbRepeatDay4 = finder.castView(view, R.id.cbRepeatDay4, "field 'cbRepeatDay4'");
    view = finder.findRequiredView(source, R.id.cbRepeatDay5, "field 'cbRepeatDay5'");
    target.cbRepeatDay5 = finder.castView(view, R.id.cbRepeatDay5, "field 'cbRepeatDay5'");
    view = finder.findRequiredView(source, R.id.cbRepeatDay6, "field 'cbRepeatDay6'");
    target.cbRepeatDay6 = finder.castView(view, R.id.cbRepeatDay6, "field 'cbRepeatDay6'");
    // llStartTime, llEndTime and tv_titlebar_right, rather than the bound text views, are the
    // views that receive clicks.
    view = finder.findRequiredView(source, R.id.llStartTime, "method 'onClick'");
    // DebouncingOnClickListener drops further clicks until the main thread has processed the first
    // one, so a fast double tap reaches onClick only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.llEndTime, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_titlebar_right, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.onClick(view);
        }
      });
  }

  @Override public void unbind(T target) {
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.cbRepeatDay0 = null;
    target.cbRepeatDay1 = null;
    target.cbRepeatDay2 = null;
    target.cbRepeatDay3 = null;
    target.cbRepeatDay4 = null;
    target.cbRepeatDay5 = null;
    target.cbRepeatDay6 = null;
  }
}
