/*
 * Describes an available upgrade read from an XML update file. parseUpdateInfo fills it from
 * elements under /update. buildVal turns the build text into a number. hasUpdateApk and needUpdate
 * compare that number with the installed app's version code, and may also match the identity field
 * against a device code. An identity that is blank or whitespace-only means the upgrade applies to
 * any device.
 */
package com.telvebex.core.domain;

import android.content.Context;

import app.util.AppUtil;
import app.util.StringUtils;
import com.telvebex.core.utils.XmlHelper;

import java.io.UnsupportedEncodingException;

/**
 * <p>
 * 升级信息对象
 * <p/>
 */
public class UpdateInfo {

    /**
     * Stored as read from the XML. The build field, not this one, is what the update checks
     * compare.
     */
    private String version;
    private String build;

    /**
     * 升级名字
     */
    private String name;
    /**
     * 升级描述
     */
    private String msg;

    /**
     * 下载路径
     */
    private String url;

    private String saasName;

    private String saasUrl;

    /**
     * When set, it limits the upgrade to the device whose unique code equals it. When blank, any
     * device qualifies.
     */
    private String identity;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getBuild() {
        return build;
    }

    public void setBuild(String build) {
        this.build = build;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSaasName() {
        return saasName;
    }

    public void setSaasName(String saasName) {
        this.saasName = saasName;
    }

    public String getSaasUrl() {
        return saasUrl;
    }

    public void setSaasUrl(String saasUrl) {
        this.saasUrl = saasUrl;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    /**
     * 解析升级对象
     */
    public static UpdateInfo parseUpdateInfo(byte[] bytes) {
        try {
            // Bytes are decoded as GB2312. If that charset is unavailable, an empty UpdateInfo is
            // returned instead of null.
            return parseUpdateInfo(new String(bytes, "GB2312"));
        } catch (UnsupportedEncodingException e) {
            return new UpdateInfo();
        }
    }

    /**
     * 解析升级对象
     *
     * @param xmlStr xml结构的更新文件字符
     */
    public static UpdateInfo parseUpdateInfo(String xmlStr) {
        UpdateInfo updateInfo = new UpdateInfo();

        XmlHelper xmlHelper = new XmlHelper();
        // Each field is read by an absolute path under the /update root, for example /update/build
        // for the build number.
        xmlHelper.init(xmlStr, "gb2312");
        updateInfo.setVersion(xmlHelper.getElementText("/update/version"));
        updateInfo.setBuild(xmlHelper.getElementText("/update/build"));
        updateInfo.setName(xmlHelper.getElementText("/update/name"));
        updateInfo.setSaasName(xmlHelper.getElementText("/update/saasname"));
        updateInfo.setMsg(xmlHelper.getElementText("/update/msg"));
        updateInfo.setIdentity(xmlHelper.getElementText("/update/identity"));
        updateInfo.setUrl(xmlHelper.getElementText("/update/url"));
        updateInfo.setSaasUrl(xmlHelper.getElementText("/update/saasurl"));

        return updateInfo;
    }

    /**
     * 文件所处的版本
     */
    public int buildVal() {
        // A null or blank build gives -1. Text that does not parse also falls back to the -1
        // default passed to parseToInt, so "120" gives 120 and "abc" gives -1.
        if (StringUtils.isNullOrTrimEmpty(build)) {
            return -1;
        }

        return StringUtils.parseToInt(build, -1);
    }


    /**
     * 是否存在可以升级的apk
     */
    public boolean hasUpdateApk(Context context) {
        if (StringUtils.isNullOrTrimEmpty(this.identity)) {
            // With no identity the version check alone decides. For example, an installed version
            // code of 118 and a build of "120" returns true.
            if (AppUtil.getVersionCode(context) < buildVal()) {
                return true;
            }
        } else {
            // With an identity, the upgrade is offered only if the version is lower and this
            // device's own unique code equals identity exactly.
            if (AppUtil.getVersionCode(context) < buildVal()
                    && AppUtil.getUniqueNo(context).equals(this.identity)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取当前的Build值是否可以更新
     */
    public boolean needUpdate(Context context) {
        // Passing null skips the device match, so only the version comparison decides.
        return needUpdate(context, null);
    }

    /**
     * 根据设备唯一码，获取当前的Build值是否可以更新
     *
     * @param uniqueNoStr 设备唯一码
     */
    public boolean needUpdate(Context context, String uniqueNoStr) {
        // A newer build is needed first. Then a blank device code, a blank identity, or an
        // identity equal to the code returns true.
        if (AppUtil.getVersionCode(context) < buildVal()) {
            if (StringUtils.isNullOrTrimEmpty(uniqueNoStr)) {
                return true;
            } else {
                if (StringUtils.isNullOrTrimEmpty(this.getIdentity())) {
                    return true;
                } else if (this.getIdentity().equals(uniqueNoStr)) {
                    return true;
                }
            }
        }

        return false;
    }
}
