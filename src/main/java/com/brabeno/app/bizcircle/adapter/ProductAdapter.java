/*
 * Shows Product names in an AdapterView, one item_simple_text row each. setDatas swaps the list
 * and triggers a redraw, and a null list counts as empty. Rows are recycled, with a
 * ButterKnife-filled holder kept as each row's tag.
 */
package com.brabeno.app.bizcircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.model.Product;

import java.util.List;

public class ProductAdapter extends BaseAdapter {
    private static final String TAG = "ProductAdapter";
    private Context mContext;
    private List<Product> mDatas;

    public ProductAdapter(Context mContext, List<Product> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    public void setDatas(List<Product> mDatas) {
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Product getItem(int position) {
        return mDatas == null ? null : mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so it names a row only while the list stays the same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_simple_text, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // Checking the size before get keeps a position beyond the list from throwing; a null
        // product leaves tv untouched.
        if (mDatas != null && mDatas.size() > position) {
            Product product = mDatas.get(position);
            if (product != null) {
                vh.tv.setText(product.getName());
            }
        }

        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.tv)
        TextView tv;
        @Bind(R.id.ll)
        LinearLayout ll;

        ViewHolder(View view) {
            // ButterKnife.bind finds the binder class for this holder and fills both fields from
            // the row, throwing if a view is missing.
            ButterKnife.bind(this, view);
        }
    }
}
