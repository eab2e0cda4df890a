/*
 * Audio capture source: start, read into a buffer, stop, and report its format.
 */
package com.ixlanex.et.core.sl.hal;

/**
 * 第三方录音器，由 Account.useHal 传入
 */
public interface IAudioRecorder {
    int read(byte[] buffer);

    int startRecord();

    int stopRecord();

    PocAudioFormat pocAudioFormat();
}
