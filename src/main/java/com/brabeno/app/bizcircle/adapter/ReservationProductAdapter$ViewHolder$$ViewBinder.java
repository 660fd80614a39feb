/*
 * Binds ReservationProductAdapter.ViewHolder to its row: bind resolves tvName, tvNum, tvCount and
 * tvPrice by id in the source and casts each to TextView, and unbind nulls all four.
 */
package com.brabeno.app.bizcircle.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brabeno.app.bizcircle.R;

public class ReservationProductAdapter$ViewHolder$$ViewBinder<T extends ReservationProductAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView throws if an id is absent and castView throws on a view of another type, so
     * a mismatched row layout fails here rather than later in getView.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Field injection
        target.tvName = (TextView) finder.castView((View)finder.findRequiredView(source,
                R.id.tvName,"field 'tvName'"),R.id.tvName,"field 'tvName'");

        target.tvNum = (TextView) finder.castView((View)finder.findRequiredView(source,
                R.id.tvNum,"field 'tvNum'"),R.id.tvNum,"field 'tvNum'");

        target.tvCount = (TextView) finder.castView((View)finder.findRequiredView(source,
                R.id.tvCount,"field 'tvCount'"),R.id.tvCount,"field 'tvCount'");

        target.tvPrice = (TextView) finder.castView((View)finder.findRequiredView(source,
                R.id.tvPrice,"field 'tvPrice'"),R.id.tvPrice,"field 'tvPrice'");
    }

    @Override
    public void unbind(T target) {
        target.tvName = null;
        target.tvNum = null;
        target.tvCount = null;
        target.tvPrice = null;
    }
}
