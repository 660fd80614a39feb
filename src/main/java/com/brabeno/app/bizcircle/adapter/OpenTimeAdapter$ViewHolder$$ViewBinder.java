/*
 * Fills the three fields of OpenTimeAdapter.ViewHolder when ButterKnife.bind is called on it, and
 * clears them again on unbind.
 */
package com.brabeno.app.bizcircle.adapter;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.brabeno.app.bizcircle.R;

public class OpenTimeAdapter$ViewHolder$$ViewBinder<T extends OpenTimeAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView throws if the id is absent from the row, and castView throws if the view is
     * not of the field's type, so a layout mismatch fails at bind time.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Field injection
        target.tvOpenTimeValue = (TextView) finder.castView((View)finder.findRequiredView(source,
                R.id.tvOpenTimeValue,"field 'tvOpenTimeValue'"),R.id.tvOpenTimeValue,"field 'tvOpenTimeValue'");

        target.tvOpenDayValue = (TextView) finder.castView((View)finder.findRequiredView(source,
                R.id.tvOpenDayValue,"field 'tvOpenDayValue'"),R.id.tvOpenDayValue,"field 'tvOpenDayValue'");

        target.tbIsUsing = (ToggleButton) finder.castView((View)finder.findRequiredView(source,
                R.id.tbIsUsing,"field 'tbIsUsing'"),R.id.tbIsUsing,"field 'tbIsUsing'");
    }

    @Override
    public void unbind(T target) {
        target.tvOpenTimeValue = null;
        target.tvOpenDayValue = null;
        target.tbIsUsing = null;
    }
}
