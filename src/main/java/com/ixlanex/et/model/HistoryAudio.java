/*
 * A voice-message record: a speech id, a group, a speaker uid and start/stop times, with Gson
 * SerializedName mapping the server keys. It is built from explicit ids, from a start/stop pair of
 * SpeakEvents, or from JSON. getDuration derives its value from the timestamps unless the stop
 * event supplied a positive duration. The cache path, group, user and "is mine" lookups are handed
 * to the manager singletons.
 */
package com.ixlanex.et.model;

import com.google.gson.annotations.SerializedName;
import com.ixlanex.et.core.manager.PocAccountManager;
import com.ixlanex.et.core.manager.PocGroupManager;
import com.ixlanex.et.core.manager.PocHistoryManager;
import com.ixlanex.et.notice.event.SpeakEvent;
import com.ixlanex.et.web.tob.method.HistoryAudioMethod;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoryAudio extends HistoryAudioMethod implements Serializable {

    private static final String TAG = HistoryAudio.class.getSimpleName();

    /*
     * 	"speech_id": 10031000788404403, //语音编号
     *  "gid": 5627933145311000, //组编号
     *  "uid": 5007933145311000, //发言人用户id
     *  "t_start": 1510131966525, //发言开始时间
     *  "t_end": 1510131968525, //发言结束时间
     *  "speech_index": "6922594714421827566" //语音索引
     */

    @SerializedName("speech_id")
    private long sid;
    private long gid;
    private long uid;
    @SerializedName("t_start")
    private long startTime;
    @SerializedName("t_end")
    private long stopTime;
    /**
     * Zero or a negative value means unknown, and getDuration then falls back to stopTime -
     * startTime.
     */
    private long duration = 0;
    /**
     * The default payload, which JSON can override through the optional "payload" key.
     */
    private int payload = 101;
    private String webPath;


    public HistoryAudio(long sid, long gid, long uid) {
        this.sid = sid;
        this.uid = uid;
        this.gid = gid;
    }

    public HistoryAudio(long sid, long gid, long uid, long startTime, long stopTime) {
        this.sid = sid;
        this.uid = uid;
        this.gid = gid;
        this.startTime = startTime;
        this.stopTime = stopTime;
    }

    /**
     * stop is dereferenced and so required, and it supplies every id. A null start leaves
     * startTime at 0, which inflates the fallback duration.
     */
    public HistoryAudio(SpeakEvent start, SpeakEvent stop) {
        this.sid = stop.getSid();
        this.gid = stop.getGID();
        this.uid = stop.getUID();
        if (start!=null) this.startTime = start.getEvenTime();
        this.stopTime = stop.getEvenTime();
        this.duration = stop.getDuration();
    }


    public HistoryAudio(JSONObject object) throws JSONException {

        // Required keys; org.json throws JSONException when any of them is missing.
        sid = object.getLong("speech_id");
        gid = object.getLong("gid");
        uid = object.getLong("uid");
        startTime = object.getLong("t_start");
        stopTime = object.getLong("t_end");
        // "payload" and "speech_index" are optional: payload keeps 101 and webPath stays null.
        payload = object.optInt("payload", payload);
        if (object.has("speech_index")) {
            webPath = object.getString("speech_index");
        }
    }

    @Override
    public String getCachePath() {
        return PocHistoryManager.instance().historyPath(this);
    }

    public long getDuration() {
        // For example, with duration 0, start 1510131966525 and stop 1510131968525, the result is
        // 2000.
        return (duration <= 0) ? (stopTime - startTime) : duration ;
    }

    @Override
    public long getGid() {
        return gid;
    }

    public Group getGroup() {
        return PocGroupManager.instance().getGroup(gid);
    }

    @Override
    public int getPayload() {
        return payload;
    }

    @Override
    public long getSid() {
        return sid;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getStopTime() {
        return stopTime;
    }

    @Override
    public long getUid() {
        return uid;
    }

    public User getUser() {
        return PocAccountManager.instance().getUser(uid);
    }

    public String getWebPath() {
        return webPath;
    }

    public boolean isMyAudio() {
         return PocAccountManager.instance().isMe(uid);
    }

    public void setWebPath(String webPath) {
        this.webPath = webPath;
    }

    @Override
    public String toString() {
        // Also prints the current account's UID so it can be compared with the speaker.
        return "HistoryAudio uid="+uid+" me="+PocAccountManager.instance().UID()+
                " sid="+sid+" gid="+gid+" start="+startTime+" stop="+stopTime;
    }

}
