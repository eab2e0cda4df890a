/*
 * Audio output sink: start playback, write buffers of sound, then stop.
 */
package com.ixlanex.et.core.sl.hal;

/**
 * 第三方播放器，由 Account.useHal 传入
 */
public interface IAudioTracker {
    int startPlay();

    int stopPlay();

    int write(byte[] buffer);
}
