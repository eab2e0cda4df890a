/*
 * Playback state event for a recorded history message, holding a status and a sid and built
 * through the static build factory. isPlaying treats any non-zero status as playing.
 */
package com.ixlanex.et.notice.event;

import androidx.annotation.NonNull;

/**
 * 消息列表录音播放事件
 */
public class HistoryAudioPlayEvent extends BaseEvent {

    //播放状态 0停止 1播放

    private long status;
    public long getSID() {
        return sid;
    }

    public long getStatus() {
        return status;
    }
    //播放录音的sid
    private long sid;




    private HistoryAudioPlayEvent(long status,long sid) {
        this.status = status;
        this.sid = sid;
    }

    /**
     * Arguments go in the order status then sid, the same order as the private constructor.
     */
    public static HistoryAudioPlayEvent build(long status,long sid){

        return  new HistoryAudioPlayEvent(status,sid);

    }

    public boolean isPlaying(){

        return status != 0;
    }
    @NonNull
    @Override
    public String toString() {

        // Compact form: status 1 and sid 42 give /1|42.
        return "/"+status+"|"+sid;

    }

}
