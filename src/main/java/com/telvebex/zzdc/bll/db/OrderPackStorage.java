/*
 * Keeps a single OrderPackManager snapshot as JSON under one key in a SnappyDB store named
 * OrderPackStorage, apart from the config store. saveOrderPack writes it, getOrderPack parses it
 * back and clearOrderPack deletes the key. Each call opens the store and closes it in finally, so
 * the three can be called in any order.
 */
package com.telvebex.zzdc.bll.db;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.telvebex.zzdc.bll.OrderPackManager;
import com.snappydb.DB;
import com.snappydb.DBFactory;
import com.snappydb.SnappydbException;

import app.util.StringUtils;

public class OrderPackStorage {

    private static final String kOrderPack = "kOrderPack";

    /**
     * Returns true once del completes; a failure to open the store or delete is swallowed and
     * reported as false.
     */
    public static boolean clearOrderPack(Context context) {
        DB db = null;
        try {
            db = getDefaultKVDB(context);
            db.del(kOrderPack);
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

    private static DB getDefaultKVDB(Context context) {
        return DBFactory.open(context, "OrderPackStorage");
    }

    /**
     * There is no default object here: any exception while opening, reading or parsing returns
     * null, so callers must handle null.
     */
    public static OrderPackManager getOrderPack(Context context) {

        DB db = null;
        try {
            db = getDefaultKVDB(context);

            String jsonStr = db.get(kOrderPack);
            return JSON.parseObject(jsonStr,
                    new TypeReference<OrderPackManager>() {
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
        return null;
    }

    /**
     * Overwrites any earlier snapshot under the same key; true only when serialization and put
     * both succeed.
     */
    public static boolean saveOrderPack(Context context, OrderPackManager order) {
        DB db = null;
        try {
            db = getDefaultKVDB(context);

            String putStr = StringUtils.notNullString(JSON.toJSONString(order));
            db.put(kOrderPack, putStr);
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
