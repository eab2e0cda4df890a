/*
 * Read-only record of a monitored user: ID, name and account. The getters use other names than the
 * fields, so getAccount returns acct and getUserName returns uname; nothing in this class sets
 * them.
 */
package com.ixlanex.et.web.tob.api.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class MonitorUser implements Serializable {
    /** 用户ID **/
    private long uid;
    /** 用户名称 **/
    private String uname;
    /** 用户账号 **/
    private String acct;

    @Override
    public String toString() {
        return "MonitorUser{" +
                "uid=" + uid +
                ", uname='" + uname + '\'' +
                ", acct='" + acct + '\'' +
                '}';
    }

    public String getAccount() {
        return acct;
    }

    public long getUid() {
        return uid;
    }

    public String getUserName() {
        return uname;
    }
}
