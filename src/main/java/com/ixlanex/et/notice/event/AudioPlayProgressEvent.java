/*
 * Playback progress event that carries a progress value and the current frame, with its creation
 * time stamped by BaseEvent. The values are set once and only read back through getters and
 * toString.
 */
package com.ixlanex.et.notice.event;

import androidx.annotation.NonNull;

//播放进度 EventBus 事件
public class AudioPlayProgressEvent extends BaseEvent{

    public int getProgress() {
        return progress;
    }

    //播放进度
    private int progress;

    public int getCurrentFrames() {
        return currentFrames;
    }

    //当前播放帧
    private int currentFrames;

    /**
     * Both values are stored as given, with no range check. evenTime is already set by the
     * implicit BaseEvent constructor.
     */
    public AudioPlayProgressEvent(int progress, int currentFrames) {
        this.progress = progress;
        this.currentFrames = currentFrames;
    }

    @NonNull
    @Override
    public String toString() {
        return "AudioPlayProgressEvent{" +
                "progress=" + progress +
                ", currentFrames=" + currentFrames +
                ", evenTime=" + evenTime +
                '}';
    }
}
