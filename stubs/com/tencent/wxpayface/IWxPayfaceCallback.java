/*
 * Stand-in for the face-pay SDK's reply callback (com.tencent.wxpayface; a vendor device SDK, not
 * served): each WxPayFace call answers with one map holding return_code, return_msg and the
 * call's own fields.
 */
package com.tencent.wxpayface;

import android.os.RemoteException;

import java.util.Map;

public abstract class IWxPayfaceCallback {
    public abstract void response(Map info) throws RemoteException;
}
