/*
 * Event reporting an invitation change of one of four types, with a count. The two list getters
 * use nothing stored in the event. Whatever the type, they fetch the current contact application
 * and contact invitation lists from ContactManager.
 */
package com.ixlanex.et.notice.event;

import androidx.annotation.NonNull;

import com.ixlanex.et.core.manager.ContactManager;
import com.ixlanex.et.core.sl.model.IContactApplication;
import com.ixlanex.et.core.sl.model.IContactInvitation;

import java.util.List;

/**
 * 邀请事件
 */

public class InvitationEvent extends BaseEvent{

    private Type type;
    /**
     * Stored as given, with no check against the size of either list.
     */
    private int count;

    public InvitationEvent(Type type, int count) {
        this.type = type;
        this.count = count;
    }

    public List<IContactApplication> getContactApplicationList(){

       // Reads ContactManager at call time, even when type is a group invitation or application.
       return ContactManager.instance().getContactApplications();
    }

    public List<IContactInvitation> getContactInvitationList(){
        return ContactManager.instance().getContactInvitations();
    }


    public int getCount() {
        return count;
    }

    public Type getType() {
        return type;
    }

    @NonNull
    @Override
    public String toString() {
        // For type GROUP_INVITATION and count 2 this gives InvitationEvent>type=[GROUP_INVITATION]
        // count=[2].
        return new StringBuffer("InvitationEvent")
                .append('>')
                .append("type=[").append(type).append("]")
                .append(" count=[").append(count).append("]").toString();
    }

    public enum Type {
        /**
         * 联系人申请 - 好友申请
         */
        CONTACT_APPLICATION,
        /**
         * 联系人邀请 - 好友邀请
         */
        CONTACT_INVITATION,
        /**
         * 组申请 - 加入组申请
         */
        GROUP_APPLICATION,
        /**
         * 组邀请 - 组管理员邀请
         */
        GROUP_INVITATION
    }
}
