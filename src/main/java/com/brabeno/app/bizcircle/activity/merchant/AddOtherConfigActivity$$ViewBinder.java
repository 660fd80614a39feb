/*
 * Copies the activity's thirteen views from its inflated layout into the matching fields of the
 * target, and clears those same fields on unbind. bind looks each view up by its resource id and
 * casts it to the field's declared type. unbind has to mirror bind field for field so that no view
 * reference outlives the layout.
 */
package com.brabeno.app.bizcircle.activity.merchant;

import android.view.View;

import butterknife.ButterKnife;

import com.brabeno.app.bizcircle.R;

/**
 * T is bounded by AddOtherConfigActivity so the binder can write that activity's package-private
 * fields directly.
 */
public class AddOtherConfigActivity$$ViewBinder<T extends AddOtherConfigActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One View variable is reused for every lookup. Each findRequiredView/castView pair uses the
    // same id and a description naming the field, which ButterKnife puts in the error it throws
    // when the view is absent or of the wrong type.
    View view;
    view = finder.findRequiredView(source, R.id.left_button, "field 'leftButton'");
    target.leftButton = finder.castView(view, R.id.left_button, "field 'leftButton'");
    view = finder.findRequiredView(source, R.id.titleTxt, "field 'titleTxt'");
    target.titleTxt = finder.castView(view, R.id.titleTxt, "field 'titleTxt'");
    view = finder.findRequiredView(source, R.id.right_text, "field 'right_text'");
    target.right_text = finder.castView(view, R.id.right_text, "field 'right_text'");
    view = finder.findRequiredView(source, R.id.et_number, "field 'et_number'");
    target.et_number = finder.castView(view, R.id.et_number, "field 'et_number'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'et_name'");
    target.et_name = finder.castView(view, R.id.et_name, "field 'et_name'");
    view = finder.findRequiredView(source, R.id.et_jcl, "field 'et_jcl'");
    target.et_jcl = finder.castView(view, R.id.et_jcl, "field 'et_jcl'");
    view = finder.findRequiredView(source, R.id.et_spyy, "field 'et_spyy'");
    target.et_spyy = finder.castView(view, R.id.et_spyy, "field 'et_spyy'");
    view = finder.findRequiredView(source, R.id.et_kg_prince, "field 'et_kg_prince'");
    target.et_kg_prince = finder.castView(view, R.id.et_kg_prince, "field 'et_kg_prince'");
    view = finder.findRequiredView(source, R.id.et_500g_prince, "field 'et_500g_prince'");
    target.et_500g_prince = finder.castView(view, R.id.et_500g_prince, "field 'et_500g_prince'");
    view = finder.findRequiredView(source, R.id.et_100g_prince, "field 'et_100g_prince'");
    target.et_100g_prince = finder.castView(view, R.id.et_100g_prince, "field 'et_100g_prince'");
    view = finder.findRequiredView(source, R.id.platform_kg_price_tv, "field 'platform_kg_price_tv'");
    target.platform_kg_price_tv = finder.castView(view, R.id.platform_kg_price_tv, "field 'platform_kg_price_tv'");
    view = finder.findRequiredView(source, R.id.platform_500g_price_tv, "field 'platform_500g_price_tv'");
    target.platform_500g_price_tv = finder.castView(view, R.id.platform_500g_price_tv, "field 'platform_500g_price_tv'");
    view = finder.findRequiredView(source, R.id.platform_100g_price_tv, "field 'platform_100g_price_tv'");
    target.platform_100g_price_tv = finder.castView(view, R.id.platform_100g_price_tv, "field 'platform_100g_price_tv'");
  }

  @Override
  public void unbind(T target) {
    // Nulls the same thirteen fields that bind assigned, so the activity holds no views after
    // unbinding. A field added to bind needs a matching line here.
    target.leftButton = null;
    target.titleTxt = null;
    target.right_text = null;
    target.et_number = null;
    target.et_name = null;
    target.et_jcl = null;
    target.et_spyy = null;
    target.et_kg_prince = null;
    target.et_500g_prince = null;
    target.et_100g_prince = null;
    target.platform_kg_price_tv = null;
    target.platform_500g_price_tv = null;
    target.platform_100g_price_tv = null;
  }
}
