/*
 * Butter Knife view binder for ShopDescActivity: bind finds the required etShopDesc view in the
 * source and assigns it, cast to EditText, to the activity's field, and unbind resets that field
 * to null.
 */
package com.brabeno.app.bizcircle.activity.merchant;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.brabeno.app.bizcircle.R;

public class ShopDescActivity$$ViewBinder<T extends com.brabeno.app.bizcircle.activity.merchant.ShopDescActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etShopDesc, "field 'etShopDesc'");
    target.etShopDesc = (EditText) finder.castView(view, R.id.etShopDesc, "field 'etShopDesc'");
  }

  @Override
  public void unbind(T target) {
    target.etShopDesc = null;
  }
}
