/*
 * Holds one page of reservations, the total page count and a count per status tab; it does not
 * implement Serializable.
 */
package com.brabeno.app.bizcircle.model;

import java.util.List;
import java.util.Map;

/**
 * 预约分页
 */
public class PageReservation {

    private List<Reservation> list;
    private int totalPage;
    /**
     * Looking up an absent tab returns null, and unboxing that null into an int throws.
     */
    private Map<String, Integer> tabCount;// 各状态数量

    public List<Reservation> getList() {
        return list;
    }

    public void setList(List<Reservation> list) {
        this.list = list;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public Map<String, Integer> getTabCount() {
        return tabCount;
    }

    public void setTabCount(Map<String, Integer> tabCount) {
        this.tabCount = tabCount;
    }
}
