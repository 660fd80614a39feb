/*
 * Backs a list of vouchers, one row per Voucher showing name, number, expiry date and price.
 * getView reuses rows through a tagged ViewHolder and fills the texts. It then picks the row
 * color: the over-due color and marker image when DateUtils reports the limit time as past,
 * otherwise a color chosen by price. setVouchers replaces the list and refreshes the view.
 */
package com.brabeno.app.bizcircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.model.Voucher;
import com.brabeno.app.bizcircle.util.DateUtils;

import java.util.List;

public class VoucherAdapter extends BaseAdapter {

    private static final String TAG = "VoucherAdapter";

    private Context mContext;

    private List<Voucher> mVouchers;

    public VoucherAdapter(Context context, List<Voucher> vouchers) {
        this.mContext = context;
        this.mVouchers = vouchers;
    }

    public void setVouchers(List<Voucher> vouchers) {
        this.mVouchers = vouchers;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mVouchers == null ? 0 : mVouchers.size();
    }

    @Override
    public Object getItem(int position) {
        return mVouchers == null ? null : mVouchers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate( R.layout.item_voucher, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // getCount already returns 0 for a null list. This check keeps getView from indexing the
        // list if it is called anyway.
        if(mVouchers != null) {
            Voucher voucher = mVouchers.get(position);
            viewHolder.tvName.setText(voucher.getName());
            viewHolder.tvNum.setText(voucher.getNum());
            // The expiry text carries a fixed label prefix. The same raw limit time string is
            // passed to the over-due check below.
            viewHolder.tvLimitTime.setText("有效日期止：" + voucher.getLimitTime());
            // Concatenating with an empty string turns the price into text, so setText receives a
            // string rather than a number.
            viewHolder.tvPrice.setText("" + voucher.getPrice());

            if (DateUtils.isOverDue(voucher.getLimitTime(), null)) {
                viewHolder.llVoucher.setBackgroundResource(R.color.coupon_over_due);
                // The marker's visibility is set on both branches, so a recycled row does not keep
                // the marker from an expired voucher.
                viewHolder.ivOverDue.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ivOverDue.setVisibility(View.GONE);
                // A price strictly above 10 picks the more-than-10 color. For example, 10 gives
                // coupon_less_10 and 11 gives coupon_more_10.
                if (voucher.getPrice() > 10) {
                    viewHolder.llVoucher.setBackgroundResource(R.color.coupon_more_10);
                } else {
                    viewHolder.llVoucher.setBackgroundResource(R.color.coupon_less_10);
                }
            }
        }

        return convertView;
    }

    static class ViewHolder {

        @Bind(R.id.tvName) TextView tvName;
        @Bind(R.id.tvNum) TextView tvNum;
        @Bind(R.id.tvLimitTime) TextView tvLimitTime;
        @Bind(R.id.ivOverDue) ImageView ivOverDue;
        @Bind(R.id.tvPrice) TextView tvPrice;
        @Bind(R.id.llCoupon) LinearLayout llVoucher;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

}
