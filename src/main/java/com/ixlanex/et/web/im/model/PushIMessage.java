/*
 * Generic push envelope: a unique message ID, plus serviceType and type strings that identify the
 * payload. data holds that payload, whose shape varies with type and is given by T.
 */
package com.ixlanex.et.web.im.model;

public class PushIMessage<T> {

    /**
     * 推送消息的唯一id
     */
    public String msgId;

    /**
     * 推送的serviceType
     */
    public String serviceType;

    /**
     * 推送消息的类型，与服务器定义的类型相同
     */
    public String type;

    /**
     * 推送的消息体内容，每个具体的推送消息类型都有自己的格式
     */
    public T data;

    /**
     * Labels the dump "PushIMSessionMessage", so log searches need that name.
     */
    @Override
    public String toString() {
        return "PushIMSessionMessage{" +
                "msgId='" + msgId + '\'' +
                ", serviceType='" + serviceType + '\'' +
                ", type='" + type + '\'' +
                ", data=" + data +
                '}';
    }

    public T getData() {
        return data;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getType() {
        return type;
    }

    /**
     * Stores data as given. Nothing here ties it to type, so keeping the two consistent is up to
     * the caller.
     */
    public void setData(T data) {
        this.data = data;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setType(String type) {
        this.type = type;
    }
}
