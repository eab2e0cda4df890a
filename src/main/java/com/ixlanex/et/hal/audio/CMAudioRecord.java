/*
 * Static facade that logs each call and forwards reads and recording start and stop to the current
 * account's audio recorder, returning its result unchanged.
 */
package com.ixlanex.et.hal.audio;

import com.ixlanex.et.model.Account;
import com.ixlanex.et.utils.MyLog;

public final class CMAudioRecord {
    private static final String TAG = "CMAudio";
    public static int read(byte[] buffer) {
        // A null buffer throws here, before the recorder is reached.
        MyLog.d(TAG, "read.buffer.length : " + buffer.length);
        return Account.account().getAudioRecorder().read(buffer);
    }
    public static int startRecord() {
        MyLog.d(TAG, "startRecord");
        return Account.account().getAudioRecorder().startRecord();
    }
    public static int stopRecord() {
        MyLog.d(TAG, "stopRecord");
        return Account.account().getAudioRecorder().stopRecord();
    }
}
