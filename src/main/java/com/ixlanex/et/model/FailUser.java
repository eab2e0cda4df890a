/*
 * Pairs the account that failed an operation with its numeric error id, and turns that id into an
 * ErrorCode constant whose value and message can be shown to the user.
 */
package com.ixlanex.et.model;

import androidx.annotation.Keep;

@Keep
public class FailUser {
    private String account;
    private int eid;

    @Override
    public String toString() {
        return "FailUser{" +
                "account='" + account + '\'' +
                ", eid=" + eid +
                '}';
    }

    public String getAccount() {
        return account;
    }

    /**
     * Negates eid and uses the result as an index into values(), which works because the constants
     * are declared in value order 0, -1, -2 and so on: eid -4 gives index 4, UNEXIST. A positive
     * eid or one below -13 throws ArrayIndexOutOfBoundsException.
     */
    public ErrorCode getErrorCode() {
        return ErrorCode.values()[(eid * -1)];
    }

    public enum ErrorCode {
        SUCCESS(0, "操作成功"),
        ERROR(-1, "未知错误"),
        AUTH(-2, "鉴权错误"),
        NORIGHT(-3, "权限错误"),
        UNEXIST(-4, "不存在"),
        EXPIRED(-5, "过期"),
        LIMIT(-6, "配额限制"),
        EMPTY(-7, "无效对象"),
        DISABLED(-8, "被禁用"),
        DID_DISABLED(-9, "DID_DISABLED"),
        CHAT_DISABLED(-10, "CHAT_DISABLED"),
        NEED_CONFIRM(-11, "二维码进组待确认"),
        LIMIT_U_G(-12, "用户进群配额限制"),
        LIMIT_G_U(-13, "群组成员配额限制");

        private String msg;
        private int value;

        ErrorCode(int value, String msg) {
            this.value = value;
            this.msg = msg;
        }

        public String msg() {
            return msg;
        }

        public int value() {
            return value;
        }
    }
}
