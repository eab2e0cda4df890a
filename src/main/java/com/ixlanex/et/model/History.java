/*
 * A deprecated chat history entry, built either from a server JSON object or through the static
 * factories. The JSON constructor maps numeric msgType 3 to AUDIO and 4 to LOC and parses the body
 * into a typed CommonBody (HistoryAudio or SLocation). Other codes leave type null and commonBody
 * unset. receiverType 1 and 2 map to GROUP and MEMBER. Helpers resolve the sender's User and check
 * whether a group message targets the current group.
 */
package com.ixlanex.et.model;

import com.ixlanex.et.core.manager.PocAccountManager;
import com.ixlanex.et.core.manager.PocGroupManager;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class History {

    private static final String TAG = History.class.getSimpleName();
    /**
     * From JSON only AUDIO and LOC are ever produced; the other constants arrive only through
     * setType or the factories.
     */
    public enum MsgType {
        TXT,    //文本消息
        PIC,    //图片消息
        AUDIO,  //音频消息
        LOC,    //坐标消息
        INVITE_INFO,
        TOKEN_ENTER,
        LEAVE_GROUP,
        TRANS_GROUP,
    }

    public enum ReciverType {
        GROUP,
        MEMBER
    }

    private long mid;
    private MsgType type;
    private String body;
    private long time;
    private long sender;
    private long reciver;
    private ReciverType reciverType;
    private CommonBody commonBody;


    @Override
    public String toString() {
        return "History{" +
                "mid=" + mid +
                ", type=" + type +
                ", body='" + body + '\'' +
                ", time=" + time +
                ", sender=" + sender +
                ", reciver=" + reciver +
                ", reciverType=" + reciverType +
                ", commonBody=" + commonBody +
                '}';
    }

    /**
     * These are the defaults the factories rely on: every factory-made History is a GROUP message
     * with time 0 and a null raw body.
     */
    public History() {
        type = MsgType.AUDIO;
        reciverType = ReciverType.GROUP;
    }

    /**
     * 从JSON构建
     */

    public  History(JSONObject object) throws JSONException {

        // org.json getLong and getInt throw JSONException when a key is missing or not numeric, so
        // the id, sender, receiver, msgType, receiverType and msgTime keys are required.
        mid = object.getLong("id");
        sender = object.getLong("sender");
        reciver = object.getLong("receiver");
        int rawMsgType = object.getInt("msgType");
        switch (rawMsgType) {
            case 3:type = MsgType.AUDIO;
                break;
            case 4:type = MsgType.LOC;
                break;
            // Unknown codes leave type null, so callers of getType must handle null.
            default:type = null;
                break;
        }
        int  rawReciverType = object.getInt("receiverType");
        switch (rawReciverType) {
            case 1:reciverType = ReciverType.GROUP;
                break;
            case 2:reciverType = ReciverType.MEMBER;
                break;
            default:reciverType =null;
                break;
        }
        time = object.getLong("msgTime");
        // The body is optional. When present it is kept as a raw string and also parsed, and a
        // body that is not a JSON object makes the constructor throw. For types other than 3 and
        // 4, the raw body is kept but commonBody stays null.
        if (object.has("body")) {
            body = object.getString("body");
            JSONObject jsonBody = new JSONObject(body);
            if (rawMsgType == 3) {
                HistoryAudio historyAudio = new HistoryAudio(jsonBody);
                commonBody = new CommonBody<HistoryAudio>(historyAudio);
            }
            if (rawMsgType == 4) {
                SLocation location = new SLocation(jsonBody);
                commonBody = new CommonBody<SLocation>(location);
            }

        }
    }

    //创建 语音的 history对象
    public static History creatCommonMessage(long mid, History.MsgType type, HistoryAudio body, long sender, long reciver) {
        // time and reciverType are not set here, so they keep the no-arg defaults of 0 and GROUP.
        History history = new History();
        history.setMid(mid);
        history.setType(type);
        history.setSender(sender);
        history.setReciver(reciver);
        history.setCommonBody(new CommonBody<HistoryAudio>(body));

        return history;
    }
    //创建坐标的 history对象
    public static History creatCommonMessage(long mid, History.MsgType type, SLocation body, long sender, long reciver) {
        History history = new History();
        history.setMid(mid);
        history.setType(type);
        history.setSender(sender);
        history.setReciver(reciver);
        history.setCommonBody(new CommonBody<SLocation>(body));

        return history;
    }
    //创建任意消息体的 history对象
    public static History createCommonMessage(long mid, History.MsgType type, Object body, long sender, long reciver) {
        History history = new History();
        history.setMid(mid);
        history.setType(type);
        history.setSender(sender);
        history.setReciver(reciver);
        history.setCommonBody(new CommonBody<>(body));

        return history;
    }

    public String getBody() {
        return body;
    }

    public CommonBody getCommonBody() {
        return commonBody;
    }

    public long getMid() {
        return mid;
    }

    public long getReciver() {
        return reciver;
    }

    public ReciverType getReciverType() {
        return reciverType;
    }

    public long getSender() {
        return sender;
    }

    public long getTime() {
        return time;
    }

    public MsgType getType() {
        return type;
    }

    public User getUser() {
        return PocAccountManager.instance().getUser(sender);
    }

    /**
     * False for MEMBER messages even when the receiver id matches a group.
     */
    public boolean isCurrentGroupHistory() {
        return reciverType == ReciverType.GROUP && PocGroupManager.instance().isCurrentGroup(getReciver());
    }

    public boolean msgFromMe() {
        // Compares against the uid of Account.account(), not PocAccountManager.
        return sender == Account.account().getUid();
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCommonBody(CommonBody commonBody) {
        this.commonBody = commonBody;
    }

    public void setMid(long mid) {
        this.mid = mid;
    }

    public void setReciver(long reciver) {
        this.reciver = reciver;
    }

    public void setReciverType(ReciverType reciverType) {
        this.reciverType = reciverType;
    }

    public void setSender(long sender) {
        this.sender = sender;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(MsgType type) {
        this.type = type;
    }
}
