/*
 * Wraps the engine's audio recorder and file player. It keeps the recording flag, the last
 * recording's file and duration, and the last playback position. Start, stop and play requests go
 * out through CoreEngine, while onRecordStatus and onPlayProgress take engine callbacks, update
 * that state and re-post it as EventBus events.
 */
package com.ixlanex.et.core.manager;

import android.os.SystemClock;
import android.util.Log;

import com.ixlanex.et.CoreEngine;
import com.ixlanex.et.ETStatusCode;
import com.ixlanex.et.notice.event.AudioPlayProgressEvent;
import com.ixlanex.et.notice.event.RecordStatusEvent;

import org.greenrobot.eventbus.EventBus;

public class PocRecorderManager extends CommonManager {

    private static final String TAG = PocRecorderManager.class.getSimpleName();

    /**
     * Created lazily on the first get call.
     */
    private static PocRecorderManager me = null;

    private boolean isRecording = false;
    /**
     * elapsedRealtime at the last status-1 callback; recordTime is measured from it.
     */
    private long startTime;
    private long recordTime;
    private String recordFile;
    private int lastProgress;

    private PocRecorderManager() {

    }

    public static PocRecorderManager get() {
        if (me == null) {
            me = new PocRecorderManager();
        }
        return me;
    }

    public int getLastProgress() {
        return lastProgress;
    }

    public String getLastRecordFile() {
        return recordFile;
    }

    public long getLastRecordFileTime() {
        return recordTime;
    }

    public boolean isRecording() {
        return isRecording;
    }

    public void onPlayProgress(int currentMs, int totalMs) {
        lastProgress = currentMs;
        EventBus.getDefault().post(new AudioPlayProgressEvent(currentMs, totalMs));
    }

    public void onRecordStatus(long time, int status, long current_ms, long total_ms, String file_path) {
        // Only status 1 counts as recording, and any other status clears the flag. Status 0
        // derives the duration: a start at 10000 ms and a callback at 13500 ms give recordTime
        // 3500.
        isRecording = status == 1;
        switch (status) {
            case 0:
                recordTime = SystemClock.elapsedRealtime() - startTime;
                recordFile = file_path;
                break;
            case 1:
                startTime = SystemClock.elapsedRealtime();
                recordTime = 0;
                recordFile = null;
                break;
        }
        EventBus.getDefault().post(new RecordStatusEvent(time, status, current_ms, total_ms, file_path, recordTime));
    }

    /**
     * 播放某个文件
     */
    public boolean playRecorderFile(String fileName) {
        return playRecorderFile(fileName, 0);
    }

    /**
     * 从 timeMs 开始播放某个文件
     */
    public boolean playRecorderFile(String fileName, int timeMs) {
        return playRecorderFile(fileName, timeMs, true);
    }

    /**
     * 从 timeMs 开始播放某个文件
     */
    public boolean playRecorderFile(String fileName, int timeMs, boolean loop) {
        // loop goes to the engine as 1 or 0; the shorter overloads play from 0 ms with loop on.
        int nResult = CoreEngine.playAudioFile(fileName, timeMs, loop ? 1 : 0);
        logDebug("playRecorderFile:" + fileName + " result:" + nResult);
        return nResult >= ETStatusCode.SUCCESS;
    }

    public boolean recorderStart(String fileName) {
        if (isRecording) {
            Log.w(TAG, "recorderStart: already recording");
            return false;
        }
        // The flag is set before the engine call and cleared again if the call returns a code
        // below SUCCESS.
        isRecording = true;
        int nResult = CoreEngine.recorderStart(fileName);
        boolean bResult = nResult >= ETStatusCode.SUCCESS;
        if (!bResult) {
            isRecording = false;
        }
        logDebug("recorderStart:" + fileName + " result:" + nResult);
        return bResult;
    }


    public boolean recorderStop() {
        // Stopping while not recording only logs a warning; the engine stop call still runs and
        // the flag is cleared.
        if (!isRecording) {
            Log.w(TAG, "recorderStop: already stopped");
        }
        isRecording = false;
        int nResult = CoreEngine.recorderStop();
        logDebug("recorderStop: result:" + nResult);
        return nResult >= ETStatusCode.SUCCESS;
    }

    public void stopPlay() {
        // Passes a null file name to playRecorderFile, with position 0 and loop on.
        playRecorderFile(null);
    }

    @Override
    public String tag() {
        return TAG;
    }
}
