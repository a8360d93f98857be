package config;

import app.util.StringUtils;

/**
 * The hosts the app talks to: the POS / store server (XML commands on port 8031, the menu API,
 * pictures) and the services that the code names. One setting points them all at one machine:
 * the system property zzdc.host (e.g. -Dzzdc.host=127.0.0.1) or setHost. Unset, the services keep
 * the names in the code and the POS host is empty.
 */
public class AppConfig2 {
    private static String host = System.getProperty("zzdc.host");

    public static void setHost(String host) {
        AppConfig2.host = host;
    }

    private static String hostOr(String name) {
        return StringUtils.isNullOrTrimEmpty(host) ? name : host.trim();
    }

    public static String getHost_Posbar() {
        return hostOr(StringUtils.emptyString());
    }

    /** SaaS relay and host lookups. */
    public static String getHost_Service() {
        return hostOr("www.service.example");
    }

    /** Client-info portal. */
    public static String getHost_Portal() {
        return hostOr("www.portal.example");
    }

    /** App update list and files. */
    public static String getHost_Updates() {
        return hostOr("updates.example");
    }
}
