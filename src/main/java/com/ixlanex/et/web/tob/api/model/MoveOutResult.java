/*
 * Reports a user moved out of a company: the user ID plus the source company's ID and name. It has
 * only getters, so nothing in this class sets its values, and toString prints all three.
 */
package com.ixlanex.et.web.tob.api.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class MoveOutResult implements Serializable {
    private int moveFromComId;
    private String moveFromComName;
    private long userId;

    @Override
    public String toString() {
        return "MoveOutResult{" +
                "moveFromComId=" + moveFromComId +
                ", moveFromComName='" + moveFromComName + '\'' +
                ", userId=" + userId +
                '}';
    }

    public int getMoveFromComId() {
        return moveFromComId;
    }

    public String getMoveFromComName() {
        return moveFromComName;
    }

    public long getUserId() {
        return userId;
    }
}
