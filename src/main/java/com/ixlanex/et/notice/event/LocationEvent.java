/*
 * Reports a location happening: a single fix, a member starting, stopping or updating a share,
 * local collection starting or stopping, or an error. Which fields are filled depends on the
 * constructor used. hasLocation tells callers whether an SLocation came with the event.
 */
package com.ixlanex.et.notice.event;

import com.ixlanex.et.core.manager.PocGroupManager;
import com.ixlanex.et.model.SLocation;

public class LocationEvent extends BaseEvent {
    public enum Type {
        SINGLE,//单次位置信息
        SHARE_MEMBER_STARTED, //成员开启位置共享
        SHARE_MEMBER_STOPED, //成员停止位置共享
        SHARE_MEMBER_LOCATION, //位置更新
        SHARE_STARTED, //位置采集开启
        SHARE_STOPED, //位置采集停止
        ERROR,
    }

    private SLocation location;

    private Type type;
    private long sender;

    private long gid;

    private int code;
    private String msg;

    public LocationEvent(int code, String msg) {
        this.type = Type.ERROR;
        this.code = code;
        this.msg = msg;
    }

    /**
     * Used for member-level changes with no location attached. gid stays 0 here, so
     * isCurrentGroupEvent checks group 0.
     */
    public LocationEvent(Type type, long uid) {
        this.type = type;
        this.sender = uid;
    }

    /**
     * Copies sender and gid from the location, so location must not be null.
     */
    public LocationEvent(Type type, SLocation location) {
        this.type = type;
        this.location = location;
        this.sender = location.getUid();
        this.gid = location.getGid();
    }

    public int getCode() {
        return code;
    }

    public SLocation getLocation() {
        return this.location;
    }

    public String getMsg() {
        return msg;
    }

    public long getSender() {
        return this.sender;
    }

    public Type getType() {
        return this.type;
    }

    public boolean hasLocation() {
        return location != null;
    }

    /**
     * Asks PocGroupManager at call time, so the answer follows whichever group is current then,
     * not the one current at creation.
     */
    public boolean isCurrentGroupEvent() {
        return PocGroupManager.instance().isCurrentGroup(this.gid);
    }

    public String toString() {
        StringBuffer buil = new StringBuffer();

        buil.append("LocationEvent").append(">");
        buil.append(" SLocation:").append(location);
        buil.append(" Type:").append(type);
        buil.append(" sender:").append(sender);
        buil.append(" gid:").append(gid);
        buil.append(" code:").append(code);
        buil.append(" msg:").append(msg);

        return buil.toString();
    }
}
