/*
 * Feeds a list view with announcements, inflating each row once and caching its three text views
 * in a ViewHolder stored as the row tag; setDatas swaps the list and refreshes the view.
 */
package com.brabeno.app.bizcircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.model.BusinessAnnouncement;

import java.util.List;

/**
 * 商家公告列表适配器：每行显示公告标题、发布时间和内容。列表可为null，此时显示为空。
 */
public class AnnouncementAdapter extends BaseAdapter {

    private Context mContext;

    private List<BusinessAnnouncement> mDatas;

    public AnnouncementAdapter(Context context, List<BusinessAnnouncement> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    /**
     * The list is stored by reference, so later changes to it by the caller appear only after
     * notifyDataSetChanged runs.
     */
    public void setDatas(List<BusinessAnnouncement> datas) {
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
        // Ids are positions, so they are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A null convertView means there is no recycled row to reuse; a recycled row already
        // carries its holder as its tag, so findViewById runs once per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_announcement, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // No null check is needed because getCount returns 0 for a null list, so the list view
        // asks for no rows.
        BusinessAnnouncement announcement = mDatas.get(position);
        viewHolder.tvTitle.setText(announcement.getTitle());
        viewHolder.tvTime.setText(announcement.getCreateTime());
        viewHolder.tvContent.setText(announcement.getAnnouncement());
        return convertView;
    }

    static class ViewHolder {
        TextView tvTitle;
        TextView tvTime;
        TextView tvContent;
    }
}
