/*
 * Feeds a list view with one text row per ManageType, showing each item's name. Callers replace
 * the list with setDatas or move the highlight with setSelectPosition, and both refresh the view.
 * getView reuses row views through a ViewHolder stored as the view's tag. When the background flag
 * is set, the row at the selected position is white and every other row gets the bg color.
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
import com.brabeno.app.bizcircle.activity.merchant.ManageTypeActivity;

import java.util.List;

public class SimpleTextAdapter extends BaseAdapter {

    private Context mContext;

    private List<ManageTypeActivity.ManageType> mDatas;

    /**
     * Index of the row painted white when background is on. It starts at 0, so the first row is
     * highlighted until a caller picks another.
     */
    private int selectPosition;

    /**
     * Fixed at construction. When false, getView never touches row backgrounds.
     */
    private boolean background = false;

    public SimpleTextAdapter(Context context, List<ManageTypeActivity.ManageType> datas, boolean background) {
        this.mDatas = datas;
        this.mContext = context;
        this.background = background;
    }

    public void setDatas(List<ManageTypeActivity.ManageType> datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas == null ? null : mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate( R.layout.item_simple_text, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // mDatas is non-null here, because getCount reports 0 rows for a null list and so no
        // positions are requested.
        viewHolder.tv.setText(mDatas.get(position).getName());

        // Both branches set a color because row views are recycled. For example, with
        // selectPosition 2, a view reused from row 2 to show row 5 is reset to bg.
        if(background) {
            if(position == this.selectPosition) {
                viewHolder.ll.setBackgroundColor(mContext.getResources().getColor(android.R.color.white));
            } else {
                viewHolder.ll.setBackgroundColor(mContext.getResources().getColor(R.color.bg));
            }
        }

        return convertView;
    }

    static class ViewHolder {

        @Bind(R.id.tv) TextView tv;
        @Bind(R.id.ll) LinearLayout ll;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

}
