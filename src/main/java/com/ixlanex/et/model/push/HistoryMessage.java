/*
 * Represents one chat or push message record, identified for equals and hashCode by id, message
 * type, sender, receiver and their types. It keeps two uuid strings: uuiId, and localUUId for the
 * local copy. isSameMsg matches on these, and initUUIDFromMsgBody fills both from the parsed body
 * or builds one from the ids. The inherited buildIMessageBody and buildHistorySessionStatus parse
 * the body; fixHistorySessionType and isUseless read the parsed session status type to rewrite or
 * judge the message. Int codes are stored and turned into MsgType and SendStatus on read, and post
 * publishes the record on the default EventBus.
 */
package com.ixlanex.et.model.push;

import android.text.TextUtils;

import com.ixlanex.et.web.im.model.IMessage;
import com.ixlanex.et.web.tob.method.HistoryMessageMethod;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class HistoryMessage extends HistoryMessageMethod implements Serializable {
    private static final String TAG = "History";
    private static final long serialVersionUID = 1L;
    private long id;
    /**
     * Boxed, so it can be null, and kept apart from id, which comes from the message itself.
     */
    private Long idInDB;
    private String uuiId;
    private String localUUId;
    private int msgType;
    private String body;
    private long msgTime;
    private long sender;
    private long receiver;
    private int receiverType;
    /**
     * Starts at 1 for records built with the no-argument constructor.
     */
    private int senderType = 1;
    private String uname;
    private String account;
    private int isRead;
    private int sendStatus = 0;//毫无疑问 默认为发送成功
    private int isFavorite;

    /**
     * Leaves out idInDB, both uuids and sendStatus, so two records can print alike and still
     * differ in those.
     */
    @Override
    public String toString() {
        return "HistoryMessage{" +
                "id=" + id +
                ", msgType=" + msgType +
                ", body='" + body + '\'' +
                ", msgTime=" + msgTime +
                ", sender=" + sender +
                ", receiver=" + receiver +
                ", receiverType=" + receiverType +
                ", senderType=" + senderType +
                ", isFavorite=" + isFavorite +
                ", uname='" + uname + '\'' +
                ", account='" + account + '\'' +
                ", isRead=" + isRead +
                '}';
    }

    public HistoryMessage() {
    }

    /**
     * The parameter order differs from the field order: receiver comes before sender, and
     * isFavorite before isRead. Check argument positions when calling it.
     */
    public HistoryMessage(long id, Long idInDB, String uuiId, String localUUId, int msgType, String body, long msgTime, long receiver, int receiverType, long sender, int senderType, String uname, String account, int isFavorite, int isRead, int sendStatus) {
        this.id = id;
        this.idInDB = idInDB;
        this.uuiId = uuiId;
        this.localUUId = localUUId;
        this.msgType = msgType;
        this.body = body;
        this.msgTime = msgTime;
        this.sender = sender;
        this.receiver = receiver;
        this.receiverType = receiverType;
        this.senderType = senderType;
        this.uname = uname;
        this.account = account;
        this.isFavorite = isFavorite;
        this.isRead = isRead;
        this.sendStatus = sendStatus;
    }

    public static String buildUUID(long sender, long receiver, int msgType, String id) {
        // Joins the four parts with underscores; for example, sender 10, receiver 20, type 1 and
        // id "5" give "10_20_1_5".
        return String.format("%s_%s_%s_%s", sender, receiver, msgType, id);
    }

    public static String getTAG() {
        return TAG;
    }

    public static List<IMessage> toIMessageList(List<HistoryMessage> messageList) {
        List<IMessage> iMessageList = new ArrayList<>();
        // Null or empty input gives a new empty list, never null; otherwise each message's
        // buildIMessageBody result is added in input order.
        if (null == messageList || messageList.isEmpty()) return iMessageList;
        for (HistoryMessage historyMessage : messageList) {
            iMessageList.add(historyMessage.buildIMessageBody());
        }
        return iMessageList;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        HistoryMessage that = (HistoryMessage) obj;
        return id == that.id &&
                msgType == that.msgType &&
                receiver == that.receiver &&
                receiverType == that.receiverType &&
                sender == that.sender &&
                senderType == that.senderType;
    }

    public void fixHistorySessionType() {
        HistorySessionStatus sessionStatus = buildHistorySessionStatus();
        if (null == sessionStatus) return;
        // A missing status or type 0 leaves msgType unchanged. Type 3 becomes INFO_GROUP_LEAVE (7)
        // and type 4 becomes INFO_SESSION_QUIT (-3); any other type returns without change.
        if (sessionStatus.getType() == 0) return;
        MsgType msgType;
        if (sessionStatus.getType() == 3)
            msgType = MsgType.INFO_GROUP_LEAVE;
        else if (sessionStatus.getType() == 4)
            msgType = MsgType.INFO_SESSION_QUIT;
        else return;
        setMsgType(msgType.getValue());
    }

    public String getAccount() {
        return account;
    }

    @Override
    public String getBody() {
        return body;
    }

    @Override
    public long getId() {
        return id;
    }

    public Long getIdInDB() {
        return idInDB;
    }

    @Override
    public int getIsFavorite() {
        return isFavorite;
    }

    public int getIsRead() {
        return isRead;
    }

    public String getLocalUUId() {
        return localUUId;
    }

    public MsgType getMessageType() {
        // Codes not in MsgType, such as 14 or 0, come back as NONE.
        return MsgType.build(msgType);
    }

    public SendStatus getMsgSendStatus() {
        // Codes other than -1, 0 and 1 come back as Succeed.
        return SendStatus.build(sendStatus);
    }

    public long getMsgTime() {
        return msgTime;
    }

    public int getMsgType() {
        return msgType;
    }

    @Override
    public long getReceiver() {
        return receiver;
    }

    @Override
    public int getReceiverType() {
        return receiverType;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    @Override
    public long getSender() {
        return sender;
    }

    public int getSenderType() {
        return senderType;
    }

    public String getUname() {
        return uname;
    }

    public String getUuiId() {
        return uuiId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, msgType, receiver, receiverType, sender, senderType);
    }

    public void initUUIDFromMsgBody() {
        IMessage iMessage = buildIMessageBody();
        String uuid;
        // Falls back to buildUUID when the body cannot be parsed or its uuid is empty or the text
        // "null" in any case. For example, sender 10, receiver 20, type 1 and id 5 give
        // "10_20_1_5". Either way, both uuid fields receive the same value.
        if (null == iMessage || TextUtils.isEmpty(iMessage.getMsgUUID()) || "null".equalsIgnoreCase(iMessage.getMsgUUID()))
            uuid = buildUUID(sender, receiver, msgType, String.valueOf(getId()));
        else uuid = iMessage.getMsgUUID();
        setAllUUID(uuid);
    }

    public boolean isSameMsg(HistoryMessage msg) {
        // Two messages without a uuiId are not the same by it. msg must not be null.
        if (!TextUtils.isEmpty(uuiId) && TextUtils.equals(uuiId, msg.uuiId)) return true;
        // Reached when uuiId is empty or differs; an empty localUUId on either side gives false,
        // otherwise the two localUUIds must be equal.
        if (TextUtils.isEmpty(this.localUUId) || TextUtils.isEmpty(msg.localUUId))
            return false;
        else
            return TextUtils.equals(getLocalUUId(), msg.getLocalUUId());
    }

    public boolean isUseless() {
        // True only when a status parses and its type is 2; a missing status and every other type
        // give false.
        HistorySessionStatus sessionStatus = buildHistorySessionStatus();
        if (null == sessionStatus) return false;
        if (sessionStatus.getType() == 0) return false;
        if (sessionStatus.getType() != 2) return false;
        return true;
    }

    public void post() {
        // Posts this same instance, so subscribers see any later changes made to it.
        EventBus.getDefault().post(this);
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAllUUID(String uuid) {
        // Keeps both uuid fields in step, which isSameMsg relies on when either field is compared.
        setUuiId(uuid);
        setLocalUUId(uuid);
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIdInDB(Long idInDB) {
        this.idInDB = idInDB;
    }

    public void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setLocalUUId(String localUUId) {
        this.localUUId = localUUId;
    }

    public void setMsgSendStatus(SendStatus sendStatus) {
        // sendStatus must not be null; only its int code is stored.
        this.sendStatus = sendStatus.value();
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setReceiver(long receiver) {
        this.receiver = receiver;
    }

    public void setReceiverType(int receiverType) {
        this.receiverType = receiverType;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    public void setSender(long sender) {
        this.sender = sender;
    }

    public void setSenderType(int senderType) {
        this.senderType = senderType;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setUuiId(String uuiId) {
        this.uuiId = uuiId;
    }

    /**
     * Each constant carries the int code kept in msgType; getValue gives that code back.
     */
    public enum MsgType {
        INFO_SESSION_QUIT(-3),
        UNREAD(-2),
        NONE(-1),
        IM_TXT(1),
        IM_PIC(2),
        POC_AUDIO(3),
        IM_AUDIO(4),
        INFO_GROUP_INVITE(5),
        INFO_GROUP_TOKEN(6),
        INFO_GROUP_LEAVE(7),
        INFO_GROUP_T(8),
        INFO_SESSION_1V1(9),
        IM_VIDEO(10),
        IM_LOC(11),
        INFO_SESSION_STATUS(12),
        VIDEO_REPORT_START(13);
        private int value;

        MsgType(int value) {
            this.value = value;
        }

        /**
         * Private and used only by getMessageType; unknown codes map to NONE (-1), so converting
         * 14 and back yields -1, not 14.
         */
        private static MsgType build(int msgType) {
            switch (msgType) {
                case 13:
                    return VIDEO_REPORT_START;
                case 12:
                    return INFO_SESSION_STATUS;
                case 11:
                    return IM_LOC;
                case 10:
                    return IM_VIDEO;
                case 9:
                    return INFO_SESSION_1V1;
                case 8:
                    return INFO_GROUP_T;
                case 7:
                    return INFO_GROUP_LEAVE;
                case 6:
                    return INFO_GROUP_TOKEN;
                case 5:
                    return INFO_GROUP_INVITE;
                case 4:
                    return IM_AUDIO;
                case 3:
                    return POC_AUDIO;
                case 2:
                    return IM_PIC;
                case 1:
                    return IM_TXT;
                case -1:
                    return NONE;
                case -2:
                    return UNREAD;
                case -3:
                    return INFO_SESSION_QUIT;
                default:
                    return NONE;
            }
        }

        public int getValue() {
            return value;
        }
    }

    public enum SendStatus {
        Succeed(0), Failed(-1), Sending(1);
        private int status;

        SendStatus(int status) {
            this.status = status;
        }

        /**
         * Unknown codes, for example 5, map to Succeed, the same as the field's default of 0.
         */
        public static SendStatus build(int sendStatus) {
            switch (sendStatus) {
                case -1:
                    return Failed;
                case 0:
                    return Succeed;
                case 1:
                    return Sending;
                default:
                    return Succeed;
            }
        }

        public int value() {
            return status;
        }
    }
}
