/*
 * Feeds a list of BusinessAnnouncement records into an AdapterView, with one notice_list_item row
 * per record showing its creation time, title and announcement text. getView inflates a row only
 * when no recycled view is given. The inner holder finds the three text views once and tags itself
 * onto the row, so later calls reuse those lookups.
 */
package com.brabeno.app.bizcircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.model.BusinessAnnouncement;
import com.brabeno.app.bizcircle.util.Logs;

import java.util.List;

public class MyAdapter extends BaseAdapter {

	private Context context;
	private List<BusinessAnnouncement> data;

	public MyAdapter(Context context, List<BusinessAnnouncement> data) {
		this.context = context;
		Logs.log("myAdata");
		this.data = data;
	}

	@Override
	public int getCount() {

		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (contentView == null) {
			LayoutInflater flater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			contentView = flater.inflate(R.layout.notice_list_item, parent,
					false);
			viewHolder = new ViewHolder(contentView);
		}
		// The holder constructor stores itself as the row's tag, so reading the tag here yields
		// the holder for both new and recycled rows.
		viewHolder = (ViewHolder) contentView.getTag();
		BusinessAnnouncement message = (BusinessAnnouncement) getItem(position);
		if (message != null) {
			viewHolder.tv.setText(message.getCreateTime());
			viewHolder.tv2.setText(message.getTitle());
			viewHolder.tv3.setText(message.getAnnouncement());
		} else {
			// Clearing all three texts keeps a recycled row from showing text from another
			// position.
			viewHolder.tv.setText("");
			viewHolder.tv2.setText("");
			viewHolder.tv3.setText("");
		}
		return contentView;
	}

	class ViewHolder {

		TextView tv;
		TextView tv2;
		TextView tv3;

		public ViewHolder(View itemView) {

			tv = (TextView) itemView.findViewById(R.id.tv);
			tv2 = (TextView) itemView.findViewById(R.id.tv2);
			tv3 = (TextView) itemView.findViewById(R.id.tv3);
			itemView.setTag(this);
		}
	}
}
