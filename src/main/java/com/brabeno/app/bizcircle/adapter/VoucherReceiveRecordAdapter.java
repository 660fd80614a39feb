/*
 * Backs a list of coupon receive records, one row per CouponMembership. Each row shows the
 * member's portrait, nickname, gender icon, college name, receive time and usage state. getView
 * reuses rows through a tagged ViewHolder, loads the portrait through the shared ImageLoader with
 * App's portrait options, and fills each user-derived field in its own try block. setDatas
 * replaces the list and refreshes the view.
 */
package com.brabeno.app.bizcircle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brabeno.app.bizcircle.App;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.model.CouponMembership;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class VoucherReceiveRecordAdapter extends BaseAdapter {

    private Context mContext;

    private List<CouponMembership> mList;

    public VoucherReceiveRecordAdapter(Context context, List<CouponMembership> list) {
        this.mList = list;
        this.mContext = context;
    }

    public void setDatas(List<CouponMembership> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate( R.layout.item_coupon_receive_record, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Skips filling when the list is null, too short for this position, or holds a null entry
        // at the position. In those cases the row view is returned as it is.
        if (mList != null && mList.size() > position && mList.get(position) != null) {
            CouponMembership item = mList.get(position);

            // Each field has its own try block, so a null user or college clears only that field
            // and the rest of the row still fills.
            try {
                // On any failure, for example getUser returning null, the catch calls displayImage
                // with a null URI. This resets the portrait view under the same display options.
                ImageLoader.getInstance().displayImage(item.getUser().getSmallPortrait(), viewHolder.civIcon,App.getPortraitImageLoaderDisplayOpition());
            } catch (Exception e) {e.printStackTrace(); ImageLoader.getInstance().displayImage(null, viewHolder.civIcon, App.getPortraitImageLoaderDisplayOpition());}

            try {
                viewHolder.tvCollegeName.setText(item.getUser().getCollege().getXxmc());
            } catch (Exception e) {e.printStackTrace(); viewHolder.tvCollegeName.setText("");}

            try {
                // Sex 0 shows the male icon. Any other value, whether 1 or an unexpected code,
                // shows the female icon.
                viewHolder.ivGender.setImageResource(item.getUser().getSex() == 0 ? R.mipmap.gender_male : R.mipmap.gender_female);
            } catch (Exception e) {e.printStackTrace(); viewHolder.ivGender.setImageDrawable(null);}

            try {
                viewHolder.tvName.setText(item.getUser().getNickName());
            } catch (Exception e) {e.printStackTrace(); viewHolder.tvName.setText("");}

            try {
                // The receive time is shown after a fixed label. If getCreateTime returns null,
                // string concatenation shows the text null.
                viewHolder.tvReceiceTime.setText("领用：" + item.getCreateTime());
            } catch (Exception e) {e.printStackTrace();}

            // A non-empty usage time marks the coupon as used: the use time, consumption and sum
            // views appear and tvIsUse is hidden. A null or empty usage time does the reverse.
            // Both branches set all four visibilities because rows are recycled.
            if(!TextUtils.isEmpty(item.getUsageTime())) {
                viewHolder.tvUseTime.setVisibility(View.VISIBLE);
                viewHolder.tvConsumption.setVisibility(View.VISIBLE);
                viewHolder.tvSum.setVisibility(View.VISIBLE);

                // Only the use time text is set here. tvSum and tvConsumption keep whatever text
                // the layout gives them.
                viewHolder.tvUseTime.setText("使用：" + item.getUsageTime());
                viewHolder.tvIsUse.setVisibility(View.GONE);
            } else {
                viewHolder.tvUseTime.setVisibility(View.GONE);
                viewHolder.tvConsumption.setVisibility(View.GONE);
                viewHolder.tvSum.setVisibility(View.GONE);
                viewHolder.tvIsUse.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    static class ViewHolder {

        @Bind(R.id.civIcon) CircleImageView civIcon;
        @Bind(R.id.tvName) TextView tvName;
        @Bind(R.id.ivGender) ImageView ivGender;
        @Bind(R.id.tvCollegeName) TextView tvCollegeName;
        @Bind(R.id.tvReceiceTime) TextView tvReceiceTime;
        @Bind(R.id.tvUseTime) TextView tvUseTime;
        @Bind(R.id.tvSum) TextView tvSum;
        @Bind(R.id.tvConsumption) TextView tvConsumption;
        @Bind(R.id.tvIsUse) TextView tvIsUse;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

}
