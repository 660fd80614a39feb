/*
 * Connects `MainPageFragment` fields to views in an inflated layout and forwards clicks to one
 * handler. `bind` finds each view by resource id through the `Finder`, casts it to the field's
 * type and assigns it to the target. Eight of the eighteen views also get a debouncing click
 * listener, and every one of those listeners calls the same `target.onClick(view)`, so the
 * fragment must tell them apart by the view it receives. `unbind` undoes only the field
 * assignments, nulling all eighteen so the fragment no longer points at the old views.
 */
package com.brabeno.app.bizcircle.fragment;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.widget.DrawableCenterTextView;
import com.brabeno.app.bizcircle.widget.WarpGridView;

public class MainPageFragment$$ViewBinder<T extends com.brabeno.app.bizcircle.fragment.MainPageFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // `view` is reused for every lookup. Each listener below is attached to whatever view the
        // preceding `findRequiredView` returned.
        View view;
        // `findRequiredView` throws `IllegalStateException` with the quoted description if the
        // layout lacks this id, so every id bound here must exist in the fragment's layout.
        // `castView` throws in the same way if the view's class does not fit the field's type.
        view = finder.findRequiredView(source, R.id.etSearch, "field 'etSearch'");
        target.etSearch = finder.castView(view, R.id.etSearch, "field 'etSearch'");
        // The description names both the field and `onClick`, so an error message tells which
        // binding failed.
        view = finder.findRequiredView(source, R.id.dtvVerifyByCode, "field 'dtvVerifyByCode' and method 'onClick'");
        target.dtvVerifyByCode = finder.castView(view, R.id.dtvVerifyByCode, "field 'dtvVerifyByCode'");
        // `DebouncingOnClickListener` drops clicks that come in quick succession across its
        // instances, so a double tap reaches `onClick` once.
        view.setOnClickListener(
        new DebouncingOnClickListener() {
            @Override public void doClick(
                    View view) {
            // The handler gets the clicked view itself. It must branch on that view's id, because
            // seven other views share this same call.
            target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.dtvVerifyRecord, "field 'dtvVerifyRecord' and method 'onClick'");
        target.dtvVerifyRecord = finder.castView(view, R.id.dtvVerifyRecord, "field 'dtvVerifyRecord'");
        view.setOnClickListener(
        new DebouncingOnClickListener() {
            @Override public void doClick(
                    View view) {
            target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.ivShopHere, "field 'ivShopHere' and method 'onClick'");
        target.ivShopHere = finder.castView(view, R.id.ivShopHere, "field 'ivShopHere'");
        view.setOnClickListener(
        new DebouncingOnClickListener() {
            @Override public void doClick(
                    View view) {
            target.onClick(view);
            }
        });
        // The field name differs from the id: `viewPager` comes from `R.id.vp`, so a rename on
        // either side must be matched in both the id and the description string.
        view = finder.findRequiredView(source, R.id.vp, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.vp, "field 'viewPager'");
        view = finder.findRequiredView(source, R.id.dots_layout, "field 'dotsLayout'");
        target.dotsLayout = finder.castView(view, R.id.dots_layout, "field 'dotsLayout'");
        view = finder.findRequiredView(source, R.id.viewpager_layout, "field 'viewPagerLayout'");
        target.viewPagerLayout = finder.castView(view, R.id.viewpager_layout, "field 'viewPagerLayout'");
        // This and the following grid, pager and refresh views are only assigned. They get no
        // listener here, so the fragment wires any behaviour of its own after binding.
        view = finder.findRequiredView(source, R.id.app_grid, "field 'gridView'");
        target.gridView = finder.castView(view, R.id.app_grid, "field 'gridView'");
        // The ids and field names are spelled as they stand (`resevation_layout`,
        // `delively_layout`) and must match the layout and the fragment exactly.
        view = finder.findRequiredView(source, R.id.resevation_layout, "field 'resevation_layout' and method 'onClick'");
        target.resevation_layout = finder.castView(view, R.id.resevation_layout, "field 'resevation_layout'");
        view.setOnClickListener(
        new DebouncingOnClickListener() {
            @Override public void doClick(
                    View view) {
            target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.order_layout, "field 'order_layout' and method 'onClick'");
        target.order_layout = finder.castView(view, R.id.order_layout, "field 'order_layout'");
        view.setOnClickListener(
        new DebouncingOnClickListener() {
            @Override public void doClick(
                    View view) {
            target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.delively_layout, "field 'delively_layout' and method 'onClick'");
        target.delively_layout = finder.castView(view, R.id.delively_layout, "field 'delively_layout'");
        view.setOnClickListener(
        new DebouncingOnClickListener() {
            @Override public void doClick(
                    View view) {
            target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.faq_layout, "field 'faq_layout' and method 'onClick'");
        target.faq_layout = finder.castView(view, R.id.faq_layout, "field 'faq_layout'");
        view.setOnClickListener(
        new DebouncingOnClickListener() {
            @Override public void doClick(
                    View view) {
            target.onClick(view);
            }
        });
        // The four grids are bound separately from their clickable `_layout` headers; only the
        // headers get click listeners.
        view = finder.findRequiredView(source, R.id.resevation_gridview, "field 'resevation_gridview'");
        target.resevation_gridview = finder.castView(view, R.id.resevation_gridview, "field 'resevation_gridview'");
        view = finder.findRequiredView(source, R.id.order_gridview, "field 'order_gridview'");
        target.order_gridview = finder.castView(view, R.id.order_gridview, "field 'order_gridview'");
        view = finder.findRequiredView(source, R.id.delivery_gridview, "field 'delivery_gridview'");
        target.delivery_gridview = finder.castView(view, R.id.delivery_gridview, "field 'delivery_gridview'");
        view = finder.findRequiredView(source, R.id.faq_gridview, "field 'faq_gridview'");
        target.faq_gridview = finder.castView(view, R.id.faq_gridview, "field 'faq_gridview'");
        view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
        target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
        // Last clickable binding. Its listener, like the others, routes into `target.onClick`.
        view = finder.findRequiredView(source, R.id.business_state_tv, "field 'business_state_tv' and method 'onClick'");
        target.business_state_tv = finder.castView(view, R.id.business_state_tv, "field 'business_state_tv'");
        view.setOnClickListener(
        new DebouncingOnClickListener() {
            @Override public void doClick(
                    View view) {
            target.onClick(view);
            }
        });
    }

    /**
     * Clears each field that `bind` set, in the same order. The click listeners stay on the views,
     * and nothing here removes them.
     */
    @Override public void unbind(T target) {
        target.etSearch = null;
        target.dtvVerifyByCode = null;
        target.dtvVerifyRecord = null;
        target.ivShopHere = null;
        target.viewPager = null;
        target.dotsLayout = null;
        target.viewPagerLayout = null;
        target.gridView = null;
        target.resevation_layout = null;
        target.order_layout = null;
        target.delively_layout = null;
        target.faq_layout = null;
        target.resevation_gridview = null;
        target.order_gridview = null;
        target.delivery_gridview = null;
        target.faq_gridview = null;
        target.swipeRefreshLayout = null;
        target.business_state_tv = null;
    }
}
