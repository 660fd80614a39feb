/*
 * One person allowed to log in for a shop. It links to the shop, a department and a user account
 * by id strings, and holds a name, a phone, an enable flag and an officer flag, as a Serializable
 * bean.
 */
package com.brabeno.app.bizcircle.model;

import java.io.Serializable;

/**
 * 商家授权登录人员
 */
public class BusinessUser implements Serializable {

    private String id;
    private String businessId; // 商家id
    /**
     * Only the id is kept here, and no department object is held.
     */
    private String departmentId; // 部门id
    private String userId; // 用户id
    private String name; // 姓名
    private String phone; // 电话
    /**
     * Both flags are ints that accept any value and are set independently. A person can therefore
     * have enable 0 and ifOfficer 1 at once.
     */
    private int enable; // 是否启用 0否 1是
    private int ifOfficer; // 是否负责人 0否 1是

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public int getIfOfficer() {
        return ifOfficer;
    }

    public void setIfOfficer(int ifOfficer) {
        this.ifOfficer = ifOfficer;
    }
}
