/*
 * Bundles the data for the home screen: per-module counts plus short lists of reservations,
 * orders, deliveries and user questions, each filled only through its setter.
 */
package com.brabeno.app.bizcircle.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 首页数据
 */
public class IndexModel implements Serializable {

    /**
     * A missing key makes get return null, and unboxing that null into an int throws a
     * NullPointerException, so callers need a null check or a default.
     */
    private Map<String, Integer> countMap;// 各模块数量
    private List<Reservation> reservationList;// 预约
    private List<Dishes> dishesList;// 订单
    /**
     * Uses the same Dishes type as dishesList; only the field tells orders and deliveries apart.
     */
    private List<Dishes> deliveryList;// 配送
    private List<UserFeedback> userFeedbackList;// 用户咨询

    public Map<String, Integer> getCountMap() {
        return countMap;
    }

    public void setCountMap(Map<String, Integer> countMap) {
        this.countMap = countMap;
    }

    public List<Reservation> getReservationList() {
        return reservationList;
    }

    public void setReservationList(List<Reservation> reservationList) {
        this.reservationList = reservationList;
    }

    public List<Dishes> getDishesList() {
        return dishesList;
    }

    public void setDishesList(List<Dishes> dishesList) {
        this.dishesList = dishesList;
    }

    public List<Dishes> getDeliveryList() {
        return deliveryList;
    }

    public void setDeliveryList(List<Dishes> deliveryList) {
        this.deliveryList = deliveryList;
    }

    public List<UserFeedback> getUserFeedbackList() {
        return userFeedbackList;
    }

    public void setUserFeedbackList(List<UserFeedback> userFeedbackList) {
        this.userFeedbackList = userFeedbackList;
    }
}
