/*
 * Block-list notice for a uid, with expiry, reason, message and operator. isValid checks whether
 * the block is still in force against the time from TimeInernetNow.
 */
package com.ixlanex.et.notice.event;

import androidx.annotation.NonNull;

import com.ixlanex.et.utils.TimeInernetNow;

public class BlockListMsgEvent extends BaseEvent {




        public long uid;

       // -1代表永久，非-1为解除的时间戳
        public long expired;

    public long reason;

    public String msg;

    public long operator;

    public BlockListMsgEvent() {
        super();

    }


    /**
     * This constructor still runs BaseEvent's constructor, so evenTime is stamped here too.
     */
    public BlockListMsgEvent(long uid, long expired, long reason, String msg, long operator) {
        this.uid = uid;
        this.expired = expired;
        this.reason = reason;
        this.msg = msg;
        this.operator = operator;
    }

    @NonNull
    @Override
    public String toString() {
        return "BlockListMsgEvent{" +
                "uid=" + uid +
                ", expired=" + expired +
                ", reason=" + reason +
                ", msg='" + msg + '\'' +
                ", operator=" + operator +
                '}';
    }

    /**
     *
     * @return 当前时间是否有效
     */
    public boolean isValid(){

        // An expiry of -1 is always valid. Otherwise the block is valid only while expired is
        // later than now: expired 1000 with now 999 is valid, and with now 1000 it is not.
        return  expired == -1||expired > TimeInernetNow.getInstance().getNowInternetTime();

    }
}
