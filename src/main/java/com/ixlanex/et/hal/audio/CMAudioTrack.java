/*
 * Static facade that logs each call and forwards playback start and stop and buffer writes to the
 * current account's audio tracker, returning its result unchanged.
 */
package com.ixlanex.et.hal.audio;

import com.blankj.utilcode.util.LogUtils;
import com.ixlanex.et.model.Account;

public final class CMAudioTrack {
    private static final String TAG = "CMAudio";
    public static int startPlay() {
        LogUtils.dTag(TAG, "startPlay");
        return Account.account().getAudioTracker().startPlay();
    }
    public static int stopPlay() {
        LogUtils.dTag(TAG, "stopPlay");
        return Account.account().getAudioTracker().stopPlay();
    }

    public static int write(byte[] buffer) {
        // Logs the byte count of each write; a null buffer throws here before the tracker is
        // reached.
        LogUtils.dTag(TAG, "startPlay.buffer.length : ", buffer.length);
        return Account.account().getAudioTracker().write(buffer);
    }
}
