/*
 * Base for these events. The constructor stamps evenTime with the current internet time from
 * TimeInernetNow, and every subclass gets that stamp through its implicit super call.
 */
package com.ixlanex.et.notice.event;

import com.ixlanex.et.utils.TimeInernetNow;

import java.io.Serializable;

public class BaseEvent implements Serializable{

 public long evenTime;


    public BaseEvent() {
        this.evenTime = TimeInernetNow.getInstance().getNowInternetTime();
    }

    public long getEvenTime() {
        return evenTime;
    }
}
