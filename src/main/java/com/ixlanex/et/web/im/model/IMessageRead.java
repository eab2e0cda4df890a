/*
 * Read-receipt event built from a JSON body by fromJson. It carries the message ID and the
 * reader's user ID, and getUser resolves that ID through PocAccountManager.
 */
package com.ixlanex.et.web.im.model;

import com.blankj.utilcode.util.GsonUtils;
import com.ixlanex.et.core.manager.PocAccountManager;
import com.ixlanex.et.model.User;
import com.ixlanex.et.notice.event.BaseEvent;

/**
 * 消息已读通知
 */

public class IMessageRead extends BaseEvent {
    /**
     * 阅读者的id
     */
    private long userId;
    private long msgId;

    @Override
    public String toString() {
        return "IMessageRead{" +
                "userId=" + userId +
                ", msgId=" + msgId +
                '}';
    }

    /**
     * Body keys map onto the userId and msgId fields by name.
     */
    public static IMessageRead fromJson(String msgBody) {
        return GsonUtils.fromJson(msgBody, IMessageRead.class);
    }

    public long getMsgId() {
        return msgId;
    }

    /**
     * Looks the reader up on every call, so the result depends on what PocAccountManager holds at
     * that moment.
     */
    public User getUser(){
        return PocAccountManager.instance().getUser(this.userId);
    }

    public long getUserId() {
        return userId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
