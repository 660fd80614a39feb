/*
 * Connects the annotated view fields of GetCashActivity to the views in its layout, and clears
 * them again. bind looks up each of the eleven ids in the source, casts the view to the field's
 * type and assigns it. unbind sets the same eleven fields back to null, so when a field is added
 * or removed, both lists must change together.
 */
package com.brabeno.app.bizcircle.activity.mycash;

import android.view.View;

import butterknife.ButterKnife;

import com.brabeno.app.bizcircle.R;

public class GetCashActivity$$ViewBinder<T extends GetCashActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error naming the quoted field when an id is absent from the
   * layout, so every binding here is mandatory. The single view variable is reused for each
   * lookup.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_button, "field 'leftButton'");
    target.leftButton = finder.castView(view, R.id.left_button, "field 'leftButton'");
    view = finder.findRequiredView(source, R.id.titleTxt, "field 'titleTxt'");
    target.titleTxt = finder.castView(view, R.id.titleTxt, "field 'titleTxt'");
    view = finder.findRequiredView(source, R.id.right_text, "field 'right_text'");
    target.right_text = finder.castView(view, R.id.right_text, "field 'right_text'");
    view = finder.findRequiredView(source, R.id.alipay_tv, "field 'alipay_tv'");
    target.alipay_tv = finder.castView(view, R.id.alipay_tv, "field 'alipay_tv'");
    view = finder.findRequiredView(source, R.id.alipay_tv2, "field 'alipay_tv2'");
    target.alipay_tv2 = finder.castView(view, R.id.alipay_tv2, "field 'alipay_tv2'");
    view = finder.findRequiredView(source, R.id.money_tv, "field 'money_tv'");
    target.money_tv = finder.castView(view, R.id.money_tv, "field 'money_tv'");
    view = finder.findRequiredView(source, R.id.yu_money_tv, "field 'yu_money_tv'");
    target.yu_money_tv = finder.castView(view, R.id.yu_money_tv, "field 'yu_money_tv'");
    // The layout id is code, while the target field is code_et. The quoted description names the
    // field, not the id.
    view = finder.findRequiredView(source, R.id.code, "field 'code_et'");
    target.code_et = finder.castView(view, R.id.code, "field 'code_et'");
    view = finder.findRequiredView(source, R.id.reset_pass, "field 'reset_pass'");
    target.reset_pass = finder.castView(view, R.id.reset_pass, "field 'reset_pass'");
    view = finder.findRequiredView(source, R.id.phone_tv, "field 'phone_tv'");
    target.phone_tv = finder.castView(view, R.id.phone_tv, "field 'phone_tv'");
    view = finder.findRequiredView(source, R.id.cash_tv, "field 'cash_tv'");
    target.cash_tv = finder.castView(view, R.id.cash_tv, "field 'cash_tv'");
  }

  /**
   * Drops the view references so the activity no longer holds them once unbound.
   */
  @Override public void unbind(T target) {
    target.leftButton = null;
    target.titleTxt = null;
    target.right_text = null;
    target.alipay_tv = null;
    target.alipay_tv2 = null;
    target.money_tv = null;
    target.yu_money_tv = null;
    target.code_et = null;
    target.reset_pass = null;
    target.phone_tv = null;
    target.cash_tv = null;
  }
}
