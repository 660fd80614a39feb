/*
 * Lets the user pick one business from those in the user's college and hands it back to the
 * calling screen. onCreate binds the views, attaches BusinessAdapter and starts getData. getData
 * fetches the list over HTTP and refills businessList, which the adapter reads by index.
 * Pull-to-refresh reruns getData only when the device is online. Tapping a row returns that
 * Business in the "selected" extra with RESULT_OK and closes the screen.
 */
package com.brabeno.app.bizcircle.activity.ordermanage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;
import com.brabeno.app.bizcircle.model.Business;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.HttpUtil;
import com.brabeno.app.bizcircle.util.NetworkState;
import com.brabeno.app.bizcircle.util.UrlConstants;
import com.brabeno.app.bizcircle.widget.swipemenulistview.XSwipeMenuListView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SelectBusinessActivity extends BaseActivity implements
		View.OnClickListener,XSwipeMenuListView.IXListViewListener {
	/**
	 * Package-visible so the generated ViewBinder in another class can assign it.
	 */
	@Bind(R.id.listview)
	XSwipeMenuListView listview;

	private BusinessAdapter adapter;

    /**
     * Cleared and refilled in place, so the adapter keeps reading the same list object.
     */
    private  List<Business> businessList = new ArrayList<Business>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_business);
        ButterKnife.bind(this);
		this.adapter = new BusinessAdapter();
		listview.setAdapter(adapter);

        // The whole list arrives in one response, so only pull-to-refresh is switched on.
        listview.setPullLoadEnable(false);
        listview.setPullRefreshEnable(true);
        listview.setXListViewListener(this);
        getData();
	}

    private void getData() {
        showProcess();
        // TOKENINFO and USERINFO are dereferenced here, so both must be set before this screen
        // opens.
        RequestParams params = HttpUtil.getRequestParams(UrlConstants.GET_BUSINESS_LIST_BY_COLLEGEID);
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("userId",AppConstants.USERINFO.getId());
        params.addQueryStringParameter("collegeId",AppConstants.USERINFO.getCollegeId());
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    int code = obj.optInt("code");
                    // Any other code is ignored silently, and the current rows stay as they were.
                    if(200==code){
                        List<Business> list = JSON.parseArray(obj.optString("body"),Business.class);
                        // Cleared before the size check, so a successful response with an empty
                        // body array leaves zero rows.
                        businessList.clear();
                        if(list!=null && list.size() > 0){
                            businessList.addAll(list);
                        }
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showCustomToast("获取商家失败，错误信息：" + e.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                stopProcess();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancellation, so this is where
                // the progress from getData is hidden on the success path.
                stopProcess();
            }
        });
    }

	/**
	 * 下拉头部回调
	 */
	@Override
	public void onRefresh() {
        // Offline, no request is sent and the current rows stay visible.
        if (NetworkState.hasInternet(this)) {
            String time = new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date());
            listview.setRefreshTime(time);
            getData();
        }else {
            showCustomToast("当前无可用网络");
        }
        // The header closes in both branches without waiting for getData; showProcess covers the
        // ongoing load.
        listview.stopRefresh();

    }

    @Override
    public void onLoadMore() {
        listview.stopLoadMore();
    }

    class BusinessAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return businessList.size();
		}

		@Override
		public Object getItem(int position) {
			return businessList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, so every field below is rewritten for the current
			// position.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_business_select_list, null);
			}
			CircleImageView portrait = (CircleImageView) convertView.findViewById(R.id.busi_portrait);
			TextView tvName = (TextView) convertView.findViewById(R.id.busi_name);
			TextView tvAddress = (TextView) convertView.findViewById(R.id.busi_address);
			TextView tvIndustry = (TextView) convertView.findViewById(R.id.busi_industry);

            final Business busi = businessList.get(position);
            tvName.setText(busi.getName());
            tvAddress.setText(busi.getAddress());
            // An empty string is set explicitly so a recycled row does not keep another business's
            // industry.
            if(!TextUtils.isEmpty(busi.getIndustryName())){
                tvIndustry.setText(busi.getIndustryName());
            }else{
                tvIndustry.setText("");
            }

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					// The caller reads the chosen Business back under "selected"; putExtra needs
					// it to be Serializable or Parcelable.
					intent.putExtra("selected", busi);
					setResult(RESULT_OK, intent);
					finish();
				}
			});
			return convertView;
		}
	}

}
