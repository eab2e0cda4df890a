/*
 * Pairs a company ID with a user ID as longs; the empty constructor plus setters or the
 * two-argument constructor fills it, and it defines no equality of its own.
 */
package com.ixlanex.et.web.tob.api.model;

import androidx.annotation.Keep;

@Keep
public class MemberForRank {

    private long comId;
    private long userId;

    public MemberForRank() {
    }

    public MemberForRank(long comId, long userId) {
        this.comId = comId;
        this.userId = userId;
    }

    public long getComId() {
        return comId;
    }

    public long getUserId() {
        return userId;
    }

    public void setComId(long comId) {
        this.comId = comId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
