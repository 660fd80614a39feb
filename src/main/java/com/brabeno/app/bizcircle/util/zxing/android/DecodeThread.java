/*
 * Runs a looper thread that owns the DecodeHandler, so preview frames are decoded off the main
 * thread; getHandler() blocks callers until run() has created that handler.
 */
package com.brabeno.app.bizcircle.util.zxing.android;

import android.os.Handler;
import android.os.Looper;

import com.brabeno.app.bizcircle.util.zxing.camera.CameraManager;

import java.util.concurrent.CountDownLatch;

/**
 * 解码线程：预览帧在这里解码，不占用主线程。
 */
final class DecodeThread extends Thread {

    private final CameraManager cameraManager;
    private final Handler resultHandler;
    private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
    private Handler handler;

    DecodeThread(CameraManager cameraManager, Handler resultHandler) {
        this.cameraManager = cameraManager;
        this.resultHandler = resultHandler;
    }

    Handler getHandler() {
        try {
            // If the wait is interrupted, the interrupt flag is restored and the handler may still
            // be null.
            handlerInitLatch.await();
        } catch (InterruptedException ie) {
            Thread.currentThread().interrupt();
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new DecodeHandler(cameraManager, resultHandler);
        handlerInitLatch.countDown();
        // Blocks until QUIT ends the looper; then run() returns and the thread ends.
        Looper.loop();
    }
}
