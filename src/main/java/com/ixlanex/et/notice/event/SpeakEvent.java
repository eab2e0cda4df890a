/*
 * Describes a speaking or playback change in a group: who spoke, where, the speech id sid, a size,
 * a duration and a reason. The constructors chain into the one taking a start event, which derives
 * the duration from the two events' inherited event times. Identity is by sid alone. Group, member
 * and sound user are looked up in the managers when asked for, not stored.
 */
package com.ixlanex.et.notice.event;

import androidx.annotation.Nullable;

import com.ixlanex.et.core.manager.PocGroupManager;
import com.ixlanex.et.core.manager.PocSpeakManager;
import com.ixlanex.et.model.Group;
import com.ixlanex.et.model.Member;
import com.ixlanex.et.model.User;

import java.util.Objects;

/**
 * 发言事件
 */
public class SpeakEvent extends BaseEvent {

    /**
     * Each type carries an int code, read through getValue: -1 for ERROR and 1 to 6 for the rest.
     */
    public enum SpeakType {
        ERROR (-1),

        STARTED(1),

        STOPED(2),

        MEMBER_STARTED(3),

        MEMBER_STOPED(4),

        STOP_PLAYING(5),

        START_PLAYING(6);

        private int value;

        SpeakType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private SpeakType _speakType;

    public long _uid;
    public String _userName;
    public long _gid;
    public String _groupName;

    public long duration;
    public int size;
    public long sid;
    public long reason;

    private static User soundUser;
    private static Group soundGroup;

    @Override
    public String toString() {
        return "SpeakEvent{" +
                "_uid=" + _uid +
                ", _userName='" + _userName + '\'' +
                ", _gid=" + _gid +
                ", _groupName='" + _groupName + '\'' +
                ", duration=" + duration +
                ", size=" + size +
                ", sid=" + sid +
                ", reason=" + reason +
                ", _speakType=" + _speakType +
                '}';
    }


    /**
     * The null literal can only match the SpeakEvent parameter, not the int one. This call
     * therefore reaches the start-event constructor, and duration stays 0.
     */
    public SpeakEvent(SpeakType speakType, long uid, String userName, long gid, String groupName, long sid, int size) {
        this(speakType, uid, userName, gid, groupName, sid, null, size);
    }

    public SpeakEvent(SpeakType speakType, long uid, String userName, long gid, String groupName, long sid, int duration, int size) {
        this._speakType = speakType;
        this._uid = uid;
        this._userName = userName;
        this._gid = gid;
        this._groupName = groupName;
        this.sid = sid;
        this.duration = duration;
        this.size = size;
    }

    public SpeakEvent(SpeakType speakType, long uid, String userName, long gid, String groupName, long sid, SpeakEvent startEvent, int size) {
        this._speakType = speakType;
        this._uid = uid;
        this._userName = userName;
        this._gid = gid;
        this._groupName = groupName;
        this.sid = sid;
        this.size = size;
        // duration is measured from the matching start event
        if (startEvent != null) {
            // For example, event times of 1500 and 1200 give a duration of 300, in whatever units
            // getEvenTime uses.
            this.duration = this.getEvenTime() - startEvent.getEvenTime();
        }
    }

    /**
     * Sets sid and size to 0, so all events built this way are equal to each other under equals.
     */
    public SpeakEvent(SpeakType speakType, long uid, String userName, long gid, String groupName, int reason) {
        this(speakType, uid, userName, gid, groupName, 0, null, 0);
        setReason(reason);
    }

    /**
     * Copies the ids and names from user and group, so neither may be null.
     */
    public SpeakEvent(SpeakType speakType, Group group, User user, int reason) {
        this(speakType, user.getUid(), user.getName(), group.getGid(), group.getName(), reason);
    }

    @Override
    public boolean equals(Object obj) {
        // Any SpeakEvent with the same sid matches, whatever its type or user, so a start and a
        // stop of one speech compare equal. Other objects fall back to the inherited equals.
        if (obj != null && obj instanceof SpeakEvent) {
            SpeakEvent evt = (SpeakEvent) obj;
            return evt.sid == this.sid;
        } else {
            return super.equals(obj);
        }
    }

    @Override
    public int hashCode() {
        return Objects.hash(sid);
    }

    public long getDuration() {
        return this.duration;
    }

    public long getGID() {
        return _gid;
    }

    public Group getGroup() {
        return PocGroupManager.instance().getGroup(_gid);
    }

    public String getGroupName() {
        return this._groupName;
    }

    /**
     * Dereferences getGroup() directly, so it needs PocGroupManager to know the group for _gid.
     */
    public Member getMember() {
        return getGroup().getMemberList().getMember(this._uid);
    }

    public long getReason() {
        return this.reason;
    }

    public long getSid() {
        return sid;
    }

    public int getSize() {
        return this.size;
    }

    /**
     * Ignores this event's fields and returns whichever user PocSpeakManager reports as playing at
     * call time, which may be null.
     */
    @Nullable
    public User getSoundUser() {
        return PocSpeakManager.instance().getPlayingSoundUser();
    }

    public SpeakType getSpeakType() {
        return _speakType;
    }

    public long getUID() {
        return this._uid;
    }

    public String getUserName() {
        return _userName;
    }

    public boolean isCurrentGroupEvent() {
        return PocGroupManager.instance().isCurrentGroup(this._gid);
    }

    /**
     * Returns this for chaining. The reason constructor passes an int through here, which is
     * widened to long.
     */
    public SpeakEvent setReason(long reason) {
        this.reason = reason;
        return this;
    }

}
