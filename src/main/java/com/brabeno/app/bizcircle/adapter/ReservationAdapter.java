/*
 * Shows reservations in an AdapterView, one item_reservation row per Reservation, with creation
 * time, name, reserved time, number and payment status. setDatas swaps the list and redraws, and
 * getCount and getItem treat a null list as empty. getView recycles rows through a
 * ButterKnife-filled holder kept as the row's tag, then derives the status text and colour from
 * the payment fields.
 */
package com.brabeno.app.bizcircle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.model.Reservation;

import java.util.List;

public class ReservationAdapter extends BaseAdapter {
    private static final String TAG = "ReservationAdapter";
    private Context mContext;
    private List<Reservation> mDatas;

    public ReservationAdapter(Context mContext, List<Reservation> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    public void setDatas(List<Reservation> mDatas) {
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Reservation getItem(int position) {
        return mDatas == null ? null : mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_reservation, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // Rows whose reservation is null are returned without any text being set.
        if (mDatas != null && mDatas.get(position) != null) {
            Reservation reservation = mDatas.get(position);
            if (reservation != null) {
                vh.tvTime.setText(reservation.getCreateTime());
                vh.tvName.setText(reservation.getName());
                vh.tvReservationTime.setText(reservation.getReserveTime());
                vh.tvNum.setText(reservation.getNumber());
                // An empty or null payTime means no payment was recorded. Then payType 0 shows
                // pay-at-store in orange and any other payType shows unpaid in red, while a
                // non-empty payTime shows paid in green. For example, payTime null and payType 1
                // gives 未付款 in red.
                if (TextUtils.isEmpty(reservation.getPayTime())) {
                    if (reservation.getPayType() == 0) {
                        vh.tvStatus.setText("到店支付");
                        // The orange and red colours are platform resources and the green one is
                        // the app's own, each read through Resources.getColor.
                        vh.tvStatus.setTextColor(mContext.getResources().getColor(android.R.color.holo_orange_dark));
                    } else {
                        vh.tvStatus.setText("未付款");
                        vh.tvStatus.setTextColor(mContext.getResources().getColor(android.R.color.holo_red_dark));
                    }
                } else {
                    vh.tvStatus.setText("已付款");
                    vh.tvStatus.setTextColor(mContext.getResources().getColor(R.color.greengrade));
                }
            }
        }

        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.tvName)
        TextView tvName;
        @Bind(R.id.tvReservationTime)
        TextView tvReservationTime;
        @Bind(R.id.tvTime)
        TextView tvTime;
        @Bind(R.id.tvStatus)
        TextView tvStatus;
        @Bind(R.id.tvNum)
        TextView tvNum;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
