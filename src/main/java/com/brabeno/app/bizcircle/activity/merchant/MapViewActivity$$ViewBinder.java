/*
 * Binds MapViewActivity's map view and title-bar text view by required id lookups, and nulls both
 * fields on unbind so the activity stops holding them.
 */
package com.brabeno.app.bizcircle.activity.merchant;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.mapapi.map.MapView;
import com.brabeno.app.bizcircle.R;

public class MapViewActivity$$ViewBinder<T extends com.brabeno.app.bizcircle.activity.merchant.MapViewActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.mvMapView, "field 'mvMapView'");
        target.mvMapView = finder.castView(view, R.id.mvMapView, "field 'mvMapView'");
        // The layout id tv_titlebar_title maps to the field tvTitlebarTitle. The quoted text only
        // names the field in the error thrown when the view is absent.
        view = finder.findRequiredView(source, R.id.tv_titlebar_title, "field 'tvTitlebarTitle'");
        target.tvTitlebarTitle = finder.castView(view, R.id.tv_titlebar_title, "field 'tvTitlebarTitle'");
    }

    @Override public void unbind(T target) {
        target.mvMapView = null;
        target.tvTitlebarTitle = null;
    }
}
