/*
 * Wraps a list of ReservationDiscount entries in one serializable object; getList returns the
 * stored reference, not a copy.
 */
package com.brabeno.app.bizcircle.model;

import java.io.Serializable;
import java.util.List;

/**
 * 预定折扣集合
 */
public class ReservationDiscountList implements Serializable{

    private List<ReservationDiscount> list;

    public List<ReservationDiscount> getList() {
        return list;
    }

    public void setList(List<ReservationDiscount> list) {
        this.list = list;
    }
}
