/*
 * Wraps one page of coupon claim records; unlike the other page types here it has no total page
 * count.
 */
package com.brabeno.app.bizcircle.model;

import java.io.Serializable;
import java.util.List;

/**
 * 优惠券领取记录分页
 */
public class PageCouponMembership implements Serializable {

    private List<CouponMembership> list;

    public List<CouponMembership> getList() {
        return list;
    }

    public void setList(List<CouponMembership> list) {
        this.list = list;
    }
}
