package com.brabeno.app.bizcircle.activity.capture;

import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.util.zxing.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/** The device side of a scan screen: its preview surface comes up, and the camera sees a QR code in the frame. */
public class QrCamera {

    /** Brings up the preview (the camera opens) and hands the decoder one camera frame showing text as a QR code. */
    public static void show(CaptureActivity capture, String text) throws Exception {
        SurfaceView preview = (SurfaceView) capture.findViewById(R.id.capture_preview);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        CameraManager cameras = capture.getCameraManager();
        Camera camera = ReflectionHelpers.getField(cameras, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // A frame as the camera gives it (NV21, white), with the code held in the middle of the viewfinder.
        Rect aim = cameras.getFramingRectInPreview();
        int side = Math.min(aim.width(), aim.height()) * 4 / 5;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 0xff);
        int left = aim.centerX() - side / 2;
        int top = aim.centerY() - side / 2;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                if (code.get(x, y)) {
                    frame[(top + y) * size.width + left + x] = 0;
                }
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
    }
}
