/*
 * Shows reservation products in an AdapterView, one item_reservation_product row each, with name,
 * stock, count and price. setDatas replaces the list and triggers a redraw, and a null list reads
 * as empty. getView recycles rows using a holder that ButterKnife fills and that is stored as the
 * row's tag.
 */
package com.brabeno.app.bizcircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.model.ReservationProduct;

import java.util.List;

public class ReservationProductAdapter extends BaseAdapter {
    private static final String TAG = "ReservationProductAdapter";
    private Context mContext;
    private List<ReservationProduct> mDatas;

    public ReservationProductAdapter(Context mContext, List<ReservationProduct> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    public void setDatas(List<ReservationProduct> mDatas) {
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public ReservationProduct getItem(int position) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_reservation_product, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // A null product leaves the row's texts as they were.
        if (mDatas != null && mDatas.get(position) != null) {
            ReservationProduct reservationProduct = mDatas.get(position);
            if (reservationProduct != null) {
                vh.tvName.setText(reservationProduct.getName());
                // Texts are built by string concatenation: inventory 5, count 2 and price 30 give
                // 库存：5 (a stock label), *2 and 30元 (yuan). The price is shown as its getter
                // returns it, with no formatting.
                vh.tvCount.setText("库存：" + reservationProduct.getInventory());
                vh.tvNum.setText("*" + reservationProduct.getCount());
                vh.tvPrice.setText(reservationProduct.getPrice() + "元");
            }
        }

        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.tvName)
        TextView tvName;
        @Bind(R.id.tvNum)
        TextView tvNum;
        @Bind(R.id.tvCount)
        TextView tvCount;
        @Bind(R.id.tvPrice)
        TextView tvPrice;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
