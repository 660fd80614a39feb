/*
 * Wraps a list of MembershipCard records in one serializable object; getMemberList returns the
 * stored list itself, which is null until set.
 */
package com.brabeno.app.bizcircle.model;

import java.io.Serializable;
import java.util.List;

/**
 * 会员卡列表VO
 */
public class MembershipCardListVo implements Serializable {
    private List<MembershipCard> memberList;

    public List<MembershipCard> getMemberList() {
        return memberList;
    }

    public void setMemberList(List<MembershipCard> memberList) {
        this.memberList = memberList;
    }
}
