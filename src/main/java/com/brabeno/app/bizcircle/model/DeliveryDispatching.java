/*
 * Serializable dispatch record for a takeaway order that holds only its time string.
 */
package com.brabeno.app.bizcircle.model;

import java.io.Serializable;

/**
 * 外卖配送信息
 */
public class DeliveryDispatching implements Serializable {

    private String createTime; // 送达时间

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
