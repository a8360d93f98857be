package com.telvebex.zzdc;

import java.io.IOException;

import com.telvebex.zzdc.bll.db.ConfigDbHelper;
import com.telvebex.zzdc.model.config.AppConfig;

import org.robolectric.RuntimeEnvironment;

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

    /** The stored settings with the stand-in's local dog and user (stubs/standin/store-data.json), a store name
     *  and the VTOP printer (device type 3), so that login finds them complete. */
    public static AppConfig localLogin() {
        AppConfig config = ConfigDbHelper.getAppConfig(RuntimeEnvironment.getApplication());
        config.setDogNo("D0001");
        config.setDogPwd("8888");
        config.setUserId("001");
        config.setUserPwd("123");
        config.setDeviceType(3);
        config.setStoreName("好味小馆");
        config.setPrintStoreName("好味小馆");
        return config;
    }
}
