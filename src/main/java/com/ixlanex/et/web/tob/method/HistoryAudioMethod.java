/*
 * Plays a history audio clip identified by its session id, using a file under getCachePath named
 * after that id and downloading it there when it is missing or will not play. Playback is refused
 * while push-to-talk is listening or speaking; in that case a HistoryAudioPlayEvent built from 0
 * and the session id is posted. After a download, the clip plays only if its group is still known
 * and is the current group. Subclasses supply session id, payload, group id, uid and cache path.
 */
package com.ixlanex.et.web.tob.method;

import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;
import com.ixlanex.et.BuildConfig;
import com.ixlanex.et.core.manager.PocGroupManager;
import com.ixlanex.et.core.manager.PocHistoryManager;
import com.ixlanex.et.core.manager.PocSpeakManager;
import com.ixlanex.et.model.Account;
import com.ixlanex.et.model.Group;
import com.ixlanex.et.notice.event.HistoryAudioPlayEvent;
import com.ixlanex.et.utils.ModelUtils;
import com.ixlanex.et.utils.MyLog;
import com.ixlanex.et.web.tob.TOBServiceAPI;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public abstract class HistoryAudioMethod {
    private static final String TAG = "HistoryAudioMethod";

    public void download(FileCallback fileCallback) {
        TOBServiceAPI.get().downloadHistoryAudioFile(getSid(), fileCallback);
    }

    public abstract String getCachePath();

    public abstract long getGid();

    public abstract int getPayload();

    public abstract long getSid();

    public abstract long getUid();

    /**
     * Busy checks run first, listening before speaking; only when both are false does playback
     * proceed.
     */
    public void play() {
        String message;
        if (PocSpeakManager.instance().isListening()) {
            message = "play break by<ptt status is busy ~ listening>";
        } else if (PocSpeakManager.instance().iSpeaking()) {
            message = "play break by<ptt status is busy ~ speaking>";
        } else {
            final long sessionId = getSid();
            final int payload = getPayload();

            try {
                File cachePath = new File(getCachePath());
                File cacheFile = new File(cachePath, String.valueOf(sessionId));
                // A cached file that startPlay rejects is not final: control falls through and
                // downloads the clip again under the same name.
                if (cacheFile.exists()) {
                    LogUtils.dTag(TAG, "播放缓存：" + cacheFile);
                    if (PocHistoryManager.instance().startPlay(cacheFile.getAbsolutePath(), sessionId, payload)) {
                        MyLog.d(TAG, "播放成功");
                        return;
                    }
                }

                MyLog.d(TAG, "无缓存，下载：" + cacheFile);
                // The download target directory and file name match the cache lookup above, so a
                // later play finds this file as cache.
                download(new FileCallback(getCachePath(), String.valueOf(getSid())) {
                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        MyLog.e(TAG, "onError: " + response.message());
                    }

                    @Override
                    public void onSuccess(Response<File> response) {
                        // Group checks happen when the download completes, so a group switch or
                        // removal during the download stops playback.
                        Group group = PocGroupManager.instance().getGroup(getGid());
                        if (group == null) {
                            MyLog.w(TAG, "不属于这个群组了，不播放>>" + getGid());

                            if (BuildConfig.DEBUG) {
                                ModelUtils.log(TAG, Account.account().getGroupList());
                            }
                            return;
                        }

                        if (!group.isCurrentGroup()) {
                            MyLog.w(TAG, "非当前所在组，不播放>>" + getGid());
                            if (BuildConfig.DEBUG) {
                                Log.i(TAG, "当前所在群组：" + PocGroupManager.instance().getCurrentGroup());
                            }
                            return;
                        }

                        if (PocHistoryManager.instance().startPlay(response.body().getAbsolutePath(), sessionId, payload)) {
                            MyLog.d(TAG, "播放成功");
                        } else {
                            MyLog.e(TAG, "播放失败");
                        }
                    }
                });
            } catch (Exception e) {
                // Any exception while setting up cache or download is only printed; no
                // HistoryAudioPlayEvent is posted on this path.
                e.printStackTrace();
            }
            return;
        }
        // Reached only from the two busy branches, since the playback branch always returns above.
        MyLog.w(TAG, message);
        EventBus.getDefault().post(HistoryAudioPlayEvent.build(0L, getSid()));
    }

    /**
     * The stop result is reported only through logs, not returned.
     */
    public void stop() {
        if (PocHistoryManager.instance().stopPlay()) {
            MyLog.d(TAG, "停止成功");
        } else {
            MyLog.e(TAG, "停止失败");
        }
    }
}
