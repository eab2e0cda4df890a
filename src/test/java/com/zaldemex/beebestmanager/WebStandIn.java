package com.zaldemex.beebestmanager;

import com.ixlanex.et.model.Account;
import com.ixlanex.et.web.ServerType;
import com.ixlanex.et.web.toc.TOCServiceAPI;

import standin.PlatformServer;

/**
 * Starts the platform stand-in (stubs/standin) once per JVM and points the SDK at it through its
 * own settings: configServer for every server type (TOB and the Retrofit services) and TOC's
 * server. Call after initSDk, which clears the account server.
 */
public final class WebStandIn {
    public static PlatformServer server;

    /** With a host, points the SDK at a stand-in already running there (started by hand). */
    public static synchronized String start(String host) throws Exception {
        // TimeInernetNow GETs a fixed external host on the first token update and has no setting;
        // the JVM's proxy setting sends that GET to a closed loopback port, so it fails at once
        // and the SDK falls back to local time.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "9");
        if (host == null) {
            if (server == null) server = PlatformServer.start(null);
            host = server.host();
        }
        for (ServerType type : ServerType.values()) {
            Account.account().configServer(type, host + ":" + PlatformServer.PORT);
        }
        TOCServiceAPI.get().setServer(host);
        return host + ":" + PlatformServer.PORT;
    }
}
