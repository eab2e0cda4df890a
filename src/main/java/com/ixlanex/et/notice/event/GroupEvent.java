/*
 * Sticky EventBus event about a group, typed CURRENT, ADD or LEAVE. The typed constructors are
 * private, so the static post methods are the way to create typed instances, and a leave event
 * also carries a reason. Because it is posted sticky, EventBus keeps the latest GroupEvent and
 * delivers it to subscribers that register later. getCurrentGroup asks Account at call time, so
 * its answer can differ from the target group stored in the event.
 */
package com.ixlanex.et.notice.event;

import androidx.annotation.NonNull;

import com.ixlanex.et.model.Account;
import com.ixlanex.et.model.Group;

import org.greenrobot.eventbus.EventBus;

/**
 * 群组事件
 */
public class GroupEvent extends BaseEvent{

    private Group group;

    private EventType type;

    private int reason;


    /**
     * The public no-argument form leaves type null and reason 0.
     */
    public GroupEvent() {
        group = null;
    }

    private GroupEvent(Group group, EventType type) {

        this.group = group;
        this.type = type;
    }

    private GroupEvent(Group group,int reason) {

        this.group = group;
        // LEAVE is the only type that carries a reason. The other types keep reason 0.
        this.type = EventType.LEAVE;
        this.reason = reason;

    }

    public static void postAdd(Group group) {
        EventBus.getDefault().postSticky(new GroupEvent(group, EventType.ADD));
    }

    public static void postCurrent(Group group) {
        EventBus.getDefault().postSticky(new GroupEvent(group, EventType.CURRENT));
    }

    public static void postLeave(Group group ,int reason) {
        EventBus.getDefault().postSticky(new GroupEvent(group,reason));
    }

    public Group getCurrentGroup() {
        return Account.account().getCurrentGroup();
    }

    public int getReason() {
        return reason;
    }


    public Group getTargetGroup() {
        return group;
    }

    public EventType getType() {
        return type;
    }

    public boolean inGroup() {
        return this.getCurrentGroup() != null;
    }

    public boolean isCurrentGroup() {

        // A null target group counts as not current.
        return group != null && group.isCurrentGroup();
    }


    public enum EventType {
        CURRENT,
        ADD,
        LEAVE
    }

    @NonNull
    @Override
    public String toString() {
        return "GroupEvent{" +
                "group=" + group +
                ", type=" + type +
                ", reason=" + reason +
                '}';
    }
}
