/*
 * Event for an external message with a type, data and sender uid, which posts itself to the
 * default EventBus through send. getSendUser looks the sender uid up as a User in
 * PocAccountManager on every call rather than storing it.
 */
package com.ixlanex.et.notice.event;

import androidx.annotation.NonNull;

import com.ixlanex.et.core.manager.PocAccountManager;
import com.ixlanex.et.model.User;

import org.greenrobot.eventbus.EventBus;

public class ExternalMsgEvent extends BaseEvent {

        private String type;
        private String data;
        private long sender;

    public String getData() {
        return data;
    }

    public User getSendUser(){
        return PocAccountManager.instance().getUser(sender);
    }

    public long getSender() {
        return sender;
    }

    public ExternalMsgEvent(String type, long sender, String data) {
            this.type = type;
            this.data = data;
            this.sender = sender;
        }


    public String getType() {
        return type;
    }

    @NonNull
    @Override
    public String toString() {
        return "ExternalMsgEvent{" +
                "sender=" + sender +
                ", type='" + type + '\'' +
                ", data='" + data + '\'' +
                '}';
    }

    public void send(){
        // This is a plain post, not a sticky one, so subscribers that register later do not
        // receive it.
        EventBus.getDefault().post(this);
        }

    }
