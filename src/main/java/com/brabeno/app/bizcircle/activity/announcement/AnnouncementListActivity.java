/*
 * Shows the current business's announcements in a swipe-to-delete list and keeps that list in step
 * with the server and with the editing screen. onCreate binds views, builds the adapter over a
 * still-null list, fetches all announcements, then attaches listeners. mDatas is the one shared
 * list: the fetch replaces it, a confirmed swipe delete removes one entry after the server reports
 * success, and results from ReleaseAnnouncementActivity append a new entry or patch a matching
 * one. After each change the adapter gets the list again and initAddTextState toggles the
 * empty-state views.
 */
package com.brabeno.app.bizcircle.activity.announcement;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bigkoo.alertview.OnItemClickListener;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;
import com.brabeno.app.bizcircle.adapter.AnnouncementAdapter;
import com.brabeno.app.bizcircle.model.BusinessAnnouncement;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.HttpUtil;
import com.brabeno.app.bizcircle.util.LogForYJP;
import com.brabeno.app.bizcircle.util.UrlConstants;
import com.brabeno.app.bizcircle.widget.swipemenulistview.SwipeMenu;
import com.brabeno.app.bizcircle.widget.swipemenulistview.SwipeMenuCreator;
import com.brabeno.app.bizcircle.widget.swipemenulistview.SwipeMenuItem;
import com.brabeno.app.bizcircle.widget.swipemenulistview.XSwipeMenuListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 商家公告列表
 */
public class AnnouncementListActivity extends BaseActivity {
    private static final String TAG = "AnnouncementListActivity";
    private static final int REQUEST_CODE_ADD_ANNOUNCEMENT = 100;//添加公告请求码
    private static final int REQUEST_CODE_UPDATE_ANNOUNCEMENT = 101;//修改公告请求码
    @Bind(R.id.listview)
    XSwipeMenuListView listview;
    @Bind(R.id.tvNoDataTxt)
    TextView tvNoDataTxt;
    @Bind(R.id.tvNoDataToAdd)
    TextView tvNoDataToAdd;

    /**
     * Null until the first successful fetch or an add or update result; initAddTextState treats
     * null the same as an empty list.
     */
    private List<BusinessAnnouncement> mDatas;
    private AnnouncementAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcement_list);
        ButterKnife.bind(this);
        // init runs before the fetch so that mAdapter already exists when the fetch callback calls
        // mAdapter.setDatas.
        init();
        getAllAnnouncementByBusinessId();
        addListener();
    }

    /**
     * 添加监听
     */
    private void addListener() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is shifted down by one before indexing mDatas, so clicking
                // position 1 opens mDatas[0]. The item travels as a Serializable extra, and the
                // update request code routes the returned result to the patch branch of
                // onActivityResult.
                startActivityForResult(new Intent(AnnouncementListActivity.this, ReleaseAnnouncementActivity.class)
                        .putExtra("BusinessAnnouncement", (Serializable) mDatas.get(position-1)),REQUEST_CODE_UPDATE_ANNOUNCEMENT);
            }
        });

        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            // Every row gets the same single red delete item of width dp2px(90), so menu index 0
            // is the delete action.
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(context);
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.parseColor("#f84f46")));
                // set item width
                deleteItem.setWidth(dp2px(90));
                // set item title
                deleteItem.setTitle("删除");
                // set item title fontsize
                deleteItem.setTitleSize(14);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
// set creator
        listview.setMenuCreator(creator);

        listview.setOnMenuItemClickListener(new XSwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // Index 0 is the one item the creator adds, the delete button; position is used
                // here to look up both the title and the id of the entry.
                switch (index) {
                    case 0:
                        showCustomDialog("取消", "确定", "确定要删除《" + mDatas.get(position).getTitle() + "》吗？", new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int item) {
                                // Only dialog item 1 starts the delete; any other choice does
                                // nothing here.
                                if (item == 1) {
                                    deleteAnnouncement(mDatas.get(position).getId(), position);
                                }
                            }
                        });
                        break;
                }
            }
        });
        // Only pull-to-refresh is enabled, which is why onLoadMore below is left empty.
        listview.setPullLoadEnable(false);
        listview.setPullRefreshEnable(true);
        listview.setXListViewListener(new XSwipeMenuListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // The pull indicator is stopped at once; the reload shows its own progress through
                // showProcess in getAllAnnouncementByBusinessId.
                listview.stopRefresh();
                getAllAnnouncementByBusinessId();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    /**
     * 根据ID删除商家公告
     */
    private void deleteAnnouncement(String id, final int deletePosition) {

        showProcess();
        // Token, user and announcement id are all sent as query parameters of an HTTP DELETE
        // request.
        RequestParams params = HttpUtil.getRequestParams(UrlConstants.DELETE_ANNOUNCEMENT);
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
        params.addQueryStringParameter("id", id);

        x.http().request(HttpMethod.DELETE, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogForYJP.i(TAG, "根据ID删除商家公告-->onSuccess: " + result);
                try {
                    JSONObject object = new JSONObject(result);
                    // Only code 200 counts as success. The local entry is then removed by the
                    // position captured when the row was swiped, not by id, so the list must not
                    // change between the swipe and this callback.
                    if (200 == object.optInt("code")) {
                        showCustomToast("删除商家公告成功", null);
                        mDatas.remove(deletePosition);
                        mAdapter.setDatas(mDatas);
                        initAddTextState();
                    } else {
                        showCustomToast("删除商家公告失败，错误码：" + object.optInt("code") + "，错误信息：" + object.optString("message"), null);
                    }
                } catch (JSONException e) {
                    // Malformed JSON shows a message. onFinished still hides the progress.
                    e.printStackTrace();
                    showCustomToast("删除商家公告失败，错误信息：" + e.getMessage(), null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showCustomToast("删除商家失败，错误信息：" + ex.getMessage(), null);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // xUtils calls this after success, error or cancellation, so the progress shown at
                // the start of the request is hidden in each case.
                stopProcess();
            }
        });
    }

    /**
     * 根据BusinessID获取所有商家公告
     */
    private void getAllAnnouncementByBusinessId() {
        showProcess();
        RequestParams params = HttpUtil.getRequestParams(UrlConstants.GET_ANNOUNCEMENT_BY_BUSINESSID);
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
        // Announcements are filtered by AppConstants.BUSINESS, so that value must be set before
        // this screen loads.
        params.addQueryStringParameter("businessId", AppConstants.BUSINESS.getId());

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogForYJP.i(TAG, "根据BusinessID获取商家公告-->onSuccess: " + result);
                try {
                    JSONObject object = new JSONObject(result);
                    if (200 == object.optInt("code")) {
                        // On success stopProcess runs here and then again in onFinished.
                        stopProcess();
                        // The whole list is replaced by the parsed body, so local adds or edits
                        // are overwritten by whatever the server returns.
                        mDatas = JSON.parseArray(object.optString("body"), BusinessAnnouncement.class);
                        mAdapter.setDatas(mDatas);
                        initAddTextState();
                    } else {
                        showCustomToast("获取商家公告失败，错误码：" + object.optInt("code") + "，错误信息：" + object.optString("message"), null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showCustomToast("获取商家公告失败，错误信息：" + e.getMessage(), null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showCustomToast("获取商家失败，错误信息：" + ex.getMessage(), null);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after every outcome of the fetch, including the error and cancel paths that
                // show no list change.
                stopProcess();
            }
        });
    }

    /**
     * 初始化方法
     */
    private void init() {
        initTitleBar();

        // mDatas is still null at this point, so the empty-state views stay visible until the
        // first fetch succeeds.
        mAdapter = new AnnouncementAdapter(this, mDatas);
        listview.setAdapter(mAdapter);
        initAddTextState();
    }

    /**
     * 初始化无公告增加按钮状态
     */
    private void initAddTextState() {
        // Null and empty both count as no data; for example, deleting the last announcement brings
        // both hint views back.
        if (mDatas != null && mDatas.size() > 0) {
            tvNoDataTxt.setVisibility(View.GONE);
            tvNoDataToAdd.setVisibility(View.GONE);
        } else {
            tvNoDataTxt.setVisibility(View.VISIBLE);
            tvNoDataToAdd.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        setTitle("公告列表");
        setRightTitle("添加");
    }

    @OnClick({R.id.tvNoDataToAdd, R.id.tv_titlebar_right})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The empty-state add link and the title bar button fall through to the same add flow.
            case R.id.tvNoDataToAdd://添加
            case R.id.tv_titlebar_right://添加
                startActivityForResult(new Intent(AnnouncementListActivity.this, ReleaseAnnouncementActivity.class)
                        , REQUEST_CODE_ADD_ANNOUNCEMENT);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results count only with RESULT_OK; if the edit screen returns any other result code, the
        // list is left untouched.
        if (RESULT_OK == resultCode && REQUEST_CODE_ADD_ANNOUNCEMENT == requestCode) {
            BusinessAnnouncement announcement = (BusinessAnnouncement) data.getSerializableExtra("BusinessAnnouncement");
            // The list may still be null if the first fetch failed, so it is created before
            // anything is appended.
            if (mDatas == null) {
                mDatas = new ArrayList<>();
            }
            if (announcement != null) {
                // A new announcement is appended at the end without a refetch, so its position may
                // differ from the server's order until the next refresh.
                mDatas.add(announcement);
                mAdapter.setDatas(mDatas);
                initAddTextState();
            }
        } else if (RESULT_OK == resultCode && REQUEST_CODE_UPDATE_ANNOUNCEMENT == requestCode) {
            BusinessAnnouncement announcement = (BusinessAnnouncement) data.getSerializableExtra("BusinessAnnouncement");
            if (mDatas == null) {
                mDatas = new ArrayList<>();
            }
            if (announcement != null) {
                if (mDatas.size() > 0) {
                    BusinessAnnouncement temp;
                    // Entries are matched by id, and only the title and body text are copied, so
                    // other fields of the local entry keep their old values; if no id matches, the
                    // list stays as it was.
                    for (int i = 0; i < mDatas.size(); i++) {
                        temp = mDatas.get(i);
                        if (temp.getId().equals(announcement.getId())) {
                            temp.setTitle(announcement.getTitle());
                            temp.setAnnouncement(announcement.getAnnouncement());
                        }
                    }
                }
                // The adapter and the empty-state views are refreshed even when no entry matched.
                mAdapter.setDatas(mDatas);
                initAddTextState();
            }
        }
    }
}
