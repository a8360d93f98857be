package app.model;

/**
 * One entry of the update server's list (JSON array, read by fastjson).
 */
public class AppVersionInfo {
    public String appCode;
    public int versionCode;
    public String title;
    public String message;
    /** 0: the dialog also offers cancel; 3: "update" opens url in the browser first. */
    public int updateType;
    public String url;
    public String downloadUrl;
    public String md5;
}
