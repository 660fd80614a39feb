/*
 * Carries a household's water and power meter binding together with the holder's name, phone and
 * ID number, all as plain strings in a Serializable bean.
 */
package com.brabeno.app.bizcircle.activity.hydroPower.bean;

import java.io.Serializable;

/**
 * 水电表绑定信息
 */
public class HydroPower implements Serializable {

    /**
     * No field is validated or formatted here; meter numbers and the ID number are kept exactly as
     * given, including null or empty values.
     */
    private String waterMeterNo;// 水表号
    private String waterCompany;// 水务公司
    private String powerMeterNo;// 电表号
    private String powerCompany;// 电力公司
    /**
     * The holder fields are personal data and go along with the object whenever it is serialized,
     * for example into an Intent extra.
     */
    private String realName;// 户主姓名
    private String realPhone;// 户主电话
    private String realIdNo;// 户主身份证号

    public String getWaterMeterNo() {
        return waterMeterNo;
    }

    public void setWaterMeterNo(String waterMeterNo) {
        this.waterMeterNo = waterMeterNo;
    }

    public String getWaterCompany() {
        return waterCompany;
    }

    public void setWaterCompany(String waterCompany) {
        this.waterCompany = waterCompany;
    }

    public String getPowerMeterNo() {
        return powerMeterNo;
    }

    public void setPowerMeterNo(String powerMeterNo) {
        this.powerMeterNo = powerMeterNo;
    }

    public String getPowerCompany() {
        return powerCompany;
    }

    public void setPowerCompany(String powerCompany) {
        this.powerCompany = powerCompany;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getRealPhone() {
        return realPhone;
    }

    public void setRealPhone(String realPhone) {
        this.realPhone = realPhone;
    }

    public String getRealIdNo() {
        return realIdNo;
    }

    public void setRealIdNo(String realIdNo) {
        this.realIdNo = realIdNo;
    }
}
