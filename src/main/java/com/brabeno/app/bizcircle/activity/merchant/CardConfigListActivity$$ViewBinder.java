/*
 * Looks up each view that CardConfigListActivity needs by its id in the inflated layout and stores
 * it in the matching package-private field. unbind sets those fields back to null.
 * ButterKnife.bind(this) in the activity's onCreate calls bind, so it must run after
 * setContentView.
 */
package com.brabeno.app.bizcircle.activity.merchant;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.widget.swipemenulistview.XSwipeMenuListView;

public class CardConfigListActivity$$ViewBinder<T extends CardConfigListActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with the quoted field description when the id is not in the layout.
    // castView fails the same way when the view is not the declared widget type, so a broken
    // layout shows up here and not as a later null.
    target.leftButton = (ImageButton) finder.castView((View) finder.findRequiredView(
        source, R.id.left_button, "field 'leftButton'"), R.id.left_button, "field 'leftButton'");
    target.titleTxt = (TextView) finder.castView((View) finder.findRequiredView(
        source, R.id.titleTxt, "field 'titleTxt'"), R.id.titleTxt, "field 'titleTxt'");
    target.right_Button = (ImageButton) finder.castView((View) finder.findRequiredView(
        source, R.id.right_button, "field 'right_Button'"), R.id.right_button, "field 'right_Button'");
    target.category_list = (XSwipeMenuListView) finder.castView((View) finder.findRequiredView(
        source, R.id.category_list, "field 'category_list'"), R.id.category_list, "field 'category_list'");
    target.ll_college = (LinearLayout) finder.castView((View) finder.findRequiredView(
        source, R.id.ll_college, "field 'll_college'"), R.id.ll_college, "field 'll_college'");
    target.et_college = (TextView) finder.castView((View) finder.findRequiredView(
        source, R.id.et_college, "field 'et_college'"), R.id.et_college, "field 'et_college'");
    target.add_btn = (Button) finder.castView((View) finder.findRequiredView(
        source, R.id.add_btn, "field 'add_btn'"), R.id.add_btn, "field 'add_btn'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every field lets the activity drop its view references. Any code that reads these
    // fields after unbind gets null.
    target.leftButton = null;
    target.titleTxt = null;
    target.right_Button = null;
    target.category_list = null;
    target.ll_college = null;
    target.et_college = null;
    target.add_btn = null;
  }
}
