/*
 * Static entry point for text-to-speech that holds one TtsManager and keeps the on/off switch
 * across restarts. createInstance must run first: it loads the saved switch into TtsManager,
 * builds the manager and starts its engine. Until then, playTts returns -1 and stopTts returns 0
 * without doing anything. playTts also refuses to start speech while the speak manager reports
 * listening or speaking.
 */
package com.ixlanex.et.hal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.speech.tts.TextToSpeech;

import com.ixlanex.et.core.manager.PocSpeakManager;
import com.ixlanex.et.hal.impl.TtsManager;
import com.ixlanex.et.utils.MyLog;

import java.util.HashMap;

public class Tts {
    private static final String TAG = "SDK_TTS";
    private static Context mContext = null;

    private static boolean tts_init_ok = false;

    private static TtsManager ttsManager;
    private static HashMap<String, String> params;

    private static SharedPreferences ttsStatusPref=null;

    @SuppressLint("NewApi")
    public static void createInstance(final Context context) {
        mContext = context;
        ttsStatusPref = mContext.getSharedPreferences("ttsstatus",Context.MODE_PRIVATE);
        // A missing key defaults to on, so speech is enabled until the user switches it off.
        TtsManager.setIsTtsOn(ttsStatusPref.getBoolean("ttsStatus",true));
        // TtsManager is abstract, so an empty anonymous subclass is instantiated.
        ttsManager=new TtsManager() {
        };
        ttsManager.init(mContext);
    }

    public static void destroyInstance() {
        if (null != ttsManager) {
            ttsManager.unInit();
            ttsManager=null;
        }
    }

    public static TtsManager getTtsManager() {
        return ttsManager;
    }

    public static boolean isTtsOn() {
        return TtsManager.isTtsOn();
    }

    public static final native void notityTtsFinish();

    public static int playTts(String msg){
        // QUEUE_ADD appends the message after any speech already queued instead of interrupting
        // it.
        return playTts(msg,TextToSpeech.QUEUE_ADD);
    }
    public static int playTts(String msg, int queueMode) {
        MyLog.d(TAG, "text:" + msg);
        // Returns -1 without speaking while listening or speaking is in progress, or before
        // createInstance has set the manager.
        if(!PocSpeakManager.instance().isListening() &&!PocSpeakManager.instance().iSpeaking()) {
            if (ttsManager != null) {
                return ttsManager.playTTS(msg, queueMode);
            }
        }
        return -1;
    }

    @SuppressLint("ApplySharedPref")
    public static void setIsTtsOn(boolean ttsStatus) {
        // An unchanged value returns early and skips the disk write.
        if(isTtsOn()==ttsStatus){
            return;
        }
        TtsManager.setIsTtsOn(ttsStatus);
        // Before createInstance the preference is null, so the switch changes only in memory;
        // commit writes synchronously.
        if(null!=ttsStatusPref){
            //同步保存状态
            ttsStatusPref.edit().putBoolean("ttsStatus",ttsStatus).commit();
        }
    }


    public static void setTtsManager(TtsManager ttsManager) {
        Tts.ttsManager = ttsManager;
    }

    public static int stopTts() {
        if (ttsManager != null) {
            return ttsManager.stopTTS();
        }
        return 0;
    }

    public interface OnTtsInitSuccessListener {
        void onSuccess();

        void onFail();
    }

    private OnTtsInitSuccessListener myCallback;
}
