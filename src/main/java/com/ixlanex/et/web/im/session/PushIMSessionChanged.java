/*
 * Public-field counterpart of IMSession's envelope, carrying a DataSession payload.
 */
package com.ixlanex.et.web.im.session;

public class PushIMSessionChanged {

    public String msgId;
    public String serviceType;
    public String type;
    public DataSession data;
}
