/*
 * Wraps the result of a card-claim query: a count summary and one page of records, each stored and
 * returned as given.
 */
package com.brabeno.app.bizcircle.model;

import java.io.Serializable;

/**
 * 打折卡领取记录
 */
public class BusinessCardVo implements Serializable {

    private BusinessCardObtain count; // 领取数量统计
    private PageMembershipCard page; // 领取记录分页

    public BusinessCardObtain getCount() {
        return count;
    }

    public void setCount(BusinessCardObtain count) {
        this.count = count;
    }

    public PageMembershipCard getPage() {
        return page;
    }

    public void setPage(PageMembershipCard page) {
        this.page = page;
    }
}
