/*
 * Stand-in for the face-pay SDK (com.tencent.wxpayface; a vendor SDK driving a face camera, not
 * served and not rebuilt). It keeps the SDK's service state: until initWxpayface (and after
 * releaseWxpayface) every call answers FAIL "Service Unconnected". Once initialised, it hands out
 * a fresh rawdata, and for getWxpayfaceCode (which needs the authinfo the gateway gave) a fresh
 * face_code with an openid, as if a face had been recognised. Every call is recorded in DeviceLog
 * under "WxPayFace". Replies are given on the caller's thread. Only the members the app calls.
 * The device's user action for tests: userCancelsNextFaceCode() makes the next getWxpayfaceCode
 * answer USER_CANCEL, as when the user cancels at the face camera.
 */
package com.tencent.wxpayface;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import devices.DeviceLog;

public class WxPayFace {
    public static final String DEVICE = "WxPayFace";

    private static WxPayFace instance;

    private boolean connected;
    private static volatile boolean userCancels;

    public static void userCancelsNextFaceCode() {
        userCancels = true;
    }

    public static synchronized WxPayFace getInstance() {
        if (instance == null) {
            instance = new WxPayFace();
        }
        return instance;
    }

    public void initWxpayface(Context context, Map<String, ?> params, IWxPayfaceCallback callback) {
        record("initWxpayface", params);
        connected = true;
        reply(callback, success());
    }

    public void getWxpayfaceRawdata(IWxPayfaceCallback callback) {
        record("getWxpayfaceRawdata", null);
        if (!connected) {
            reply(callback, unconnected());
            return;
        }
        Map<String, Object> info = success();
        info.put("rawdata", newId());
        reply(callback, info);
    }

    public void getWxpayfaceCode(Map<String, ?> params, IWxPayfaceCallback callback) {
        record("getWxpayfaceCode", params);
        if (!connected) {
            reply(callback, unconnected());
            return;
        }
        Object authInfo = params.get("authinfo");
        if (authInfo == null || authInfo.toString().isEmpty()) {
            Map<String, Object> info = new HashMap<>();
            info.put("return_code", "PARAM_ERROR");
            info.put("return_msg", "authinfo is empty");
            reply(callback, info);
            return;
        }
        if (userCancels) {
            userCancels = false;
            Map<String, Object> info = new HashMap<>();
            info.put("return_code", "USER_CANCEL");
            info.put("return_msg", "user cancel");
            reply(callback, info);
            return;
        }
        Map<String, Object> info = success();
        info.put("face_code", newId());
        info.put("openid", "o" + newId());
        if (params.get("sub_appid") != null) {
            info.put("sub_openid", "o" + newId());
        }
        reply(callback, info);
    }

    public void updateWxpayfacePayResult(Map<String, ?> params, IWxPayfaceCallback callback) {
        record("updateWxpayfacePayResult", params);
        reply(callback, connected ? success() : unconnected());
    }

    public void reportInfo(Map<String, ?> params, IWxPayfaceCallback callback) {
        record("reportInfo", params);
        reply(callback, connected ? success() : unconnected());
    }

    public void releaseWxpayface(Context context) {
        record("releaseWxpayface", null);
        connected = false;
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static Map<String, Object> success() {
        Map<String, Object> info = new HashMap<>();
        info.put("return_code", "SUCCESS");
        info.put("return_msg", "");
        return info;
    }

    private static Map<String, Object> unconnected() {
        Map<String, Object> info = new HashMap<>();
        info.put("return_code", "FAIL");
        info.put("return_msg", "Service Unconnected");
        return info;
    }

    private static void record(String call, Map<String, ?> params) {
        DeviceLog.print(DEVICE, call + (params == null ? "" : " " + params) + "\n");
    }

    private static void reply(IWxPayfaceCallback callback, Map<String, Object> info) {
        try {
            callback.response(info);
        } catch (RemoteException e) {
            Log.w(DEVICE, "callback failed", e);
        }
    }
}
