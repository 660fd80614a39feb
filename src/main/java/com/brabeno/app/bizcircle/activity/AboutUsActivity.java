/*
 * Shows the installed version, asks the server for a newer one and drives one progress button
 * through three states: 0 checks again, 1 opens the download page in AppWebViewActivity, and 2
 * hands the downloaded APK to the system installer. checkNewVersion runs on create and fills
 * appFile, which later steers back-key handling and onResume. When the server marks an update as
 * forced (lastForce "1"), the download page opens at once and isShowDialog is set. After that,
 * each return to this screen shows a blocking alert that reopens the page. downLoadApp writes the
 * APK to FileUtils.SDPATH/shangquan.apk, the same path the state-2 tap opens.
 */
package com.brabeno.app.bizcircle.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.alertview.OnItemClickListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.xiaochen.progressroundbutton.AnimDownloadProgressButton;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.model.AppFile;
import com.brabeno.app.bizcircle.share.QShare;
import com.brabeno.app.bizcircle.util.DownLoadLinkedUtil;
import com.brabeno.app.bizcircle.util.FileUtils;
import com.brabeno.app.bizcircle.util.HttpUtil;
import com.brabeno.app.bizcircle.util.OldHttpTool;
import com.brabeno.app.bizcircle.util.UrlConstants;
import com.brabeno.app.bizcircle.widget.SuperAlertView;

import java.io.File;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AboutUsActivity extends BaseActivity {


    private Context mContext;


    private RelativeLayout shareLayout;
    private TextView versionDesc, newVersionTv, currentTv;

    private final int CHECK_NEW_VERSION = 0;
    private final int DOWNLOAD_APP = 1;
    private final int INSTALL_APP = 2;
    private final int INVALID_APP = 3;
    private AnimDownloadProgressButton anim_btn;
    /**
     * Update info from the last check that returned a body; null until then, and not reset by a
     * later "up to date" answer.
     */
    private AppFile appFile;
    private float currentProgress = 0;
    /**
     * Set when a forced update sent the user to the download page; onResume reads it to decide
     * whether to show the forced-update alert.
     */
    private boolean isShowDialog = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        mContext = AboutUsActivity.this;
        initTitle();
        initView();
        // The check runs right away, so the version fields and button state are filled without a
        // tap.
        checkNewVersion();
    }

    private void initTitle() {
        ImageButton leftButton = (ImageButton) findViewById(R.id.left_button);
        TextView title_lefttext = (TextView) findViewById(R.id.title_lefttext);
        TextView titleTxt = (TextView) findViewById(R.id.titleTxt);
        leftButton.setVisibility(View.VISIBLE);
        title_lefttext.setVisibility(View.GONE);
        titleTxt.setVisibility(View.VISIBLE);
        titleTxt.setTextSize(18);
        titleTxt.setTextColor(Color.WHITE);
        titleTxt.setText("关于我们");
        leftButton.setOnClickListener(this);
        title_lefttext.setOnClickListener(this);
        final TextView rightButton = (TextView) findViewById(R.id.right_text);
        rightButton.setText("提交");
        rightButton.setVisibility(View.GONE);
        rightButton.setTextSize(18);
        rightButton.setTextColor(Color.WHITE);
        rightButton.setOnClickListener(this);
    }


    private void initView() {
        shareLayout = (RelativeLayout) findViewById(R.id.share_layout);
        shareLayout.setOnClickListener(this);

        anim_btn = (AnimDownloadProgressButton) findViewById(R.id.anim_btn);
        anim_btn.setMaxProgress(100);
        anim_btn.setMinProgress(0);
        anim_btn.setCurrentText("检查更新");
        // Start in state 0, so the first tap runs checkNewVersion.
        anim_btn.setState(0);
        anim_btn.setTextCoverColor(getResources().getColor(R.color.white));
        anim_btn.setTextCoverColor(getResources().getColor(R.color.background_gray));
        anim_btn.setOnClickListener(this);

        currentTv = (TextView) findViewById(R.id.current_version_tv);
        currentTv.setText("V " + getPackageInfo(mContext).versionName);
        newVersionTv = (TextView) findViewById(R.id.newVersionTV);
        versionDesc = (TextView) findViewById(R.id.version_desc);
        // The description stays empty until a check reports a newer build.
        versionDesc.setText("");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_button: {//返回
                finish();
            }
            break;
            case R.id.anim_btn:
                // The button's state, set by checkNewVersion and downLoadApp, picks the action;
                // any other state does nothing.
                switch (anim_btn.getState()) {
                    case 0:
                        checkNewVersion();
                        break;
                    // State 1 opens the flavor-specific download URL in the in-app web view.
                    case 1:
                        Intent intent = new Intent(AboutUsActivity.this, AppWebViewActivity.class);
                        intent.putExtra("url", DownLoadLinkedUtil.getDownLoadUrlByFlavor());
                        startActivity(intent);
                        break;
                    case 2:
                        Intent intent2 = new Intent(Intent.ACTION_VIEW);
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent2.setDataAndType(
                                Uri.parse("file://"+ FileUtils.SDPATH +"/shangquan.apk"),
                                "application/vnd.android.package-archive");
                        context.startActivity(intent2);
                        break;
                }
                break;
        }
    }

    /**
     * 后台检查新版本
     */
    private void checkNewVersion() {
        // The query sends platform "1", the flavor-dependent app type and the installed
        // versionName, so the server can tell whether a newer build exists.
        RequestParams requestParams=HttpUtil.getRequestParams(UrlConstants.CHECK_NEW_VERSION);
        requestParams.addQueryStringParameter("platform", "1");
        requestParams.addQueryStringParameter("appType", DownLoadLinkedUtil.getUpdateAppType() + "");
        requestParams.addQueryStringParameter("version", getPackageInfo(mContext).versionName);

        // The dialog shown here is stopped in every callback, and onFinished stops it again as a
        // catch-all.
        showProcess();
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result){
                stopProcess();
                try {
                    JSONObject obj=new JSONObject(result);
                    // Only code 200 is acted on; any other code leaves the UI unchanged and shows
                    // no message.
                    if(obj.optInt("code")==200){
                        // A 200 with a body means an update exists. A 200 without a body, or a
                        // body that fastjson parses to null, means the app is already current.
                        if(obj.has("body")){
                            appFile = JSON.parseObject(obj.get("body").toString(), AppFile.class);
                            if (appFile != null) {
                                newVersionTv.setText(appFile.getVersion());
                                newVersionTv.setTextColor(Color.RED);
                                versionDesc.setText(appFile.getUpdateInfo());
                                anim_btn.setCurrentText("下载");
                                anim_btn.setState(1);
                                // For a forced update, flag the alert for onResume and send the
                                // user straight to the download page; getLastForce() must not be
                                // null here.
                                if (appFile.getLastForce().equals("1")) {
                                    isShowDialog = true;
                                    Intent intent = new Intent(AboutUsActivity.this, AppWebViewActivity.class);
                                    intent.putExtra("url", DownLoadLinkedUtil.getDownLoadUrlByFlavor());
                                    startActivity(intent);
                                }
                            } else {
                                anim_btn.setCurrentText("检查更新");
                                anim_btn.setState(0);
                                showCustomToast("已经是最新版本", null);
                            }
                        }else{
                            anim_btn.setCurrentText("检查更新");
                            anim_btn.setState(0);
                            showCustomToast("已经是最新版本", null);
                        }
                    }
                } catch (Exception e) {
                    showCustomToast("检查失败：" + e.getMessage(), null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback){
                stopProcess();
                showCustomToast("检查失败：" + ex.getMessage(), null);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex){
                stopProcess();
                showCustomToast("检查失败：" + cex.getMessage(), null);
            }

            @Override
            public void onFinished() {
                stopProcess();
            }
        });
    }

    /**
     * Downloads the APK from url to FileUtils.SDPATH/shangquan.apk with the xUtils HttpUtils from
     * OldHttpTool, after deleting an existing file of that name. It reports progress on the button
     * and then launches the installer.
     */
    private void downLoadApp(String url) {
        final HttpUtils httpUtils = OldHttpTool.getHttpUtils();
        if (FileUtils.isFileExist("shangquan.apk")) {
            FileUtils.delFile("shangquan.apk");
        }
        httpUtils.download(url, FileUtils.SDPATH +"/shangquan.apk", true, false, new RequestCallBack<File>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
                try {
                    // The cast makes this float division, so 512 of 2048 bytes gives 25. A total
                    // of 0 yields Infinity or NaN rather than an ArithmeticException, and anything
                    // the button throws is caught and printed.
                    anim_btn.setProgressText("下载中", (float) current / total * 100);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<File> arg0) {
                // A contentLength of -1 is treated as a failed download: the bar is filled and
                // labelled as failed.
                if (arg0.contentLength == -1) {
                    anim_btn.setProgressText("下载失败", 100);
                } else {
                    // Clears the "isCopyed" flag in the "db" preferences after each completed
                    // download; commit writes it synchronously.
                    mContext.getSharedPreferences("db", 0).edit().putBoolean("isCopyed", false).commit();
                    // Moving to state 2 lets a later tap relaunch the installer if this attempt is
                    // dismissed.
                    anim_btn.setState(2);
                    anim_btn.setCurrentText("安装中");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(
                            Uri.parse("file://"+ FileUtils.SDPATH +"/shangquan.apk"),
                            "application/vnd.android.package-archive");
                    context.startActivity(intent);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While a forced update is known, the back key is consumed so the screen cannot be left
        // this way; otherwise normal handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (appFile != null) {
                if (appFile.getLastForce().equals("1")) {
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the download page opened for a forced
        // update.
        if (isShowDialog) {
            if (appFile != null) {
                if (appFile.getLastForce().equals("1")) {
                    SuperAlertView alertView = new SuperAlertView("系统提示", "本次为强制更新，请更新后再使用！", null, new String[]{"确定"}, null, AboutUsActivity.this,
                            SuperAlertView.Style.Alert, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            if (position == 0) {
                                // Confirming sets the flag again and reopens the download page, so
                                // the alert shows again on the next return.
                                isShowDialog = true;
                                Intent intent = new Intent(AboutUsActivity.this, AppWebViewActivity.class);
                                intent.putExtra("url", DownLoadLinkedUtil.getDownLoadUrlByFlavor());
                                startActivity(intent);
                            }
                        }
                    });
                    alertView.show();
                    // Cleared right after showing, so one resume shows one alert; the button
                    // handler sets it again.
                    isShowDialog = false;
                }
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed on to QShare.onResult with its request and result codes.
        QShare.onResult(this, requestCode, resultCode, data);
    }
}
