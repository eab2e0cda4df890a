/*
 * Reports that recording of a speech started or stopped, with the group, the user, the file path
 * and a time. Every field is final and set once. getGroup and getUser look up the ids through the
 * managers on each call rather than holding the objects.
 */
package com.ixlanex.et.notice.event;

import androidx.annotation.Nullable;

import com.ixlanex.et.core.manager.PocAccountManager;
import com.ixlanex.et.core.manager.PocGroupManager;
import com.ixlanex.et.model.Group;
import com.ixlanex.et.model.User;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RecordStatusEvent extends BaseEvent {
    /**
     * Source-only annotation listing the status values STOP 0 and START 1. The status field itself
     * is a plain int and is not checked against them.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RecordStatus {
        int STOP = 0;
        int START = 1;
    }

    private final long speechId;
    private final int status;
    private final long gid;
    private final long uid;
    private final String path;
    private final long time;

    @Override
    public String toString() {
        return "RecordStatusEvent{" +
                "speechId=" + speechId +
                ", status=" + status +
                ", gid=" + gid +
                ", uid=" + uid +
                ", path='" + path + '\'' +
                '}';
    }

    public RecordStatusEvent(long speechId, int status, long gid, long uid, String path, long time) {
        this.speechId = speechId;
        this.status = status;
        this.gid = gid;
        this.uid = uid;
        this.path = path;
        this.time = time;
    }

    public long getGid() {
        return this.gid;
    }

    /**
     * May return null, as marked, so callers must check the result.
     */
    @Nullable
    public Group getGroup() {
        return PocGroupManager.instance().getGroup(this.gid);
    }

    public String getPath() {
        return this.path;
    }

    public long getSpeechId() {
        return this.speechId;
    }

    public int getStatus() {
        return this.status;
    }

    public long getTime() {
        return time;
    }

    public long getUid() {
        return this.uid;
    }

    /**
     * The same holds for the user looked up by uid through PocAccountManager.
     */
    @Nullable
    public User getUser() {
        return PocAccountManager.instance().getUser(this.uid);
    }
}
