/*
 * Connects the activity's seven view fields to views in its layout and releases them again. bind
 * looks up each required view by resource id in the source and casts it to the field's declared
 * type before assigning it on the target. unbind sets the same seven fields back to null, so the
 * activity no longer holds those views after unbinding.
 */
package com.brabeno.app.bizcircle.activity.merchant;

import android.view.View;

import butterknife.ButterKnife;

import com.brabeno.app.bizcircle.R;

public class OtherParamConfigActivity$$ViewBinder<T extends com.brabeno.app.bizcircle.activity.merchant.OtherParamConfigActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_button, "field 'leftButton'");
    target.leftButton = finder.castView(view, R.id.left_button, "field 'leftButton'");
    view = finder.findRequiredView(source, R.id.titleTxt, "field 'titleTxt'");
    target.titleTxt = finder.castView(view, R.id.titleTxt, "field 'titleTxt'");
    view = finder.findRequiredView(source, R.id.right_button, "field 'right_Button'");
    target.right_Button = finder.castView(view, R.id.right_button, "field 'right_Button'");
    view = finder.findRequiredView(source, R.id.category_list, "field 'category_list'");
    target.category_list = finder.castView(view, R.id.category_list, "field 'category_list'");
    view = finder.findRequiredView(source, R.id.add_btn, "field 'add_btn'");
    target.add_btn = finder.castView(view, R.id.add_btn, "field 'add_btn'");
    view = finder.findRequiredView(source, R.id.et_search, "field 'mIvSearch'");
    target.mIvSearch = finder.castView(view, R.id.et_search, "field 'mIvSearch'");
    view = finder.findRequiredView(source, R.id.foodtype_spinner, "field 'foodtype_spinner'");
    target.foodtype_spinner = finder.castView(view, R.id.foodtype_spinner, "field 'foodtype_spinner'");
  }

  @Override
  public void unbind(T target) {
    target.leftButton = null;
    target.titleTxt = null;
    target.right_Button = null;
    target.category_list = null;
    target.add_btn = null;
    target.mIvSearch = null;
    target.foodtype_spinner = null;
  }
}
