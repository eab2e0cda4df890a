/*
 * Plain holder pairing a message UUID with an int user ID. The fields are public and are also
 * reachable through getters and setters.
 */
package com.ixlanex.et.web.im.model;

/**
 * 用来保存会话时消息接收者的发送结果
 */

public class DataSendResult {

    public String msgUUID;

    public int userId;

    @Override
    public String toString() {
        return "DataSendResult{" +
                "userId=" + userId +
                ", msgUUID='" + msgUUID + '\'' +
                '}';
    }


    public String getMsgUUID() {
        return msgUUID;
    }

    public int getUserId() {
        return userId;
    }

    public void setMsgUUID(String msgUUID) {
        this.msgUUID = msgUUID;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
