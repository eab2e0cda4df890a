/*
 * Tracks push-to-talk state: whether this device holds the mic (speaking), whether it is playing
 * incoming audio (listening, with activeGid), which member speaks in each group, and the latest
 * begin and end SpeakEvent per group. The on* callbacks are the only methods here that change this
 * state, and each one posts a SpeakEvent on the EventBus: the local mic and playback changes post
 * sticky events, and member changes post plain ones. The query methods copy speakingUIDs under its
 * own lock and do the cache or CoreEngine lookups outside it. requestMic and releaseMic only call
 * CoreEngine and leave the flags to the callbacks.
 */
package com.ixlanex.et.core.manager;

import android.util.LongSparseArray;

import androidx.annotation.Nullable;

import com.ixlanex.et.CoreEngine;
import com.ixlanex.et.ETStatusCode;
import com.ixlanex.et.hal.Hal;
import com.ixlanex.et.hal.Tts;
import com.ixlanex.et.model.Group;
import com.ixlanex.et.model.User;
import com.ixlanex.et.notice.event.SpeakEvent;
import com.ixlanex.et.utils.MyLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class PocSpeakManager {
    private static final String TAG = PocSpeakManager.class.getSimpleName();

    /**
     * Double-checked locking in instance() needs this field volatile, so another thread never sees
     * a half-built object.
     */
    private static volatile PocSpeakManager instance;
    /**
     * Latest MEMBER_STARTED event per group id; it is kept after the member stops, so
     * getLastSpeakEvent can fall back to it.
     */
    private LongSparseArray<SpeakEvent> speakBeginEvents = new LongSparseArray<>();
    /**
     * Latest MEMBER_STOPED event per group id; onUserStartSpeak removes a group's entry when that
     * group gets a new begin event.
     */
    private LongSparseArray<SpeakEvent> speakEndEvents = new LongSparseArray<>();
    /**
     * Set by onGetMic and cleared by onLastMic; requestMic and releaseMic never touch it.
     */
    public volatile static boolean speaking = false;
    /**
     * Set with activeGid by onStartListen; onStopListen clears it and sets activeGid back to 0.
     */
    public volatile static boolean listening = false;
    /**
     * This map is both the data and the lock object. An entry whose uid is 0 is treated as "no
     * speaker" by hasSpeakingUser.
     */
    private static volatile HashMap<Long, Long> speakingUIDs = new HashMap<>();//key 组ID,value 说话者ID
    public volatile static long activeGid;

    /**
     * The flags are static, so creating the singleton overwrites them with CoreEngine's current
     * state; without a context they keep their prior values.
     */
    private PocSpeakManager() {
        if (Hal.getContext() != null) {
            speaking = CoreEngine.isSpeaking();
            listening = CoreEngine.isListening();
        }
    }

    public static PocSpeakManager instance() {
        if (null == instance) {
            synchronized (PocSpeakManager.class) {
                if (instance == null) {
                    instance = new PocSpeakManager();
                }
            }
        }
        return instance;
    }

    private void log(String msg) {
        MyLog.i(TAG, msg);
    }

    /**
     * Only the per-group speaker map is emptied; begin and end events and the speaking and
     * listening flags are left as they are.
     */
    public void clear() {
        if (speakingUIDs == null) {
            speakingUIDs = new HashMap<>();
        }
        synchronized (speakingUIDs) {
            speakingUIDs.clear();
            MyLog.i("SL-", "clear: " + speakingUIDs.size());
        }
    }

    public SpeakEvent getLastSpeakEvent(Group group) {
        // A new begin event drops the group's end event, so an end event here is the newer one.
        SpeakEvent speakEvent = speakEndEvents.get(group.getGid());
        return speakEvent == null ? speakBeginEvents.get(group.getGid()) : speakEvent;
    }

    /**
     * Returns null whenever listening is false; otherwise the group is looked up by the activeGid
     * stored in onStartListen.
     */
    public Group getListeningGroup() {
        if (isListening()) {
            return CacheManager.instance().getGroup(activeGid);
        }
        return null;
    }

    public List<Group> getListeningGroups() {
        ArrayList<Group> groups = new ArrayList<>();
        // The size check outside the lock is only a quick shortcut; the keys are copied under the
        // lock so the cache lookups run without holding it.
        if (speakingUIDs.size() > 0) {
            Set<Long> keys = null;
            synchronized (speakingUIDs) {
                keys = new HashSet<>(speakingUIDs.keySet());
            }
            if (keys.size() > 0) {
                for (long gid : keys) {
                    Group g = CacheManager.instance().getGroup(gid);
                    // Group ids the cache cannot resolve are skipped, so the list can be shorter
                    // than the speaker map.
                    if (g != null) {
                        groups.add(g);
                    }
                }
            }
        }
        return groups;
    }

    public User getPlayingSoundUser() {
        return CoreEngine.getPlayingSoundUser();
    }

    @Nullable
    public User getSpeakingUser(long gid) {
        // The presence check and the lookup each take the lock on their own; the uid stored for
        // gid is resolved to a User by CacheManager.
        if (hasSpeakingUser(gid)) {
            synchronized (speakingUIDs) {
                return CacheManager.instance().getUser(speakingUIDs.get(gid));
            }
        }
        return null;
    }

    public List<User> getSpeakingUsers() {
        ArrayList<User> users = new ArrayList<>();
        if (speakingUIDs.size() > 0) {
            ArrayList<Long> uids = null;
            // Values are copied under the lock and unboxed into a long[] for one batched
            // CoreEngine.getUsers call. If the same uid speaks in two groups, it appears twice in
            // ids.
            synchronized (speakingUIDs) {
                uids = new ArrayList<>(speakingUIDs.values());
            }
            if (uids.size() > 0) {
                long[] ids = new long[uids.size()];
                for (int j = 0; j < ids.length; j++) {
                    ids[j] = uids.get(j);
                }
                User[] us = CoreEngine.getUsers(ids);
                // A null or empty result from CoreEngine yields an empty list, never null.
                if (us != null && us.length > 0) {
                    users.addAll(Arrays.asList(us));
                }
            }
        }
        return users;
    }

    /**
     * True only when gid is mapped to a nonzero uid; for example, a map {5→0} gives false for gid
     * 5.
     */
    public boolean hasSpeakingUser(long gid) {
        if (speakingUIDs.size() > 0) {
            synchronized (speakingUIDs) {
                return (speakingUIDs.containsKey(gid) && speakingUIDs.get(gid) != 0);
            }
        }
        return false;
    }

    public boolean iSpeaking() {
        return speaking;
    }

    /**
     * Scans speakers across all groups, so it is true if uid is talking in any group; unlike
     * hasSpeakingUser, a stored 0 matches uid 0.
     */
    public boolean iSpeaking(long uid) {
        if (speakingUIDs.size() > 0) {
            ArrayList<Long> values = null;
            synchronized (speakingUIDs) {
                values = new ArrayList<>(speakingUIDs.values());
            }
            for (long id : values) {
                if (id == uid) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isListening() {
        return listening;
    }

    /**
     * Stops any TTS prompt, marks the local user as speaking and posts a sticky STARTED event with
     * the local uid and name; sticky means a subscriber that registers later still receives it.
     */
    public void onGetMic(long gid, String gName) {
        Tts.stopTts();
        speaking = true;
        EventBus.getDefault().postSticky(new SpeakEvent(
                SpeakEvent.SpeakType.STARTED,
                CacheManager.instance().getUID(),
                CacheManager.instance().getName(),
                gid, gName, 0, 0));
    }

    public void onLastMic(long gid, int returnValue, String gName) {
        // A repeated or unmatched stop while not speaking posts nothing, so STOPED only follows a
        // STARTED.
        if (!speaking) {
            return;
        }
        speaking = false;
        EventBus.getDefault().postSticky(new SpeakEvent(
                SpeakEvent.SpeakType.STOPED,
                CacheManager.instance().getUID(),
                CacheManager.instance().getName(),
                gid, gName, 0, returnValue));
    }

    public void onStartListen(long gid, String gName, long uid, String userName) {
        Tts.stopTts();
        listening = true;
        // getListeningGroup resolves the group from the activeGid stored here.
        activeGid = gid;
        EventBus.getDefault().postSticky(new SpeakEvent(SpeakEvent.SpeakType.START_PLAYING, uid, userName, gid, gName, 0, 0));
    }

    public void onStopListen(long gid, String gName, long uid, String userName) {
        // Same guard as onLastMic: STOP_PLAYING is posted only once per START_PLAYING.
        if (!listening) {
            return;
        }
        listening = false;
        activeGid = 0;
        EventBus.getDefault().postSticky(new SpeakEvent(SpeakEvent.SpeakType.STOP_PLAYING, uid, userName, gid, gName, 0, 0));
    }

    public void onUserStartSpeak(long gid, String gName, long uid, String userName, long before) {
        synchronized (speakingUIDs) {
            // put replaces any earlier speaker recorded for this group, so each group has at most
            // one speaker.
            speakingUIDs.put(gid, uid);
        }
        SpeakEvent evt = new SpeakEvent(
                SpeakEvent.SpeakType.MEMBER_STARTED,
                uid, userName, gid, gName, before, 0);
        speakBeginEvents.put(gid, evt);
        // Dropping the older end event is what lets getLastSpeakEvent prefer the end event
        // whenever one exists.
        speakEndEvents.remove(gid);
        // Posted non-sticky, so only current subscribers get it; later readers go through
        // getLastSpeakEvent.
        EventBus.getDefault().post(evt);
    }

    public void onUserStopSpeak(long gid, String gName, long uid, String userName, long before, int returnValue, int reason) {
        synchronized (speakingUIDs) {
            // The group's entry is removed whatever uid it held; the begin event stays in
            // speakBeginEvents.
            speakingUIDs.remove(gid);
        }
        SpeakEvent evt = new SpeakEvent(
                SpeakEvent.SpeakType.MEMBER_STOPED,
                uid, userName, gid, gName, before, returnValue, reason);
        speakEndEvents.put(gid, evt);
        EventBus.getDefault().post(evt);
    }

    public boolean releaseMic(Group g) {
        MyLog.d(TAG, "releaseMic: " + g + " speaking=" + speaking + " listening=" + listening);
        int ret = CoreEngine.stopSpeak();
        // Any code at or above ETStatusCode.SUCCESS counts as accepted; the speaking flag is
        // cleared only by onLastMic.
        return ret >= ETStatusCode.SUCCESS;
    }

    public boolean requestMic(Group g) {
        MyLog.d(TAG, "requestMic: " + g + " speaking=" + speaking + " listening=" + listening);
        // Any code at or above ETStatusCode.SUCCESS counts as accepted; speaking becomes true only
        // when onGetMic runs.
        int ret = CoreEngine.startSpeak();
        return ret >= ETStatusCode.SUCCESS;
    }
}
