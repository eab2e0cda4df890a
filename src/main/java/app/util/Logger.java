/*
 * Writes info-level logcat lines under one fixed tag, with the caller's tag prefixed to the
 * message.
 */
package app.util;

import android.util.Log;

public final class Logger {
    public static void log(String TAG, String msg) {
        Log.i("MiTalk", TAG + ":" + msg);
    }
}
