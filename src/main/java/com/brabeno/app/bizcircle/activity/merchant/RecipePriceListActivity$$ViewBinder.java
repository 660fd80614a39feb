/*
 * Copies seven views from the inflated layout into the matching fields of a
 * RecipePriceListActivity, and clears them again on unbind. ButterKnife.bind in the activity runs
 * bind, so the fields can be used only after that call, and they are null again after unbind.
 */
package com.brabeno.app.bizcircle.activity.merchant;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.widget.swipemenulistview.XSwipeMenuListView;

public class RecipePriceListActivity$$ViewBinder<T extends RecipePriceListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair first looks the id up in source, and findRequiredView fails when the id is absent.
   * castView then converts the view to the field's declared type. The quoted text names the field
   * in those error messages, which is why et_search is reported as mIvSearch.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_button, "field 'leftButton'");
    target.leftButton = finder.castView(view, R.id.left_button, "field 'leftButton'");
    view = finder.findRequiredView(source, R.id.titleTxt, "field 'titleTxt'");
    target.titleTxt = finder.castView(view, R.id.titleTxt, "field 'titleTxt'");
    view = finder.findRequiredView(source, R.id.right_text, "field 'right_text'");
    target.right_text = finder.castView(view, R.id.right_text, "field 'right_text'");
    view = finder.findRequiredView(source, R.id.category_list, "field 'category_list'");
    target.category_list = finder.castView(view, R.id.category_list, "field 'category_list'");
    view = finder.findRequiredView(source, R.id.add_btn, "field 'add_btn'");
    target.add_btn = finder.castView(view, R.id.add_btn, "field 'add_btn'");
    view = finder.findRequiredView(source, R.id.et_search, "field 'mIvSearch'");
    target.mIvSearch = finder.castView(view, R.id.et_search, "field 'mIvSearch'");
    view = finder.findRequiredView(source, R.id.foodtype_spinner, "field 'foodtype_spinner'");
    target.foodtype_spinner = finder.castView(view, R.id.foodtype_spinner, "field 'foodtype_spinner'");
  }

  /**
   * Sets every field that bind filled back to null, so the activity no longer holds the views.
   */
  @Override public void unbind(T target) {
    target.leftButton = null;
    target.titleTxt = null;
    target.right_text = null;
    target.category_list = null;
    target.add_btn = null;
    target.mIvSearch = null;
    target.foodtype_spinner = null;
  }
}
