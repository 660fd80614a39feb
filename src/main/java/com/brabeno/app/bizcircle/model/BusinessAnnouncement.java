/*
 * One shop announcement: its own id, the owning shop's businessId, a title, the text and the
 * publish time, as a Serializable bean.
 */
package com.brabeno.app.bizcircle.model;

import java.io.Serializable;

/**
 * 商家公告
 */
public class BusinessAnnouncement implements Serializable {

    private String id;
    private String businessId; // 商家id
    private String title; // 标题
    private String announcement; // 公告内容
    /**
     * Kept as text exactly as set, so sorting or comparing announcements by time needs parsing
     * first.
     */
    private String createTime; // 发布时间

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
