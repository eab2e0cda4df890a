/*
 * A received contact invitation: who sent it, whether it targets me, and accept or refuse.
 */
package com.ixlanex.et.core.sl.model;

import com.ixlanex.et.model.User;

/**
 * 收到的好友邀请：邀请人一侧与应答
 */
public interface IContactInvitation {
    boolean accept();

    boolean refuse();

    String getInviteAccount();

    User getInviter();

    boolean toMe();
}
