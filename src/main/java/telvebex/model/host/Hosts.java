package telvebex.model.host;

import config.AppConfig2;

/**
 * Host names for the core domain classes, read from config.AppConfig2.
 */
public class Hosts {

    private Hosts() {
    }

    public static String getHost_Posbar() {
        return AppConfig2.getHost_Posbar();
    }
}
