/*
 * Chat message model exchanged as JSON and through Java serialization. It carries IDs, text,
 * attachments, timestamps and read state, and inherits the session and lookup helpers of
 * MessageIMethod. The older single-attachment fields (duration, server, path, sPath) are folded
 * lazily into msgResourceList by fixMsgResourceList, which getMessageResourceList and the
 * deprecated attachment getters run first. Reading attachments can therefore change the object.
 * msgResourceListJson is a text copy of the list that is only synced by calling
 * msgResourceJsonToList or msgResourceListToJson. toHistoryMessage maps one message, or a list of
 * them, into the HistoryMessage form.
 */
package com.ixlanex.et.web.im.model;

import android.text.TextUtils;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.ixlanex.et.core.manager.PocAccountManager;
import com.ixlanex.et.model.push.HistoryMessage;
import com.ixlanex.et.web.im.MessageType;
import com.ixlanex.et.web.im.method.MessageIMethod;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class IMessage extends MessageIMethod implements Serializable {

    private static final long serialVersionUID = 1L;
    /*id*/
    private long tbMessageRecordId; //保存数据库时的自增id
    /**
     * Returned both by getMMsgId and by getmMsgId, and settable through either setter.
     */
    private long mMsgId;
    private String msgUUID;
    /**
     * Raw type code. MessageType.build maps it to the enum that toHistoryMessage translates.
     */
    private int msgType;
    private long targetId;
    /**
     * In toHistoryMessage, codes 1, 3 and 4 become sender types 1, 2 and 3. Any other code leaves
     * the sender type unset there.
     */
    private int targetType;
    private long userId; //发送人的id
    /**
     * Read from and written to JSON under the key "userAcct".
     */
    @SerializedName(value = "userAcct")
    private String userAccount;//发送人的account
    private String userName;
    /*内容*/
    /**
     * 发送的消息内容
     */
    private String msg;
    /**
     * 与消息相关的数据 如果是地理位置，该项是经纬度
     * 1、地图标注信息传送给对端时用来标记一个位置
     */
    private String msgParas;

    /**
     * Only the value 1 counts as collected in isCollected.
     */
    private int isCollect = 0;

    /**
     * Filled from JSON, by msgResourceJsonToList, or by fixMsgResourceList appending a resource
     * built from the legacy fields.
     */
    private List<MsgResource> msgResourceList;

    /*资源信息*/

    private String msgResourceListJson;

    private String title; //会话标题
    /*状态*/
    private long sendTime;
    private long endTime; //服务器的接受消息的时间
    /**
     * 自己的消息默认是1 , 别人的消息默认是0
     */
    @SerializedName(value = "readed")
    private int read = 0;

    private int readCount;

    private int unreadCount;

    private String remark; //备注

    /*由客户端写入*/
    private String localFilePath;//存放文件的最终路径


   /*

    与DataBase无关的其他信息
    */

     @Deprecated
    private long duration;
    /**
     * Legacy attachment fields. fixMsgResourceList moves them into one MsgResource and then clears
     * them.
     */
    @Deprecated
    private String server;
    @Deprecated
    private String path;
    @Deprecated
    private String sPath;

    /**
     * Converts each message in order. A null or empty input gives an empty list, never null.
     */
    public static List<HistoryMessage> toHistoryMessage(List<IMessage> messages) {

        ArrayList<HistoryMessage> tbMessageRecords = new ArrayList<>();

        if (messages != null && !messages.isEmpty()) {
            for (IMessage message : messages) {
                tbMessageRecords.add(message.toHistoryMessage());
            }
        }

        return tbMessageRecords;
    }

    /**
     * Moves the legacy fields into msgResourceList. The unlocked path check skips locking when
     * there is nothing to do. The second check inside synchronized stops two threads from both
     * appending the same resource. With an empty path nothing moves, so duration, server and sPath
     * set without a path stay where they are.
     */
    public void fixMsgResourceList(){

        if(TextUtils.isEmpty(path)){
            return;
        }
        synchronized (this){
            if(TextUtils.isEmpty(path)){
                return;
            }
            MsgResource messageResource = new MsgResource();

            messageResource.setDuration(duration);
            messageResource.setPath(path);
            messageResource.setServer(server);
            messageResource.setSPath(sPath);
            // The suffix comes from the path's file extension via FileUtils.
            messageResource.setFileSuffix(FileUtils.getFileExtension(messageResource.getPath()));


            if(msgResourceList == null){
                msgResourceList = new ArrayList<>();
            }
            msgResourceList.add(messageResource);

            // Clearing the fields makes later calls return early. A later setPath with a non-empty
            // value makes the next call append a second resource.
            duration = 0;
            path = null;
            server = null;
            sPath = null;
        }

    }


    @Deprecated
    public long getDuration() {

        // Reads the first attachment after migration, or returns 0 when there is none.
        List<MsgResource> messageResourceList = getMessageResourceList();

        if(messageResourceList != null && !messageResourceList.isEmpty()){
            return messageResourceList.get(0).getDuration();
        } else {
            return 0;
        }
    }

    public long getEndTime() {
        return endTime;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public long getMMsgId() {
        return mMsgId;
    }

    /**
     * Every read runs the migration first, so a message parsed with only legacy fields yields a
     * one-element list here. The returned list is the field itself.
     */
    public List<MsgResource> getMessageResourceList() {

        fixMsgResourceList();


        return msgResourceList;
    }

    public String getMsg() {
        return msg;
    }

    public String getMsgParas() {
        return msgParas;
    }

    public String getMsgResourceListJson() {
        return msgResourceListJson;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getMsgUUID() {
        return msgUUID;
    }

    @Deprecated
    public String getPath() {

        // Returns an empty string, not null, when there are no attachments.
        List<MsgResource> messageResourceList = getMessageResourceList();
        if(messageResourceList != null && !messageResourceList.isEmpty()){
            return messageResourceList.get(0).getPath();
        } else {
            return "";
        }
    }

    public int getRead() {
        return read;
    }

    public int getReadCount() {
        return readCount;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * Returns the raw legacy field, not the first attachment's sPath, so it is null once migration
     * has run. getsPath reads the migrated value.
     */
    public String getSPath() {
        return sPath;
    }

    public long getSendTime() {
        return sendTime;
    }

    @Deprecated
    public String getServer() {

        List<MsgResource> messageResourceList = getMessageResourceList();
        if(messageResourceList != null && !messageResourceList.isEmpty()){
            return messageResourceList.get(0).getServer();
        } else {
            return "";
        }
    }

    /**
     * Same value as getTbMessageRecordId. toHistoryMessage uses it as the record id.
     */
    public long getStoreID() {
        return tbMessageRecordId;
    }

    @Override
    public long getTargetId() {
        return targetId;
    }

    @Override
    public int getTargetType() {
        return targetType;
    }

    public long getTbMessageRecordId() {
        return tbMessageRecordId;
    }

    public String getTitle() {
        return title;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    @Override
    public String getUserAccount() {
        return userAccount;
    }

    @Override
    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    @Override
    public long getmMsgId() {
        return mMsgId;
    }

    @Deprecated
    public String getsPath() {

        List<MsgResource> messageResourceList = getMessageResourceList();
        if(messageResourceList != null && !messageResourceList.isEmpty()){
            return messageResourceList.get(0).getSPath();
        } else {
            return "";
        }
    }

    public boolean isCollected() {
        return isCollect == 1;
    }

    /**
     * Compares the sender ID with the logged-in UID obtained through uid().
     */
    public boolean isMyMessage() {
        return this.userId == this.uid();
    }

    /**
     * The user's own messages count as read whatever the flag says. For anyone else's message,
     * only read == 1 counts.
     */
    public boolean isRead() {
        return PocAccountManager.instance().isMe(this.userId) || this.read == 1;
    }

    /**
     * Replaces msgResourceList wholesale with the parsed JSON, discarding any resources set or
     * migrated before.
     */
    public void msgResourceJsonToList(){

        Type type = new TypeToken<List<MsgResource>>() {
        }.getType();

        this.setMsgResourceList(GsonUtils.fromJson(this.msgResourceListJson,type));
    }

    /**
     * Goes through getMessageResourceList, so the legacy fields are migrated before the list is
     * written out.
     */
    public void msgResourceListToJson(){
        this.setMsgResourceListJson(GsonUtils.toJson(this.getMessageResourceList()));
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    public void setMMsgId(long mMsgId) {
        this.mMsgId = mMsgId;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMsgParas(String msgParas) {
        this.msgParas = msgParas;
    }

    public void setMsgResourceList(List<MsgResource> msgResourceList) {
        this.msgResourceList = msgResourceList;
    }

    public void setMsgResourceListJson(String msgResourceListJson) {
        this.msgResourceListJson = msgResourceListJson;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setMsgUUID(String msgUUID) {
        this.msgUUID = msgUUID;
    }

    /**
     * A non-empty path stored here is turned into a new attachment by the next fixMsgResourceList
     * call.
     */
    public void setPath(String path) {
        this.path = path;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSPath(String sPath) {
        this.sPath = sPath;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public void setTbMessageRecordId(long tbMessageRecordId) {
        this.tbMessageRecordId = tbMessageRecordId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setmMsgId(long mMsgId) {
        this.mMsgId = mMsgId;
    }

    public void setsPath(String sPath) {
        this.sPath = sPath;
    }

    /**
     * 把通用的IMessage对象转换成HistoryMessage类型的数据
     */
    public HistoryMessage toHistoryMessage() {

        // The body is the whole message as JSON, taken from the fields as they stand, so
        // unmigrated legacy fields appear in it. The favorite and read flags are set to 0 and the
        // receiver type to 1 for every message.
        HistoryMessage tbMessageRecord = new HistoryMessage();
        tbMessageRecord.setAccount(this.getUserAccount());
        tbMessageRecord.setUname(this.getUserName());
        tbMessageRecord.setBody(GsonUtils.toJson(this));
        tbMessageRecord.setAccount(this.getUserAccount());
        tbMessageRecord.setUname(this.getUserName());
        tbMessageRecord.setId(this.getStoreID());
        tbMessageRecord.setIsFavorite(0);
        tbMessageRecord.setIsRead(0);
        tbMessageRecord.setMsgTime(this.getSendTime());
        tbMessageRecord.setReceiver(this.getTargetId());
        tbMessageRecord.setReceiverType( 1);
        tbMessageRecord.setMsgType(this.msgType);
        tbMessageRecord.setSender(this.getUserId());

        // 目标类型映射为发送者类型
        switch (this.targetType){

            case 1:
                tbMessageRecord.setSenderType( 1);
                break;

            // Example: targetType 3 gives sender type 2.
            case 3:
                tbMessageRecord.setSenderType( 2);
                break;
            case 4:
                tbMessageRecord.setSenderType( 3);
                break;

        }
        HistoryMessage.MsgType msgType;
        // TXT, VIDEO, LOC, AUDIO and PIC map to their IM_ counterparts; every other MessageType
        // falls to NONE.
        switch (MessageType.build(this.getMsgType())){
            case TXT:
                msgType = HistoryMessage.MsgType.IM_TXT;
                break;
            case VIDEO:
                msgType = HistoryMessage.MsgType.IM_VIDEO;
                break;
            case LOC:
                msgType = HistoryMessage.MsgType.IM_LOC;
                break;
            case AUDIO:
                msgType = HistoryMessage.MsgType.IM_AUDIO;
                break;
            case PIC:
                msgType = HistoryMessage.MsgType.IM_PIC;
                break;
            default:
                msgType = HistoryMessage.MsgType.NONE;
        }

        // This mapped value replaces the raw msgType stored above, so the record ends up with the
        // HistoryMessage code.
        tbMessageRecord.setMsgType(msgType.getValue());

        // Runs last, after the body and every other field are filled.
        tbMessageRecord.initUUIDFromMsgBody();

        return tbMessageRecord;

    }

    /**
     * Prints the raw legacy fields and the list as they stand, without running the migration.
     */
    @Override
    public String toString() {
        return "IMessage{" +
                "userId=" + userId +
                ", userAccount='" + userAccount + '\'' +
                ", userName='" + userName + '\'' +
                ", targetId=" + targetId +
                ", targetType=" + targetType +
                ", mMsgId=" + mMsgId +
                ", msgUUID='" + msgUUID + '\'' +
                ", msgType=" + msgType +
                ", msg='" + msg + '\'' +
                ", msgParas='" + msgParas + '\'' +
                ", server='" + server + '\'' +
                ", path='" + path + '\'' +
                ", sPath='" + sPath + '\'' +
                ", sendTime=" + sendTime +
                ", endTime=" + endTime +
                ", title='" + title + '\'' +
                ", read=" + read +
                ", readCount=" + readCount +
                ", unreadCount=" + unreadCount +
                ", remark='" + remark + '\'' +
                ", isCollect=" + isCollect +
                ", duration=" + duration +
                ", msgResourceList=" + msgResourceList +
                '}';
    }

    /**
     * One attachment. fixMsgResourceList fills duration, path, server, sPath and fileSuffix but
     * leaves msgId unset.
     */
    public static class MsgResource implements Serializable {
        private static final long serialVersionUID = 1L;
        private long duration;
        private String server;
        private String path;
        private String sPath;
        private String msgId;
        private String fileSuffix;


        public long getDuration() {
            return duration;
        }

        public String getFileSuffix() {
            return fileSuffix;
        }

        public String getMsgId() {
            return msgId;
        }

        public String getPath() {
            return path;
        }

        public String getSPath() {
            return sPath;
        }

        public String getServer() {
            return server;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public void setFileSuffix(String fileSuffix) {
            this.fileSuffix = fileSuffix;
        }


        public void setMsgId(String msgId) {
            this.msgId = msgId;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setSPath(String sPath) {
            this.sPath = sPath;
        }

        public void setServer(String server) {
            this.server = server;
        }
    }

}
