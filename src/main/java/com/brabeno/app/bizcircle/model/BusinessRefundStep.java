/*
 * One step in a shop's refund history: title, content, description, time, operator photo, refund
 * fee, reason, remark, images and both parties' phones. Several fields use snake_case names that
 * the accessors repeat, e.g. getOperate_time(), so renaming a field also renames its accessor.
 */
package com.brabeno.app.bizcircle.model;

import java.io.Serializable;
import java.util.List;

/**
 * 商家退款明细
 */
public class BusinessRefundStep implements Serializable {

    private String title; // 标题
    private String content; // 内容
    private String desc; // 说明
    private String operate_time; // 操作时间
    private String operator_photo; // 操作人头像
    /**
     * A boxed Double, so a step without an amount can hold null, and unboxing it into a double
     * throws NullPointerException.
     */
    private Double fee; // 退款金额
    private String reason; // 退款原因
    private String remark; // 备注
    /**
     * Reads as null when never set, so check for null before iterating.
     */
    private List<ImageContainer> images; // 图片
    /**
     * Both phones are plain text with no format check.
     */
    private String client_phone; // 客户电话
    private String business_phone; // 商家电话

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getOperate_time() {
        return operate_time;
    }

    public void setOperate_time(String operate_time) {
        this.operate_time = operate_time;
    }

    public String getOperator_photo() {
        return operator_photo;
    }

    public void setOperator_photo(String operator_photo) {
        this.operator_photo = operator_photo;
    }

    public Double getFee() {
        return fee;
    }

    public void setFee(Double fee) {
        this.fee = fee;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<ImageContainer> getImages() {
        return images;
    }

    public void setImages(List<ImageContainer> images) {
        this.images = images;
    }

    public String getClient_phone() {
        return client_phone;
    }

    public void setClient_phone(String client_phone) {
        this.client_phone = client_phone;
    }

    public String getBusiness_phone() {
        return business_phone;
    }

    public void setBusiness_phone(String business_phone) {
        this.business_phone = business_phone;
    }
}
