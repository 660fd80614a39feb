package com.brabeno.app.bizcircle.util.zxing.android;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.brabeno.app.bizcircle.util.zxing.camera.CameraManager;

/**
 * Decodes one preview frame per DECODE message (PlanarYUVLuminanceSource, HybridBinarizer,
 * MultiFormatReader) and reports DECODE_SUCCEEDED with the Result, or DECODE_FAILED.
 */
final class DecodeHandler extends Handler {

    private final CameraManager cameraManager;
    private final Handler resultHandler;
    private final MultiFormatReader multiFormatReader = new MultiFormatReader();
    private boolean running = true;

    DecodeHandler(CameraManager cameraManager, Handler resultHandler) {
        this.cameraManager = cameraManager;
        this.resultHandler = resultHandler;
    }

    @Override
    public void handleMessage(Message message) {
        if (!running) {
            return;
        }
        switch (message.what) {
            case CaptureActivityHandler.DECODE:
                decode((byte[]) message.obj, message.arg1, message.arg2);
                break;
            case CaptureActivityHandler.QUIT:
                running = false;
                Looper.myLooper().quit();
                break;
        }
    }

    /**
     * @param data   the preview frame as the camera hands it over (YUV, camera orientation)
     * @param width  the width of the preview frame
     * @param height the height of the preview frame
     */
    private void decode(byte[] data, int width, int height) {
        if (cameraManager.getCwRotation() % 180 != 0) {
            // 竖屏：把亮度数据转正，条形码的方向才和扫描框一致
            byte[] rotatedData = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    rotatedData[x * height + height - y - 1] = data[x + y * width];
                }
            }
            int tmp = width;
            width = height;
            height = tmp;
            data = rotatedData;
        }
        Result rawResult = null;
        PlanarYUVLuminanceSource source = cameraManager.buildLuminanceSource(data, width, height);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        try {
            rawResult = multiFormatReader.decodeWithState(bitmap);
        } catch (ReaderException re) {
            // no code in this frame
        } finally {
            multiFormatReader.reset();
        }

        if (rawResult != null) {
            Message.obtain(resultHandler, CaptureActivityHandler.DECODE_SUCCEEDED, rawResult).sendToTarget();
        } else {
            Message.obtain(resultHandler, CaptureActivityHandler.DECODE_FAILED).sendToTarget();
        }
    }
}
