/*
 * A received group invitation: the group and its name, the inviter, my role, whether it targets
 * me, and accept or refuse.
 */
package com.ixlanex.et.core.sl.model;

import com.ixlanex.et.model.Group;
import com.ixlanex.et.model.User;

/**
 * 收到的群组邀请：群组、邀请人一侧与应答
 */
public interface IGroupInvitation {
    boolean accept();

    boolean refuse();

    Group getGroup();

    String getGroupName();

    String getInviteAccount();

    User getInviter();

    boolean iAmInvitee();

    boolean toMe();
}
