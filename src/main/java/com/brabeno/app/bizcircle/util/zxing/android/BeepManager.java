/*
 * Gives the scan-success signal, a short tone and a vibration, each gated by its own flag. The
 * flags must be set before updatePrefs(), which builds the ToneGenerator only when beeping is on
 * and the ringer is normal; playBeepSoundAndVibrate() then uses whatever was built, and close()
 * releases the generator.
 */
package com.brabeno.app.bizcircle.util.zxing.android;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

/**
 * 扫码成功后的提示：系统提示音（ToneGenerator，不需要声音文件）和震动。
 * 手机处于静音/震动模式时不响铃。
 */
public final class BeepManager {

    private static final int BEEP_DURATION_MS = 150;
    private static final long VIBRATE_DURATION_MS = 200L;

    private final Activity activity;
    private ToneGenerator toneGenerator;
    private boolean playBeep;
    private boolean vibrate;

    public BeepManager(Activity activity) {
        this.activity = activity;
    }

    public void setPlayBeep(boolean playBeep) {
        this.playBeep = playBeep;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    /**
     * Prepares the tone when beeping is on and the ringer is in normal mode; called each time the
     * camera opens.
     */
    public synchronized void updatePrefs() {
        AudioManager audioService = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Without an audio service the ringer is treated as normal.
        boolean ringerNormal = audioService == null || audioService.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
        // The null check keeps repeated calls from building a second generator; once built, it
        // stays even if the ringer later goes silent, until close().
        if (playBeep && ringerNormal && toneGenerator == null) {
            try {
                toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
            } catch (RuntimeException e) {
                // 音频设备不可用时只震动
                toneGenerator = null;
            }
        }
    }

    public synchronized void playBeepSoundAndVibrate() {
        // A failed or skipped setup leaves toneGenerator null, so only the vibration runs.
        if (playBeep && toneGenerator != null) {
            toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, BEEP_DURATION_MS);
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(VIBRATE_DURATION_MS);
            }
        }
    }

    public synchronized void close() {
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }
}
