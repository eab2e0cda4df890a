/*
 * Holds one user's entry in a fence: the fence ID, user ID, name, account and two integer codes,
 * each with a setter. Equality and hashing use only efId and uid, so two entries for the same user
 * in the same fence match even when names or codes differ. The full User is not stored here;
 * getUser looks it up by uid through PocAccountManager on each call, and toString includes that
 * lookup.
 */
package com.ixlanex.et.web.tob.api.model;

import androidx.annotation.Keep;

import com.ixlanex.et.core.manager.PocAccountManager;
import com.ixlanex.et.model.User;

import java.io.Serializable;
import java.util.Objects;

@Keep
public class FenceUser implements Serializable {
    private int efId;
    private int uid;
    private String userName;
    private String userAcct;
    private int ddyId;
    private int type;

    @Override
    public String toString() {
        return "EnclosureUser{" +
                "efId=" + efId +
                ", uid=" + uid +
                ", userName='" + userName + '\'' +
                ", userAcct='" + userAcct + '\'' +
                ", ddyId=" + ddyId +
                ", type=" + type +
                ", user=" + getUser() +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FenceUser that = (FenceUser) o;
        // Example: efId 3 with uid 7 equals any other entry with efId 3 and uid 7 whatever its
        // userName, and hashCode hashes the same pair, so hash-based sets keep only one of them.
        return efId == that.efId && uid == that.uid;
    }

    public int getDdyId() {
        return ddyId;
    }

    public int getEfId() {
        return efId;
    }

    public int getType() {
        return type;
    }

    public int getUid() {
        return uid;
    }

    public User getUser() {
        return PocAccountManager.instance().getUser(uid);
    }

    public String getUserAcct() {
        return userAcct;
    }

    public String getUserName() {
        return userName;
    }

    @Override
    public int hashCode() {
        return Objects.hash(efId, uid);
    }

    public void setDdyId(int ddyId) {
        this.ddyId = ddyId;
    }

    public void setEfId(int efId) {
        this.efId = efId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUserAcct(String userAcct) {
        this.userAcct = userAcct;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
