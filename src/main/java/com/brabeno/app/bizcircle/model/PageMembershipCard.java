/*
 * Carries one page of discount-card claim records together with the total page count.
 */
package com.brabeno.app.bizcircle.model;

import java.io.Serializable;
import java.util.List;

/**
 * 打折卡领取记录分页
 */
public class PageMembershipCard implements Serializable {

    private int totalPage; // 总页数
    /**
     * Typed as Object, so the compiler checks nothing about the elements; any conversion to
     * MembershipCard happens in the caller.
     */
    private List<Object> list; // 当前页记录，保持JSON对象，调用方用toString()再解析为MembershipCard

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public List<Object> getList() {
        return list;
    }

    public void setList(List<Object> list) {
        this.list = list;
    }
}
