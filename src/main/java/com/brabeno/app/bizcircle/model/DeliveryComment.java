/*
 * Serializable customer comment on a takeaway order, holding the text, three integer scores,
 * attached image groups and merchant replies. Nothing here computes an average or limits the
 * scores.
 */
package com.brabeno.app.bizcircle.model;

import java.io.Serializable;
import java.util.List;

/**
 * 外卖订单评论
 */
public class DeliveryComment implements Serializable {

    private String id;
    private String createTime; // 评论时间
    private String comment; // 评论内容
    /**
     * Plain ints with no range check; an unset score reads 0.
     */
    private int environment; // 环境评分
    private int service; // 服务评分
    private int quality; // 质量评分
    /**
     * Both lists are null until set and are stored as the caller's own objects, so an empty list
     * and no list are different states.
     */
    private List<DeliveryCommentImage> deliveryCommentImageList; // 评论图片
    private List<DeliveryCommentReply> deliveryCommentReplyList; // 商家回复

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getEnvironment() {
        return environment;
    }

    public void setEnvironment(int environment) {
        this.environment = environment;
    }

    public int getService() {
        return service;
    }

    public void setService(int service) {
        this.service = service;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public List<DeliveryCommentImage> getDeliveryCommentImageList() {
        return deliveryCommentImageList;
    }

    public void setDeliveryCommentImageList(List<DeliveryCommentImage> deliveryCommentImageList) {
        this.deliveryCommentImageList = deliveryCommentImageList;
    }

    public List<DeliveryCommentReply> getDeliveryCommentReplyList() {
        return deliveryCommentReplyList;
    }

    public void setDeliveryCommentReplyList(List<DeliveryCommentReply> deliveryCommentReplyList) {
        this.deliveryCommentReplyList = deliveryCommentReplyList;
    }
}
