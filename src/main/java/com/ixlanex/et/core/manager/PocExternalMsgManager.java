/*
 * Moves custom messages between the app and other users. Outgoing text is wrapped as JSON {type,
 * data} and sent to a list of uids through CoreEngine. Incoming messages arrive either as that
 * JSON through onNotifyMsg or as raw bytes under a path through onDeliverExMsg. Both become an
 * ExternalMsgEvent whose type is the numeric type or the path, then go through post, which calls
 * the handler registered under that exact string and then sends the event.
 */
package com.ixlanex.et.core.manager;

import android.text.TextUtils;

import com.ixlanex.et.CoreEngine;
import com.ixlanex.et.notice.event.ExternalMsgEvent;
import com.ixlanex.et.utils.MyLog;

import java.util.HashMap;
import java.util.Observable;

import org.json.JSONException;
import org.json.JSONObject;

public class PocExternalMsgManager extends Observable {

    public interface PushMessageHandler{
        boolean onPushMessage(final String msg);
    }

    private static final String TAG = PocExternalMsgManager.class.getSimpleName();
    private static final PocExternalMsgManager ourInstance = new PocExternalMsgManager();
    /**
     * Keys are compared with the event type string: the path for delivered messages, or the
     * decimal text of the JSON type such as "5".
     */
    private HashMap<String,PushMessageHandler> handlerHashMap = new HashMap<>();

    private PocExternalMsgManager() { }

    public static PocExternalMsgManager instance() {
        return ourInstance;
    }

    private int sendExteralMsg(String msg, long...uids) {
        MyLog.i(TAG, "sendExteralMsg: " + msg);
        int result = CoreEngine.externalMsgToUsers(uids, msg);
        MyLog.i(TAG, "sendExteralMsg: result=" + result);
        return result;
    }

    /**
     * A null handler is refused; adding an id that already exists replaces its handler.
     */
    public boolean addHandler(String id, PushMessageHandler handler) {
        if(handler == null){
            return false;
        }
        handlerHashMap.put(id,handler);
        return true;
    }

    /**
     * @param uid  发送消息者的uid
     * @param size 消息长度
     * @param path 消息tag
     * @param data 消息内容
     */
    public void onDeliverExMsg(long uid, int size, String path, byte[] data) {

        // Messages with no path or no bytes are dropped, so neither handlers nor subscribers see
        // them.
        if (TextUtils.isEmpty(path) || data == null || data.length <= 0) {
            return;
        }

        // Bytes are decoded with the platform default charset.
        String content = new String(data);
        final ExternalMsgEvent msgEvent = new ExternalMsgEvent(path, uid, content);
        post(msgEvent);
    }

    public void onNotifyMsg(final long fromUid, String msg){
        MyLog.i(TAG, "onNotifyMsg: " + fromUid + "/" + msg);
        try {
            JSONObject jsonObject = new JSONObject(msg);
            // JSON missing "type" or "data" is dropped silently; malformed JSON is caught and only
            // printed.
            if(jsonObject.has("type") && jsonObject.has("data")){
                int type = jsonObject.getInt("type");        // 第三方消息类型
                String content = jsonObject.getString("data");      // JSON消息数据
                // The int type is turned into a string so it matches a handler added under, for
                // example, id "5".
                final ExternalMsgEvent msgEvent = new ExternalMsgEvent(String.valueOf(type), fromUid, content);
                post(msgEvent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The handler added under the message's type gets its content; the event is posted either way.
     */
    private void post(ExternalMsgEvent msgEvent) {
        // The handler's boolean return value is ignored.
        PushMessageHandler handler = handlerHashMap.get(msgEvent.getType());
        if (handler != null) {
            handler.onPushMessage(msgEvent.getData());
        }
        msgEvent.send();
    }

    /**
     * Returns false when no handler was registered under the id.
     */
    public boolean removeHandler(String id) {
        if(handlerHashMap.containsKey(id)){
            handlerHashMap.remove(id);
            return true;
        }
        return false;
    }

    /**
     * 将业务层的消息发送给各个人
     *
     * @param msg     发送给各个客户端的消息内容
     * @param msgType 消息类型
     * @param uids    各个接收者的uid
     * @return 发送结果
     */
    public int sendMsg2Users(String msg, int msgType, long... uids) {
        // Returns the engine's result, or -1 if building the JSON throws.
        try {
            JSONObject sendMsg = new JSONObject();
            sendMsg.put("type", msgType);
            sendMsg.put("data", msg);
            return sendExteralMsg(sendMsg.toString(), uids);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return -1;
    }
}
