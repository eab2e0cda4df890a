/*
 * Immutable audio format of a recorder, carrying only its sample rate in hertz, fixed at
 * construction.
 */
package com.ixlanex.et.core.sl.hal;

/**
 * 录音器的音频格式
 */
public class PocAudioFormat {
    private final int sampleRateInHz;

    public PocAudioFormat(int sampleRateInHz) {
        this.sampleRateInHz = sampleRateInHz;
    }

    public int getSampleRateInHz() {
        return sampleRateInHz;
    }
}
