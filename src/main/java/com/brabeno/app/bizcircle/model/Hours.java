/*
 * Describes one opening-hours rule: the days it applies to, a start and end given in minutes, and
 * ready-made display text.
 */
package com.brabeno.app.bizcircle.model;

import java.io.Serializable;

/**
 * 营业时间
 */
public class Hours implements Serializable {

    /**
     * The days are a plain string, so callers split it themselves: "2,3,4".split(",") gives three
     * entries.
     */
    private String day;// 营业日，如 "2,3,4"
    /**
     * If counted from midnight, 09:30 is 9*60+30 = 570.
     */
    private int startMin;// 开始时间（分钟）
    private int endMin;// 结束时间（分钟）
    private String description;// 显示文字

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public int getStartMin() {
        return startMin;
    }

    public void setStartMin(int startMin) {
        this.startMin = startMin;
    }

    public int getEndMin() {
        return endMin;
    }

    public void setEndMin(int endMin) {
        this.endMin = endMin;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
