package com.ixlanex.et.web.im;

/**
 * IM message types; the int codes are those of HistoryMessage.MsgType.
 */
public enum MessageType {
    UNKNOWN(-1),
    TXT(1),
    PIC(2),
    AUDIO(4),
    VIDEO(10),
    LOC(11);

    private final int value;

    MessageType(int value) {
        this.value = value;
    }

    /**
     * Never null: an unknown code gives UNKNOWN.
     */
    public static MessageType build(int value) {
        for (MessageType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
