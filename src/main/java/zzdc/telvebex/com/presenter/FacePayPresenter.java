/*
 * Drives a face-payment flow through the WxPayFace SDK and the PayClient backend, reporting each
 * outcome to a FacePayContract view. A payment first counts the start, reads raw data from the
 * SDK, and re-initializes the SDK once if it reports the service unconnected. It then asks the
 * backend for face auth info on the WeChat or Sxf channel, gets a face code from the SDK, and
 * submits that code to the matching backend facecode call. A backend answer stores its host in
 * payHost, which startQuery2 reuses later. The start time taken in doStartWxpayFace is closed out
 * in startWxpayFaceUpdateResult, so these calls need that order.
 */
package zzdc.telvebex.com.presenter;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.telvebex.core.client.pay.PayClient;
import com.telvebex.core.client.pay.PayClientResponse;
import com.telvebex.core.client.pay.PayClientUtils;
import com.telvebex.core.client.pay.PayServiceManager;
import com.telvebex.core.client.pay.PayWxFaceAuthInfo;
import com.telvebex.core.domain.handler.PayBaseHandler;
import com.telvebex.core.enums.Payway;
import com.telvebex.core.utils.StringUtil;
import com.tencent.wxpayface.IWxPayfaceCallback;
import com.tencent.wxpayface.WxPayFace;

import java.util.HashMap;
import java.util.Map;

import zzdc.telvebex.com.R;
import zzdc.telvebex.com.ZzdcApplication;
import zzdc.telvebex.com.contract.FacePayContract;
import zzdc.telvebex.com.model.config.AppConfig;
import zzdc.telvebex.com.model.http.ApiService;

public class FacePayPresenter implements FacePayContract.Presenter {

    private FacePayContract.View view;
    private Context context;

    /**
     * One client serves every backend call; each request is tagged with this presenter so that
     * onDestroy can cancel them all.
     */
    private PayClient payClient;

    /**
     * Null until a facecode call reaches onSuccess. It is overwritten on each such answer, even
     * one whose payment failed, and startQuery2 passes it on unchanged.
     */
    private String payHost;

    /**
     * 微信人脸付款结果：成功
     */
    public final static String RETURN_SUCCESS = "SUCCESS";

    /**
     * 微信人脸付款结果：失败
     */
    public final static String RETURN_FAILE = "SUCCESS";

    /**
     * 库中字段return_code
     */
    public final static String RETURN_CODE = "return_code";

    /**
     * 库中字段return_msg
     */
    public final static String RETURN_MSG = "return_msg";

    /**
     * The context comes from the application singleton, not from the view, and is used only for
     * string lookups.
     */
    public FacePayPresenter(FacePayContract.View view) {

        this.view = view;
        this.context = ZzdcApplication.getInstance().getApplicationContext();

        payClient = new PayClient();
    }

    @Override
    public void startInitWxpayFace() {

        // An empty map means no extra init parameters are passed to the SDK.
        HashMap<String, String> map = new HashMap<>();
        try {
            WxPayFace.getInstance().initWxpayface(context, map, new IWxPayfaceCallback() {

                @Override
                public void response(Map info) throws RemoteException {

                    // isSuccessInfo may already have shown a toast here; the view is told false
                    // for a null, cancelled or non-SUCCESS answer alike.
                    if (!isSuccessInfo(info)) {
                        view.initWxpayFaceFinished(false);

                        return;
                    }

                    view.initWxpayFaceFinished(true);

                }

            });

        } catch (Exception e) {

            // 初始化失败
            view.initWxpayFaceFinished(false);
        }
    }

    /**
     * Holds a start timestamp after doStartWxpayFace, then the elapsed time after a successful
     * result update. For example, a start at 1000 and an update at 4500 leave 3500, which is what
     * gets reported.
     */
    private long costTime = 0;

    @Override
    public void startWxpayFace(AppConfig config, final Payway payway, final String deviceId, final String attach, final String money, final String realNo) {

        // The start is counted before anything else, so aborted and failed attempts are counted
        // too.
        startPayCountReport();

        WxPayFace.getInstance().getWxpayfaceRawdata(new IWxPayfaceCallback() {

            @Override
            public void response(Map info) throws RemoteException {

                // isConnected is false for a null answer or for FAIL with "Service Unconnected".
                // Either case re-initializes the SDK and retries through startWxpayFaceAfterInit,
                // which does not check the connection again, so there is at most one retry.
                if (!isConnected(info)) {

                    HashMap<String, String> map = new HashMap<>();
                    WxPayFace.getInstance().initWxpayface(context, map, new IWxPayfaceCallback() {

                        @Override
                        public void response(Map info) throws RemoteException {

                            // A failed re-init ends the flow with only the toast from
                            // isSuccessInfo; the view gets no callback and no loading state.
                            if (!isSuccessInfo(info)) {
                                return;
                            }

                            startWxpayFaceAfterInit(config, payway, deviceId, attach, money, realNo);
                        }
                    });

                    // The return keeps the unconnected answer away from isSuccessInfo below, which
                    // would otherwise toast it as an error.
                    return;
                }

                if (!isSuccessInfo(info)) {
                    return;
                }

                // Even a SUCCESS answer without rawdata stops here with the generic face-pay error
                // toast.
                if (info.get("rawdata") == null) {
                    view.showToastInCenter(context.getString(R.string.facepay_error));
                    return;
                }
                view.showLoading();

                String rawData = info.get("rawdata").toString();

                doStartWxpayFace(config, payway, deviceId, attach, money, realNo, rawData);
            }
        });
    }

    /**
     * Runs the same rawdata steps as the connected branch of startWxpayFace, but with no
     * connection check and no start count. It is also public, so callers can reach it directly.
     */
    public void startWxpayFaceAfterInit(AppConfig config, final Payway payway, final String deviceId, final String attach, final String money, final String realNo) {

        WxPayFace.getInstance().getWxpayfaceRawdata(new IWxPayfaceCallback() {

            @Override
            public void response(Map info) throws RemoteException {

                if (!isSuccessInfo(info)) {
                    return;
                }

                if (info.get("rawdata") == null) {
                    view.showToastInCenter(context.getString(R.string.facepay_error));
                    return;
                }
                view.showLoading();

                String rawData = info.get("rawdata").toString();

                doStartWxpayFace(config, payway, deviceId, attach, money, realNo, rawData);
            }
        });
    }

    /**
     * Records the start time for the time-cost report, then picks the auth-info request by
     * channel. A fresh trade number is generated for each request.
     */
    private void doStartWxpayFace(final AppConfig config, final Payway payway, final String deviceId, final String attach, final String money, final String realNo, String rawData) {

        view.showLoading();

        costTime = System.currentTimeMillis();

        if (PayServiceManager.isWxChannel(payway)) {
            payClient.startWxpayFaceAutInfo(this, config.isSaas(), rawData, false, config.getDogNo(), deviceId, attach, money, realNo, PayClientUtils.genTradeNo(), "0", new PayBaseHandler<PayClientResponse>() {

                @Override
                public void onSuccess(String nouse, String msg, PayClientResponse response) {

                    // A request that is delivered but rejected shows the backend's result message
                    // rather than the callback's msg.
                    if (!response.isSuccess()) {

                        view.hideLoading();
                        view.showError(response.getResultMsg(), 0);
                        return;
                    }

                    // 解析返回的对象
                    view.hideLoading();
                    // This relies on getResultVal being present whenever isSuccess is true.
                    PayWxFaceAuthInfo authInfo = PayWxFaceAuthInfo.parseJsonResponse(response.getResultVal().getFaceAuthInfo());

                    // A null face code type leaves face_code_type out of the SDK request.
                    doWxFacePay(config, payway, deviceId, attach, money, authInfo, null);
                }

                @Override
                public void onFailure(String status, String msg) {

                    view.hideLoading();
                    view.showError(msg, 0);
                }

                @Override
                public void onFailure(String status, String msg, Exception e) {

                    view.hideLoading();
                    view.showError(msg, 0);
                }
            });
        } else if (PayServiceManager.isSxfChannel(payway)) {
            payClient.startSxfpayFaceAutInfo(this, config.isSaas(), rawData, false, config.getDogNo(), deviceId, attach, money, realNo, PayClientUtils.genTradeNo(), "0", new PayBaseHandler<PayClientResponse>() {

                @Override
                public void onSuccess(String nouse, String msg, PayClientResponse response) {

                    if (!response.isSuccess()) {

                        view.hideLoading();
                        view.showError(response.getResultMsg(), 0);
                        return;
                    }

                    view.hideLoading();
                    PayWxFaceAuthInfo authInfo = PayWxFaceAuthInfo.parseJsonResponse(response.getResultVal().getFaceAuthInfo());

                    // The Sxf channel passes "1", so its SDK request carries face_code_type.
                    doWxFacePay(config, payway, deviceId, attach, money, authInfo, "1");
                }

                @Override
                public void onFailure(String status, String msg) {

                    view.hideLoading();
                    view.showError(msg, 0);
                }

                @Override
                public void onFailure(String status, String msg, Exception e) {

                    view.hideLoading();
                    view.showError(msg, 0);
                }
            });
        } else {

            // Channels other than WeChat and Sxf cannot start face pay; the view gets the generic
            // error.
            view.hideLoading();
            view.showError(context.getString(R.string.facepay_error), 0);
        }


    }

    /**
     * Builds the SDK face-code request from the backend auth info. Note that store_id comes from
     * the config's dog number here, while startWxpayFaceUpdateResult takes it from authInfo.
     * total_fee is turned into a string by concatenation, so 1 becomes "1".
     */
    private void doWxFacePay(final AppConfig config, final Payway payway, final String deviceId, final String attach, final String money, final PayWxFaceAuthInfo authInfo, final String faceCodeType) {

        HashMap<String, String> map = new HashMap<>();
        map.put("appid", authInfo.getAppId());
        map.put("mch_id", authInfo.getMchId());
        map.put("sub_appid", authInfo.getSubAppId());
        map.put("sub_mch_id", authInfo.getSubMchId());
        map.put("store_id", config.getDogNo());
        map.put("out_trade_no", authInfo.getOutTradeNo());
        map.put("total_fee", "" + authInfo.getTotalFee());
        map.put("face_authtype", "FACEPAY");
        map.put("authinfo", authInfo.getAuthInfo());
        map.put("ask_face_permit", "0");
        map.put("ask_ret_page", "1");

        if (!StringUtil.isNullOrTrimEmpty(faceCodeType)) {
            map.put("face_code_type", faceCodeType);
        }

        WxPayFace.getInstance().getWxpayfaceCode(map, new IWxPayfaceCallback() {

            @Override
            public void response(Map info) throws RemoteException {

                // A null answer gives a null code, so isSuccessInfo below shows the error toast
                // and the method returns.
                String returnCode = info == null ? null : (String) info.get(RETURN_CODE);

                // SUCCESS, USER_CANCEL and SCAN_PAYMENT pass this check.
                if (!TextUtils.equals(returnCode, "USER_CANCEL") && !TextUtils.equals(returnCode, "SCAN_PAYMENT") && !isSuccessInfo(info)) {
                    return;
                }

                // Only SUCCESS, USER_CANCEL and SCAN_PAYMENT get past the filter above, so this
                // chain covers every remaining case.
                if (TextUtils.equals(returnCode, RETURN_SUCCESS)) {

                    String faceCode = (String) info.get("face_code");
                    String openId = (String) info.get("openid");
                    String subOpenId = (String) info.get("sub_openid");

                    // Sxf sends the code to the tianque facecode call with the auth out_trade_no
                    // in its own slot. Other channels use startWxpayFacecode, which passes an
                    // empty string in that slot and the out_trade_no as its last value.
                    if (PayServiceManager.isSxfChannel(payway)) {

                        view.showLoading();

                        payClient.startTianquepayFacecode(FacePayPresenter.this, config.isSaas(), faceCode, false, config.getDogNo(), deviceId, attach, money, openId, authInfo.getOutTradeNo(), PayClientUtils.genTradeNo(), "0", new PayBaseHandler<PayClientResponse>() {

                            @Override
                            public void onSuccess(String payHost, String msg, PayClientResponse response) {

                                // The host is saved before the response is checked, so a later
                                // startQuery2 goes to the host of this attempt whatever its
                                // result.
                                FacePayPresenter.this.payHost = payHost;

                                if (!response.isSuccess()) {

                                    view.hideLoading();
                                    view.showError(msg, 0);
                                    return;
                                }

                                // A payment succeeds only when both the request and the payment
                                // inside it succeed; either failure shows the callback's msg.
                                if (!response.getResultVal().isPaySuccess()) {

                                    view.hideLoading();
                                    view.showError(msg, 0);
                                    return;
                                }

                                view.hideLoading();
                                // authInfo goes back to the view, which needs it for
                                // startWxpayFaceUpdateResult.
                                view.startWxpayFaceFinished(authInfo);
                            }

                            @Override
                            public void onFailure(String status, String msg) {

                                view.hideLoading();
                                view.showError(msg, 0);
                            }

                            @Override
                            public void onFailure(String status, String msg, Exception e) {

                                view.hideLoading();
                                view.showError(msg, 0);
                            }

                        });
                    } else {

                        view.showLoading();

                        payClient.startWxpayFacecode(FacePayPresenter.this, config.isSaas(), faceCode, false, config.getDogNo(), deviceId, attach, money, openId, StringUtil.emptyString(), PayClientUtils.genTradeNo(), "0", authInfo.getOutTradeNo(), new PayBaseHandler<PayClientResponse>() {
                            @Override
                            public void onSuccess(String payHost, String msg, PayClientResponse response) {

                                // As in the Sxf branch, the host is stored whatever the outcome.
                                FacePayPresenter.this.payHost = payHost;

                                if (!response.isSuccess()) {

                                    view.hideLoading();
                                    view.showError(msg, 0);
                                    return;
                                }

                                if (!response.getResultVal().isPaySuccess()) {

                                    view.hideLoading();
                                    view.showError(msg, 0);
                                    return;
                                }

                                view.hideLoading();
                                view.startWxpayFaceFinished(authInfo);
                            }

                            @Override
                            public void onFailure(String status, String msg) {

                                view.hideLoading();
                                view.showError(msg, 0);
                            }

                            @Override
                            public void onFailure(String status, String msg, Exception e) {

                                view.hideLoading();
                                view.showError(msg, 0);
                            }
                        });
                    }

                } else if (TextUtils.equals(returnCode, "USER_CANCEL")) {

                    // Cancel and scan-payment answers only show a toast; there is no view
                    // callback, and no loading was shown for them.
                    view.showToastInCenter(context.getString(R.string.facepay_user_cancel));
                } else if (TextUtils.equals(returnCode, "SCAN_PAYMENT")) {

                    view.showToastInCenter(context.getString(R.string.facepay_scan_payment));
                }
            }
        });
    }

    /**
     * One handler serves every channel. Success needs both the request and the payment to succeed;
     * any other outcome calls startQuery2Failed. The host is the last payHost, which is null if no
     * facecode call has answered yet.
     */
    @Override
    public void startQuery2(AppConfig config, Payway payway, String tradeNo, String payNo) {

        PayBaseHandler handler = new PayBaseHandler<PayClientResponse>() {

            @Override
            public void onSuccess(String payHost, String msg, PayClientResponse response) {

                if (!response.isSuccess()) {
                    view.startQuery2Failed(msg);
                    return;
                }

                if (!response.getResultVal().isPaySuccess()) {
                    view.startQuery2Failed(msg);
                    return;
                }

                view.startQuery2Success(response);
            }

            @Override
            public void onFailure(String status, String msg) {

                view.startQuery2Failed(msg);
            }

            @Override
            public void onFailure(String status, String msg, Exception e) {

                view.startQuery2Failed(msg);
            }
        };

        // Channels are tested in this order and the first match decides the query call; an
        // unmatched payway fails at once with the payway error.
        if (PayServiceManager.isAliChannel(payway)) {
            payClient.startAlipayQuery2(this, payHost, false, config.getDogNo(), tradeNo, payNo, PayClientUtils.genTradeNo(), handler);
        } else if (PayServiceManager.isWxChannel(payway)) {
            payClient.startWxpayQuery2(this, payHost, false, config.getDogNo(), tradeNo, payNo, PayClientUtils.genTradeNo(), handler);
        } else if (PayServiceManager.isDlbChannel(payway)) {
            payClient.startDuolabaopayQuery2(this, payHost, false, config.getDogNo(), tradeNo, payNo, PayClientUtils.genTradeNo(), handler);
        } else if (PayServiceManager.isLcsbChannel(payway)) {
            payClient.startSaobeipayQuery2(this, payHost, false, config.getDogNo(), tradeNo, payNo, PayClientUtils.genTradeNo(), handler);
        } else if (PayServiceManager.isLeshuaChannel(payway)) {
            payClient.startLeshuapayQuery2(this, payHost, false, config.getDogNo(), tradeNo, payNo, PayClientUtils.genTradeNo(), handler);
        } else if (PayServiceManager.isSxfChannel(payway)) {
            payClient.startTianquepayQuery2(this, payHost, false, config.getDogNo(), tradeNo, payNo, PayClientUtils.genTradeNo(), handler);
        } else {
            view.startQuery2Failed(context.getString(R.string.error_payway));
        }
    }

    /**
     * Sends the final pay result back to the SDK. isPay selects "SUCCESS" or "ERROR" for
     * payresult, and store_id comes from authInfo.
     */
    @Override
    public void startWxpayFaceUpdateResult(AppConfig config, PayWxFaceAuthInfo authInfo, boolean isPay) {

        HashMap<String, String> map = new HashMap<>();
        map.put("appid", authInfo.getAppId());
        map.put("mch_id", authInfo.getMchId());
        map.put("store_id", authInfo.getStoreId());
        map.put("authinfo", authInfo.getAuthInfo());
        if (isPay) {
            map.put("payresult", "SUCCESS");
        } else {
            map.put("payresult", "ERROR");
        }

        WxPayFace.getInstance().updateWxpayfacePayResult(map, new IWxPayfaceCallback() {

            @Override
            public void response(Map info) throws RemoteException {

                if (!isSuccessInfo(info)) {
                    view.startWxpayFaceUpdateResultFinished(false);
                    return;
                }

                // The elapsed time is computed only when the SDK accepts the update; after a
                // rejected update costTime still holds the start timestamp.
                costTime = System.currentTimeMillis() - costTime;
                facepayTimecostReport(costTime);

                view.startWxpayFaceUpdateResultFinished(true);
            }
        });
    }

    @Override
    public void onDestroy() {

        // Both request families were tagged with this presenter, so both are cancelled; callbacks
        // from cancelled requests no longer reach the view.
        ApiService.cancelRequest(this);

        PayClient.cancelRequest(this);
    }

    /*
    统计次数
     */
    public void startPayCountReport() {
        Map<String, Object> param = new HashMap<>();
        param.put("item", "face.mch.startpay.count"); // 统计类型：开始支付次数
        // Each call adds one to the start count.
        param.put("item_value", 1); // 数量 开始数量加1

        startToReport(param);
    }

    /**
     * 上报人脸支付耗时
     *
     * @param timeCost 耗时（毫秒）
     */
    public void facepayTimecostReport(long timeCost) {
        Map<String, Object> param = new HashMap<>();
        param.put("item", "face.mch.facepay.timecost"); // 统计类型：支付耗时
        // The value is in milliseconds, as computed in startWxpayFaceUpdateResult.
        param.put("item_value", timeCost); // 数量是时间差

        startToReport(param);
    }

    /*
     * 统计上传操作
     */
    private void startToReport(Map<String, Object> param) {

        // The report's outcome never reaches the view, so a failed report leaves the payment flow
        // unaffected.
        WxPayFace.getInstance().reportInfo(param, new IWxPayfaceCallback() {

            @Override
            public void response(Map info) throws RemoteException {

                if (info == null) {
                    return;
                }
                String return_code = (String) info.get("return_code");
                String return_msg = (String) info.get("return_msg");
                if (return_code != null) {
                    return_code.equals("SUCCESS");
                }
            }
        });
    }

    /**
     * Judges an SDK answer. Null shows the generic error toast and gives false. USER_CANCEL gives
     * false with no toast. SUCCESS gives true. Any other answer toasts the message, with the
     * generic error text as its alternative, followed by the code in parentheses, for example
     * "…(FAIL)", and gives false.
     */
    private boolean isSuccessInfo(Map info) {

        if (info == null) {

            view.showToastInCenter(context.getString(R.string.facepay_error));
            return false;
        }

        String returnCode = (String) info.get(RETURN_CODE);
        String returnMsg = (String) info.get(RETURN_MSG);

        if (returnCode != null && returnCode.equals("USER_CANCEL")) {
            return false;
        }

        if (returnCode != null && returnCode.equals(RETURN_SUCCESS)) {
            return true;
        }

        view.showToastInCenter(StringUtil.notNullString(returnMsg, context.getString(R.string.facepay_error)) + "(" + StringUtil.notNullString(returnCode) + ")");
        return false;
    }

    /**
     * Only a null answer, or FAIL paired with "Service Unconnected", counts as not connected;
     * every other answer, including other failures, returns true and is left to isSuccessInfo.
     */
    private boolean isConnected(Map info) {

        if (info == null) {

            view.showToastInCenter(context.getString(R.string.facepay_error));
            return false;
        }

        String returnCode = (String) info.get(RETURN_CODE);
        String returnMsg = (String) info.get(RETURN_MSG);

        if ("FAIL".equals(returnCode) && "Service Unconnected".equals(returnMsg)) {
            return false;
        }

        return true;
    }


}
