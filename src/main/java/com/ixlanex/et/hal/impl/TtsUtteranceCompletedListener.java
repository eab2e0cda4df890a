/*
 * Completion callback that logs each finished utterance id and then calls notityTtsFinish on the
 * TtsManager given at construction.
 */
package com.ixlanex.et.hal.impl;

import android.speech.tts.TextToSpeech;

import com.ixlanex.et.utils.MyLog;

class TtsUtteranceCompletedListener implements TextToSpeech.OnUtteranceCompletedListener {
    public final TtsManager ttsManager;

    public TtsUtteranceCompletedListener(TtsManager ttsManager) {
        this.ttsManager=ttsManager;
    }

    @Override
    public void onUtteranceCompleted(String utteranceId) {
        MyLog.d(TtsManager.TAG, "TTS onUtteranceCompleted：" + utteranceId);
        ttsManager.notityTtsFinish();
    }
}
