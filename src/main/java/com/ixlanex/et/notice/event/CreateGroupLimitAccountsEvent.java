/*
 * Event for a group gid with a count and an array of account strings. The fields are set once in
 * the constructor and only read back through getters and toString.
 */
package com.ixlanex.et.notice.event;

import androidx.annotation.NonNull;

import java.util.Arrays;

public class CreateGroupLimitAccountsEvent extends BaseEvent {

    private long gid;
    private int count;
    private String[] accounts;

    public CreateGroupLimitAccountsEvent(long gid, int count, String[] accounts) {
        this.gid = gid;
        // count is stored separately from accounts, and the two are never checked against each
        // other.
        this.count = count;
        this.accounts = accounts;
    }

    public String[] getAccounts() {
        return accounts;
    }

    public int getCount() {
        return count;
    }

    public long getGid() {
        return gid;
    }

    @NonNull
    @Override
    public String toString() {
        return "CreateGroupLimitAccountsEvent{" +
                "evenTime=" + evenTime +
                ", gid=" + gid +
                ", count=" + count +
                ", accounts=" + Arrays.toString(accounts) +
                '}';
    }
}
