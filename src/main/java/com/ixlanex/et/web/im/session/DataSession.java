/*
 * Serializable session payload with id, name, member list, operator id and operation type as
 * public fields.
 */
package com.ixlanex.et.web.im.session;

import com.ixlanex.et.web.im.model.IMember;

import java.io.Serializable;
import java.util.List;

public class DataSession implements Serializable {
    public int sessionId;
    public String name;
    public List<IMember> members;
    public int operatorId;
    public int optType;
}
