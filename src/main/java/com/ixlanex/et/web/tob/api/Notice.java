package com.ixlanex.et.web.tob.api;

/**
 * A notice for UserAPI.sendMessageNotice; only ever serialised to JSON with Gson.
 */
public class Notice {
}
