/*
 * Stores, loads and deletes one OrderPackManager, serialized as JSON under a single key in the
 * SnappyDB store OrderPackStorage. Each of the three operations opens the store, does one action
 * and closes it in finally. Errors are caught and turned into a false result or a null return, so
 * callers check those values instead of catching exceptions.
 */
package zzdc.telvebex.com.model.db;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.telvebex.core.utils.StringUtil;
import com.snappydb.DB;
import com.snappydb.DBFactory;
import com.snappydb.SnappydbException;

import zzdc.telvebex.com.bll.OrderPackManager;

public class OrderPackStorage {

    private final static String kOrderPack = "kOrderPack";

    private static DB getDefaultKVDB(Context c) throws SnappydbException {
        return DBFactory.open(c, "OrderPackStorage");
    }

    /**
     * Overwrites any pack saved earlier, and returns true only when put completes without an
     * exception.
     */
    public static boolean saveOrderPack(Context c, OrderPackManager orderPackManager) {
        DB db = null;
        Boolean rslt = false;
        try {
            db = getDefaultKVDB(c);
            db.put(kOrderPack, StringUtil.notNullString(JSON.toJSONString(orderPackManager)));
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

    public static OrderPackManager getOrderPack(Context c) {
        DB db = null;
        // Unlike getAppConfig in ConfigDbHelper, this starts at null. Callers get null when the
        // store cannot be opened or read, or when the JSON cannot be parsed, and must handle that
        // case.
        OrderPackManager rslt = null;
        try {
            db = getDefaultKVDB(c);
            String json = db.get(kOrderPack);
            rslt = JSON.parseObject(json, new TypeReference<OrderPackManager>(){});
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

    /**
     * Deletes the saved pack so that a later getOrderPack has nothing to read. Returns false if
     * opening the store or deleting the key throws.
     */
    public static boolean clearOrderPack(Context c) {
        DB db = null;
        Boolean rslt = false;
        try {
            db = getDefaultKVDB(c);
            db.del(kOrderPack);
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


}
