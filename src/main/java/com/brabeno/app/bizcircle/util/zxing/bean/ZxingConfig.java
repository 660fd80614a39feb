/*
 * Holds the scan options; playBeep and shake have no setter here and stay true, while
 * fullScreenScan can be turned off so only the framing rect is decoded.
 */
package com.brabeno.app.bizcircle.util.zxing.bean;

/**
 * 扫码设置：扫到结果时是否响铃、是否震动，以及是否整屏识别。
 */
public class ZxingConfig {

    /** 扫到结果时响铃 */
    private boolean playBeep = true;
    /** 扫到结果时震动 */
    private boolean shake = true;
    /** 是否全屏扫描，设为false则只识别扫描框内的画面 */
    private boolean fullScreenScan = true;

    public boolean isPlayBeep() {
        return playBeep;
    }

    public boolean isShake() {
        return shake;
    }

    public boolean isFullScreenScan() {
        return fullScreenScan;
    }

    public void setFullScreenScan(boolean fullScreenScan) {
        this.fullScreenScan = fullScreenScan;
    }
}
