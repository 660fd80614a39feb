/*
 * Serializable wrapper that carries a list of CollegeApproval entries.
 */
package com.brabeno.app.bizcircle.activity.merchant.bean;

import java.io.Serializable;
import java.util.List;

public class CollegeApprovalListVo  implements Serializable{
    /**
     * Starts as null, and getList returns whatever setList last stored.
     */
    private List<CollegeApproval> list;

    public List<CollegeApproval> getList() {
        return list;
    }

    public void setList(List<CollegeApproval> list) {
        this.list = list;
    }
}
