/*
 * Version data for the app: version text, update notes and a forced-update marker, all as strings.
 */
package com.brabeno.app.bizcircle.model;

import java.io.Serializable;

/**
 * 应用版本信息
 */
public class AppFile implements Serializable {

    private String version; // 版本号
    private String updateInfo; // 更新说明
    /**
     * Kept as a String rather than a boolean, so a check compares text, e.g.
     * "1".equals(getLastForce()), which also gives false when the field is null.
     */
    private String lastForce; // 是否强制更新，"1"为强制

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }

    public String getLastForce() {
        return lastForce;
    }

    public void setLastForce(String lastForce) {
        this.lastForce = lastForce;
    }
}
