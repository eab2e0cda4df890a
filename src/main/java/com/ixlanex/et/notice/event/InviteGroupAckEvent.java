/*
 * Acknowledgement of a group invite, holding a result code and the array of users the invite
 * failed for. Both are set once in the constructor. There is no success helper, so callers read
 * the raw result.
 */
package com.ixlanex.et.notice.event;

import androidx.annotation.NonNull;

import com.ixlanex.et.model.FailUser;

import java.util.Arrays;

public class InviteGroupAckEvent extends BaseEvent {

    private int result;

    public InviteGroupAckEvent(int result, FailUser[] failUsers) {
        this.result = result;
        this.failUsers = failUsers;
    }

    public FailUser[] getFailUsers() {
        return failUsers;
    }

    private FailUser[] failUsers;

    public int getResult() {
        return result;
    }

    @NonNull
    @Override
    public String toString() {
        // Includes evenTime from BaseEvent and prints failUsers through Arrays.toString, which
        // shows null for a null array.
        return "InviteGroupAckEvent{" +
                "evenTime=" + evenTime +
                ", result=" + result +
                ", failUsers=" + Arrays.toString(failUsers) +
                '}';
    }
}
