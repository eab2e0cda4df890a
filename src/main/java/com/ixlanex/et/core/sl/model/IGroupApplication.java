/*
 * A group join application record: the invitee, message, response and time, my role in it, whether
 * a token was used, and removal.
 */
package com.ixlanex.et.core.sl.model;

import com.ixlanex.et.model.User;

/**
 * 入群申请记录：被邀请人一侧、令牌入群与记录内容
 */
public interface IGroupApplication {
    String getInvitedAccount();

    User getInvitee();

    String getMsg();

    int getResponse();

    long getTime();

    boolean iAmInviter();

    boolean iAmMaster();

    boolean isTokenEnter();

    boolean remove();
}
