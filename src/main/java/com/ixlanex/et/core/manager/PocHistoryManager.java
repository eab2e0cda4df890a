/*
 * Builds group speech-history entries and handles their playback. A start and a stop SpeakEvent
 * are combined into a HistoryAudio wrapped in an audio History. Stored histories are read from
 * CacheManager by group id, and playback commands go to CoreEngine. Playback status from the
 * engine is forwarded to EventBus as a HistoryAudioPlayEvent.
 */
package com.ixlanex.et.core.manager;

import com.blankj.utilcode.util.Utils;
import com.ixlanex.et.CoreEngine;
import com.ixlanex.et.ETStatusCode;
import com.ixlanex.et.model.Group;
import com.ixlanex.et.model.History;
import com.ixlanex.et.model.HistoryAudio;
import com.ixlanex.et.model.HistoryList;
import com.ixlanex.et.notice.event.HistoryAudioPlayEvent;
import com.ixlanex.et.notice.event.SpeakEvent;

import org.greenrobot.eventbus.EventBus;

public class PocHistoryManager {
    private static final String TAG = PocHistoryManager.class.getSimpleName();
    private static final PocHistoryManager ourInstance = new PocHistoryManager();

    private long lastPlaySid = 0;

    private PocHistoryManager() {
    }

    private String cacheDir() {
        // Builds a "history" folder path under the app's external cache directory.
        return Utils.getApp().getExternalCacheDir().getAbsolutePath() + "/history/";
    }
    public static PocHistoryManager instance() {
        return ourInstance;
    }

    /**
     * Returns null unless both the start and the stop event are given.
     */
    public History createHistory(final long gid,final SpeakEvent start,final SpeakEvent stop){
        if(start!=null&&stop!=null){
            final HistoryAudio audio = new HistoryAudio(start,stop);
            // The gid is passed twice, and the audio's uid is taken from the HistoryAudio built
            // from the two events.
            return History.creatCommonMessage(gid, History.MsgType.AUDIO,audio,audio.getUid(),gid);
        }else {
            return null;
        }

    }

    public HistoryList getHistory(long gid){
        return CacheManager.instance().getSpeakHistory(gid);
    }

    public HistoryList getHistory(Group group){
        return getHistory(group.getGid());
    }

    public String historyPath(HistoryAudio audio){
        // Example: gid 12 and uid 34 give the cache dir followed by "12/34/".
        return new StringBuilder(cacheDir()).append(audio.getGid()).append("/").append(audio.getUid()).append("/").toString();
    }

    public void onNotifyAudioFileStatus(long sid, long status) {
        // Wraps the engine's status and speech id in an event for subscribers.
        EventBus.getDefault().post(HistoryAudioPlayEvent.build(status,sid));
    }

    public boolean startPlay(String fileName,long speechId,int action) {
        // The action code is passed straight to the engine; stopPlay uses the same call with a
        // fixed action.
        return CoreEngine.playAudioFile(action, fileName, speechId) >= ETStatusCode.SUCCESS;
    }

    public boolean stopPlay() {
        // 103: stop playback
        return CoreEngine.playAudioFile(103, null, 0L) >= ETStatusCode.SUCCESS;
    }
}
