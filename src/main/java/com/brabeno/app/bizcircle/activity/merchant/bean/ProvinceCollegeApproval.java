/*
 * Serializable bean that groups CollegeApproval entries under one province code and name, along
 * with two int counters.
 */
package com.brabeno.app.bizcircle.activity.merchant.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 省
 */

public class ProvinceCollegeApproval implements Serializable {
    private String provinceCode;
    private String provinceName;
    /**
     * Both counters are plain fields set from outside. Nothing here derives them from collegeList,
     * so they stay 0 until set.
     */
    private int partia;
    private int enableCount;
    /**
     * Starts as an empty ArrayList, so getCollegeList returns a list that callers can add to
     * directly. setCollegeList replaces that reference outright.
     */
    private List<CollegeApproval> collegeList=new ArrayList<>();


    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public int getPartia() {
        return partia;
    }

    public void setPartia(int partia) {
        this.partia = partia;
    }

    public int getEnableCount() {
        return enableCount;
    }

    public void setEnableCount(int enableCount) {
        this.enableCount = enableCount;
    }

    public List<CollegeApproval> getCollegeList() {
        return collegeList;
    }

    public void setCollegeList(List<CollegeApproval> collegeList) {
        this.collegeList = collegeList;
    }
}
