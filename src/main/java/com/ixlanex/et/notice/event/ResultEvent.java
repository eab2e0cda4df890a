/*
 * Reports whether an account or group operation of a given TYPE succeeded, with an optional code,
 * message, uid and gid. Construction sets type, result and uid. The other fields are filled
 * afterwards through the chained setters or the public fields.
 */
package com.ixlanex.et.notice.event;

import com.ixlanex.et.core.manager.PocAccountManager;

public class ResultEvent extends BaseEvent {
    public enum TYPE {NAME, PWD, AVATAR, SEX, NON, NAME_INGROUP,
        CONTACT_REMARK, GROUP_INFO, GROUP_OWNER, GROUP_NAME, GROUP_CREATE, GROUP_MEMBER_REMOVE,
        GROUP_MEMBER_ADD, GROUP_DESTROY, EMAIL, PHONE, REPORT_LOC,
        USER_ROLE, USER_ENABLE, USER_DISABLE}

    public boolean result = false;
    public int code;
    public String msg;
    public long uid;
    public long gid;
    /**
     * This is only a default, since both constructors overwrite it.
     */
    public TYPE type = TYPE.NAME;
    public boolean isFromUserChange = false;

    @Override
    public String toString() {
        return "ResultEvent{" +
                "result=" + result +
                ", type=" + type +
                ", msg='" + msg + '\'' +
                ", isFromUserChange=" + isFromUserChange +
                ", uid=" + uid +
                ", code=" + code +
                '}';
    }

    public ResultEvent(TYPE type, long uid, boolean result) {
        this.type = type;
        this.result = result;
        this.uid = uid;
    }

    /**
     * Takes uid from PocAccountManager.instance().UID() at construction time instead of from the
     * caller.
     */
    public ResultEvent(TYPE type, boolean result) {
        this.type = type;
        this.result = result;
        this.uid = PocAccountManager.instance().UID();
    }

    public int getCode() {
        return code;
    }

    public long getGid() {
        return gid;
    }

    public String getMsg() {
        return msg;
    }

    public TYPE getType() {
        return type;
    }

    public long getUid() {
        return uid;
    }

    public boolean isFromUserChanged() {
        return isFromUserChange;
    }

    /**
     * Returns this so calls can chain, for example new ResultEvent(TYPE.GROUP_NAME,
     * true).setGid(gid).setCode(code).setMsg(msg).
     */
    public ResultEvent setCode(int code) {
        this.code = code;
        return this;
    }

    public ResultEvent setGid(long gid) {
        this.gid = gid;
        return this;
    }

    /**
     * Unlike the other setters this returns void, so it cannot sit inside a chain and must be
     * called separately.
     */
    public void setIsFromUserChange(boolean isFromUserChange) {
        this.isFromUserChange = isFromUserChange;
    }

    public ResultEvent setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public boolean success() {
        return result;
    }
}
