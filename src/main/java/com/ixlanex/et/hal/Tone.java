/*
 * A thin singleton wrapper over SoundResources for playing prompt tones. createInstance builds the
 * instance once and opens it. If construction or open throws, the instance stays null and the
 * static playTone and stopTone return ERROR. destroyInstance allows a later createInstance to
 * build a new one.
 */
package com.ixlanex.et.hal;

import android.content.Context;

import com.ixlanex.et.ETStatusCode;
import com.ixlanex.et.hal.impl.SoundResources;
import com.ixlanex.et.utils.MyLog;

public class Tone {
    private static final String TAG = "Tone.java";

    private static Tone sInstance;
    private Context mContext;

    public static void createInstance(Context context) {
        logi("TOND>createInstance: ");
        // A second call while an instance exists does nothing, so the first context passed in is
        // kept.
        if (null == sInstance) {
            try {
                sInstance = new Tone(context);
                sInstance.open();
            } catch (Exception e) {
                sInstance = null;
                logi("TONE>createInstance: ERROR>" + e.getMessage());
            }
        }
    }

    public static int playTone(int type) {
        logi("TOND>playTone: " + type);
        final Tone instance = getInstance();
        if (instance != null) {
            return instance.play(type);
        }
        return ETStatusCode.ERROR;
    }

    private Tone(Context context) {
        mContext = context;
    }

    public static void destroyInstance() {
        logi("TONE>destroyInstance: ");
        if (null != sInstance) {
            sInstance.close();
            sInstance = null;
        }
    }

    private static Tone getInstance() {
        return sInstance;
    }

    private static void logi(String log) {
        MyLog.i(TAG, log);
    }

    public static int stopTone() {
        final Tone instance = getInstance();
        if (instance != null) {
            return instance.stop();
        }
        return ETStatusCode.ERROR;
    }

    public void close() {
    }

    public void open() {
        logi("TONE>open: ");
        SoundResources.initialize(mContext);
    }

    public int play(int id) {
        // Ids of 15 or more return ERROR without playing; lower ids are passed to SoundResources
        // and report SUCCESS.
        if (id < 15) {
            SoundResources.play(id);
            return ETStatusCode.SUCCESS;
        }
        return ETStatusCode.ERROR;
    }

    /**
     * Reports SUCCESS after logging, without calling SoundResources.
     */
    public int stop() {
        logi("TONE>stop: ");
        return ETStatusCode.SUCCESS;
    }

}
