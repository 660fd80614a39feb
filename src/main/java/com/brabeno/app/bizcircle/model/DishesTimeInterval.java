/*
 * Describes one pickup window by id, with start and end kept as text rather than parsed times.
 */
package com.brabeno.app.bizcircle.model;

import java.io.Serializable;

/**
 * 取货时间段
 */
public class DishesTimeInterval implements Serializable {

    private String id;
    /**
     * Zero-padded strings order correctly with compareTo ("08:30" before "12:00"), but "8:30"
     * would sort after "12:00"; nothing here parses or validates the format.
     */
    private String startTime;// 开始时间 HH:mm
    private String endTime;// 结束时间 HH:mm

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
