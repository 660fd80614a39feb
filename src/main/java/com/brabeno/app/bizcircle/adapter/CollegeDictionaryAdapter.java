/*
 * Feeds a list view with dictionary entries, reusing row views through a ViewHolder tag that
 * caches the single name view; setDatas swaps the list and redraws.
 */
package com.brabeno.app.bizcircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.model.CollegeDictionary;

import java.util.List;

/**
 * 字典项（如区域）列表适配器：每行显示一项的名称。列表可为null，此时显示为空。
 */
public class CollegeDictionaryAdapter extends BaseAdapter {

    private Context mContext;

    private List<CollegeDictionary> mDatas;

    public CollegeDictionaryAdapter(Context context, List<CollegeDictionary> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    /**
     * Stores the caller's list reference and notifies the view, so the list redraws from the new
     * data at once.
     */
    public void setDatas(List<CollegeDictionary> datas) {
        this.mDatas = datas;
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
        // Row ids are simply positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Inflating with parent and false applies the row layout's parameters without attaching
        // the row, which the list view does itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_college_dictionary, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // getView is reached only for positions below getCount, so mDatas is non-null here.
        viewHolder.tvName.setText(mDatas.get(position).getName());
        return convertView;
    }

    static class ViewHolder {
        TextView tvName;
    }
}
