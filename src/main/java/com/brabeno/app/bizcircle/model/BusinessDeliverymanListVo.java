/*
 * Wraps a BusinessDeliveryman list for a response; the setter keeps the caller's reference, and
 * the list stays null until set.
 */
package com.brabeno.app.bizcircle.model;

import java.io.Serializable;
import java.util.List;

/**
 * 商家配送员响应对象
 */
public class BusinessDeliverymanListVo implements Serializable {

    private List<BusinessDeliveryman> list;

    public List<BusinessDeliveryman> getList() {
        return list;
    }

    public void setList(List<BusinessDeliveryman> list) {
        this.list = list;
    }
}
