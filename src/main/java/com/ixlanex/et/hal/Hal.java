/*
 * Holds the application Context shared by the HAL classes and the detected audio output
 * parameters. initialize stores the application context, sends the network-mode broadcast, detects
 * the sample rate and buffer size, and creates the Tone and Tts singletons. getContext falls back
 * to utilcode's application when initialize has not run.
 */
package com.ixlanex.et.hal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Process;

import com.blankj.utilcode.util.Utils;
import com.ixlanex.et.utils.MyLog;

import java.util.Locale;

public class Hal {
    private static final String TAG = "Hal";
    /**
     * The three public audio fields are filled by detectDevice during initialize.
     */
    public static boolean FEATURE_AUDIO_LOW_LATENCY;
    public static int OUTPUT_FRAMES_PER_BUFFER;
    public static int OUTPUT_SAMPLE_RATE;
    private static Context mContext;

    @SuppressLint({"InlinedApi", "NewApi"})
    private static void detectDevice(int stream) {
        OUTPUT_SAMPLE_RATE = AudioTrack.getNativeOutputSampleRate(stream);
        // getMinBufferSize is in bytes, and a mono 16-bit frame is 2 bytes. For example, 3840
        // bytes / 2 stores 1920.
        OUTPUT_FRAMES_PER_BUFFER = AudioTrack.getMinBufferSize(
                OUTPUT_SAMPLE_RATE,
                AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT) / 2;

        // Without a context, only the AudioTrack-derived rate and buffer size are kept.
        if (mContext == null) return;
        FEATURE_AUDIO_LOW_LATENCY = mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_AUDIO_LOW_LATENCY);

        // the system-reported values take precedence when available
        AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            String sampleRateString = am.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
            if (sampleRateString != null) {
                OUTPUT_SAMPLE_RATE = Integer.parseInt(sampleRateString);
            }
            String framesPerBuffer = am.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER);
            if (framesPerBuffer != null) {
                OUTPUT_FRAMES_PER_BUFFER = Integer.parseInt(framesPerBuffer);
            }
        }
    }

    public static Context getContext() {
        if (mContext == null) {
            mContext = Utils.getApp().getApplicationContext();
        }
        return mContext;
    }

    public static void initialize(Context context, int stream) {
        // The context is stored first because detectDevice and the Tone and Tts constructors all
        // read it.
        mContext = context.getApplicationContext();
        Device.getSettingNetworkType();
        detectDevice(stream);
        Tone.createInstance(mContext);
        Tts.createInstance(mContext);
    }

    public static boolean isChinese() {
        Configuration configuration = mContext.getResources().getConfiguration();
        // Uses equals against Locale.CHINA, so only zh_CN matches. It reads mContext directly, so
        // initialize or getContext must have run before.
        return configuration.locale.equals(Locale.CHINA);
    }

    public static void setThreadPriority() {
        try {
            // Raises the priority of the calling thread only; a failure is logged and otherwise
            // ignored.
            Process.setThreadPriority(Process.myTid(), Process.THREAD_PRIORITY_URGENT_AUDIO);
        } catch (Exception e) {
            MyLog.e(TAG, e.getLocalizedMessage());
        }
    }
}
