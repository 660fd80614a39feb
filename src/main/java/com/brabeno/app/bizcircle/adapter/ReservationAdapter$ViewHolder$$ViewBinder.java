/*
 * Fills the five fields of ReservationAdapter.ViewHolder when ButterKnife.bind is called on it,
 * and clears them again on unbind.
 */
package com.brabeno.app.bizcircle.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brabeno.app.bizcircle.R;

public class ReservationAdapter$ViewHolder$$ViewBinder<T extends ReservationAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Each field goes through findRequiredView, which throws if the id is missing from the row,
     * then castView, which throws if the view is not a TextView; fields are set in this order, so
     * a failure leaves the later ones unset.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Field injection
        target.tvName = (TextView) finder.castView((View)finder.findRequiredView(source,
                R.id.tvName,"field 'tvName'"),R.id.tvName,"field 'tvName'");

        target.tvReservationTime = (TextView) finder.castView((View)finder.findRequiredView(source,
                R.id.tvReservationTime,"field 'tvReservationTime'"),R.id.tvReservationTime,"field 'tvReservationTime'");

        target.tvNum = (TextView) finder.castView((View)finder.findRequiredView(source,
                R.id.tvNum,"field 'tvNum'"),R.id.tvNum,"field 'tvNum'");

        target.tvTime = (TextView) finder.castView((View)finder.findRequiredView(source,
                R.id.tvTime,"field 'tvTime'"),R.id.tvTime,"field 'tvTime'");

        target.tvStatus = (TextView) finder.castView((View)finder.findRequiredView(source,
                R.id.tvStatus,"field 'tvStatus'"),R.id.tvStatus,"field 'tvStatus'");
    }

    @Override
    public void unbind(T target) {
        target.tvName = null;
        target.tvReservationTime = null;
        target.tvNum = null;
        target.tvTime = null;
        target.tvStatus = null;
    }
}
