/*
 * Runs a camera barcode scan and returns the decoded text to the caller through setResult.
 * onCreate builds the scan config, beep and inactivity helpers and registers for surface
 * callbacks. The camera is created only after surfaceCreated asks for the camera permission and
 * the grant callback runs. That callback, onResume and restartScan open the driver through
 * initCamera when a surface exists, and initCamera also creates the decode handler. onPause tears
 * down the handler, timer, beep and driver, and handleDecode answers with result code 1102 and
 * finishes.
 */
package com.brabeno.app.bizcircle.activity.capture;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatDelegate;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import com.google.zxing.Result;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.util.PermissionsUtils;
import com.brabeno.app.bizcircle.util.zxing.android.BeepManager;
import com.brabeno.app.bizcircle.util.zxing.android.CaptureActivityHandler;
import com.brabeno.app.bizcircle.util.zxing.android.FinishListener;
import com.brabeno.app.bizcircle.util.zxing.android.InactivityTimer;
import com.brabeno.app.bizcircle.util.zxing.bean.ZxingConfig;
import com.brabeno.app.bizcircle.util.zxing.camera.CameraManager;
import com.brabeno.app.bizcircle.util.zxing.view.ViewfinderView;

import java.io.IOException;

/**
 * 扫码界面，扫描结果通过 setResult 返回
 * <br/>
 */
public final class HydroPowerCaptureActivity extends CaptureActivity implements
        SurfaceHolder.Callback{

    private static final String TAG = HydroPowerCaptureActivity.class.getSimpleName();

    static {
        // Lets AppCompat load vector drawables from resources; this runs once, when the class
        // loads, before any view is inflated.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private CameraManager cameraManager;
    private CaptureActivityHandler handler;
    private InactivityTimer inactivityTimer;
    private BeepManager beepManager;

    private SurfaceView previewView;
    private ViewfinderView viewfinderView;

    private boolean hasSurface;
    public ZxingConfig config;

    @Override
    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    @Override
    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public CameraManager getCameraManager() {
        return cameraManager;
    }
    /**
     * Scan type from the "type" intent extra, 0 when absent, returned unchanged with the decoded
     * text.
     */
    private int type = 0;
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        type = getIntent().getIntExtra("type",0);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // config is public, so a value set before onCreate is kept; only a null one is replaced by
        // a default that scans inside the frame only.
        if (null == config) {
            config = new ZxingConfig();
            config.setFullScreenScan(false);//是否全屏扫描，设为false则只会在扫描框中扫描
        }
        setContentView(R.layout.activity_capture);
        initView();

        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);
        beepManager.setPlayBeep(config.isPlayBeep());
        beepManager.setVibrate(config.isShake());
        surfaceHolder = previewView.getHolder();
        surfaceHolder.addCallback(this);
    }

    private void initView() {
        previewView = (SurfaceView) findViewById(R.id.capture_preview);
        previewView.setOnClickListener(this);
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        viewfinderView.setZxingConfig(config);
    }


    private SurfaceHolder surfaceHolder;

    /**
     * On grant it creates the CameraManager and resets the handler, then opens the camera at once
     * if the surface exists or waits for surfaceCreated. On refusal it only shows a toast and
     * leaves cameraManager null, which onResume and onPause check for.
     */
    PermissionsUtils.IPermissionsResult permissionsResult = new PermissionsUtils.IPermissionsResult() {
        @Override
        public void passPermissons() {
            PermissionsUtils.showSystemSetting = false;
            Log.i("CaptureActivity", "权限通过");
            cameraManager = new CameraManager(getApplication(), config);
            viewfinderView.setCameraManager(cameraManager);

            handler = null;
            surfaceHolder = previewView.getHolder();
            if (hasSurface) {
                initCamera(surfaceHolder);
            } else {
                // 重置callback，等待surfaceCreated()来初始化camera
                surfaceHolder.addCallback(HydroPowerCaptureActivity.this);
            }
            beepManager.updatePrefs();
            inactivityTimer.onResume();

        }

        @Override
        public void forbitPermissons() {
            PermissionsUtils.showSystemSetting = false;
            showCustomToast("权限拒绝，无法打开摄像头");
            Log.i("CaptureActivity", "权限拒绝，页面关闭");
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionsUtils.getInstance().onRequestPermissionsResult(HydroPowerCaptureActivity.this, requestCode, permissions, grantResults,false);
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        // Returns early when the driver is already open, so repeated calls from onResume or the
        // grant callback do not reopen it; a handler is created only when none exists.
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        if (cameraManager.isOpen()) {
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            if (handler == null) {
                handler = new CaptureActivityHandler(this, cameraManager);
            }

        } catch (IOException ioe) {
            // Any IO or runtime failure while opening shows a dialog whose confirm button and
            // cancel both go to FinishListener.
            Log.w(TAG, ioe);
            displayFrameworkBugMessageAndExit();
        } catch (RuntimeException e) {
            Log.w(TAG, "Unexpected error initializing camera", e);
            displayFrameworkBugMessageAndExit();
        }
    }

    private void displayFrameworkBugMessageAndExit() {
        // camera error
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("相机打开出错，请稍后重试");
        builder.setPositiveButton("确定", new FinishListener(this));
        builder.setOnCancelListener(new FinishListener(this));
        builder.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without a surface it waits for surfaceCreated. With one, it reopens the camera only if
        // permission was granted earlier, because cameraManager is set only in the grant callback.
        if (!hasSurface) {
            surfaceHolder.addCallback(this);
        } else if (cameraManager != null) {
            beepManager.updatePrefs();
            inactivityTimer.onResume();
            initCamera(surfaceHolder);
        }
    }

    @Override
    protected void onPause() {
        Log.i("CaptureActivity", "onPause");

        // The handler is stopped and cleared before the driver closes, so a later initCamera
        // builds a new handler for the reopened camera.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        inactivityTimer.onPause();
        beepManager.close();
        if(cameraManager!=null)
            cameraManager.closeDriver();
        if (!hasSurface) {
            surfaceHolder.removeCallback(HydroPowerCaptureActivity.this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // hasSurface is set before the permission check, so the grant callback finds it true and
        // opens the camera directly.
        if (!hasSurface) {
            hasSurface = true;
        }

        PermissionsUtils.showSystemSetting = false;
        //检测是否有动态申请权限
        PermissionsUtils.getInstance().chekPermissions(this, new String[]{
                Manifest.permission.CAMERA}, permissionsResult);

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;

    }

    /**
     * A valid barcode has been found, so give an indication of success and
     * return the result to the caller.
     *
     * @param rawResult The contents of the barcode.
     */
    @Override
    public void handleDecode(Result rawResult) {
        // Resets the inactivity timer and gives beep and vibration feedback as configured, then
        // returns the text under "result" and the scan type under "type".
        inactivityTimer.onActivity();
        beepManager.playBeepSoundAndVibrate();
        String resultString = rawResult.getText();
        Intent resultIntent = new Intent();
        resultIntent.putExtra("result",resultString);
        resultIntent.putExtra("type",type);
        setResult(1102,resultIntent);
        finish();

    }

    // 重新开始扫描
    private void restartScan() {
        // Opens the camera if the surface exists or registers again for surfaceCreated, then
        // restarts preview and decoding only when a handler exists.
        surfaceHolder = previewView.getHolder();
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(HydroPowerCaptureActivity.this);
        }

        if (handler != null) {
            handler.restartPreviewAndDecode();
        }
    }

    /**
     * True only when the package manager lists the camera flash feature among the system features;
     * a null manager or feature array gives false.
     */
    public static boolean isSupportCameraLedFlash(PackageManager pm) {
        if (pm != null) {
            FeatureInfo[] features = pm.getSystemAvailableFeatures();
            if (features != null) {
                for (FeatureInfo f : features) {
                    if (f != null && PackageManager.FEATURE_CAMERA_FLASH.equals(f.name)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void switchFlashImg(int flashState) {

    }

    @Override
    public void back(View v) {
        finish();
    }
}
