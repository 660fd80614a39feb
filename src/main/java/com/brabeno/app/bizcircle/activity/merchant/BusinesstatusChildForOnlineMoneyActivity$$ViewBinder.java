/*
 * Binds the ten views of the income-record screen to the activity's fields by resource id, and
 * clears them again. bind looks each view up in source and casts it to the field's type; unbind
 * sets those same fields back to null.
 */
package com.brabeno.app.bizcircle.activity.merchant;

import android.view.View;

import butterknife.ButterKnife;

import com.brabeno.app.bizcircle.R;

public class BusinesstatusChildForOnlineMoneyActivity$$ViewBinder<T extends com.brabeno.app.bizcircle.activity.merchant.BusinesstatusChildForOnlineMoneyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The quoted text names the field in the error ButterKnife raises when source has no view with
    // this id, so a layout missing any of these ten ids fails at bind time.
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

  @Override
  public void unbind(T target) {
    // unbind clears exactly the fields that bind sets, so a field added to or removed from one
    // method must be changed in the other too.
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
