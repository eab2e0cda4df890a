/*
 * Tracks real-time location sharing for the current group and passes location traffic between the
 * native engine and the app's event bus. Incoming notices arrive through onNotifyChanged.
 * Real-time updates refresh locationShareList, keyed by sender uid, and post LocationEvents, while
 * single reports from groups with a positive gid go into the cache's locate history. Outgoing
 * reports and share on/off requests go through CoreEngine, and a native code at or above
 * ETStatusCode.SUCCESS counts as success. locationShareGroup records the group this device is
 * sharing in: only the group overload of setLocationShare and release change it, and it gates
 * updateStatus.
 */
package com.ixlanex.et.core.manager;

import android.util.LongSparseArray;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixlanex.et.CoreEngine;
import com.ixlanex.et.ETStatusCode;
import com.ixlanex.et.model.Account;
import com.ixlanex.et.model.Group;
import com.ixlanex.et.model.SLocation;
import com.ixlanex.et.model.User;
import com.ixlanex.et.notice.event.LocationEvent;
import com.ixlanex.et.utils.ModelUtils;
import com.ixlanex.et.utils.MyLog;
import com.ixlanex.et.utils.TimeInernetNow;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * 位置管理器
 */

public final class PocLocationManager {

    private static final String TAG = PocLocationManager.class.getSimpleName();
    /**
     * Created eagerly; the constructor is private, so instance() is the only way to reach it.
     */
    private static final PocLocationManager instance = new PocLocationManager();

    /**
     * Latest shared location per sender uid, for the current group only. Real-time notices add
     * entries, and entries are dropped when a sender stops sharing, goes offline, or release runs.
     */
    private LongSparseArray<SLocation> locationShareList = new LongSparseArray<>();
    /**
     * Group where this device turned sharing on; null means this device is not sharing.
     */
    private Group locationShareGroup = null;

    /**
     * Routing depends first on realtime and then on whether slocation is present. For example,
     * realtime=true with slocation=null and shareOpen=false removes the sender and posts
     * SHARE_MEMBER_STOPED.
     */
    public void onNotifyChanged(long sender, boolean realtime, SLocation slocation, boolean shareOpen) {
        if (slocation != null) {
            // The location's time is overwritten with network time before it is stored or posted,
            // so listeners see the receipt time.
            slocation.setTime(TimeInernetNow.getInstance().getNowInternetTime());
        }


        MyLog.e(TAG, String.format("onNotifyChanged: myuid=[%s] sender=[%s] realtime=[%s] shareOpen=[%s] location=[%s]",
                CacheManager.instance().getUID(),
                sender,
                realtime,
                shareOpen,
                slocation));
        if (realtime) {
            if (slocation != null) {
                // The current-group check applies only when a location is present; start and stop
                // notices pass for any group.
                if (!PocGroupManager.instance().isCurrentGroup(slocation.getGid())) {
                    MyLog.e(TAG, "onNotifyChanged: 不是当前所在组的消息，忽略");
                    return;
                }

                // put replaces the sender's earlier entry, so the list keeps one location per
                // sender.
                locationShareList.put(sender, slocation);
                MyLog.e(TAG, "onNotifyChanged: 有位置消息 share.count=" + locationShareList.size());
                EventBus.getDefault()
                        .post(new LocationEvent(LocationEvent.Type.SHARE_MEMBER_LOCATION, slocation));
            } else {
                // A null location with shareOpen set means the sender started sharing but has no
                // position yet, so nothing is stored.
                if (shareOpen) {
                    MyLog.e(TAG, "onNotifyChanged: 没位置消息");
                    EventBus.getDefault()
                            .post(new LocationEvent(LocationEvent.Type.SHARE_MEMBER_STARTED,
                                    sender));
                } else {
                    locationShareList.remove(sender);
                    MyLog.e(TAG, String.format("onNotifyChanged: sender[%s] leave locationShare...count=[%s]", sender, locationShareList.size()));
                    EventBus.getDefault()
                            .post(new LocationEvent(LocationEvent.Type.SHARE_MEMBER_STOPED,
                                    sender));
                }

            }
            MyLog.e(TAG, "onNotifyChanged: sharelocation.account.size=" + locationShareList.size());
        } else {
            if (slocation != null) {
                // Single reports with a gid of zero or less are dropped and never reach the locate
                // history.
                if (slocation.getGid() <= 0) {
                    MyLog.e(TAG, "onNotifyChanged: break by <slocation.getGid()> is 0.");
                } else {
                    // Exceptions while building the message map are caught here, so the location
                    // is still added to the locate history below.
                    try {
                        if (slocation.getUid() == Account.account().getUid()) {
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").disableHtmlEscaping().create();
                            map.put("msgType", 4);
                            map.put("body", gson.toJson(slocation));
                            map.put("msgTime", slocation.getTime());
                            map.put("sender", slocation.getUid());
                            map.put("receiver", slocation.getGid());
                            map.put("receiverType", 1);
                            StringBuffer buffer = new StringBuffer();
                            Set<Map.Entry<String, Object>> entrySet = map.entrySet();
                            for (Map.Entry<String, Object> entry : entrySet) {
                                buffer.append(entry.getKey() + "=" + entry.getValue());
                                buffer.append("&");
                            }
                            String result = buffer.toString();
                            if (result.endsWith("&")) {
                                result.substring(0, result.length() - 1);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs for every single report with a positive gid, whichever account sent it.
                    CacheManager.instance().addLocateHistory(slocation);
                }
            } else {
                MyLog.e(TAG, "onNotifyChanged: break by <single.slocation> is null...");
            }

        }
        MyLog.e(TAG, "onNotifyChanged: end.");
    }

    private PocLocationManager() {
    }

    public static PocLocationManager instance() {
        return instance;
    }

    /**
     * 获取位置共享用户列表
     *
     * @return 当前组位置共享人，非当前组时为 null
     */
    public LongSparseArray<SLocation> getLocationShareList(Group group) {
        // group must not be null. The array returned is the manager's own field, so later notices
        // change what callers hold.
        if (group.isCurrentGroup()) {
            if (locationShareList == null) {
                locationShareList = new LongSparseArray<>();
            }
            return locationShareList;
        }
        return null;
    }

    /**
     * 获取位置共享中的成员个数
     *
     * @return count
     */
    public int getLocationShareMemberCount(Group group) {
        // Gives the shared list's size for the current group and 0 for any other group.
        if (group.isCurrentGroup()) {
            return locationShareList.size();
        }
        return 0;
    }

    /**
     * 判断该组是否为当前位置共享组
     *
     * @param group 群
     * @return true 当前组正在共享
     */
    public boolean isLocationShare(Group group) {
        // Groups are matched by gid, so a different Group object with the same gid counts as the
        // share group.
        return locationShareGroup != null && group.getGid() == locationShareGroup.getGid();
    }

    /**
     * Clears both the shared list and this device's share group without calling the engine or
     * posting events.
     */
    public void release() {
        locationShareList.clear();
        locationShareGroup = null;
    }


    /**
     * 发送定位到群组
     *
     * @param group    群组数据
     * @param slocation 定位数据
     * @param single   单次 / 实时
     * @return 成功/失败
     */
    public boolean sendSLocation(Group group, SLocation slocation, boolean single) {
        // slocation is read by this log before any check, so it must not be null; only group is
        // checked.
        MyLog.d(TAG, String.format("checkLocation.send: sender=[%s] lat=[%s] lon=[%s] address=[%s]",
                slocation.getUid(),
                slocation.getLat(),
                slocation.getLon(),
                slocation.getAddress()));
        if (group == null) {
            MyLog.w(TAG, "sendSLocation: break by <group> is null...");
            return false;
        }
        // The single flag is stored on the location, and the engine receives its inverse as the
        // real-time flag.
        slocation.setSingle(single);
        boolean result = CoreEngine.reportPositionToGroup(!single,
                group.getGid(),
                slocation.getLon(),
                slocation.getLat(),
                slocation.getSpeed(),
                slocation.getType(),
                slocation.getAddress()) >= ETStatusCode.SUCCESS;
        MyLog.d(TAG, String.format("sendSLocation: group=[%s] realtime=[%s] result=[%s]", group.getGid(), !single, result));
        return result;
    }


    /**
     * 发送定位到用户（当前不会实际发送，始终返回 false）
     *
     * @param slocation 位置消息
     * @param single    单次 / 实时
     * @param users     接收用户
     * @return false
     */
    public boolean sendSLocation(SLocation slocation, boolean single, User... users) {
        // The conversion runs before the checks; a null uid array, like a null location, returns
        // false.
        long[] uids = ModelUtils.UsersToUidArray(users);
        if (slocation == null) {
            MyLog.w(TAG, "sendLocation: break by <location> is null...");
            return false;
        }

        if (uids == null) {
            MyLog.w(TAG, "sendLocation: break by <users> is null.");
            return false;
        }

        boolean result = false;
        MyLog.d(TAG, String.format("sendLocation: single=[%s] users.size=[%s] result=[%s] location=[%s]", single, users.length, result, slocation));
        return result;
    }

    /**
     * 位置共享
     *
     * @param group 群
     * @param open  开启/关闭
     * @return 成功/失败
     */
    public boolean setLocationShare(Group group, boolean open) {
        if (group == null) {
            MyLog.w(TAG, "startLocationShare: break by <group> is null...");
            return false;
        }

        // Requesting the state already in effect returns false without calling the engine or
        // posting events, e.g. open=true while this group is already the share group.
        if (isLocationShare(group) == open) {
            return false;
        }


        boolean result = CoreEngine.realtimeReportToGroup(open, group.getGid()) >= ETStatusCode.SUCCESS;

        // locationShareGroup changes only when the engine call succeeds; a failed request keeps
        // the old state and posts the -100 failure event.
        if (result) {
            if (open) {
                locationShareGroup = group;
                EventBus.getDefault().post(new LocationEvent(LocationEvent.Type.SHARE_STARTED, CacheManager.instance().getUID()));
            } else {
                locationShareGroup = null;
                EventBus.getDefault().post(new LocationEvent(LocationEvent.Type.SHARE_STOPED, CacheManager.instance().getUID()));
            }

        } else {
            EventBus.getDefault().post(new LocationEvent(-100, "操作失败"));
        }
        MyLog.d(TAG, String.format("changLocationShareStatus: " +
                "group=[%s] open=[%s] result=[%s]", group.getName(), open, result));
        return result;
    }

    /**
     * 位置共享
     *
     * @param open   开启
     * @param member 人
     * @return 成功/失败
     */
    public boolean setLocationShare(boolean open, long... member) {
        // Only a null array is rejected; an empty array still goes to the engine.
        if (member == null) {
            MyLog.w(TAG, "setLocationShare: break by <ids> is null...");
            return false;
        }

        boolean result = CoreEngine.realtimeReportToUsers(open, member) >= ETStatusCode.SUCCESS;
        MyLog.d(TAG, String.format("setLocationShare: "));
        return result;
    }


    public boolean setLocationShare(boolean open, User... users) {
        // If the conversion yields null, the long overload returns false.
        return setLocationShare(open, ModelUtils.UsersToUidArray(users));
    }


    /**
     * Removes offline users from the shared list, but only while this device is sharing in a
     * group; online users and a null argument change nothing.
     */
    public void updateStatus(User... user) {
        if (user == null) {
            return;
        }

        if (locationShareGroup == null) {
            return;
        }

        for (User u : user) {
            if (!u.online()) {
                if (locationShareList != null) {
                    locationShareList.remove(u.getUid());
                }
            }
        }
    }


    /**
     * Moving to a group other than the share group turns sharing off in the old one, which on
     * success clears locationShareGroup and posts SHARE_STOPED. Returns true whatever the outcome.
     */
    public boolean updateStatus(Group group) {
        if (locationShareGroup != null && group.getGid() != locationShareGroup.getGid()) {
            //关闭定位
            setLocationShare(locationShareGroup, false);
        }
        return true;
    }
}
