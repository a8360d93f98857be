/*
 * Runs a face-payment checkout between a view, the WxPayFace SDK and a payment gateway.
 * startWxpayFace gets raw face data from the SDK, reinitialising it first if its service is
 * unconnected. startPayByChannel trades that data at the gateway for an auth payload, and
 * requestFaceCode gets a face code from the SDK and sends it to the gateway to charge.
 * startWxpayFaceUpdateResult then reports the outcome to the SDK. startTime and payHost carry
 * state between these steps, and every SDK and gateway result reaches the view through callbacks.
 */
package app.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.telvebex.core.enums.OnlinePaywayChannel;
import com.telvebex.zzdc.R;
import com.telvebex.zzdc.ZzdcApplication;
import com.telvebex.zzdc.model.config.AppConfig;

import java.util.HashMap;
import java.util.Map;

import v2.PosApiClient;
import contract.FacePayContract;
import contract.FacePayView;
import app.pay.AuthResponse;
import app.pay.GatewayResponse;
import app.pay.PayGateway;
import app.pay.PayServiceFactory;
import app.pay.PayUtils;
import app.util.StringUtils;
import com.tencent.wxpayface.IWxPayfaceCallback;
import com.tencent.wxpayface.WxPayFace;
import callback.PairCallback;
import payment.PaymentGateway;

public class FacePayPresenter implements FacePayContract {

    private Context context;

    private FacePayView view;
    /**
     * Gateway host returned by the last face-code charge callback; it stays null until such an
     * onSuccess runs and is what startQuery2 queries against.
     */
    private String payHost;

    private PayGateway payService;
    /**
     * Holds the millisecond clock when startPayByChannel begins; after a successful result update
     * it is overwritten with the elapsed time instead.
     */
    private long startTime = 0;

    public FacePayPresenter(FacePayView view) {
        this.view = view;
        this.context = ZzdcApplication.getInstance().getApplicationContext();
        // One gateway instance serves every call this presenter makes, and startQuery2 hands it to
        // the factory as a fallback service.
        this.payService = new PayGateway();
    }

    @Override
    public void onDestroy() {
        // Every request made here is tagged with this presenter, so both clients can drop the
        // pending ones by that tag when the view goes away.
        PosApiClient.cancelRequest(this);
        PayGateway.cancelRequest(this);
    }

    @Override
    public void startInitWxpayFace() {
        // Initialisation is sent an empty option map; a thrown exception is reported to the view
        // as a failed init, the same way a non-success callback is.
        HashMap map = new HashMap();
        try {
            WxPayFace.getInstance().initWxpayface(context, map, new IWxPayfaceCallback() {
                @Override
                public void response(Map map) {
                    if (!isResponseSuccess(map)) {
                        view.initWxpayFaceFinished(false);
                        return;
                    }
                    view.initWxpayFaceFinished(true);
                }
            });
        } catch (Exception e) {
            view.initWxpayFaceFinished(false);
        }
    }

    // 提交WxPayFace人脸支付 面部ID数据信息
    // rawdata 表示face的SDK接口中getWxpayfaceRawdata方法返回的Map里key为rawdata对应的value
    @Override
    public void startWxpayFace(final AppConfig config, int onlinePaywayChannel, final String dogNo, final String usrNo, final String wxpayfaceFaceID, final String authInfo) {
        // The start count is reported before any face data is fetched, so each attempt is counted
        // even if it fails later.
        startPayCountReport();
        final int channel = onlinePaywayChannel;
        IWxPayfaceCallback callback = new IWxPayfaceCallback() {
            @Override
            public void response(Map map) {
                // isServiceConnected is false only for a null map or a FAIL with "Service
                // Unconnected"; in that case the SDK is re-initialised and the raw-data fetch
                // retried once through startWxpayFaceAfterInit.
                if (!isServiceConnected(map)) {
                    HashMap map1 = new HashMap();
                    WxPayFace.getInstance().initWxpayface(context, map1, new IWxPayfaceCallback() {
                        @Override
                        public void response(Map map) {
                            if (!isResponseSuccess(map)) {
                                return;
                            }
                            startWxpayFaceAfterInit(config, channel, dogNo, usrNo, wxpayfaceFaceID, authInfo);
                        }
                    });

                } else {
                    // USER_CANCEL stops here silently; other non-success codes have already
                    // produced a toast inside isResponseSuccess.
                    if (!isResponseSuccess(map)) {
                        return;
                    }

                    Object v = map.get("rawdata");
                    if (v == null) {
                        view.showToastInCenter(context.getString(R.string.facepay_error));
                    } else {
                        // startPayByChannel shows loading again itself; this call only makes the
                        // indicator appear before that method runs.
                        view.showLoading();
                        String RawData = map.get("rawdata").toString();
                        startPayByChannel(config, channel, dogNo, usrNo, wxpayfaceFaceID, authInfo, RawData);
                    }
                }
            }
        };
        WxPayFace.getInstance().getWxpayfaceRawdata(callback);
    }

    /**
     * timecost is in milliseconds, as produced by the subtraction in startWxpayFaceUpdateResult.
     */
    public void facepayTimecostReport(long timecost) {
        Map param = new HashMap();
        param.put("item", "face.mch.facepay.timecost");
        param.put("item_value", timecost);
        this.reportToServer(param);
    }

    public void startPayCountReport() {
        Map param = new HashMap();
        param.put("item", "face.mch.startpay.count");
        param.put("item_value", 1);
        this.reportToServer(param);
    }

    /**
     * Same raw-data handling as the connected branch of startWxpayFace, minus the connection
     * check, so a second disconnect after re-init just ends in the isResponseSuccess toast.
     */
    public void startWxpayFaceAfterInit(final AppConfig config, int onlinePaywayChannel, final String dogNo, final String usrNo, final String wxpayfaceFaceID, final String authInfo) {
        final int channel = onlinePaywayChannel;
        IWxPayfaceCallback callback = new IWxPayfaceCallback() {
            @Override
            public void response(Map map) {
                if (!isResponseSuccess(map)) {
                    return;
                }

                Object v = map.get("rawdata");
                if (v == null) {
                    view.showToastInCenter(context.getString(R.string.facepay_error));
                } else {
                    view.showLoading();
                    String RawData = map.get("rawdata").toString();
                    startPayByChannel(config, channel, dogNo, usrNo, wxpayfaceFaceID, authInfo, RawData);
                }
            }
        };
        WxPayFace.getInstance().getWxpayfaceRawdata(callback);
    }

    private void startPayByChannel(AppConfig config, int onlinePaywayChannel, String dogNo, String usrNo, String wxpayfaceFaceID, String openID, String rawData) {
        view.showLoading();
        startTime = System.currentTimeMillis();

        OnlinePaywayChannel channel = null;
        try {
            // An index outside the enum range throws, the exception is swallowed and channel stays
            // null; for example 99, or -1, both end in the error below.
            channel = OnlinePaywayChannel.values()[onlinePaywayChannel];
        } catch (Exception e) {
        }
        if (channel == null) {
            view.hideLoading();
            // Unlike the other error paths here, this one passes 1 as the showError code.
            view.showError(context.getString(R.string.facepay_scan_payment), 1);
            return;
        }
        final OnlinePaywayChannel payChannel = channel;

        // Only Official and Suixingfu are handled; any other valid channel falls through to the
        // facepay_error branch at the end.
        if (channel == OnlinePaywayChannel.Official) {
            payService.startWxpayFaceAutInfo(this, config.isSaas(), rawData, false, config.getDogNo(), dogNo,
                    usrNo, wxpayfaceFaceID, openID,
                    PayUtils.genTradeNo(), "0", new PairCallback<GatewayResponse>() {
                        @Override
                        public void onSuccess(String payHost, String message, GatewayResponse response) {
                            if (!response.isSuccess()) {
                                view.hideLoading();
                                view.showError(response.getResultMsg(), 0);
                                return;
                            }
                            // 请求成功
                            view.hideLoading();
                            String authinfo = response.getResultVal().getFaceAuthInfo();
                            AuthResponse authResponse = AuthResponse.parseJsonResponse(authinfo);
                            // Official passes a null face_code_type, so requestFaceCode leaves
                            // that key out of the SDK request.
                            requestFaceCode(config, payChannel, dogNo, usrNo, wxpayfaceFaceID, authResponse, null);
                        }

                        @Override
                        public void onFailure(String payHost, String message) {
                            view.hideLoading();
                            view.showError(message, 0);
                        }

                        @Override
                        public void onFailure(String payHost, String message, Exception e) {
                            view.hideLoading();
                            view.showError(message, 0);
                        }
                    }
            );
        } else if (channel == OnlinePaywayChannel.Suixingfu) {
            payService.startSxfpayFaceAutInfo(this, config.isSaas(), rawData, false, config.getDogNo(), dogNo,
                    usrNo, wxpayfaceFaceID, openID,
                    PayUtils.genTradeNo(), "0", new PairCallback<GatewayResponse>() {
                        @Override
                        public void onSuccess(String payHost, String message, GatewayResponse response) {
                            if (!response.isSuccess()) {
                                view.hideLoading();
                                view.showError(response.getResultMsg(), 0);
                                return;
                            }
                            // 请求成功
                            view.hideLoading();
                            String authinfo = response.getResultVal().getFaceAuthInfo();
                            AuthResponse authResponse = AuthResponse.parseJsonResponse(authinfo);
                            // Suixingfu passes "1", which requestFaceCode puts into the SDK
                            // request as face_code_type.
                            requestFaceCode(config, payChannel, dogNo, usrNo, wxpayfaceFaceID, authResponse, "1");
                            // 调用微信人脸SDK接口

                        }

                        @Override
                        public void onFailure(String payHost, String message) {
                            view.hideLoading();
                            view.showError(message, 0);
                        }

                        @Override
                        public void onFailure(String payHost, String message, Exception e) {
                            view.hideLoading();
                            view.showError(message, 0);
                        }
            });
        } else {
            view.hideLoading();
            view.showError(context.getString(R.string.facepay_error), 0);
        }
    }

    /**
     * Sends one metric to the SDK's reportInfo; the callback reads the return fields but nothing
     * is passed back to the caller or the view.
     */
    private void reportToServer(Map param) {
        IWxPayfaceCallback callback = new IWxPayfaceCallback() {
            @Override
            public void response(Map map) {
                if (map == null) {
                    return;
                }
                String returnCode = (String) map.get("return_code");
                String returnMsg = (String) map.get("return_msg");
                if (returnCode != null) {
                    if (returnCode.equals("SUCCESS")) {
                    } else {
                    }
                }
            }
        };
        WxPayFace.getInstance().reportInfo(param, callback);
        return;
    }

    /**
     * Maps an SDK reply to pass or fail: null shows the generic error and fails, USER_CANCEL fails
     * without a toast, SUCCESS passes, and anything else toasts the message plus code, e.g. code
     * FAIL with no message shows the facepay_error text followed by "(FAIL)".
     */
    private boolean isResponseSuccess(Map map) {
        if (map == null) {
            view.showToastInCenter(context.getString(R.string.facepay_error));
            return false;
        }
        String returnCode = (String) map.get("return_code");
        String returnMsg = (String) map.get("return_msg");
        if (returnCode != null && returnCode.equals("USER_CANCEL")) {
            return false;
        } else if (returnCode != null && returnCode.equals("SUCCESS")) {
            return true;
        } else {
            view.showToastInCenter(
                    StringUtils.notNullString(
                            returnMsg,
                            context.getString(R.string.facepay_error)
                    ) + "(" + StringUtils.notNullString(returnCode) + ")"
            );
            return false;
        }
    }

    private boolean isServiceConnected(Map map) {
        if (map == null) {
            view.showToastInCenter(context.getString(R.string.facepay_error));
            return false;
        }
        String returnCode = (String) map.get("return_code");
        String returnMsg = (String) map.get("return_msg");
        // Any reply other than that exact code and message pair counts as connected, including
        // error replies, which isResponseSuccess then judges.
        if (!"FAIL".equals(returnCode) || !"Service Unconnected".equals(returnMsg)) {
            return true;
        }
        return false;
    }

    /**
     * Builds the SDK face-code request from the gateway's auth payload; store_id comes from the
     * config's dog number, and total_fee is turned into a string by concatenation.
     */
    private void requestFaceCode(final AppConfig config, final OnlinePaywayChannel channel, final String dogNo, final String usrNo, final String wxpayfaceFaceID, final AuthResponse authResponse, String type) {
        HashMap param = new HashMap();
        param.put("appid", authResponse.getAppId());
        param.put("mch_id", authResponse.getMchId());
        param.put("sub_appid", authResponse.getSubAppId());
        param.put("sub_mch_id", authResponse.getSubMchId());
        param.put("store_id", config.getDogNo());
        param.put("out_trade_no", authResponse.getOutTradeNo());
        param.put("total_fee", authResponse.getTotalFee() + "");
        param.put("face_authtype", "FACEPAY");
        param.put("authinfo", authResponse.getAuthInfo());

        param.put("ask_face_permit", "0");

        param.put("ask_ret_page", "1");

        // A null, empty or blank type leaves face_code_type out, so the Official channel (type
        // null) sends no such key.
        if (!StringUtils.isNullOrTrimEmpty(type)) {
            param.put("face_code_type", type);
        }

        IWxPayfaceCallback callback = new IWxPayfaceCallback() {
            @Override
            public void response(Map map) {
                // USER_CANCEL and SCAN_PAYMENT pass on to their own messages below.
                if (!(map != null && "SCAN_PAYMENT".equals(map.get("return_code"))) && !isResponseSuccess(map) && !(map != null && "USER_CANCEL".equals(map.get("return_code")))) {
                    return;
                }
                // map is non-null here: the only null case fails both return-code checks and is
                // turned back by isResponseSuccess, which shows its own toast.
                String remoteReturnCode = (String) map.get("return_code");
                if (TextUtils.equals(remoteReturnCode, "SUCCESS")) {
                    String faceCode = (String) map.get("face_code");
                    String openID = (String) map.get("openid");
                    String sub_openID = (String) map.get("sub_openid");
                    // 后台系统调用人脸支付API
                    if (channel == OnlinePaywayChannel.Suixingfu) {
                        view.showLoading();
                        // The Suixingfu charge passes the auth payload's out_trade_no before a
                        // freshly generated trade number; the Official call below puts an empty
                        // string there and moves out_trade_no to after the "0" argument.
                        payService.startTianquepayFacecode(FacePayPresenter.this, config.isSaas(), faceCode, false, config.getDogNo(), dogNo, usrNo,
                                wxpayfaceFaceID, openID,
                                authResponse.getOutTradeNo(), PayUtils.genTradeNo(), "0", new PairCallback<GatewayResponse>() {
                                    @Override
                                    public void onSuccess(String payHost, String message, GatewayResponse response) {
                                        // payHost is stored before the success checks, so
                                        // startQuery2 can still query a payment that was rejected
                                        // or left unfinished.
                                        FacePayPresenter.this.payHost = payHost;
                                        if (!response.isSuccess()) {
                                            view.hideLoading();
                                            view.showError(message, 0);
                                            return;
                                        }
                                        if (!response.getResultVal().isPaySuccess()) {
                                            view.hideLoading();
                                            view.showError(message, 0);
                                            return;
                                        }
                                        view.hideLoading();
                                        view.startWxpayFaceFinished(authResponse);
                                    }

                                    @Override
                                    public void onFailure(String payHost, String message) {
                                        view.hideLoading();
                                        view.showError(message, 0);
                                    }

                                    @Override
                                    public void onFailure(String payHost, String message, Exception e) {
                                        view.hideLoading();
                                        view.showError(message, 0);
                                    }
                                }
                        );
                    } else {
                        view.showLoading();

                        payService.startWxpayFacecode(FacePayPresenter.this, config.isSaas(), faceCode,false, config.getDogNo(), dogNo, usrNo,
                                wxpayfaceFaceID, openID,
                                StringUtils.emptyString(), PayUtils.genTradeNo(), "0", authResponse.getOutTradeNo(), new PairCallback<GatewayResponse>() {
                                    @Override
                                    public void onSuccess(String payHost, String message, GatewayResponse response) {
                                        // Stored before the checks, as in the Suixingfu branch, so
                                        // a later query can reach the same host.
                                        FacePayPresenter.this.payHost = payHost;

                                        if (!response.isSuccess()) {
                                            view.hideLoading();
                                            view.showError(message, 0);
                                            return;
                                        }
                                        if (!response.getResultVal().isPaySuccess()) {
                                            view.hideLoading();
                                            view.showError(message, 0);
                                            return;
                                        }
                                        view.hideLoading();
                                        // The auth payload goes back to the view, which needs it
                                        // to call startWxpayFaceUpdateResult.
                                        view.startWxpayFaceFinished(authResponse);
                                    }

                                    @Override
                                    public void onFailure(String payHost, String message) {
                                        view.hideLoading();
                                        view.showError(message, 0);
                                    }

                                    @Override
                                    public void onFailure(String payHost, String message, Exception e) {
                                        view.hideLoading();
                                        view.showError(message, 0);
                                    }
                                }
                        );
                    }
                } else if (TextUtils.equals(remoteReturnCode, "USER_CANCEL")) {
                    view.showToastInCenter(context.getString(R.string.facepay_user_cancel));
                } else if (TextUtils.equals(remoteReturnCode, "SCAN_PAYMENT")) {
                    view.showToastInCenter(context.getString(R.string.facepay_scan_payment));
                }
            }
        };
        // The SDK shows the payment page and answers through the callback above; nothing is
        // charged until the gateway call in that callback succeeds.
        WxPayFace.getInstance().getWxpayfaceCode(param, callback);
    }

    @Override
    public void startWxpayFaceUpdateResult(final AppConfig config, final AuthResponse authResponse, boolean paySuccess) {
        HashMap param = new HashMap();
        param.put("appid", authResponse.getAppId());
        param.put("mch_id", authResponse.getMchId());
        param.put("store_id", authResponse.getStoreId());
        param.put("authinfo", authResponse.getAuthInfo());
        if (paySuccess) {
            param.put("payresult", "SUCCESS");
        } else {
            param.put("payresult", "ERROR");
        }

        IWxPayfaceCallback callback = new IWxPayfaceCallback() {
            @Override
            public void response(Map map) {
                if (!isResponseSuccess(map)) {
                    view.startWxpayFaceUpdateResultFinished(false);
                    return;
                }

                // Turns the stored start into elapsed time, e.g. a start of 1000 and a now of 4500
                // reports 3500; a failed update skips this and leaves startTime unchanged.
                startTime = System.currentTimeMillis() - startTime;
                facepayTimecostReport(startTime);
                view.startWxpayFaceUpdateResultFinished(true);
            }
        };

        WxPayFace.getInstance().updateWxpayfacePayResult(param, callback);
    }

    @Override
    public void startQuery2(final AppConfig config, int onlinePaywayChannel, final String tradeNo, String outTradeNo) {
        final PairCallback<GatewayResponse> listener = new PairCallback<GatewayResponse>() {
            @Override
            public void onSuccess(String payHost, String message, GatewayResponse response) {
                // 请求成功
                if (!response.isSuccess()) {
                    view.startQuery2Failed(message);
                    return;
                }
                if (!response.getResultVal().isPaySuccess()) {
                    view.startQuery2Failed(message);
                    return;
                }

                view.startQuery2Success(response);
            }

            @Override
            public void onFailure(String payHost, String message) {
                view.startQuery2Failed(message);
            }

            @Override
            public void onFailure(String payHost, String message, Exception e) {
                view.startQuery2Failed(message);
            }
        };

        OnlinePaywayChannel channel = null;
        try {
            // Same index guard as startPayByChannel: an out-of-range index leaves channel null and
            // reports error_payway.
            channel = OnlinePaywayChannel.values()[onlinePaywayChannel];
        } catch (Exception e) {
        }
        if (channel == null) {
            view.startQuery2Failed(context.getString(R.string.error_payway));
            return;
        }

        // The factory picks the gateway for the channel and is given this presenter's payService;
        // a null result also means an unsupported payway.
        PaymentGateway api = PayServiceFactory.GetPayServiceByOnlinePaywayChannel(channel, true, this.payService);
        if (api == null) {
            view.startQuery2Failed(context.getString(R.string.error_payway));
        } else {
            // payHost is the host saved from the last charge callback and is null if no charge
            // callback has run yet.
            api.startQuery2(this, this.payHost, false, config.getDogNo(), tradeNo, outTradeNo, PayUtils.genTradeNo(), listener);
        }
    }
}
