/*
 * Holds update metadata read from an XML document under the /update root and decides whether the
 * installed app should update. Both parseUpdateInfo overloads end in the string version, which
 * fills every field. buildVal turns the build text into a number that hasUpdateApk and the
 * needUpdate overloads compare with the installed version code. The identity field can further
 * restrict the update to one device number or to one SAAS key.
 */
package app.order;

import android.content.Context;

import java.io.UnsupportedEncodingException;

import app.util.AppUtil;
import app.util.DomXmlReader;
import app.util.StringUtils;

public class UpdateInfo {
    private String version;

    private String build;

    private String name;

    private String saasName;

    private String msg;

    private String url;

    private String saasUrl;

    private String identity;

    /**
     * 获取新的应用更新信息
     *
     * @param bytes 更新信息数据(GB2312编码)
     * @return 应用更新信息
     */
    public static UpdateInfo parseUpdateInfo(byte[] bytes) {
        String information;
        try {
            // If the platform lacks GB2312, the catch returns an UpdateInfo with every field null
            // rather than throwing.
            information = new String(bytes, "GB2312");
            return parseUpdateInfo(information);
        } catch (UnsupportedEncodingException ex) {
            return new UpdateInfo();
        }

    }

    /**
     * Returns -1 for a blank build and also passes -1 as parseToInt's fallback. Because callers
     * test versionCode < buildVal(), -1 never triggers an update for a version code of 0 or more.
     */
    public int buildVal() {
        if (StringUtils.isNullOrTrimEmpty(build)) {
            return -1;
        } else {
            return StringUtils.parseToInt(build, -1);
        }
    }

    public String getBuild() {
        return build;
    }

    public String getIdentity() {
        return identity;
    }

    public String getMsg() {
        return msg;
    }

    public String getName() {
        return name;
    }

    public String getSaasName() {
        return saasName;
    }

    public String getSaasUrl() {
        return saasUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    /**
     * 验证是否需要更新应用
     *
     * @param context 上下文
     * @return 是否需要更新应用
     */
    public boolean hasUpdateApk(Context context) {
        // With a blank identity only the version matters; otherwise the device's unique number
        // must also equal identity. Example: installed 41, build "42" and identity "ABC" give true
        // only if getUniqueNo returns "ABC".
        if (StringUtils.isNullOrTrimEmpty(identity)) {
            if (AppUtil.getVersionCode(context) < buildVal()) {
                return true;
            }
        } else {
            if (AppUtil.getVersionCode(context) < buildVal()) {
                String appIdentity = AppUtil.getUniqueNo(context);
                if (appIdentity.equals(identity)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 验证是否需要更新应用
     *
     * @param context 上下文
     * @return 是否需要更新应用
     */
    public boolean needUpdate(Context context) {
        // Passing null skips the identity check, so this reduces to the version comparison alone.
        return this.needUpdate(context, null);
    }

    public void setBuild(String build) {
        this.build = build;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSaasName(String saasName) {
        this.saasName = saasName;
    }

    public void setSaasUrl(String saasUrl) {
        this.saasUrl = saasUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * 验证是否需要更新应用
     *
     * @param context  上下文
     * @param unionKey 当前SAAS标识
     * @return 是否需要更新应用
     */
    public boolean needUpdate(Context context, String unionKey) {
        // Unlike hasUpdateApk, identity is matched against unionKey, and a blank key or a blank
        // identity accepts the update. Example: installed 41, build "42", identity "X": unionKey
        // null gives true, "Y" gives false, and "X" gives true.
        if (AppUtil.getVersionCode(context) < buildVal()) {
            if (StringUtils.isNullOrTrimEmpty(unionKey)) {
                return true;
            } else if (StringUtils.isNullOrTrimEmpty(this.getIdentity())) {
                return true;
            } else {
                return this.getIdentity().equals(unionKey);
            }
        }
        return false;
    }

    /**
     * 解析更新模块(xml格式)
     *
     * @param information 更新包Xml数据
     * @return 更新包模块
     */
    public static UpdateInfo parseUpdateInfo(String information) {
        UpdateInfo updateInfo = new UpdateInfo();
        DomXmlReader reader = new DomXmlReader();
        // init must run before the reads below, which fill the eight fields from fixed element
        // paths.
        reader.init(information, "gb2312");
        updateInfo.setVersion(reader.getElementText("/update/version"));
        updateInfo.setBuild(reader.getElementText("/update/build"));
        updateInfo.setName(reader.getElementText("/update/name"));
        updateInfo.setSaasName(reader.getElementText("/update/saasname"));
        updateInfo.setMsg(reader.getElementText("/update/msg"));
        updateInfo.setIdentity(reader.getElementText("/update/identity"));
        updateInfo.setUrl(reader.getElementText("/update/url"));
        updateInfo.setSaasUrl(reader.getElementText("/update/saasurl"));
        return updateInfo;

    }

}
