/*
 * Lets ButterKnife.bind fill ProductAdapter.ViewHolder: bind looks up the tv and ll views by id in
 * the row, casts each to its field type and assigns it, throwing if one is missing or of another
 * type; unbind sets both back to null.
 */
package com.brabeno.app.bizcircle.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brabeno.app.bizcircle.R;

public class ProductAdapter$ViewHolder$$ViewBinder<T extends ProductAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Field injection
        target.tv = (TextView) finder.castView((View)finder.findRequiredView(source,
                R.id.tv,"field 'tv'"),R.id.tv,"field 'tv'");

        target.ll = (LinearLayout) finder.castView((View)finder.findRequiredView(source,
                R.id.ll,"field 'll'"),R.id.ll,"field 'll'");
    }

    @Override
    public void unbind(T target) {
        target.tv = null;
        target.ll = null;
    }
}
