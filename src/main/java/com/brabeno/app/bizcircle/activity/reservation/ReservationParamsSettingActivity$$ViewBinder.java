/*
 * Copies the five views of the activity's layout, found by resource id, into the activity's
 * fields, and clears them again on unbind. bind looks up each id with findRequiredView, whose
 * description string names the field the view is for, then casts the view to that field's type
 * with castView. unbind sets the same five fields back to null.
 */
package com.brabeno.app.bizcircle.activity.reservation;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.widget.swipemenulistview.XSwipeMenuListView;

public class ReservationParamsSettingActivity$$ViewBinder<T extends ReservationParamsSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for each lookup: each view is found and cast before the next id is looked up.
    View view;
    view = finder.findRequiredView(source, R.id.left_button, "field 'leftButton'");
    target.leftButton = (ImageButton) finder.castView(view, R.id.left_button, "field 'leftButton'");
    view = finder.findRequiredView(source, R.id.titleTxt, "field 'titleTxt'");
    target.titleTxt = (TextView) finder.castView(view, R.id.titleTxt, "field 'titleTxt'");
    view = finder.findRequiredView(source, R.id.right_text, "field 'right_text'");
    target.right_text = (TextView) finder.castView(view, R.id.right_text, "field 'right_text'");
    view = finder.findRequiredView(source, R.id.category_list, "field 'category_list'");
    target.category_list = (XSwipeMenuListView) finder.castView(view, R.id.category_list, "field 'category_list'");
    view = finder.findRequiredView(source, R.id.add_btn, "field 'add_btn'");
    target.add_btn = (Button) finder.castView(view, R.id.add_btn, "field 'add_btn'");
  }

  @Override
  public void unbind(T target) {
    target.leftButton = null;
    target.titleTxt = null;
    target.right_text = null;
    target.category_list = null;
    target.add_btn = null;
  }
}
