package config;

/**
 * Build switches of the app. All off: a release build that talks to the configured servers,
 * charges the real amount and keeps the settings password.
 */
public final class BuildConfig {

    /** Verbose logging (image requests, printed lines); in PaymentPresenter it also charges 0.01. */
    public static final boolean debug = false;

    /** Opens the settings without asking for the password. */
    public static final boolean skipSettingAuth = false;

    /** PosApiClient debug / test mode. */
    public static final boolean debugApi = false;
    public static final boolean testApi = false;

    /** Logs every API response. */
    public static final boolean logResponses = false;

    /** Caches API results in debug / test mode too. */
    public static final boolean cacheInDebug = false;

    private BuildConfig() {
    }
}
