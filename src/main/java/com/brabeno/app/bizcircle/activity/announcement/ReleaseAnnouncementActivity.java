/*
 * Lets the user create a new business announcement or edit an existing one. init reads an optional
 * announcement from the launching intent; if it carries an id, init fills the fields and switches
 * to edit mode. Tapping the title-bar right button checks both fields and copies them, with the
 * current business id, into mAnnouncement. It then sends mAnnouncement as a JSON body, by POST
 * when it has no id and by PUT when it has one. On a 200 response code, the server's announcement
 * replaces the local one and goes back to the caller as the activity result once the user
 * dismisses the success toast.
 */
package com.brabeno.app.bizcircle.activity.announcement;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bigkoo.alertview.OnItemClickListener;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;
import com.brabeno.app.bizcircle.model.BusinessAnnouncement;
import com.brabeno.app.bizcircle.util.AppConstants;
import com.brabeno.app.bizcircle.util.HttpUtil;
import com.brabeno.app.bizcircle.util.LogForYJP;
import com.brabeno.app.bizcircle.util.UrlConstants;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 发布公告
 */
public class ReleaseAnnouncementActivity extends BaseActivity {

    private static final String TAG = "ReleaseAnnouncementActivity";
    @Bind(R.id.etTitle)
    EditText etTitle;
    @Bind(R.id.etContent)
    EditText etContent;
    /**
     * Announcement being edited. It is null or id-less in create mode, and the server's copy
     * replaces it after a successful save.
     */
    private BusinessAnnouncement mAnnouncement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_announcement);
        // Binding must follow setContentView and precede init, which reads etTitle and etContent.
        ButterKnife.bind(this);
        init();
    }

    private void init() {

        // An announcement passed under this key with a non-empty id switches to edit mode; one
        // without an id is kept and reused as the base for a new announcement.
        mAnnouncement = (BusinessAnnouncement) getIntent().getSerializableExtra("BusinessAnnouncement");

        if (mAnnouncement != null && !TextUtils.isEmpty(mAnnouncement.getId())) {
            setTitle("修改公告");
            etTitle.setText(mAnnouncement.getTitle());
            etContent.setText(mAnnouncement.getAnnouncement());
        } else {
            setTitle("发布公告");
        }
        // In both modes the right title-bar text is the submit button wired to onClick.
        setRightTitle("发布");
    }


    @OnClick({R.id.tv_titlebar_right})
    public void onClick() {
        hideKeyBoard(etTitle);
        hideKeyBoard(etContent);
        // Whitespace-only input counts as empty: trimming "  " gives "", so the toast is shown and
        // nothing is sent.
        if (TextUtils.isEmpty(etTitle.getText().toString().trim())) {
            showCustomToast("请输入标题", null);
            return;
        }

        if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
            showCustomToast("请输入内容", null);
            return;
        }

        // The object from the intent is reused when present, so any fields it already carries go
        // along with the request.
        if (mAnnouncement == null) {
            mAnnouncement = new BusinessAnnouncement();
        }
        mAnnouncement.setTitle(etTitle.getText().toString().trim());
        mAnnouncement.setAnnouncement(etContent.getText().toString().trim());
        mAnnouncement.setBusinessId(AppConstants.BUSINESS.getId());

        // The id picks the request: an announcement with an id is sent as an update, otherwise as
        // a create.
        if (!TextUtils.isEmpty(mAnnouncement.getId())) {
            updateAnnouncement();
        } else {
            createAnnouncement();
        }
    }

    private void createAnnouncement() {
        showProcess();
        // Token and user id travel as query parameters, while fastjson serializes the announcement
        // into the request body.
        RequestParams params = HttpUtil.getRequestParams(UrlConstants.CREATE_ANNOUNCEMENT);
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
        params.setBodyContent(JSON.toJSONString(mAnnouncement));

        LogForYJP.i(TAG, "createAnnouncement-->请求路径: " + UrlConstants.CREATE_ANNOUNCEMENT);
        LogForYJP.i(TAG, "createAnnouncement-->请求参数-->BusinessAnnouncementJson: " + mAnnouncement);
        LogForYJP.i(TAG, "createAnnouncement-->请求参数-->userId: " + AppConstants.USERINFO.getId());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogForYJP.i(TAG, "创建公告成功-->onSuccess: " + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Success is judged by the "code" field of the JSON reply, not the HTTP
                    // status. optInt returns 0 when the field is missing, which falls into the
                    // failure branch.
                    if (200 == jsonObject.optInt("code")) {
                        mAnnouncement = JSON.parseObject(jsonObject.optString("body"), BusinessAnnouncement.class);
                        stopProcess();
                        showCustomToast("创建公告成功", new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                // The result is set only when the user dismisses the toast. It
                                // returns the server's copy under the same key used to launch the
                                // screen.
                                setResult(RESULT_OK, new Intent().putExtra("BusinessAnnouncement", mAnnouncement));
                                finish();
                            }
                        });
                    } else {
                        // On a non-200 code the activity stays open with the user's input, so the
                        // request can be sent again.
                        showCustomToast("创建公告失败，错误码：" + jsonObject.optInt("code") + "，错误信息：" + jsonObject.optString("message"), null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showCustomToast("创建公告失败，错误信息：" + e.getMessage(), null);
                }


            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Network and HTTP failures land here; onFinished still runs afterwards and stops
                // the progress dialog.
                showCustomToast("创建公告失败，错误信息：" + throwable.getMessage(), null);

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                stopProcess();

            }
        });
    }

    private void updateAnnouncement() {
        showProcess();
        // Same flow as createAnnouncement, sent as PUT to the update endpoint; the id already in
        // mAnnouncement identifies the record.
        RequestParams params = HttpUtil.getRequestParams(UrlConstants.UPDATE_ANNOUNCEMENT);
        params.addQueryStringParameter("tokenId", AppConstants.TOKENINFO.getTokenId());
        params.addQueryStringParameter("userId", AppConstants.USERINFO.getId());
        params.setBodyContent(JSON.toJSONString(mAnnouncement));

        LogForYJP.i(TAG, "updateAnnouncement-->请求路径: " + UrlConstants.UPDATE_ANNOUNCEMENT);
        LogForYJP.i(TAG, "updateAnnouncement-->请求参数-->BusinessAnnouncementJson: " + mAnnouncement);
        LogForYJP.i(TAG, "updateAnnouncement-->请求参数-->userId: " + AppConstants.USERINFO.getId());
        x.http().request(HttpMethod.PUT, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogForYJP.i(TAG, "更新公告成功-->onSuccess: " + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (200 == jsonObject.optInt("code")) {
                        // The local copy is replaced with the server's version, so the caller
                        // receives the updated record.
                        mAnnouncement = JSON.parseObject(jsonObject.optString("body"), BusinessAnnouncement.class);
                        stopProcess();
                        showCustomToast("更新公告成功", new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                setResult(RESULT_OK, new Intent().putExtra("BusinessAnnouncement", mAnnouncement));
                                finish();
                            }
                        });
                    } else {
                        showCustomToast("更新公告失败，错误码：" + jsonObject.optInt("code") + "，错误信息：" + jsonObject.optString("message"), null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showCustomToast("更新公告失败，错误信息：" + e.getMessage(), null);
                }


            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                showCustomToast("更新公告失败，错误信息：" + throwable.getMessage(), null);

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                stopProcess();

            }
        });
    }
}
