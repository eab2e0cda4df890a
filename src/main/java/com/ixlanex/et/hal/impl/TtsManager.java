/*
 * Wraps one process-wide TextToSpeech engine held in a static field, so every TtsManager instance
 * shares it. init creates the engine once and sets its speech rate and progress callbacks. playTTS
 * speaks a message on the music stream only when the static on/off flag is set and the music
 * volume is above zero. stopTTS interrupts current speech, and unInit shuts the engine down so a
 * later init can build a new one.
 */
package com.ixlanex.et.hal.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.ixlanex.et.hal.Hal;
import com.ixlanex.et.utils.MyLog;

import java.util.HashMap;

public abstract class TtsManager {
    static final String TAG = "TtsManager";
    public static TextToSpeech mTts;
    private static HashMap<String, String> params;
    private static boolean sIsTtsOn = false;
    public static boolean ttsWelcome = false;
    public boolean isTTSOK = false;
    private Context mContext;
    private AudioManager audioManager;

    public static boolean isTtsOn() {
        return sIsTtsOn;
    }

    public static void setIsTtsOn(boolean ttsOn) {
        MyLog.i(TAG,"tts is on:"+ttsOn);
        sIsTtsOn = ttsOn;
    }

    @SuppressLint("NewApi")
    public void init(Context context) {
        MyLog.d(TAG, "正在初始化tts");
        mContext = context;
        // The audio service is cached even when the engine already exists, because playTTS reads
        // the stream volume from it.
        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        // A second init, from this or any other instance, reuses the existing engine and keeps its
        // settings.
        if (mTts != null) {
            return;
        }

        mTts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (SystemClock.elapsedRealtime() < 60 * 1000 || ttsWelcome) {
                    ttsWelcome = false;
                }
            }
        }, "com.iflytek.speechcloud");
        // A rate of 1.5 speaks half again as fast as the normal rate of 1.0.
        mTts.setSpeechRate(1.5f);

        mTts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                MyLog.d(TAG, "TTS onStart：" + utteranceId);
            }

            @Override
            public void onDone(String utteranceId) {
                MyLog.d(TAG, "TTS onDone：" + utteranceId);
                notityTtsFinish();
            }

            @Override
            public void onError(String utteranceId) {
                MyLog.e(TAG, "TTS onError：" + utteranceId);
                notityTtsFinish();
            }
        });
    }

    public final void notityTtsFinish() {
    }

    public int playTTS(String msg, int queueMode) {
        if(!sIsTtsOn)return -1;
        MyLog.i(TAG, "startPlay tts msg " + msg);
        // params is static and reused, so it is cleared on each call to keep no key from a
        // previous message.
        if (null == params) {
            params = new HashMap<String, String>();
        } else {
            params.clear();
        }
        // Using the text as utterance id makes the progress callbacks log which message started or
        // finished.
        params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, msg);
        params.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_MUSIC));
        // Volume is a fraction of full, so 0.2 plays at one fifth of full volume.
        params.put(TextToSpeech.Engine.KEY_PARAM_VOLUME, "0.2");

        // Falls back to the Hal context when init was never called on this instance.
        if (audioManager == null) {
            audioManager = (AudioManager) Hal.getContext().getSystemService(Context.AUDIO_SERVICE);
        }
        boolean play = true;
        // At zero music volume nothing is spoken, except the literal 静音, which is still passed to
        // the engine.
        if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) <= 0) {
            if (!"静音".equals(msg)) {
                play = false;
            }
        }
        MyLog.d(TAG, "本地广播：" + msg + "/" + queueMode);
        if (play) {
            try {
                if (mTts.speak(msg, queueMode, params) == TextToSpeech.SUCCESS) {
                    MyLog.i(TAG, "playTts success");
                } else {
                    MyLog.e(TAG, "playTts error");
                }
                // Returns 0 once speak has been called, whatever status it gave; -1 means switched
                // off, silenced or an exception.
                return 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    public int stopTTS() {
        MyLog.i(TAG, "stop startPlay tts msg ");
        // The engine is stopped only while it is speaking; the method returns 0 in every case.
        if (mTts != null && mTts.isSpeaking()) {
            mTts.stop();
        }
        return 0;
    }

    public void unInit() {
        // Clearing mTts lets the next init create a fresh engine.
        if (null != mTts) {
            mTts.stop();
            mTts.shutdown();
            mTts = null;
        }
    }
}
