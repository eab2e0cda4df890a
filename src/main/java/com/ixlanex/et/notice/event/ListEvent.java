/*
 * Signals that a list of one ListType changed, optionally with an id and a count, by posting
 * itself on the default EventBus. The constructor is private, so the postEvent methods are the
 * only way to create one.
 */
package com.ixlanex.et.notice.event;

import org.greenrobot.eventbus.EventBus;

public final class ListEvent<T> extends BaseEvent {

    private ListType type;
    private long id;
    private int count;

    public enum ListType {
        GROUP,
        MEMBER,
        USER,
        CONTACT,
        CONTACT_INVITE,
        GROUP_INVITE
    }

    private ListEvent(ListType type, long id, int count) {
        this.type = type;
        this.id = id;
        this.count = count;
    }

    public static void postEvent(ListType type) {
        ListEvent.postEvent(type, 0);
    }

    public static void postEvent(ListType type, int count) {
        ListEvent.postEvent(type, 0, count);
    }

    public static void postEvent(ListType type, long id) {
        ListEvent.postEvent(type, id, 0);
    }

    /**
     * The shorter overloads pass zero for whatever they omit, and the argument's type picks the
     * field. For example, postEvent(GROUP, 5) sets count to 5 and id to 0, while postEvent(GROUP,
     * 5L) sets id to 5 and count to 0.
     */
    public static void postEvent(ListType type, long id, int count) {
        EventBus.getDefault().post(new ListEvent<>(type, id, count));
    }

    public int getCount() {
        return count;
    }

    public long getId() {
        return id;
    }

    public ListType getType() {
        return type;
    }

}
