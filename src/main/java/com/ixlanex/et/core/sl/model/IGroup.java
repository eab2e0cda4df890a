/*
 * A talk group: its id and members, floor control through requestMic and releaseMic, member counts
 * by presence, joining and leaving, and edits to names and description.
 */
package com.ixlanex.et.core.sl.model;

import com.ixlanex.et.model.MemberList;
import com.ixlanex.et.model.User;

/**
 * 对讲群组
 */
public interface IGroup {
    long getGid();

    MemberList getMemberList();

    User getSpeakingUser();

    boolean hasSpeakingMember();

    boolean requestMic();

    boolean releaseMic();

    int getOnlineMemberCount();

    int getInGroupMemberCount();

    int getOutGroupMemberCount();

    int getAllMemberCount();

    boolean isCurrentGroup();

    boolean requestMemberList();

    boolean join();

    boolean leave();

    boolean modifyName(String name);

    boolean modifyMyName(String name);

    boolean modifyDesc(String desc);
}
