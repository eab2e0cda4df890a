package com.ixlanex.et.web.tob.method;

/**
 * What a TOB login needs from a user. No fields here: subclasses are filled by Gson.
 */
public abstract class UserInfoMethod {

    public abstract String getAccount();

    public abstract int getLoginType();

    public abstract String getPhoneNum();

    public abstract int getPlatformId();

    public abstract String getPwd();
}
