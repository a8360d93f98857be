/*
 * Keeps the isTangshi flag in SharedPreferences as JSON of the whole object. setTangshi writes
 * through at once, tryToRestore copies the saved flag back, and removeFromPreferences deletes it.
 * An instance without a Context skips all preference access.
 */
package com.telvebex.zzdc.model.entity;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

import app.util.StringUtils;

public class ApplicationCache {
    private static final String kApplicationCache = "kApplicationCache";
    private static final String kApplicationCacheJson = "kApplicationCacheJson";

    /**
     * Static, so shared by all instances: once a restore has loaded a non-blank string, later
     * restores in the process skip preferences and return null, leaving the flag unchanged.
     */
    private static String cacheJson = null;

    private Context context;

    private boolean isTangshi;

    public ApplicationCache(Context cx) {
        context = cx;
    }

    /**
     * Gives JSON.parseObject an instance to fill; with a null context, the setTangshi call made
     * while parsing writes nothing back to preferences.
     */
    public ApplicationCache() {
    }

    private ApplicationCache restoreFromPreferences() {
        if (context != null
                && StringUtils.isNullOrTrimEmpty(cacheJson)) {
            SharedPreferences pre = context.getSharedPreferences(kApplicationCache, Context.MODE_PRIVATE);
            cacheJson = pre.getString(kApplicationCacheJson, null);

            if (cacheJson != null) {
                return JSON.parseObject(cacheJson, ApplicationCache.class);
            }
        }
        return null;
    }

    private void saveToPreferences() {
        if (context == null) {
            return;
        }
        SharedPreferences pre = context.getSharedPreferences(kApplicationCache, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        // fastjson serializes through getters, so the JSON holds the tangshi flag and not the
        // Context.
        String j = JSON.toJSONString(this);
        editor.putString(kApplicationCacheJson, j);
        editor.apply();
    }

    public boolean isTangshi() {
        return isTangshi;
    }

    public void removeFromPreferences() {
        if (context == null) {
            return;
        }
        SharedPreferences pre = context.getSharedPreferences(kApplicationCache, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        editor.remove(kApplicationCacheJson);
        editor.apply();
    }

    public void setTangshi(boolean tangshi) {
        isTangshi = tangshi;
        saveToPreferences();
    }

    public void tryToRestore() {
        ApplicationCache restored = restoreFromPreferences();
        if (restored != null) {
            isTangshi = restored.isTangshi;
        }
    }
}
