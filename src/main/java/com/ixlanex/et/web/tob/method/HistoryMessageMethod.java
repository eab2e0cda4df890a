/*
 * Helpers for a stored history message whose fields subclasses expose. The body string is parsed
 * with Gson into whichever type fits: group users, audio, session status or IM message. Receiver
 * and sender ids are resolved through PocGroupManager and PocAccountManager, with receiver type 1
 * marking a group receiver. Delete, read and favorite actions each send a one-element id array to
 * StoreServiceAPI.
 */
package com.ixlanex.et.web.tob.method;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.GsonUtils;
import com.ixlanex.et.core.manager.PocAccountManager;
import com.ixlanex.et.core.manager.PocGroupManager;
import com.ixlanex.et.model.Group;
import com.ixlanex.et.model.HistoryAudio;
import com.ixlanex.et.model.User;
import com.ixlanex.et.model.push.HistoryGroupUsers;
import com.ixlanex.et.model.push.HistoryMessage;
import com.ixlanex.et.model.push.HistorySessionStatus;
import com.ixlanex.et.web.im.model.IMessage;
import com.ixlanex.et.web.tob.api.HttpResult;
import com.ixlanex.et.web.tob.api.StoreServiceAPI;

public abstract class HistoryMessageMethod {

    /**
     * 从json创建一个消息对象
     */
    public static HistoryMessage fromJson(String dataSrc) {
        HistoryMessage historyMessage = GsonUtils.fromJson(dataSrc, HistoryMessage.class);
        // Name and account are copied together only when uname is empty; if a name is already
        // present, account keeps its parsed value.
        if (TextUtils.isEmpty(historyMessage.getUname())) {
            User user = historyMessage.getUser();
            if (user != null) {
                historyMessage.setUname(user.getName());
                historyMessage.setAccount(user.getAccount());
            }
        }
        return historyMessage;
    }

    public HistoryGroupUsers buildGroupUsersMessage() {
        return GsonUtils.fromJson(getBody(), HistoryGroupUsers.class);
    }

    public HistoryAudio buildHistoryAudioBody() {
        return GsonUtils.fromJson(getBody(), HistoryAudio.class);
    }

    /**
     * Returns null whenever parsing throws, including a null parse result failing at setGid.
     */
    public HistorySessionStatus buildHistorySessionStatus() {
        HistorySessionStatus historySessionStatus = null;
        try {
            historySessionStatus = GsonUtils.fromJson(getBody(), HistorySessionStatus.class);
            // gid is taken from the message receiver, overwriting any value the body held.
            historySessionStatus.setGid(getReceiver());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return historySessionStatus;
    }

    public IMessage buildIMessageBody() {
        return GsonUtils.fromJson(getBody(), IMessage.class);
    }

    public void delete(HttpResult<Void> asyncHttpResponseHandler) {
        StoreServiceAPI.get().removeRecord(new long[]{getId()}, asyncHttpResponseHandler);
    }

    public abstract String getBody();

    // 接收组
    @Nullable
    public Group getGroup() {
        // Only receiver type 1 is looked up as a group; any other type yields null without a
        // lookup.
        if (getReceiverType() == 1) {
            return PocGroupManager.instance().getGroup(getReceiver());
        }
        return null;
    }

    public abstract long getId();

    public abstract int getIsFavorite();

    public abstract long getReceiver();

    public abstract int getReceiverType();

    public abstract long getSender();

    // 查询发送者
    @Nullable
    public User getUser() {
        return PocAccountManager.instance().getUser(getSender());
    }

    // 是否属于当前组的消息
    public boolean isCurrentGroupMsg() {
        // Uses the same type 1 rule as getGroup, so non-group receivers are never current-group
        // messages.
        if (getReceiverType() == 1) {
            return PocGroupManager.instance().isCurrentGroup(getReceiver());
        }
        return false;
    }

    public boolean isFavorite() {
        // Only the value 1 counts as favorite; any other value is false.
        return getIsFavorite() == 1;
    }

    public boolean isFromMe() {
        return PocAccountManager.instance().isMe(getSender());
    }

    public boolean isSessionGroup() {
        // False when the receiver is not a group, the group is unknown, or it is not a session
        // group.
        Group group = getGroup();
        return group != null && group.isSessionGroup();
    }

    public void modifyFavorite(boolean isCollection, HttpResult<Void> asyncHttpResponseHandler) {
        StoreServiceAPI.get().modifyFavorite(isCollection, new long[]{getId()}, asyncHttpResponseHandler);
    }

    public void read(HttpResult<Void> asyncHttpResponseHandler) {
        StoreServiceAPI.get().readRecord(new long[]{getId()}, asyncHttpResponseHandler);
    }
}
