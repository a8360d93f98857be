/*
 * Saves one AppConfig as JSON under a single key in a SnappyDB store named ConfigDb, and reads it
 * back. Each call opens the store, does one put or get, and closes it in finally, so no handle
 * stays open between calls. Every exception is caught, so callers learn about failure only through
 * the boolean result or the default config returned.
 */
package zzdc.telvebex.com.model.db;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.telvebex.core.utils.StringUtil;
import com.snappydb.DB;
import com.snappydb.DBFactory;
import com.snappydb.SnappydbException;

import zzdc.telvebex.com.model.config.AppConfig;

public class ConfigDbHelper {

    private final static String kAppConfig = "kAppConfig";

    /**
     * Opens the named store on each call; the caller owns the returned handle and must close it.
     */
    private static DB getDefaultKVDB(Context c) throws SnappydbException {
        return DBFactory.open(c, "ConfigDb");
    }

    public static boolean saveConfig(Context c, AppConfig appConfig) {
        DB db = null;
        Boolean rslt = false;
        try {
            db = getDefaultKVDB(c);
            // Overwrites any config saved earlier under the same key.
            db.put(kAppConfig, StringUtil.notNullString(JSON.toJSONString(appConfig)));
            rslt = true;
        } catch (SnappydbException e) {
            rslt = false;
        } catch (Exception e) {
            rslt = false;
        } finally {
            if (db != null) {
                try {
                    db.close();
                } catch (SnappydbException e) {
                }
            }
        }
        return rslt;
    }

    public static AppConfig getAppConfig(Context c) {
        DB db = null;
        // Starts from a fresh AppConfig so that a throwing open, read or parse returns defaults
        // instead of null.
        AppConfig rslt = new AppConfig();
        try {
            db = getDefaultKVDB(c);
            String json = db.get(kAppConfig);
            rslt = JSON.parseObject(json, new TypeReference<AppConfig>(){});
        } catch (SnappydbException e) {
        } catch (Exception e) {
        } finally {
            if (db != null) {
                try {
                    db.close();
                } catch (SnappydbException e) {
                }
            }
        }
        return rslt;
    }


}
