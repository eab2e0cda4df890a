package com.ixlanex.et.model.push;

/**
 * Group-users body of a history message, parsed by Gson. It has the shape of InviteInfoMsg.
 */
public class HistoryGroupUsers extends InviteInfoMsg {
}
