/*
 * Verification material for a shop. It holds the license type, name and number, a responsible
 * person's name and identity number, an email, a remark, image references and a rejection reason.
 * Business keeps one of these in its audit field, and the review state lives in
 * Business.auditStatus, not here. All accessors store and return fields unchanged.
 */
package com.brabeno.app.bizcircle.model;

import java.io.Serializable;

/**
 * 商家认证资料
 */
public class BusinessAudit implements Serializable {

    private String businessId; // 商家id
    /**
     * An int code whose values are not defined in this class. It reads as 0 when never set.
     */
    private int licenseType; // 证照类型
    private String licenseName; // 执照名称
    private String licenseNumber; // 执照号码
    private String picRealName; // 负责人姓名
    private String picIdentityNumber; // 负责人身份证号
    private String email; // 邮箱
    private String remark; // 备注
    /**
     * Each of these four fields holds a single image reference as a String, unlike extraImageUrl
     * below.
     */
    private String frontIdImageUrl; // 身份证正面
    private String backIdImageUrl; // 身份证反面
    private String holdIdImageUrl; // 手持身份证
    private String licenseImageUrl; // 营业执照
    /**
     * Several references packed into one comma-separated string. Split on "," to read, e.g.
     * "a.jpg,b.jpg" gives two, and join with "," before setting.
     */
    private String extraImageUrl; // 其他材料，逗号分隔
    /**
     * This class has no status field, so read this together with Business.auditStatus.
     */
    private String auditReason; // 未通过原因

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public int getLicenseType() {
        return licenseType;
    }

    public void setLicenseType(int licenseType) {
        this.licenseType = licenseType;
    }

    public String getLicenseName() {
        return licenseName;
    }

    public void setLicenseName(String licenseName) {
        this.licenseName = licenseName;
    }

    public String getLicenseNumber() {
        return licenseNumber;
    }

    public void setLicenseNumber(String licenseNumber) {
        this.licenseNumber = licenseNumber;
    }

    public String getPicRealName() {
        return picRealName;
    }

    public void setPicRealName(String picRealName) {
        this.picRealName = picRealName;
    }

    public String getPicIdentityNumber() {
        return picIdentityNumber;
    }

    public void setPicIdentityNumber(String picIdentityNumber) {
        this.picIdentityNumber = picIdentityNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getFrontIdImageUrl() {
        return frontIdImageUrl;
    }

    public void setFrontIdImageUrl(String frontIdImageUrl) {
        this.frontIdImageUrl = frontIdImageUrl;
    }

    public String getBackIdImageUrl() {
        return backIdImageUrl;
    }

    public void setBackIdImageUrl(String backIdImageUrl) {
        this.backIdImageUrl = backIdImageUrl;
    }

    public String getHoldIdImageUrl() {
        return holdIdImageUrl;
    }

    public void setHoldIdImageUrl(String holdIdImageUrl) {
        this.holdIdImageUrl = holdIdImageUrl;
    }

    public String getLicenseImageUrl() {
        return licenseImageUrl;
    }

    public void setLicenseImageUrl(String licenseImageUrl) {
        this.licenseImageUrl = licenseImageUrl;
    }

    public String getExtraImageUrl() {
        return extraImageUrl;
    }

    public void setExtraImageUrl(String extraImageUrl) {
        this.extraImageUrl = extraImageUrl;
    }

    public String getAuditReason() {
        return auditReason;
    }

    public void setAuditReason(String auditReason) {
        this.auditReason = auditReason;
    }
}
