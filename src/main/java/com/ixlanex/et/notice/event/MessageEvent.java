package com.ixlanex.et.notice.event;

import com.ixlanex.et.utils.ErrorCodeUtils;
import com.ixlanex.et.web.model.UserInfo;

/**
 * Carries a message with a code, a reason and an optional user. The text kept in msg is whatever
 * ErrorCodeUtils.code2msg derives from the code, the reason and the passed text.
 */
public class MessageEvent extends BaseEvent {

    private static final int MESSAGE_CODE = -9999;

    private final int reason;
    public UserInfo userInfo;

    public int code;
    public String msg;

    @Override
    public String toString() {
        return "MessageEvent{" +
                "reason=" + reason +
                ", code=" + code +
                ", msg='" + msg + '\'' +
                ", userInfo=" + userInfo +
                '}';
    }

    /**
     * Same as the four-argument form, with userInfo left null.
     */
    public MessageEvent(int code, String msg, int reason) {
        this(code, msg, reason, null);
    }

    public MessageEvent(int code, String msg, int reason, UserInfo userInfo) {
        this.code = code;
        // The caller's msg is only an input here, so getMsg may return text that differs from what
        // was passed.
        this.msg = ErrorCodeUtils.code2msg(code, reason, msg);
        this.reason = reason;
        this.userInfo = userInfo;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getReason() {
        return reason;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

}
