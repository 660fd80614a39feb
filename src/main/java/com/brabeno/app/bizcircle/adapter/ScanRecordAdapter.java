/*
 * Lists scanned discount codes (DiscountNoScan) in an AdapterView. Each row shows creation time,
 * the discount number and a third text chosen by the type fixed at construction. getView recycles
 * rows through a holder stored as the tag. setList replaces the list and redraws, while
 * addItemLast appends to the current list.
 */
package com.brabeno.app.bizcircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.model.DiscountNoScan;

import java.util.List;

public class ScanRecordAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater = null;
	private List<DiscountNoScan> list;
	private int type = 0; // 0: show verification status, 1: show amounts

	public ScanRecordAdapter(Context context, List<DiscountNoScan> list, int type) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.list = list;
		this.type = type;
	}

	public List<DiscountNoScan> getList() {
		return list;
	}

	public void setList(List<DiscountNoScan> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return list == null ? 0 : position;
	}

	/**
	 * Appends into the list object the adapter holds, so that list must be modifiable; unlike
	 * setList, no notifyDataSetChanged is called here.
	 */
	public void addItemLast(List<DiscountNoScan> datas) {
		this.list.addAll(datas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.scan_record_list_item, parent, false);
			holder.time = (TextView) convertView.findViewById(R.id.text1);
			holder.serialNo = (TextView) convertView.findViewById(R.id.text2);
			holder.res = (TextView) convertView.findViewById(R.id.text3);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DiscountNoScan discountNoScan = list.get(position);
		holder.time.setText(discountNoScan.getCreateTime());
		holder.serialNo.setText(discountNoScan.getDiscountNo());
		// With type 0 the third text maps status 0 to 失效码 (invalid code), 1 to 未验证 (unverified), 2
		// to 已验证 (verified) and any other value to empty.
		if (type == 0) {
			int status = discountNoScan.getStatus();

			switch (status) {
				case 0:
					holder.res.setText("失效码");
					break;
				case 1:
					holder.res.setText("未验证");
					break;
				case 2:
					holder.res.setText("已验证");
					break;

				default:
					holder.res.setText("");
					break;
			}
		} else if (type == 1) {
			// With type 1 it shows the amount and, on a second line, the amount minus the
			// reduction: amount 100 and reduced 20 give 100元 then 80元. Other type values leave
			// this text unchanged.
			holder.res.setText(discountNoScan.getAmount() + "元\n" + (discountNoScan.getAmount() - discountNoScan.getReduced()) + "元");
		}
		return convertView;
	}

	class ViewHolder {
		public TextView time;
		public TextView serialNo;
		public TextView res;
	}

}
