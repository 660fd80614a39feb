/*
 * Wraps a list of BusinessTakeoutTime in a serializable object; the setter keeps the given
 * reference, and the list starts null.
 */
package com.brabeno.app.bizcircle.model;

import java.io.Serializable;
import java.util.List;

public class BusinessTakeoutTimeListVo implements Serializable {
    private List<BusinessTakeoutTime> list;

    public List<BusinessTakeoutTime> getList() {
        return list;
    }

    public void setList(List<BusinessTakeoutTime> list) {
        this.list = list;
    }
}
