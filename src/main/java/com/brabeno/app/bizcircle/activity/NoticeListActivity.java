/*
 * Shows the current business's announcements in a list, with an empty-state message and an add
 * link until data arrives. onCreate binds the views, sets the title, sets up the empty state and
 * adapter, then requests the first page. Results are appended to data, the list handed to the
 * adapter, and the adapter is notified. Both the empty-state link and the title bar's right view
 * open NoticeAddActivity.
 */
package com.brabeno.app.bizcircle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.adapter.MyAdapter;
import com.brabeno.app.bizcircle.model.BusinessAnnouncement;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.CallBack;
import com.brabeno.app.bizcircle.util.HttpTools;
import com.brabeno.app.bizcircle.util.HttpUtil;
import com.brabeno.app.bizcircle.util.UrlConstants;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class NoticeListActivity extends BaseActivity {
    @Bind(R.id.listview)
    ListView listview;
    @Bind(R.id.tvNoDataTxt)
    TextView tvNoDataTxt;
    @Bind(R.id.tvNoDataToAdd)
    TextView tvNoDataToAdd;

    /**
     * Passed to the adapter when it is built and appended to in place by getData, which then calls
     * notifyDataSetChanged.
     */
    private List<BusinessAnnouncement> data = new ArrayList<>();
    private MyAdapter adapter = new MyAdapter(this, data);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_list);
        ButterKnife.bind(this);

        initTitle();
        // initView runs after ButterKnife.bind because it writes to the bound text views and list.
        initView();
        getData();
    }

    private void initTitle() {
        setTitle("公告列表");
        setRightTitle("添加");
    }

    private void initView() {
        tvNoDataTxt.setText("您还没有发布过店铺公告哦，赶快去发布吧!");
        tvNoDataToAdd.setText("立即发布");
        listview.setAdapter(adapter);
    }

    @Override
    @OnClick({R.id.tvNoDataToAdd, R.id.tv_titlebar_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvNoDataToAdd:
                startActivity(new Intent(context, NoticeAddActivity.class));
                break;
            case R.id.tv_titlebar_right:
                startActivity(new Intent(context, NoticeAddActivity.class));
                break;

        }
    }

    private void getData() {
        RequestParams params = HttpUtil.getRequestParams(UrlConstants.GET_ANNOUNCEMENT_GETBYBUSINESSID);
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
        params.addQueryStringParameter("businessId", AppConstants.BUSINESS.getId());
        // When items are already loaded, the id of the last one is sent as lastId. On the first
        // call data is empty and the parameter is left out.
        if (data.size() > 0) {
            BusinessAnnouncement last = data.get(data.size() - 1);
            params.addQueryStringParameter("lastId", last.getId());
        }
        HttpTools.getHttp(context, params, BusinessAnnouncement.class, null, false, new CallBack<BusinessAnnouncement>() {
            @Override
            public void onBack(BusinessAnnouncement baseModel, List<BusinessAnnouncement> datas, int totalSize) {
                // A null or empty response changes nothing, so the empty-state views stay visible.
                // Otherwise the items are appended and the list takes the place of the empty
                // state.
                if (datas != null && datas.size() > 0) {
                    data.addAll(datas);
                    adapter.notifyDataSetChanged();
                    tvNoDataTxt.setVisibility(View.GONE);
                    tvNoDataToAdd.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFail(String msg) {

            }
        });
    }


}
