/*
 * Reports a changed name for an id and acc. There is no constructor that takes them, so the public
 * fields are assigned directly.
 */
package com.ixlanex.et.notice.event;

public class NameChangedEvent extends BaseEvent {
    public long id;
    public String name;
    public String acc;

    @Override
    public String toString() {
        return "NameChangedEvent{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", acc='" + acc + '\'' +
                '}';
    }
}
