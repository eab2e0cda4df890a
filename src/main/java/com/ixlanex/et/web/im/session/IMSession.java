/*
 * Serializable envelope that wraps a DataSession together with message id, service type and type
 * strings, read and written through getters and setters.
 */
package com.ixlanex.et.web.im.session;

import java.io.Serializable;

public class IMSession implements Serializable {

    private String msgId;
    private String serviceType;
    private String type;
    /**
     * Payload; stays null until setData is called.
     */
    private DataSession data;

    /**
     * Output is labelled IMessage, and data prints through DataSession's inherited Object
     * toString, so only its class name and hash code appear.
     */
    @Override
    public String toString() {
        return "IMessage{" +
            "msgId='" + msgId + '\'' +
            ", serviceType='" + serviceType + '\'' +
            ", type='" + type + '\'' +
            ", data=" + data +
            '}';
    }

    public DataSession getData() {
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

    public void setData(DataSession data) {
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
