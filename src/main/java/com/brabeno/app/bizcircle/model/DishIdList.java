/*
 * Carries a list of order id strings as one object; the list is null until set and the setter
 * keeps the caller's list.
 */
package com.brabeno.app.bizcircle.model;

import java.util.List;

/**
 * 订单id集合
 */
public class DishIdList {

    private List<String> list;

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
}
