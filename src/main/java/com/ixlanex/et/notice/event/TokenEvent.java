/*
 * Delivers a token and its expiry for group gid. getGroup writes the token onto the managed group,
 * and join uses the token to enter a group.
 */
package com.ixlanex.et.notice.event;

import com.ixlanex.et.core.manager.PocGroupManager;
import com.ixlanex.et.model.Group;

public class TokenEvent extends BaseEvent {
    private long gid;
    private long token_expired;
    private String token;

    public TokenEvent(long gid, long token_expired, String token) {
        this.gid = gid;
        this.token_expired = token_expired;
        this.token = token;
    }

    /**
     * Each call sets the token on the group PocGroupManager returns, when there is one, then
     * returns that group or null.
     */
    public Group getGroup() {
        Group group = PocGroupManager.instance().getGroup(gid);
        if (group != null) {
            group.setToken(token);
        }

        return group;
    }

    public String getToken() {
        return this.token;
    }

    public long getTokenExpired() {
        return this.token_expired;
    }

    /** 加入分组
     */
    public boolean join(int talkOrListen, String groupPassword) {
        // Joins by token, not by gid. talkOrListen and the password are passed through unchanged.
        return PocGroupManager.instance().joinGroup(token, talkOrListen, groupPassword);
    }

    public String toString() {
        StringBuffer buil = new StringBuffer();

        buil.append("TokenEvent").append(">");
        buil.append(" gid=[").append(gid).append("]");
        // Building the string goes through getGroup, so logging this event also writes the token
        // onto the group.
        buil.append(" group=[").append(this.getGroup()).append("]");
        buil.append(" token=[").append(token).append("]");
        buil.append(" token_expired=[").append(token_expired).append("]");

        return buil.toString();
    }
}
