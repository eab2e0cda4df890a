/*
 * Forwards SDK notices from the EventBus to the Flutter side: the constructor registers the
 * instance, and each sticky handler runs on the main thread, turns one event type into a HashMap
 * and passes it to the shared FlutterBridge instance under a channel name. Ids go out as strings
 * and small codes as Integers. Several handlers share sendGroupSessionEvent, which builds the
 * "sessionGroupChange" payload. The bridge's enabled flag is shared state: the online-status
 * handler sets it to true and checks it before sending.
 */
package app.bridge;

import android.util.Log;

import app.util.Logger;

import com.ixlanex.et.model.Account;
import com.ixlanex.et.model.Group;
import com.ixlanex.et.model.Member;
import com.ixlanex.et.model.MemberList;
import com.ixlanex.et.notice.event.ExternalMsgEvent;
import com.ixlanex.et.notice.event.GroupEvent;
import com.ixlanex.et.notice.event.HistoryAudioPlayEvent;
import com.ixlanex.et.notice.event.OnlineStatusEvent;
import com.ixlanex.et.notice.event.SpeakEvent;
import com.ixlanex.et.notice.event.StartSessionAckEvent;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EventListener2 {
    public final Account account;

    public EventListener2(Account account) {
        this.account = account;
        // Because every handler is sticky, registering here makes EventBus deliver the last posted
        // event of each subscribed type at once, so events posted before construction still reach
        // Flutter.
        EventBus.getDefault().register(this);
    }

    /**
     * Builds the "sessionGroupChange" payload on the "FyGroupEvent" channel. Status 1 means the
     * group was entered, 2 means it was left, and 0 means a start failed. gid is turned into a
     * string, while type and status stay Integers, so gid 42 is sent as "42".
     */
    public static void sendGroupSessionEvent(int type, int status, long gid, String fromMem) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "sessionGroupChange");
        map.put("gid", gid+"");
        map.put("session_inviter", fromMem);
        map.put("sessionType", type);
        map.put("session_status", status);
        Logger.log("EventListener", "sendMessageToFlutter:" + map);
        FlutterBridge.InstanceHolder.instance.sendToFlutter("FyGroupEvent", map);
    }

    /**
     * Status 1 sends "playStart" and status 0 sends "playStop", both on "FyEchatEvent" with the
     * sid as a string. Any other status sends nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onHistoryAudioPlayEvent(HistoryAudioPlayEvent historyAudioPlayEvent) {
        Logger.log("EventListener", "onHistoryAudioPlayEvent :" + historyAudioPlayEvent.toString());
        if (historyAudioPlayEvent.getStatus() == 1) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("type", "playStart");
            map.put("sid", historyAudioPlayEvent.getSID() + "");
            FlutterBridge.InstanceHolder.instance.sendToFlutter("FyEchatEvent", map);
        } else if (historyAudioPlayEvent.getStatus() == 0) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("type", "playStop");
            map.put("sid", historyAudioPlayEvent.getSID() + "");
            FlutterBridge.InstanceHolder.instance.sendToFlutter("FyEchatEvent", map);
        }
    }

    /**
     * Maps SDK status codes to Flutter state codes: 3 becomes 1 and also sets enabled to true, 1
     * becomes 2, and 2 becomes 0. Any other code leaves the map empty, and an empty map is still
     * sent if enabled is true.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onOnlineStatusChange(OnlineStatusEvent event) {
        Logger.log("EventListener", "onOnlineStatusChange:" + event.toString());
        HashMap<String, Object> map = new HashMap<>();
        if (event.getOnlinestatus() == 3) {
            map.put("state", 1);
            FlutterBridge.InstanceHolder.instance.enabled = true;
        }
        if (event.getOnlinestatus() == 1) {
            map.put("state", 2);
        }
        if (event.getOnlinestatus() == 2) {
            map.put("state", 0);
        }
        // This handler only ever sets enabled to true, so whether this check blocks a send depends
        // on how the flag is set elsewhere.
        if (FlutterBridge.InstanceHolder.instance.enabled) {
            FlutterBridge.InstanceHolder.instance.sendToFlutter("FyServiceStateEvent", map);
        }
    }

    /**
     * Forwards the message with its type and data untouched, as "msgName" and "data" on
     * "FyCustomMsgEvent".
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onExternalMsgEvent(ExternalMsgEvent event) {
        Logger.log("EventListener", "onExternalMsgEvent:" + event.toString());
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("msgName", event.getType());
        map.put("data", event.getData());
        FlutterBridge.InstanceHolder.instance.sendToFlutter("FyCustomMsgEvent", map);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onStartSessionAckEvent(StartSessionAckEvent event) {
        Logger.log("EventListener", "onStartSessionAckEvent:" + event.getReason()+" :"+event.getGid());
        // Only a gid of 0 counts as a failed start. It is reported as session type 0, status 0,
        // gid "0" and an empty inviter. Any other ack sends nothing.
        if (event.getGid() == 0) {
            Logger.log("EventListener", "onStartSessionAckEvent: 临时对讲发起失败");
            sendGroupSessionEvent(0, 0,event.getGid(),"");
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSpeakEvent(final SpeakEvent speakEvent) {
        Log.i("EventListener", "speakEvent:" + speakEvent);
        // Speak events that carry no group are dropped before the type is checked.
        if (speakEvent.getGroup() == null) {
            return;
        }
        // A start sends account, name and gid. A stop sends only account and gid, with no name.
        // Other speak types are ignored.
        if (speakEvent.getSpeakType() == SpeakEvent.SpeakType.MEMBER_STARTED) {
            Log.i("EventListener", "speakEvent:" + "有人开始讲话");
            HashMap<String, Object> map = new HashMap<>();
            map.put("type", "startSpeak");
            map.put("account", speakEvent.getUID() + "");
            map.put("name", speakEvent.getUserName());
            map.put("gid", speakEvent.getGID() + "");

            FlutterBridge.InstanceHolder.instance.sendToFlutter("FyEchatEvent", map);
        } else if (speakEvent.getSpeakType() == SpeakEvent.SpeakType.MEMBER_STOPED) {
            Log.i("EventListener", "speakEvent:" + "有人结束讲话");
            HashMap<String, Object> map = new HashMap<>();
            map.put("type", "stopSpeak");
            map.put("account", speakEvent.getUID() + "");
            map.put("gid", speakEvent.getGID() + "");

            FlutterBridge.InstanceHolder.instance.sendToFlutter("FyEchatEvent", map);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGroupEvent(final GroupEvent event) {
        // Events without a target group are ignored, so the later calls on the group can rely on
        // it being present.
        if (event.getTargetGroup() == null) {
            return;
        }
        Logger.log("EventListener", "GroupEvent:" + event);

        // 全双工 进出群组
        if (event.getTargetGroup().isFullDuplex()) {
            // An entry into a full-duplex group reports the group creator as the inviter, while a
            // leave reports the group session's inviter.
            if (event.getType() == GroupEvent.EventType.ADD) {
                Logger.log("EventListener", "GroupEvent: 全双工 进入群组:" + event.getTargetGroup().getGid());
                sendGroupSessionEvent(event.getTargetGroup().getType(), 1,event.getTargetGroup().getGid(),event.getTargetGroup().getCreator()+"");
            }
            if (event.getType() == GroupEvent.EventType.LEAVE) {
                Logger.log("EventListener", "GroupEvent: 全双工 离开群组");
                sendGroupSessionEvent(event.getTargetGroup().getType(), 2,event.getTargetGroup().getGid(),event.getTargetGroup().getGroupSession().getInviter()+"");
            }
        }

        Logger.log("EventListener", "GroupEvent:" + event.getTargetGroup());

        // 临时对讲 进出群组
        if (event.getTargetGroup().getType() == Group.GROUP_SESSION) {
            if (event.getType() == GroupEvent.EventType.ADD) {
                Logger.log("EventListener", "GroupEvent: 临时对讲 进入群组:" + event.getTargetGroup().getGid());
                sendGroupSessionEvent(event.getTargetGroup().getType(), 1,event.getTargetGroup().getGid(),event.getTargetGroup().getGroupSession().getInviter()+"");

            }

            if (event.getType() == GroupEvent.EventType.LEAVE) {
                Logger.log("EventListener", "GroupEvent: 离开群组");
                sendGroupSessionEvent(event.getTargetGroup().getType(), 2,event.getTargetGroup().getGid(),event.getTargetGroup().getGroupSession().getInviter()+"");
            }
        }
    }

    /**
     * Runs only for GROUP_SESSION groups. It builds a JSON array of each member's response and
     * sends it as a string under "jsonStr" on "FyGroupMemberEvent". A JSONException from building
     * the array propagates to the caller.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMemberListEvent(final MemberList event) throws JSONException {
        if (event.getGroup() == null) {
            return;
        }
        Logger.log("EventListener", "memberList:" + event);

        // 临时对讲群组的成员应答状态
        if (event.getGroup().getType() == Group.GROUP_SESSION) {
            JSONArray memberList = new JSONArray();
            ArrayList<Member> members = event.getAllMembers();
            Logger.log("EventListener", "memberListsize:" + members.size());
            for (Member member : members) {
                // A response of 1 becomes accept true and 0 becomes accept false. Any other
                // response value leaves the member out. For example, members A (1), B (0) and C
                // (2) give [{"account":A,...,"accept":true},{"account":B,...,"accept":false}], in
                // the order getAllMembers returns.
                switch (member.getMemberSession().getResponse()) {
                    // 已经同意
                    case 1:
                        JSONObject accepted = new JSONObject();
                        accepted.put("account", member.getUser().getAccount());
                        accepted.put("name", member.getUser().getName());
                        accepted.put("accept", true);
                        memberList.put(accepted);
                        break;
                    // 尚未响应
                    case 0:
                        JSONObject pending = new JSONObject();
                        pending.put("account", member.getUser().getAccount());
                        pending.put("name", member.getUser().getName());
                        pending.put("accept", false);
                        memberList.put(pending);
                        break;
                }
            }
            Logger.log("EventListener", "memberListsize:" + memberList);
            long gid = event.getGid();
            String json = memberList.toString();
            HashMap<String, Object> map = new HashMap<>();
            map.put("type", "androidSessionResponse");
            map.put("gid", gid+"");
            map.put("jsonStr", json);
            Logger.log("EventListener", "sendMessageToFlutter:" + map);
            FlutterBridge.InstanceHolder.instance.sendToFlutter("FyGroupMemberEvent", map);
        }
    }
}
