/*
 * Lists business hours (Hours records) in an AdapterView, one item_open_time row each. setDatas
 * swaps the whole list and asks the view to redraw, and getCount and getItem treat a null list as
 * empty. getView reuses a recycled row's tagged holder, whose fields ButterKnife fills, and splits
 * each record's comma-separated description into day and time texts.
 */
package com.brabeno.app.bizcircle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.model.Hours;
import com.brabeno.app.bizcircle.util.LogForYJP;

import java.util.List;

/**
 * 营业时间适配器
 */
public class OpenTimeAdapter extends BaseAdapter{

    private static final String TAG = "OpenTimeAdapter";

    private Context mContext;
    private List<Hours> mDatas;

    public OpenTimeAdapter(Context mContext, List<Hours> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    /**
     * Replaces the list reference rather than copying it, then notifies so the view re-reads
     * getCount and rebuilds the visible rows.
     */
    public void setDatas(List<Hours> mDatas) {
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Hours getItem(int position) {
        return mDatas == null ? null : mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null){
            // A new row gets its holder as its tag, so later recycled uses of the row skip the
            // view lookups.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_open_time,null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        }
        else{
            vh = (ViewHolder)convertView.getTag();
        }

        // Rows with a null record, or with a description that is empty or has no comma, are
        // returned without their texts being set.
        if(mDatas!= null && mDatas.get(position) != null) {
            Hours hour = mDatas.get(position);
            String des = hour.getDescription();
            // description is comma separated: day first, then time
            if(!TextUtils.isEmpty(des) && des.contains(",")){
                // "Mon-Fri,9:00-18:00" gives day "Mon-Fri" and time "9:00-18:00". "Mon," gives
                // ["Mon", ""], because the negative limit keeps trailing empty strings, so the
                // time text is cleared.
                String[] data = des.split(",", -1);
                // Any exception while filling the texts is printed and logged together with the
                // record, and the row is still returned.
                try {
                    vh.tvOpenDayValue.setText(data[0]);

                    vh.tvOpenTimeValue.setText(data[1]);
                }catch (Exception e){
                    e.printStackTrace();
                    LogForYJP.e(TAG,"营业时间设置异常："+hour);
                }

            }
        }

        return convertView;
    }

    static class ViewHolder{
        @Bind(R.id.tvOpenTimeValue)
        TextView tvOpenTimeValue;
        @Bind(R.id.tvOpenDayValue)
        TextView tvOpenDayValue;
        @Bind(R.id.tbIsUsing)
        ToggleButton tbIsUsing;

        ViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }
}
