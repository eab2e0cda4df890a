/*
 * Plays short prompt tones through one shared ToneGenerator on the music stream at volume 80.
 * initialize must run before play; until then, and for ids outside the table, play only logs a
 * warning. Both methods are synchronized on the class, so the generator is created once and never
 * used while being created.
 */
package com.ixlanex.et.hal.impl;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

import com.ixlanex.et.utils.MyLog;

/**
 * Prompt tones for Tone.play(id), generated with ToneGenerator: one tone per id 0..14. Other ids
 * play nothing.
 */
public final class SoundResources {
    private static final String TAG = "SoundResources";

    /**
     * Each tone lasts 200 ms, passed to startTone as its duration.
     */
    private static final int DURATION_MS = 200;

    /**
     * Indexed by tone id: id 0 plays TONE_PROP_BEEP and id 14 plays TONE_CDMA_ABBR_ALERT; adding
     * an entry widens the accepted id range.
     */
    private static final int[] TONES = {
            ToneGenerator.TONE_PROP_BEEP,
            ToneGenerator.TONE_PROP_ACK,
            ToneGenerator.TONE_PROP_NACK,
            ToneGenerator.TONE_PROP_PROMPT,
            ToneGenerator.TONE_PROP_BEEP2,
            ToneGenerator.TONE_CDMA_PIP,
            ToneGenerator.TONE_SUP_CONFIRM,
            ToneGenerator.TONE_SUP_ERROR,
            ToneGenerator.TONE_SUP_BUSY,
            ToneGenerator.TONE_SUP_CALL_WAITING,
            ToneGenerator.TONE_SUP_RADIO_ACK,
            ToneGenerator.TONE_SUP_RADIO_NOTAVAIL,
            ToneGenerator.TONE_CDMA_CONFIRM,
            ToneGenerator.TONE_CDMA_SOFT_ERROR_LITE,
            ToneGenerator.TONE_CDMA_ABBR_ALERT
    };

    private static ToneGenerator generator;

    private SoundResources() {
    }

    public static synchronized void initialize(Context context) {
        if (generator == null) {
            generator = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
        }
    }

    public static synchronized void play(int id) {
        // Rejects a missing generator and any id outside 0..14; with 15 tones, id 15 or -1 only
        // logs.
        if (generator == null || id < 0 || id >= TONES.length) {
            MyLog.w(TAG, "play: no tone for id " + id);
            return;
        }
        generator.startTone(TONES[id], DURATION_MS);
    }
}
