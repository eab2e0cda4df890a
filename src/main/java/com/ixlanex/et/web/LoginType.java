package com.ixlanex.et.web;

/**
 * 登录方式，value() 即传给 CoreEngine.login 的 loginType
 */
public enum LoginType {
    //帐号密码
    PWD(0),
    //密码换取的令牌
    PWD_TOKEN(1),
    //单点登录令牌
    SSO(2);

    private final int value;

    LoginType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * Inverse of value(). An unknown value gives PWD.
     */
    public static LoginType build(int value) {
        for (LoginType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return PWD;
    }
}
