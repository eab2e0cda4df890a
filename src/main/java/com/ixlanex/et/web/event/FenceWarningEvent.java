/*
 * Holds one fence alarm: who triggered it, which fence group, where and when it happened, the
 * fence shape code, and whether the alarm is raised or cleared. Callers fill the fields through
 * the setters and read them back through the getters. getUid overrides the FenceWarningMethod
 * accessor, so logic in that superclass sees this event's caller UID. Location is a nested
 * coordinate pair, and toString renders every field for logging.
 */
package com.ixlanex.et.web.event;

import com.ixlanex.et.web.tob.method.FenceWarningMethod;

/**
 * 围栏事件
 *     FLAG: 主叫标识, 0:我自己 ,  1:别人
 *     UID: 主叫 UID
 *     UNAME: 主叫名字
 *     WL_ID: 围栏组 ID
 *     WL_NAME: 围栏组名称
 *     LOCATION: 触发位置
 *         LON: 经度
 *         LAT: 纬度
 *     TIME: 触发时间 ( UTC 时间戳毫秒 )
 *     FENCE_TYPE：围栏类型 1-线， 2-面
 *     NOTIFICATION：0-告警， 1-解除
 */
public class FenceWarningEvent  extends FenceWarningMethod {
    /**
     * 主叫标识, 0:我自己 ,  1:别人
     */
    private int flag;
    /**
     * 主叫 UID
     */
    private long uid;
    /**
     * 主叫名字
     */
    private String uname;
    /**
     * 围栏组 ID
     */
    private int wlId;
    /**
     * 围栏组名称
     */
    private String wlName;
    /**
     * 围栏类型 1：线  2：面
     */
    private int fenceType;
    /**
     * 通知类型：0 执法仪是否在围栏内的状态告警  1 执法仪的告警解除（全局解除）-->通知移动端如果该围栏有执法仪在围栏内则需要结束围栏报警
     */
    private int notification;
    /**
     * 触发时间 ( UTC 时间戳毫秒 )
     */
    private long time;
    /**
     * 触发位置
     */
    private Location location;

    /**
     * Builds a one-line dump of all nine fields. The location prints through Location.toString, or
     * as "null" when no position was set.
     */
    @Override
    public String toString() {
        return "FenceWarningEvent{" +
                "flag=" + flag +
                ", uid=" + uid +
                ", uname='" + uname + '\'' +
                ", wlId=" + wlId +
                ", wlName='" + wlName + '\'' +
                ", location=" + location +
                ", time=" + time +
                ", fenceType=" + fenceType +
                ", notification=" + notification +
                '}';
    }

    public int getFenceType() {
        return fenceType;
    }

    public int getFlag() {
        return flag;
    }

    public Location getLocation() {
        return location;
    }

    /**
     * Returns the code exactly as stored. Neither this getter nor setNotification restricts it to
     * 0 or 1, so callers see whatever value was set.
     */
    public int getNotification() {
        return notification;
    }

    public long getTime() {
        return time;
    }

    /**
     * Overrides the superclass accessor so FenceWarningMethod code reads the UID stored on this
     * event rather than its own.
     */
    @Override
    public long getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public int getWlId() {
        return wlId;
    }

    public String getWlName() {
        return wlName;
    }

    /**
     * Stores any int. The line and area codes 1 and 2 described on the field are not checked here.
     */
    public void setFenceType(int fenceType) {
        this.fenceType = fenceType;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setNotification(int notification) {
        this.notification = notification;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setWlId(int wlId) {
        this.wlId = wlId;
    }

    public void setWlName(String wlName) {
        this.wlName = wlName;
    }

    /**
     * This is a non-static inner class, so every instance belongs to an enclosing
     * FenceWarningEvent. Longitude and latitude are plain doubles with no range check.
     */
    public class Location {
        private double lon;
        private double lat;

        @Override
        public String toString() {
            return "Location{" +
                    "lon=" + lon +
                    ", lat=" + lat +
                    '}';
        }

        public double getLat() {
            return lat;
        }

        public double getLon() {
            return lon;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public void setLon(double lon) {
            this.lon = lon;
        }
    }

}
