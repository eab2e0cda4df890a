/*
 * A sent contact request record: its target, its messages, the response and time, and an action to
 * remove it.
 */
package com.ixlanex.et.core.sl.model;

import com.ixlanex.et.model.User;

import java.util.List;

/**
 * 好友申请记录：被邀请人一侧与记录内容
 */
public interface IContactApplication {
    long getID();

    String getInvitedAccount();

    User getInvitee();

    String getMsg();

    List<String> msgs();

    int getResponse();

    long getTime();

    boolean remove();
}
