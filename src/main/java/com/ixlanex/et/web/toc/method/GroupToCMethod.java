/*
 * Gives group methods a paged PoC history query that forwards getGid(), uid(), the lastId cursor
 * and pageSize to the TOCServiceAPI singleton. The caller's callback receives the string reply.
 */
package com.ixlanex.et.web.toc.method;

import com.lzy.okgo.callback.StringCallback;
import com.ixlanex.et.web.im.method.GroupIMethod;
import com.ixlanex.et.web.toc.TOCServiceAPI;

public abstract class GroupToCMethod extends GroupIMethod {
    public void queryPocHistory(long lastId, int pageSize, StringCallback callback) {
        TOCServiceAPI.get().queryPocHistory(getGid(), lastId, uid(), pageSize, callback);
    }
}
