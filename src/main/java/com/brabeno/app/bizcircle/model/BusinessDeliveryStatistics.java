/*
 * Groups a business's delivery figures into two parallel sets, manual and grab, each with a count,
 * an income and a delivery cost, in a serializable value object with plain accessors.
 */
package com.brabeno.app.bizcircle.model;

import java.io.Serializable;

public class BusinessDeliveryStatistics implements Serializable {
    private String businessId;
    /**
     * Counts are ints that start at zero. The income and cost fields are Strings that stay null
     * until set, so summing or comparing them needs parsing by the caller, and this class checks
     * no format.
     */
    private int manualCount;
    private String manualIncome;
    private String manualDeliveryCost;

    /**
     * Mirrors the manual trio above, field for field.
     */
    private int grabCount;
    private String grabIncome;
    private String grabDeliveryCost;

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public int getManualCount() {
        return manualCount;
    }

    public void setManualCount(int manualCount) {
        this.manualCount = manualCount;
    }

    public String getManualIncome() {
        return manualIncome;
    }

    public void setManualIncome(String manualIncome) {
        this.manualIncome = manualIncome;
    }

    public String getManualDeliveryCost() {
        return manualDeliveryCost;
    }

    public void setManualDeliveryCost(String manualDeliveryCost) {
        this.manualDeliveryCost = manualDeliveryCost;
    }

    public int getGrabCount() {
        return grabCount;
    }

    public void setGrabCount(int grabCount) {
        this.grabCount = grabCount;
    }

    public String getGrabIncome() {
        return grabIncome;
    }

    public void setGrabIncome(String grabIncome) {
        this.grabIncome = grabIncome;
    }

    public String getGrabDeliveryCost() {
        return grabDeliveryCost;
    }

    public void setGrabDeliveryCost(String grabDeliveryCost) {
        this.grabDeliveryCost = grabDeliveryCost;
    }
}
