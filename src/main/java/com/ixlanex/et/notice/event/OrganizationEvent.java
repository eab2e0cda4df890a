/*
 * Reports the outcome of an organization request: a status code and message, an optional OrgNode,
 * an optional MoveOutResult, and which request produced it. The From constants tag the request,
 * and isSuccess reads the code.
 */
package com.ixlanex.et.notice.event;

import androidx.annotation.Nullable;

import com.ixlanex.et.web.tob.api.model.MoveOutResult;
import com.ixlanex.et.web.tob.api.model.OrgNode;

public class OrganizationEvent extends BaseEvent {

    /**
     * Annotation type whose int constants, 1 to 7, are the reqAction values. It also marks the
     * parameters and the getter that carry them.
     */
    public @interface From {
        int GetOrgUserList = 1;
        int SetOrgName = 2;
        int AddOrg = 3;
        int MoveOutOrg = 4;
        int MoveInOrg = 5;
        int DeleteOrg = 6;
        int UpdateOrgUserList = 7;
    }

    private int code;
    private String msg;
    @Nullable
    private OrgNode orgNode;
    @Nullable
    private MoveOutResult moveOutResult;

    private @From
    int reqAction;

    @Override
    public String toString() {
        return "OrganizationEvent{" +
                "orgNode=" + orgNode +
                ", code=" + code +
                ", msg='" + msg + '\'' +
                ", reqAction=" + reqAction +
                ", evenTime=" + this.evenTime +
                '}';
    }

    /**
     * Leaves moveOutResult null, because only the five-argument constructor sets it.
     * getMoveOutResult therefore returns null for events built here.
     */
    public OrganizationEvent(int code, String msg, OrgNode orgNode, @From int reqAction) {
        this.code = code;
        this.msg = msg;
        this.orgNode = orgNode;
        this.reqAction = reqAction;
    }

    public OrganizationEvent(int code, String msg,
                             OrgNode orgNode,
                             MoveOutResult moveOutResult,
                             @From int reqAction) {
        this.code = code;
        this.msg = msg;
        this.orgNode = orgNode;
        this.moveOutResult = moveOutResult;
        this.reqAction = reqAction;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return msg;
    }

    @Nullable
    public MoveOutResult getMoveOutResult() {
        return moveOutResult;
    }

    @Nullable
    public OrgNode getOrgNode() {
        return orgNode;
    }

    public @From
    int getReqAction() {
        return reqAction;
    }

    /**
     * Success means the code is exactly 200. Any other code, including other 2xx values, counts as
     * failure.
     */
    public boolean isSuccess() {
        return code == 200;
    }

}
