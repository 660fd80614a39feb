/*
 * Connects a ShopPhotosActivity to its layout. bind looks up six required views by id, casts each
 * one to its field type and stores it in the activity. It then sends clicks on the title-bar right
 * view to the activity's no-argument onClick. unbind sets those six fields back to null.
 */
package com.brabeno.app.bizcircle.activity.merchant;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.widget.WarpGridView;

public class ShopPhotosActivity$$ViewBinder<T extends com.brabeno.app.bizcircle.activity.merchant.ShopPhotosActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is not in the view tree, so a
    // layout that lacks any of these six views cannot be bound. castView reports the same
    // description if the view has the wrong type.
    view = finder.findRequiredView(source, R.id.tvShopPhotos, "field 'tvShopPhotos'");
    target.tvShopPhotos = finder.castView(view, R.id.tvShopPhotos, "field 'tvShopPhotos'");
    view = finder.findRequiredView(source, R.id.wgvShopPhotos, "field 'wgvShopPhotos'");
    target.wgvShopPhotos = finder.castView(view, R.id.wgvShopPhotos, "field 'wgvShopPhotos'");
    view = finder.findRequiredView(source, R.id.tvMenuPhotos, "field 'tvMenuPhotos'");
    target.tvMenuPhotos = finder.castView(view, R.id.tvMenuPhotos, "field 'tvMenuPhotos'");
    view = finder.findRequiredView(source, R.id.wgvMenuPhotos, "field 'wgvMenuPhotos'");
    target.wgvMenuPhotos = finder.castView(view, R.id.wgvMenuPhotos, "field 'wgvMenuPhotos'");
    view = finder.findRequiredView(source, R.id.tvOtherPhotos, "field 'tvOtherPhotos'");
    target.tvOtherPhotos = finder.castView(view, R.id.tvOtherPhotos, "field 'tvOtherPhotos'");
    view = finder.findRequiredView(source, R.id.wgvOtherPhotos, "field 'wgvOtherPhotos'");
    target.wgvOtherPhotos = finder.castView(view, R.id.wgvOtherPhotos, "field 'wgvOtherPhotos'");
    view = finder.findRequiredView(source, R.id.tv_titlebar_right, "method 'onClick'");
    // DebouncingOnClickListener ignores repeat clicks in quick succession, so a double tap on the
    // submit view starts one submit chain. The clicked view is not passed on to onClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View clickedView
        ) {
          target.onClick();
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the six view fields are cleared here. The click listener set in bind stays on the
    // title-bar view.
    target.tvShopPhotos = null;
    target.wgvShopPhotos = null;
    target.tvMenuPhotos = null;
    target.wgvMenuPhotos = null;
    target.tvOtherPhotos = null;
    target.wgvOtherPhotos = null;
  }
}
