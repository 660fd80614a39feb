/*
 * Copies the views of the statistics screen into the twenty view fields of a
 * BusinesstatusActivity, and clears them again later. bind looks up each id in the source through
 * the ButterKnife Finder, casts the view to the field's declared type and stores it on the target.
 * unbind sets the same fields back to null. bind must run before the activity touches any of these
 * fields, which is why the activity calls ButterKnife.bind right after setContentView.
 */
package com.brabeno.app.bizcircle.activity.merchant;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brabeno.app.bizcircle.R;

/**
 * The type bound T lets one binder serve BusinesstatusActivity and any subclass, and every field
 * assignment is checked against the field types declared there.
 */
public class BusinesstatusActivity$$ViewBinder<T extends BusinesstatusActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines follows the same pattern. findRequiredView fails with an error naming the
   * quoted field if the id is absent from the inflated layout, so binding stops at the first of
   * these twenty ids that the layout lacks. castView then casts to the field type, so a view of
   * the wrong class also fails here rather than later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The local variable view is reused for every lookup; only the cast result is kept on the
    // target.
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
    view = finder.findRequiredView(source, R.id.name_tv, "field 'name_tv'");
    target.name_tv = finder.castView(view, R.id.name_tv, "field 'name_tv'");
    view = finder.findRequiredView(source, R.id.machine_tv, "field 'machine_tv'");
    target.machine_tv = finder.castView(view, R.id.machine_tv, "field 'machine_tv'");
    view = finder.findRequiredView(source, R.id.card_pay_tv, "field 'card_pay_tv'");
    target.card_pay_tv = finder.castView(view, R.id.card_pay_tv, "field 'card_pay_tv'");
    view = finder.findRequiredView(source, R.id.online_pay_tv, "field 'online_pay_tv'");
    target.online_pay_tv = finder.castView(view, R.id.online_pay_tv, "field 'online_pay_tv'");
    view = finder.findRequiredView(source, R.id.money_pay_tv, "field 'money_pay_tv'");
    target.money_pay_tv = finder.castView(view, R.id.money_pay_tv, "field 'money_pay_tv'");
    view = finder.findRequiredView(source, R.id.sum_pay_tv, "field 'sum_pay_tv'");
    target.sum_pay_tv = finder.castView(view, R.id.sum_pay_tv, "field 'sum_pay_tv'");
    view = finder.findRequiredView(source, R.id.tv_tab_1, "field 'tv_tab_1'");
    target.tv_tab_1 = finder.castView(view, R.id.tv_tab_1, "field 'tv_tab_1'");
    view = finder.findRequiredView(source, R.id.tv_tab_2, "field 'tv_tab_2'");
    target.tv_tab_2 = finder.castView(view, R.id.tv_tab_2, "field 'tv_tab_2'");
    view = finder.findRequiredView(source, R.id.tv_tab_3, "field 'tv_tab_3'");
    target.tv_tab_3 = finder.castView(view, R.id.tv_tab_3, "field 'tv_tab_3'");
    view = finder.findRequiredView(source, R.id.radiogroup, "field 'radiogroup'");
    target.radiogroup = finder.castView(view, R.id.radiogroup, "field 'radiogroup'");
    view = finder.findRequiredView(source, R.id.machine_lay, "field 'machine_lay'");
    target.machine_lay = finder.castView(view, R.id.machine_lay, "field 'machine_lay'");
    view = finder.findRequiredView(source, R.id.card_pay_lay, "field 'card_pay_lay'");
    target.card_pay_lay = finder.castView(view, R.id.card_pay_lay, "field 'card_pay_lay'");
    view = finder.findRequiredView(source, R.id.online_pay_lay, "field 'online_pay_lay'");
    target.online_pay_lay = finder.castView(view, R.id.online_pay_lay, "field 'online_pay_lay'");
    view = finder.findRequiredView(source, R.id.money_pay_lay, "field 'money_pay_lay'");
    target.money_pay_lay = finder.castView(view, R.id.money_pay_lay, "field 'money_pay_lay'");
    view = finder.findRequiredView(source, R.id.all_pay_lay, "field 'all_pay_lay'");
    target.all_pay_lay = finder.castView(view, R.id.all_pay_lay, "field 'all_pay_lay'");
  }

  /**
   * Clears exactly the twenty fields that bind set, in the same order, so the activity no longer
   * holds its views after this call; reading one of these fields afterwards gives null.
   */
  @Override public void unbind(T target) {
    target.leftButton = null;
    target.titleTxt = null;
    target.right_text = null;
    target.tv_start_time2 = null;
    target.tv_end_time2 = null;
    target.name_tv = null;
    target.machine_tv = null;
    target.card_pay_tv = null;
    target.online_pay_tv = null;
    target.money_pay_tv = null;
    target.sum_pay_tv = null;
    target.tv_tab_1 = null;
    target.tv_tab_2 = null;
    target.tv_tab_3 = null;
    target.radiogroup = null;
    target.machine_lay = null;
    target.card_pay_lay = null;
    target.online_pay_lay = null;
    target.money_pay_lay = null;
    target.all_pay_lay = null;
  }
}
