package com.telvebex.zzdc;

import java.io.IOException;

import config.AppConfig2;
import standin.StandInServer;

/**
 * Starts the stand-in restaurant server (stubs/standin) on the ports that the app's URLs use
 * (POS 8031, http 80, https 443) at the loopback address of the system property standin.bind
 * (default 127.0.0.1), and points the app's hosts there.
 */
public final class StandIn {
    public static final String HOST = System.getProperty("standin.bind", "127.0.0.1");

    private StandIn() {
    }

    public static StandInServer start() throws IOException {
        AppConfig2.setHost(HOST);
        return StandInServer.start(8031, 80, 443);
    }
}
