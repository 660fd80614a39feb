package com.brabeno.app.bizcircle.util.zxing.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Finishes the scan screen after five minutes without a scan, so the camera is not left on.
 * The count runs between onResume() and onPause(); onActivity() starts it again.
 */
public final class InactivityTimer {

    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finishTask = new Runnable() {
        @Override
        public void run() {
            activity.finish();
        }
    };

    public InactivityTimer(Activity activity) {
        this.activity = activity;
    }

    public void onActivity() {
        handler.removeCallbacks(finishTask);
        handler.postDelayed(finishTask, INACTIVITY_DELAY_MS);
    }

    public void onResume() {
        onActivity();
    }

    public void onPause() {
        handler.removeCallbacks(finishTask);
    }

    public void shutdown() {
        handler.removeCallbacks(finishTask);
    }
}
