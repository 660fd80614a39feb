/*
 * Wraps a BusinessUser list serializably; the setter keeps the caller's reference, and the list
 * starts null.
 */
package com.brabeno.app.bizcircle.model;

import java.io.Serializable;
import java.util.List;

public class BusinessUserListVo implements Serializable {
    private List<BusinessUser> list;

    public List<BusinessUser> getList() {
        return list;
    }

    public void setList(List<BusinessUser> list) {
        this.list = list;
    }
}
