/*
 * Stores one record of device, reading and money values as plain private fields, each reached
 * through an unchecked getter and setter pair with no derived values or validation. It implements
 * Serializable, so a whole instance can be written and read back with standard Java serialization.
 */
package com.brabeno.app.bizcircle.activity.hydroPower.bean;

import java.io.Serializable;

public class NenghaoDetialBean implements Serializable {
    /**
     * Numeric fields start at 0.0 and String fields at null until their setters are called;
     * nothing here marks a value as unset.
     */
    private double chargeFee ; //	充值总金额
    private String companyId ; //	所属公司Id
    private String currentReadDevceTime ; //	设备读数时间
    private double currentTotalNum ; // 	当前累计用数
    private String deviceNum ; //	设备号
    private String deviceStatus ; //	设备状态
    private String deviceType ; //	设备类型
    private double feeRate ; //	费率
    private String id ; // ID
    private double lastChargeNum ; //	上次抄表数
    private String phone ; //	手机号
    private double prepaidBalance ; //	预存金额
    private double remainderAmount ; //	剩余金额
    /**
     * Unlike the other money fields this one is a String, so callers that need arithmetic on it
     * must parse it themselves.
     */
    private String subsidyAmount ; //	补贴金额
    /**
     * Nothing keeps this in step with currentTotalNum and lastChargeNum; each of the three holds
     * only what was last given to its setter.
     */
    private double usage ; //	实用量

    public String getId() {return id;}
    public void setId(String str) {this.id = str;}

    public String getCompanyId() {return companyId;}
    public void setCompanyId(String str) {this.companyId = str;}

    public String getPhone() {return phone;}
    public void setPhone(String str) {this.phone = str;}

    public double getPrepaidBalance() {return prepaidBalance;}
    public void setPrepaidBalance(double dou) {this.prepaidBalance = dou;}

    public String getSubsidyAmount() {return subsidyAmount;}
    public void setSubsidyAmount(String str) {this.subsidyAmount = str;}

    public String getDeviceStatus() {return deviceStatus;}
    public void setDeviceStatus(String str) {this.deviceStatus = str;}

    public String getCurrentReadDevceTime() {return currentReadDevceTime;}
    public void setCurrentReadDevceTime(String str) {this.currentReadDevceTime = str;}

    public String getDeviceNum() {return deviceNum;}
    public void setDeviceNum(String str) {this.deviceNum = str;}

    public String getDeviceType() {return deviceType;}
    public void setDeviceType(String str) {this.deviceType = str;}

    public double getFeeRate() {return feeRate;}
    public void setFeeRate(double dou) {this.feeRate = dou;}

    public double getRemainderAmount() {return remainderAmount;}
    public void setRemainderAmount(double dou) {this.remainderAmount = dou;}

    public double getLastChargeNum() {return lastChargeNum;}
    public void setLastChargeNum(double dou) {this.lastChargeNum = dou;}

    public double getCurrentTotalNum() {return currentTotalNum;}
    public void setCurrentTotalNum(double dou) {this.currentTotalNum = dou;}

    public double getUsage() {return usage;}
    public void setUsage(double dou) {this.usage = dou;}

    public double getChargeFee() {return chargeFee;}
    public void setChargeFee(double dou) {this.chargeFee = dou;}

}
