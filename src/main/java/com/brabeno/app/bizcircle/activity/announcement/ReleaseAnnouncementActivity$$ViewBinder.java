/*
 * Wires the announcement editing screen's two text fields and its title-bar right button to the
 * activity. bind finds each required view in the source, casts it into the target's field, and
 * attaches a click listener that calls the target's onClick; unbind clears the two field
 * references.
 */
package com.brabeno.app.bizcircle.activity.announcement;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brabeno.app.bizcircle.R;

public class ReleaseAnnouncementActivity$$ViewBinder<T extends com.brabeno.app.bizcircle.activity.announcement.ReleaseAnnouncementActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etTitle, "field 'etTitle'");
    target.etTitle = finder.castView(view, R.id.etTitle, "field 'etTitle'");
    view = finder.findRequiredView(source, R.id.etContent, "field 'etContent'");
    target.etContent = finder.castView(view, R.id.etContent, "field 'etContent'");
    view = finder.findRequiredView(source, R.id.tv_titlebar_right, "method 'onClick'");
    // The debouncing listener keeps rapid repeated taps on the right button from each reaching
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.etTitle = null;
    target.etContent = null;
  }
}
