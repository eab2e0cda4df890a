/*
 * Holds one user's membership in one group, with equality and hashing keyed on uid and gid
 * together, so the same user in two groups gives two unequal members. build stamps the group id
 * onto the member, and getMemberSession and getUser derive related objects from it.
 */
package com.ixlanex.et.model;

import com.ixlanex.et.api.method.MemberMethod;
import com.ixlanex.et.core.manager.PocAccountManager;

import java.io.Serializable;
import java.util.Objects;

/**
 * 群成员列表项
 */
public class Member extends MemberMethod implements Serializable {
    private long uid;
    private int ingroup;
    private int ingroup_time;
    private User user;
    private String nick_name;
    private int dnd;
    private MemberSession ms;
    private int priority;
    private int limit_speech_sec;
    private int top;
    private long gid;
    
    /**
     * Changes this instance in place and returns it for chaining; MemberList calls it each time it
     * hands a member out, so the stored gid follows the list that last returned it.
     */
    public Member build(long gid) {
    	this.gid = gid;
    	return this;
    }

    @Override
    public int hashCode() {
        // Must stay in step with equals, which compares the same two fields.
        return Objects.hash(uid, gid);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        Member m = (Member) obj;
        return uid == m.uid && gid == m.gid;
    }

    public void setInGroup(int inGroup) {
        ingroup = inGroup;
    }

    @Override
    public int getInGroup() {
        return ingroup;
    }

    public String getNickName() {
        return nick_name;
    }

	public MemberSession getMemberSession() {
		// Fills the session's uid and gid from this member on each call; a member whose session
		// field was never set fails here.
		return ms.build(this);
	}
	
	public int getPriority() {
	      return priority;
	}
	
	public int getLimitSpeechSec() {
	    return limit_speech_sec;
	}
	
	public int getInGroupTimeSecond() {
		return ingroup_time;
	}

	@Override
	public long getUid() {
		return uid;
	}
	
	@Override
	public int getTop() {
		return top;
	}

	@Override
	public long getGid() {
		return gid;
	}

	public User getUser() {
		// Prefers the account manager's current user and caches it; when the manager has none, the
		// last cached user is returned, which may be null.
		User user = PocAccountManager.instance().getUser(uid);
		if (user != null) {
			this.user = user;
		}
		return this.user;
	}
	
	
	@Override
	public String toString() {
		return "Member{" + "uid=" + uid + ", ingroup=" + ingroup + ", user=" + user + ", nick_name='" + nick_name + '\'' + ", dnd=" + dnd
				+ ", ms=" + ms + ", priority=" + priority + ", limit_speech_sec=" + limit_speech_sec + ", gid=" + gid + ", top=" + top + '}';
	}
}
