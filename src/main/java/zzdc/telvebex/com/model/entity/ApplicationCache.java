/*
 * Keeps a single isTangshi flag and mirrors the whole object as JSON in private SharedPreferences.
 * Setting the flag writes it through at once, tryToRestore copies the stored flag back, and
 * removeFromPreferences deletes the stored entry. All three do nothing without a Context, so only
 * objects built with the Context constructor persist anything.
 */
package zzdc.telvebex.com.model.entity;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.telvebex.core.utils.StringUtil;

public class ApplicationCache {
    private final static String kApplicationCache = "kApplicationCache";
    private final static String kApplicationCacheJson = "kApplicationCacheJson";

    private boolean isTangshi;

    /**
     * Used only for preferences access. An object made with the no-argument constructor, such as
     * one produced by JSON parsing, keeps this null.
     */
    private Context context;

    /**
     * Static, so the JSON last read by any instance is shared by all of them.
     */
    private static String cacheJson;

    public ApplicationCache() {
    }

    public ApplicationCache(Context c) {
        context = c;
    }

    public boolean isTangshi() {
        return isTangshi;
    }

    public void setTangshi(boolean tangshi) {
        isTangshi = tangshi;
        // Writes through on every change; apply saves asynchronously.
        saveToPreferences();
    }

    private void saveToPreferences() {
        if(context == null) {
            return;
        }
        SharedPreferences setting_sp = context.getSharedPreferences(kApplicationCache, Context.MODE_PRIVATE);
        setting_sp.edit().putString(kApplicationCacheJson, JSON.toJSONString(this)).apply();
    }

    public void removeFromPreferences() {
        if(context == null) {
            return;
        }
        SharedPreferences setting_sp = context.getSharedPreferences(kApplicationCache, Context.MODE_PRIVATE);
        setting_sp.edit().remove(kApplicationCacheJson).apply();
    }

    /**
     * Copies only the flag from the parsed object, so this instance keeps its own context. When
     * nothing is stored, the current value stays.
     */
    public void tryToRestore() {
        ApplicationCache restored = restoreFromPreferences();
        if(restored != null) {
            isTangshi = restored.isTangshi();
        }
    }

    private ApplicationCache restoreFromPreferences() {
        ApplicationCache rslt = null;
        if(context == null) {
            return rslt;
        }
        SharedPreferences setting_sp = context.getSharedPreferences(kApplicationCache, Context.MODE_PRIVATE);
        cacheJson = setting_sp.getString(kApplicationCacheJson, null);
        // Null or blank stored text means there is nothing to restore.
        if(!StringUtil.isNullOrTrimEmpty(cacheJson)) {
            rslt = JSON.parseObject(cacheJson, ApplicationCache.class);
        }
        return rslt;
    }

}
