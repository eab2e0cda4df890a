/*
 * Holds a created IM session's fields; unread starts at -1 until assigned.
 */
package com.ixlanex.et.web.im.session;

public class DataCreateIMSession {

    public int sessionId;// 会话ID
    public String name;// 会话名称
    public int creatorId;// 创建人id
    public String memberIds;// 成员id
    public int unread = -1;
}
