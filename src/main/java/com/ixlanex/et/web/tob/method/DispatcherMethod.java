package com.ixlanex.et.web.tob.method;

/**
 * A dispatcher's account and uid. No fields here: subclasses are filled by Gson.
 */
public abstract class DispatcherMethod {

    public abstract String getAccount();

    public abstract long getUid();
}
