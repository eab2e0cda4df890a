/*
 * Read-only dispatcher record: @SerializedName maps the server keys userAcct and pid onto account
 * and platformId. getAccount and getUid override members of DispatcherMethod, so code working
 * through that type gets these fields.
 */
package com.ixlanex.et.web.tob.api.model;

import com.google.gson.annotations.SerializedName;
import com.ixlanex.et.web.tob.method.DispatcherMethod;

import java.io.Serializable;

public final class Dispatcher extends DispatcherMethod implements Serializable {

    /**
     * 用户ID
     */
    @SerializedName("userId")
    private long uid;
    /**
     * 登录名（账号）
     */
    @SerializedName("userAcct")
    private String account;
    /**
     * 姓名（昵称）
     */
    @SerializedName("userName")
    private String name;
    /**
     * 用户角色
     */
    @SerializedName("userType")
    private int role;
    /**
     * 用户归属排号
     */
    @SerializedName("pid")
    private int platformId;

    /**
     * With no setters, every field is filled only by deserialization and stays null or 0 for a
     * missing key.
     */
    @Override
    public String getAccount() {
        return account;
    }

    public String getName() {
        return name;
    }

    public int getPlatformId() {
        return platformId;
    }

    public int getRole() {
        return role;
    }

    @Override
    public long getUid() {
        return uid;
    }

    @Override
    public String toString() {
        return "Dispatcher{" +
                "uid=" + uid +
                ", account='" + account + '\'' +
                ", name='" + name + '\'' +
                ", role=" + role +
                ", platformId=" + platformId +
                '}';
    }
}
