/*
 * Result of a user search: either the found User or a message, depending on which constructor was
 * used.
 */
package com.ixlanex.et.notice.event;

import com.ixlanex.et.model.User;

public class SearchResultEvent extends BaseEvent {
    private String msg;

    private User user;

    public SearchResultEvent(User user) {
        this.user = user;
    }

    public SearchResultEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return this.msg;
    }

    public User getUser() {
        return this.user;
    }

    /**
     * Success depends only on user being non-null. The message constructor leaves user null, so an
     * event built from a message always reports failure.
     */
    public boolean isSuccess() {
        return (this.user != null);
    }

    public String toString() {
        StringBuffer buil = new StringBuffer();
        buil.append("SearchResultEvent");
        buil.append(" user=[").append(user).append("]");
        buil.append(" msg=[").append(msg).append("]");

        return buil.toString();
    }
}
