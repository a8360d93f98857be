/*
 * Persists one AppConfig as a JSON string under a single key in a SnappyDB store named ConfigDb.
 * Each call opens the store, does one read or write, and closes it in finally, so no handle
 * outlives a call, and getAppConfig reads back what saveConfig last wrote.
 */
package com.telvebex.zzdc.bll.db;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.telvebex.zzdc.model.config.AppConfig;
import com.snappydb.DB;
import com.snappydb.DBFactory;
import com.snappydb.SnappydbException;

import app.util.StringUtils;

public class ConfigDbHelper {

    private static final String kAppConfig = "kAppConfig";

    /**
     * Any failure to open, read or parse lands in the ignored catch and returns a new AppConfig
     * with default fields (null strings, zero ints, false), so failures reach callers as defaults
     * rather than exceptions.
     */
    public static AppConfig getAppConfig(Context context) {
        AppConfig config = new AppConfig();
        DB db = null;
        try {
            db = getDefaultKVDB(context);

            String jsonStr = db.get(kAppConfig);
            return JSON.parseObject(jsonStr,
                    new TypeReference<AppConfig>() {
                    });
        } catch (Exception ignored) {
        } finally {
            if (db != null) {
                try {
                    db.close();
                } catch (SnappydbException ignored) {
                }
            }
        }
        return config;
    }

    private static DB getDefaultKVDB(Context context) {
        return DBFactory.open(context, "ConfigDb");
    }

    /**
     * Returns true only once the store opened and put finished; any exception, serialization
     * included, gives false.
     */
    public static boolean saveConfig(Context context, AppConfig appConfig) {
        DB db = null;
        try {
            db = getDefaultKVDB(context);

            String putStr = StringUtils.notNullString(JSON.toJSONString(appConfig));
            db.put(kAppConfig, putStr);
            return true;
        } catch (Exception ignored) {

        } finally {
            if (db != null) {
                try {
                    db.close();
                } catch (SnappydbException ignored) {
                }
            }
        }
        return false;
    }
}
