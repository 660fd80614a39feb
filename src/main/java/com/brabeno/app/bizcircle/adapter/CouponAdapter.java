/*
 * Feeds a list view with coupons, caching the four text views of each row in a ViewHolder tag and
 * filling them by position; setDatas swaps the list.
 */
package com.brabeno.app.bizcircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.model.Coupon;

import java.util.List;

/**
 * 优惠券列表适配器：每行显示名称、减免金额、使用门槛和失效时间。列表可为null，此时显示为空。
 */
public class CouponAdapter extends BaseAdapter {

    private Context mContext;

    private List<Coupon> mCoupons;

    public CouponAdapter(Context context, List<Coupon> coupons) {
        this.mContext = context;
        this.mCoupons = coupons;
    }

    /**
     * Replaces the list reference and refreshes, so the view shows exactly the new coupons.
     */
    public void setDatas(List<Coupon> coupons) {
        this.mCoupons = coupons;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCoupons == null ? 0 : mCoupons.size();
    }

    @Override
    public Object getItem(int position) {
        return mCoupons == null ? null : mCoupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_coupon, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            viewHolder.tvReduction = (TextView) convertView.findViewById(R.id.tvReduction);
            viewHolder.tvFull = (TextView) convertView.findViewById(R.id.tvFull);
            viewHolder.tvExpiryDate = (TextView) convertView.findViewById(R.id.tvExpiryDate);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // mCoupons is non-null here because getCount gives 0 rows for a null list.
        Coupon coupon = mCoupons.get(position);
        viewHolder.tvName.setText(coupon.getName());
        // The amount is concatenated as is, so it prints in Java's default form for its numeric
        // type, between 减 and 元.
        viewHolder.tvReduction.setText("减" + coupon.getReduction() + "元");
        // full为0表示没有消费门槛
        if (coupon.getFull() == 0) {
            viewHolder.tvFull.setText("无门槛");
        } else {
            // Any non-zero threshold, including a negative one, takes this branch; for example
            // full 50 reads as 满50元可用 when getFull returns an int.
            viewHolder.tvFull.setText("满" + coupon.getFull() + "元可用");
        }
        // The expiry date is shown exactly as returned, with no formatting.
        viewHolder.tvExpiryDate.setText("失效时间：" + coupon.getExpiryDate());
        return convertView;
    }

    static class ViewHolder {
        TextView tvName;
        TextView tvReduction;
        TextView tvFull;
        TextView tvExpiryDate;
    }
}
