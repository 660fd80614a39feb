/*
 * Each cell's checkbox is bound by item name to the shared mResult list, which is read when the
 * cell is drawn and updated by the listener when the user toggles it. Rows reuse their views
 * through a ViewHolder kept in the tag.
 */
package com.brabeno.app.bizcircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.model.ConfigDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 可多选的配置项网格适配器：每格一个勾选框和配置项名称。选中项的名称保存在result中，
 * setResult给出初始选中项，getResult取回当前选中项。
 */
public class CheckBoxAndTextViewAdapter extends BaseAdapter {

    private Context mContext;

    private List<ConfigDetail> mDatas;

    /**
     * Starts empty, so without a setResult call no cell is checked. Names are compared with
     * equals, so two items with the same name share one checked state.
     */
    private List<String> mResult = new ArrayList<>();

    public CheckBoxAndTextViewAdapter(Context context, List<ConfigDetail> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    public void setmDatas(List<ConfigDetail> datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    /**
     * The given list itself becomes the result and is changed by later taps, so the caller's list
     * sees those changes too.
     */
    public void setResult(List<String> result) {
        this.mResult = result;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy; names added by taps go to its end.
     */
    public List<String> getResult() {
        return mResult;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_check_box_and_text_view, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.cbCheck = (CheckBox) convertView.findViewById(R.id.cbCheck);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final String name = mDatas.get(position).getName();
        viewHolder.tvName.setText(name);
        // The old listener is removed first, so restoring the checked state of a recycled cell
        // does not change the result.
        viewHolder.cbCheck.setOnCheckedChangeListener(null);
        viewHolder.cbCheck.setChecked(mResult.contains(name));
        viewHolder.cbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The contains check keeps each name in the list at most once, even if the
                    // event fires for a name that is already selected.
                    if (!mResult.contains(name)) {
                        mResult.add(name);
                    }
                } else {
                    // remove(Object) drops the first matching name; if nothing matches, the list
                    // is unchanged.
                    mResult.remove(name);
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        CheckBox cbCheck;
        TextView tvName;
    }
}
