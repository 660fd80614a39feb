/*
 * Scanning screen that runs the camera preview, decodes codes through CaptureActivityHandler, and
 * after each scan lets the user send the text to coupon or discount-card redemption. Startup order
 * matters: onCreate registers the surface callback, surfaceCreated asks for the camera permission,
 * and only the grant creates the CameraManager and opens the camera, which in turn creates the
 * handler. onPause tears down in reverse by quitting the handler, closing the camera and pausing
 * the timer and beep; onResume reopens the camera only when a surface exists and a CameraManager
 * was already created.
 */
package com.brabeno.app.bizcircle.activity.capture;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.bigkoo.alertview.OnItemClickListener;
import com.google.zxing.Result;
import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.activity.BaseActivity;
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
 * 扫一扫：打开相机识别二维码/条形码，扫到的码交给抵用券或折扣卡的核销页面。
 * <br/>
 * The camera opens once the preview surface exists and the camera permission passes; frames are
 * decoded by CaptureActivityHandler's decode thread, which hands the Result to
 * {@link #handleDecode(Result)}. Subclasses that run their own camera override the getters below,
 * through which the handler reaches them.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback {

    private static final String TAG = CaptureActivity.class.getSimpleName();

    /**
     * Null until the camera permission is granted; onResume and onPause check for that before
     * using it.
     */
    private CameraManager cameraManager;
    /**
     * Created in initCamera after the camera opens and cleared in onPause; restartPreviewAndDecode
     * goes through it, so null means no decoding is running.
     */
    private CaptureActivityHandler handler;
    private InactivityTimer inactivityTimer;
    private BeepManager beepManager;

    private SurfaceView previewView;
    private ViewfinderView viewfinderView;
    private SurfaceHolder surfaceHolder;

    /**
     * True between surfaceCreated and surfaceDestroyed; decides whether the camera can open at
     * once or must wait for the surface callback.
     */
    private boolean hasSurface;
    /** 本类发起的相机权限请求尚未有结果 */
    private boolean permissionPending;
    /**
     * Used if already set when onCreate runs, otherwise replaced by a default ZxingConfig; its
     * beep and shake flags configure the BeepManager, and it is also given to the viewfinder and
     * the camera manager.
     */
    public ZxingConfig config;

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    public Handler getHandler() {
        return handler;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Keeps the screen from sleeping while scanning.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (null == config) {
            config = new ZxingConfig();
        }
        setContentView(R.layout.activity_capture);
        previewView = (SurfaceView) findViewById(R.id.capture_preview);
        previewView.setOnClickListener(this);
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        viewfinderView.setZxingConfig(config);

        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);
        beepManager.setPlayBeep(config.isPlayBeep());
        beepManager.setVibrate(config.isShake());
        // 预览 surface 建好后检查相机权限，权限通过才打开相机
        surfaceHolder = previewView.getHolder();
        surfaceHolder.addCallback(this);
    }

    /**
     * Results of the camera permission check started in surfaceCreated; both branches clear
     * permissionPending so no later result is forwarded again.
     */
    PermissionsUtils.IPermissionsResult permissionsResult = new PermissionsUtils.IPermissionsResult() {
        @Override
        public void passPermissons() {
            permissionPending = false;
            PermissionsUtils.showSystemSetting = false;
            // A new CameraManager is made on each grant, and handler is cleared so initCamera
            // builds a handler bound to this manager.
            cameraManager = new CameraManager(getApplication(), config);
            viewfinderView.setCameraManager(cameraManager);
            handler = null;
            surfaceHolder = previewView.getHolder();
            // If the surface is gone when the grant arrives, the callback is added again and
            // surfaceCreated repeats the check once the surface returns.
            if (hasSurface) {
                initCamera(surfaceHolder);
            } else {
                surfaceHolder.addCallback(CaptureActivity.this);
            }
            beepManager.updatePrefs();
            inactivityTimer.onResume();
        }

        @Override
        public void forbitPermissons() {
            permissionPending = false;
            PermissionsUtils.showSystemSetting = false;
            showCustomToast("权限拒绝，无法打开摄像头");
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a request this class made is handed on: a subclass that asks for the permission
        // itself hands its own results on, and calls this method too.
        if (permissionPending) {
            PermissionsUtils.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults, false);
        }
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        // An already open camera is left alone, so repeated resumes or grants do not open it
        // twice.
        if (cameraManager.isOpen()) {
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            // The handler is created once per camera opening; onPause sets it to null, so the next
            // opening creates a fresh one.
            if (handler == null) {
                handler = new CaptureActivityHandler(this, cameraManager);
            }
        } catch (IOException ioe) {
            Log.w(TAG, ioe);
            displayFrameworkBugMessageAndExit();
        } catch (RuntimeException e) {
            Log.w(TAG, "Unexpected error initializing camera", e);
            displayFrameworkBugMessageAndExit();
        }
    }

    private void displayFrameworkBugMessageAndExit() {
        // Both the OK button and cancelling the dialog end the activity through FinishListener.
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
        // With no surface, opening waits for surfaceCreated; with a surface and a CameraManager
        // from an earlier grant, the camera reopens directly without a new permission check.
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
        if (handler != null) {
            // The handler is stopped before the camera closes, so no decode step runs against a
            // closed camera.
            handler.quitSynchronously();
            handler = null;
        }
        inactivityTimer.onPause();
        beepManager.close();
        if (cameraManager != null) {
            cameraManager.closeDriver();
        }
        // The callback is removed only when no surface exists; while one is present it stays
        // registered so surfaceDestroyed can clear hasSurface.
        if (!hasSurface) {
            surfaceHolder.removeCallback(this);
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
        hasSurface = true;
        PermissionsUtils.showSystemSetting = false;
        // Set before the check so onRequestPermissionsResult forwards the system's answer to
        // PermissionsUtils.
        permissionPending = true;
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
     * 扫到码：提示音/震动，再由商户选择按抵用券（couponNo）还是折扣卡（discountNo）核销；
     * 不选则继续扫描。
     *
     * @param rawResult The contents of the barcode.
     */
    public void handleDecode(Result rawResult) {
        // Each scan resets the inactivity timer before the user chooses what to do with the text.
        inactivityTimer.onActivity();
        beepManager.playBeepSoundAndVibrate();
        final String resultString = rawResult.getText();
        showCustomDialogWithTitle("扫码结果", resultString, "抵用券", "折扣卡", new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                Intent intent;
                // Position 0 is the coupon button and 1 the discount card, matching the order of
                // the labels passed above; both open the redemption screen with the raw text and
                // close this one. Any other position restarts preview and decoding if the handler
                // still exists.
                switch (position) {
                    case 0:
                        intent = new Intent(CaptureActivity.this, ScanForCouponActivity.class);
                        intent.putExtra("couponNo", resultString);
                        break;
                    case 1:
                        intent = new Intent(CaptureActivity.this, ScanForDiscountActivity.class);
                        intent.putExtra("discountNo", resultString);
                        break;
                    default:
                        if (handler != null) {
                            handler.restartPreviewAndDecode();
                        }
                        return;
                }
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Shows the torch state on a flash button; this scan screen has none.
     */
    public void switchFlashImg(int flashState) {

    }
}
