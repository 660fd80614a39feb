/*
 * Drives the scan loop from the main thread. The constructor starts the decode thread and the
 * preview and asks for one frame; the decode thread answers with DECODE_SUCCEEDED or
 * DECODE_FAILED. A failure asks for the next frame, and a success goes to the activity and pauses
 * the loop until restartPreviewAndDecode(). quitSynchronously() stops the preview, ends the decode
 * thread and drops pending answers.
 */
package com.brabeno.app.bizcircle.util.zxing.android;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.Result;
import com.brabeno.app.bizcircle.activity.capture.CaptureActivity;
import com.brabeno.app.bizcircle.util.zxing.camera.CameraManager;

/**
 * 扫码界面的主线程 Handler：启动预览和解码线程，一帧解不出就再取一帧，解出后交给
 * {@link CaptureActivity#handleDecode(Result)}。
 */
public final class CaptureActivityHandler extends Handler {

    // messages between this handler and the decode thread
    static final int DECODE = 1;
    static final int QUIT = 2;
    static final int DECODE_SUCCEEDED = 3;
    static final int DECODE_FAILED = 4;

    /**
     * PREVIEW means a frame request is outstanding, SUCCESS that the loop is paused after a
     * result, DONE that quitSynchronously() has run.
     */
    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    private final CaptureActivity activity;
    private final CameraManager cameraManager;
    private final DecodeThread decodeThread;
    private State state;

    public CaptureActivityHandler(CaptureActivity activity, CameraManager cameraManager) {
        // Bound to the main looper, so results reach the activity on the UI thread whichever
        // thread builds this handler.
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;
        decodeThread = new DecodeThread(cameraManager, this);
        decodeThread.start();
        // Starting in SUCCESS lets the restartPreviewAndDecode() call below pass its check and
        // send the first request.
        state = State.SUCCESS;

        // 开始预览并请求第一帧
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case DECODE_SUCCEEDED:
                state = State.SUCCESS;
                activity.handleDecode((Result) message.obj);
                break;
            case DECODE_FAILED:
                // 这一帧没有码：再取下一帧
                state = State.PREVIEW;
                // After quitSynchronously() the preview is stopped, so this request does nothing
                // and the loop ends.
                cameraManager.requestPreviewFrame(decodeThread.getHandler(), DECODE);
                break;
        }
    }

    /**
     * Sets DONE and stops the preview first, so no new frame can be delivered; the QUIT message
     * then stops the decode looper.
     */
    public void quitSynchronously() {
        state = State.DONE;
        cameraManager.stopPreview();
        Message.obtain(decodeThread.getHandler(), QUIT).sendToTarget();
        try {
            // the decode thread ends after its current frame; onPause waits for it at most 0.5 s
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // stop waiting
        }
        // drop results that arrived while quitting
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }

    /**
     * 重新开始扫描：只在上一次扫码成功后有效。
     */
    public void restartPreviewAndDecode() {
        // Only SUCCESS passes, so a call while a frame is pending or after quitting does nothing.
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), DECODE);
            activity.drawViewfinder();
        }
    }
}
