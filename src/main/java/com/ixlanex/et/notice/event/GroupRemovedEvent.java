/*
 * Event for a removed group with an integer type. The constructor is private, so instances are
 * created only through the static post method.
 */
package com.ixlanex.et.notice.event;

import androidx.annotation.NonNull;

import com.ixlanex.et.model.Group;

import org.greenrobot.eventbus.EventBus;

public class GroupRemovedEvent extends BaseEvent {

    private Group group;
    private int type;

    private GroupRemovedEvent(Group group,int type) {
        this.group = group;
        this.type = type;
    }

    public static final void post (Group group ,int type){

        // Posted with post rather than postSticky, so only subscribers registered at that moment
        // receive it.
        EventBus.getDefault().post(new GroupRemovedEvent(group,type));


    }


    public Group getGroup() {
        return group;
    }

    public int getType() {
        return type;
    }

    @NonNull
    @Override
    public String toString() {
        return "GroupRemovedEvent{" +
                "group=" + group +
                ", type=" + type +
                '}';
    }
}
