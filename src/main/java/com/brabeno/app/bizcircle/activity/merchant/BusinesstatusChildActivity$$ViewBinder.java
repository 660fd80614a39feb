/*
 * Connects each view field of BusinesstatusChildActivity to its view in the layout by id, and
 * clears those fields again. The activity calls ButterKnife.bind(this) in onCreate, which leads to
 * bind here. After that call, all ten fields are set before the activity uses any of them. unbind
 * nulls the same ten fields so the views are no longer held.
 */
package com.brabeno.app.bizcircle.activity.merchant;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.widget.swipemenulistview.XSwipeMenuListView;

public class BusinesstatusChildActivity$$ViewBinder<T extends BusinesstatusChildActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes the same two steps: findRequiredView looks the id up in source, then castView
   * converts the view to the field's declared type. Each string names the field, so a missing or
   * wrongly typed view fails with an error that says which field it was.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_button, "field 'leftButton'");
    target.leftButton = finder.castView(view, R.id.left_button, "field 'leftButton'");
    view = finder.findRequiredView(source, R.id.titleTxt, "field 'titleTxt'");
    target.titleTxt = finder.castView(view, R.id.titleTxt, "field 'titleTxt'");
    view = finder.findRequiredView(source, R.id.right_text, "field 'right_text'");
    target.right_text = finder.castView(view, R.id.right_text, "field 'right_text'");
    view = finder.findRequiredView(source, R.id.tv_start_time2, "field 'tv_start_time2'");
    target.tv_start_time2 = finder.castView(view, R.id.tv_start_time2, "field 'tv_start_time2'");
    view = finder.findRequiredView(source, R.id.tv_end_time2, "field 'tv_end_time2'");
    target.tv_end_time2 = finder.castView(view, R.id.tv_end_time2, "field 'tv_end_time2'");
    view = finder.findRequiredView(source, R.id.listview1, "field 'listview1'");
    target.listview1 = finder.castView(view, R.id.listview1, "field 'listview1'");
    view = finder.findRequiredView(source, R.id.tv_tab_1, "field 'tv_tab_1'");
    target.tv_tab_1 = finder.castView(view, R.id.tv_tab_1, "field 'tv_tab_1'");
    view = finder.findRequiredView(source, R.id.tv_tab_2, "field 'tv_tab_2'");
    target.tv_tab_2 = finder.castView(view, R.id.tv_tab_2, "field 'tv_tab_2'");
    view = finder.findRequiredView(source, R.id.tv_tab_3, "field 'tv_tab_3'");
    target.tv_tab_3 = finder.castView(view, R.id.tv_tab_3, "field 'tv_tab_3'");
    view = finder.findRequiredView(source, R.id.radiogroup, "field 'radiogroup'");
    target.radiogroup = finder.castView(view, R.id.radiogroup, "field 'radiogroup'");
  }

  /**
   * Sets exactly the fields that bind filled to null, in the same order. This leaves no view
   * references behind after the target is released.
   */
  @Override public void unbind(T target) {
    target.leftButton = null;
    target.titleTxt = null;
    target.right_text = null;
    target.tv_start_time2 = null;
    target.tv_end_time2 = null;
    target.listview1 = null;
    target.tv_tab_1 = null;
    target.tv_tab_2 = null;
    target.tv_tab_3 = null;
    target.radiogroup = null;
  }
}
