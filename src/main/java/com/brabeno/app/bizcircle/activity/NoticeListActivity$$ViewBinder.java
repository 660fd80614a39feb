/*
 * Binds a NoticeListActivity to its layout. bind finds the list view and the two empty-state text
 * views by id, casts them and stores them on the target. It routes clicks on the empty-state add
 * view and on the title bar's right view to target.onClick through debouncing listeners. unbind
 * nulls only the three fields.
 */
package com.brabeno.app.bizcircle.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brabeno.app.bizcircle.R;

public class NoticeListActivity$$ViewBinder<T extends NoticeListActivity> implements
		ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {

		View view;
		view = (View) finder.findRequiredView(source, R.id.listview,
				"field 'listview'");
		target.listview = finder.castView(view, R.id.listview, "field 'listview'");
		view = (View) finder.findRequiredView(source, R.id.tvNoDataTxt,
				"field 'tvNoDataTxt'");
		target.tvNoDataTxt = finder.castView(view, R.id.tvNoDataTxt,
				"field 'tvNoDataTxt'");
		// One lookup serves both the field and the click listener, so the view fetched here is
		// reused when the listener is set below.
		view = (View) finder.findRequiredView(source, R.id.tvNoDataToAdd,
				"field 'tvNoDataToAdd' and method 'onClick'");
		target.tvNoDataToAdd = finder.castView(view, R.id.tvNoDataToAdd,
				"field 'tvNoDataToAdd'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onClick(view);
			}
		});

		view = (View) finder.findRequiredView(source, R.id.tv_titlebar_right,
				"method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onClick(view);
			}
		});

	}

	@Override
	public void unbind(T target) {

		target.listview = null;
		target.tvNoDataTxt = null;
		target.tvNoDataToAdd = null;
	}
}
