package com.ixlanex.et;

/**
 * Status codes and enums shared by the SDK and CoreEngine.
 * Engine results {@code >= SUCCESS} mean success.
 */
public final class ETStatusCode {

    public static final int SUCCESS = 0;
    public static final int ERROR = -1;

    private ETStatusCode() {
    }

    /**
     * Request codes of notifyRequestResult. The engine sends the ordinal, so the declaration
     * order is the wire order.
     */
    public enum Request {
        ET_RR_JoinGroupAck,
        ET_RR_CreateGroupAck
    }

    /**
     * Result codes of notifyRequestResult, indexed by the negated engine result (0, -1, -2 ...).
     * Same order as FailUser.ErrorCode.
     */
    public enum RequestResultCode {
        SUCCESS,
        ERROR,
        AUTH,
        NORIGHT,
        UNEXIST,
        EXPIRED,
        LIMIT,
        EMPTY,
        DISABLED,
        DID_DISABLED,
        CHAT_DISABLED,
        NEED_CONFIRM,
        LIMIT_U_G,
        LIMIT_G_U
    }

    /**
     * User configure items passed to CoreEngine.updateUserConfigure as value().
     */
    public enum USER_CONFIGURE_TYPE {
        //省电模式（走 setUserLowpower）
        LOW_POWER(0);

        private final int value;

        USER_CONFIGURE_TYPE(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    /**
     * 位置来源
     */
    public enum LocationType {
        GPS(0),
        NETWORK(1);

        private final int number;

        LocationType(int number) {
            this.number = number;
        }

        public int getNumber() {
            return number;
        }
    }

    /**
     * 性别，value() 与 User.getSex() 相同
     */
    public enum UserSex {
        UNKNOWN(0),
        MALE(1),
        FEMALE(2);

        private final int value;

        UserSex(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }
}
