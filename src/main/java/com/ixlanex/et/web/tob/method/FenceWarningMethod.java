package com.ixlanex.et.web.tob.method;

/**
 * Base of the fence warning event: the uid of the user who triggered it.
 */
public abstract class FenceWarningMethod {

    public abstract long getUid();
}
