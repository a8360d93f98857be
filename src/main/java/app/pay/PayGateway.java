/*
 * Builds signed form POST requests for several payment handler endpoints and sends them
 * asynchronously through one pay HTTP client shared by every instance. Each public start method
 * picks an endpoint template with a single %s for the host and passes it to a private builder (or
 * builds inline), which fills HttpParams with an ActionCmd and the request fields, signs a subset
 * of those fields through AppUtil.genSign, and hands off to sendWithHost or sendPost.
 * Payment-starting calls get their host from the instance's saasHost or cspHost, or look it up
 * through RequestHelper when that field is blank; close, query and refund calls need the caller to
 * pass the host. Both send paths parse the reply into a GatewayResponse and report the request's
 * host, the result message and the parsed response to a PairCallback. Passing the same tag to
 * cancelRequest stops both the HTTP call and any pending host lookup.
 */
package app.pay;

import com.telvebex.core.net.HttpParams;
import com.telvebex.core.net.OkHttpHelper;

import java.util.Locale;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Response;

import domain.DomainCallback;
import domain.RequestHelper;
import app.net.ResponseCallback;
import app.util.AppUtil;
import app.util.StringUtils;
import callback.PairCallback;

/**
 * Instances differ only in the two host fields set by the constructors; every request goes through
 * the static client, so any instance can be cancelled through the static cancelRequest.
 */
public class PayGateway {

    /**
     * Static and created once for the class, so every PayGateway instance queues its requests on
     * this one client, and a tag cancelled here is cancelled whichever instance started it.
     */
    private static OkHttpHelper httpClient = OkHttpHelper.getPayClientOKHttpHelperInstance();

    /**
     * Leaves saasHost and cspHost null, so every barcode, QR code, face code or face-auth call
     * made through such an instance runs a host lookup before the payment request itself.
     */
    public PayGateway() {}

    /**
     * Package-private access to the same static client, for classes in this package that need to
     * send through or cancel on it.
     */
    static OkHttpHelper getHttpClient() {
        return httpClient;
    }

    /**
     * The public barcode wrappers take report before dogNo, but this method takes it near the end,
     * so a new wrapper must reorder its arguments to match. Only seven fields are signed;
     * outTradeNo, biz_no and report travel unsigned.
     */
    private void postBarcode(Object tag, final boolean isSaas, final String actionUrl,
                             final String dynamicId, final String dogNo, final String subject, final String total, final String body, final String member,
                             final String outTradeNo, final String cuid, final String bizNo, final boolean report, final PairCallback callback) {
        HttpParams params = new HttpParams();
        params.put("ActionCmd", "BarCode");
        params.put("dynamicId", dynamicId);
        params.put("subject", subject);
        params.put("total", total);
        params.put("body", body);
        params.put("member", member);
        params.put("cuid", cuid);
        params.put("biz_no", bizNo);
        params.put("dogNo", dogNo);
        params.put("outTradeNo", outTradeNo);
        // The flag goes on the wire as "y" when set and as an empty value otherwise, never as true
        // or false; the other report-carrying builders use the same encoding.
        params.put("report", report ? "y" : "");

        // A TreeMap keeps its keys in ascending String order, so the map given to genSign has the
        // same order however the puts are written; here it runs body, cuid, dogNo, dynamicId,
        // member, subject, total, because "dogNo" sorts before "dynamicId" on 'o' versus 'y'.
        TreeMap<String, String> data = new TreeMap<>();
        data.put("dogNo", dogNo);
        data.put("dynamicId", dynamicId);
        data.put("subject", subject);
        data.put("total", total);
        data.put("body", body);
        data.put("member", member);
        data.put("cuid", cuid);
        // The sign is computed from the TreeMap only, then added to params under "sign"; a field
        // added to params but not to data is sent without being covered by the sign.
        String sign = AppUtil.genSign(data, "&key=YOUR_SIGN_KEY");
        params.put("sign", sign);

        // Barcode payments start a transaction, so the host comes from the instance fields or a
        // lookup rather than from the caller.
        sendWithHost(tag, isSaas, actionUrl, dogNo, params, callback);
    }

    /**
     * Uses the short key "out" for the trade number and carries no report flag. All four sent
     * fields are also signed, in the order cuid, cuidold, dogNo, out ("cuid" sorts first because
     * it is a prefix of "cuidold").
     */
    private void postClose(Object tag, String host, final String actionUrl, final String dogNo,
                           final String outTradeNo, final String cuidOld, final String cuid, final PairCallback callback) {
        HttpParams params = new HttpParams();
        params.put("ActionCmd", "close");
        params.put("dogNo", dogNo);
        params.put("out", outTradeNo);
        params.put("cuidold", cuidOld);
        params.put("cuid", cuid);

        TreeMap<String, String> data = new TreeMap<>();
        data.put("dogNo", dogNo);
        data.put("out", outTradeNo);
        data.put("cuidold", cuidOld);
        data.put("cuid", cuid);
        String sign = AppUtil.genSign(data, "&key=YOUR_SIGN_KEY");
        params.put("sign", sign);

        // Unlike the payment-starting builders, the caller must name the host; a blank host makes
        // sendPost fail at once without sending anything.
        sendPost(tag, host, actionUrl, params, callback);
    }

    /**
     * Static, so it reaches requests from every instance. The tag must be the same object given to
     * the start method; it covers both stages of sendWithHost, since the host lookup and the
     * request that follows it use that one tag.
     */
    public static void cancelRequest(Object tag) {
        httpClient.cancel(tag);
        RequestHelper.cancelRequest(tag);
    }

    /**
     * Same fields and signed set as postQuery2; only the ActionCmd value "Query2-Face" differs.
     * report is sent but not signed.
     */
    private void postFaceQuery(Object tag, String host, final String actionUrl, final String dogNo, final String outTradeNo,
                               final String cuidOld, final String cuid, final boolean report, final PairCallback callback) {
        HttpParams params = new HttpParams();
        params.put("ActionCmd", "Query2-Face");
        params.put("dogNo", dogNo);
        params.put("out", outTradeNo);
        params.put("cuidold", cuidOld);
        params.put("cuid", cuid);
        params.put("report", report ? "y" : "");

        TreeMap<String, String> data = new TreeMap<>();
        data.put("dogNo", dogNo);
        data.put("out", outTradeNo);
        data.put("cuidold", cuidOld);
        data.put("cuid", cuid);
        String sign = AppUtil.genSign(data, "&key=YOUR_SIGN_KEY");
        params.put("sign", sign);

        sendPost(tag, host, actionUrl, params, callback);
    }

    /**
     * The fields match postBarcode except that facecode takes the place of dynamicId, plus openId
     * and ouid, which are sent but not signed. The public wrapper passes report and ouid in a
     * different order from its own parameter list, so check the order when calling this method.
     */
    private void postFaceCode(Object tag, final boolean isSaas, final String actionUrl,
                              final String facecode, final String dogNo, final String subject, final String total, final String body,
                              final String openId, final String member, final String cuid, final String bizNo, final boolean report, final String ouid, final PairCallback callback) {
        HttpParams params = new HttpParams();
        params.put("ActionCmd", "FaceCode");
        params.put("facecode", facecode);
        params.put("subject", subject);
        params.put("total", total);
        params.put("body", body);
        params.put("openId", openId);
        params.put("member", member);
        params.put("cuid", cuid);
        params.put("ouid", ouid);
        params.put("biz_no", bizNo);
        params.put("dogNo", dogNo);
        params.put("report", report ? "y" : "");

        // Signed order: body, cuid, dogNo, facecode, member, subject, total. The inline TianQue
        // face-code builder signs the same value under "dynamicId" instead, so the two sign inputs
        // differ even for equal arguments.
        TreeMap<String, String> data = new TreeMap<>();
        data.put("dogNo", dogNo);
        data.put("facecode", facecode);
        data.put("subject", subject);
        data.put("total", total);
        data.put("body", body);
        data.put("member", member);
        data.put("cuid", cuid);
        String sign = AppUtil.genSign(data, "&key=YOUR_SIGN_KEY");
        params.put("sign", sign);

        sendWithHost(tag, isSaas, actionUrl, dogNo, params, callback);
    }

    /**
     * Sends no dynamicId and no report flag; the QR kind goes in "type", which the public wrappers
     * set to "alipay", "wxpay" or blank. type, foods, outTradeNo and biz_no are sent unsigned.
     */
    private void postQrcode(Object tag, final boolean isSaas, final String actionUrl,
                            final String dogNo, final String subject, final String total, final String body, final String member,
                            final String cuid, final String bizNo, final String type, final String foods, final String outTradeNo, final PairCallback callback) {
        HttpParams params = new HttpParams();
        params.put("ActionCmd", "QRCODE");
        params.put("subject", subject);
        params.put("total", total);
        params.put("body", body);
        params.put("member", member);
        params.put("cuid", cuid);
        params.put("biz_no", bizNo);
        params.put("dogNo", dogNo);
        params.put("type", type);
        params.put("outTradeNo", outTradeNo);
        // foods is the only field passed through StringUtils.notNullString before it is put in
        // params; every other value goes in as the caller gave it.
        params.put("foods", StringUtils.notNullString(foods));

        // Signed order: body, cuid, dogNo, member, subject, total. These six are the barcode set
        // without dynamicId.
        TreeMap<String, String> data = new TreeMap<>();
        data.put("dogNo", dogNo);
        data.put("subject", subject);
        data.put("total", total);
        data.put("body", body);
        data.put("member", member);
        data.put("cuid", cuid);

        String sign = AppUtil.genSign(data, "&key=YOUR_SIGN_KEY");
        params.put("sign", sign);

        sendWithHost(tag, isSaas, actionUrl, dogNo, params, callback);
    }

    /**
     * Shared query builder for all non-face endpoints. It sends and signs the same four identity
     * fields as postClose, and adds the report flag unsigned.
     */
    private void postQuery2(Object tag, final String host, final String actionUrl, final String dogNo, final String outTradeNo,
                            final String cuidOld, final String cuid, final boolean report, final PairCallback callback) {
        HttpParams params = new HttpParams();
        params.put("ActionCmd", "Query2");
        params.put("dogNo", dogNo);
        params.put("out", outTradeNo);
        params.put("cuidold", cuidOld);
        params.put("cuid", cuid);
        params.put("report", report ? "y" : "");

        TreeMap<String, String> data = new TreeMap<>();
        data.put("dogNo", dogNo);
        data.put("out", outTradeNo);
        data.put("cuidold", cuidOld);
        data.put("cuid", cuid);

        String sign = AppUtil.genSign(data, "&key=YOUR_SIGN_KEY");
        params.put("sign", sign);

        sendPost(tag, host, actionUrl, params, callback);
    }

    /**
     * Extends the query fields with amount and reason, and both are signed as well, giving the
     * order amount, cuid, cuidold, dogNo, out, reason. report is sent but left out of the sign.
     */
    private void postRefund2(Object tag, String host, final String actionUrl, final String dogNo,
                             final String amount, final String reason, final String outTradeNo, final String cuidOld, final String cuid, final boolean report, final PairCallback callback) {
        HttpParams params = new HttpParams();
        params.put("ActionCmd", "refund2");
        params.put("dogNo", dogNo);
        params.put("out", outTradeNo);
        params.put("cuidold", cuidOld);
        params.put("cuid", cuid);
        params.put("amount", amount);
        params.put("reason", reason);
        params.put("report", report ? "y" : "");

        TreeMap<String, String> data = new TreeMap<>();
        data.put("dogNo", dogNo);
        data.put("out", outTradeNo);
        data.put("cuidold", cuidOld);
        data.put("cuid", cuid);
        data.put("amount", amount);
        data.put("reason", reason);

        String sign = AppUtil.genSign(data, "&key=YOUR_SIGN_KEY");
        params.put("sign", sign);

        sendPost(tag, host, actionUrl, params, callback);
    }

    // Uses the configured host if present, otherwise looks up the pay host first.
    private void sendWithHost(Object tag, final boolean isSaas, final String actionUrl, final String dogNo, final HttpParams params, final PairCallback callback) {
        // Built before the branch so the direct request and the request made after a host lookup
        // report through the same code.
        final ResponseCallback responseCallback = new ResponseCallback() {
            @Override
            public void onFailure(Call call, Response response, String msg, Exception ex) {
                // call is null when the host lookup failed (the lookup failure branches below pass
                // null), so the reported host is then the empty string and the message carries the
                // lookup error.
                if (callback != null)
                    callback.onFailure(call != null ? call.request().url().host() : StringUtils.emptyString(), msg, ex);
            }
            @Override
            public void onSuccess(Call call, Response response, boolean success, String htmlCode) {
                // The success flag from ResponseCallback is not checked; every body is parsed into
                // a GatewayResponse and its result message is forwarded, so the callback must
                // inspect gwResponse to tell a gateway-level failure apart from a success.
                if (callback != null) {
                    GatewayResponse gwResponse = GatewayResponse.parseJsonResponse(htmlCode);
                    callback.onSuccess(call.request().url().host(), gwResponse.getResultMsg(), gwResponse);
                }
            }
        };

        // isSaas picks which host field and which lookup to use. A host found by a lookup is never
        // stored into saasHost or cspHost, so every call made while the field is blank runs its
        // own lookup.
        if (isSaas) {
            if (StringUtils.isNullOrTrimEmpty(saasHost)) {
                // The SaaS lookup is keyed by an account value parsed out of dogNo, while the
                // other branch passes dogNo to its lookup unchanged.
                String taccount = RequestHelper.ParseTAccountFromSaasDogNo(dogNo);
                RequestHelper.getSaaSPayHost(tag, taccount, new DomainCallback() {
                    @Override
                    public void onSuccess(Response response, String host) {
                        // The POST is started inside the lookup callback, so it fires only after
                        // the host is known and carries the same tag as the lookup.
                        httpClient.startAsyncPostRequest(tag, String.format(actionUrl, host), params, responseCallback);
                    }

                    @Override
                    public void onFailure(Response response, String msg) {
                        // The error text becomes msg followed by the AP tag of the failed response
                        // in parentheses; for example msg "timeout" with tag "A1" gives
                        // "timeout(A1)". The locale has no effect on %s values.
                        responseCallback.onFailure(null, response, String.format(Locale.CHINA, "%s(%s)", msg, OkHttpHelper.getApTag(response)), null);
                    }
                });
            } else {
                // A configured host is used as given, with no lookup and no check beyond the blank
                // test above.
                httpClient.startAsyncPostRequest(tag, String.format(actionUrl, saasHost), params, responseCallback);
            }
        } else {
            // Same two-stage pattern as the SaaS branch, with cspHost and the CSP lookup.
            if (StringUtils.isNullOrTrimEmpty(cspHost)) {
                RequestHelper.getCSPayHost(tag, dogNo, new DomainCallback() {
                    @Override
                    public void onSuccess(Response response, String host) {
                        httpClient.startAsyncPostRequest(tag, String.format(actionUrl, host), params, responseCallback);
                    }

                    @Override
                    public void onFailure(Response response, String msg) {
                        responseCallback.onFailure(null, response, String.format(Locale.CHINA, "%s(%s)", msg, OkHttpHelper.getApTag(response)), null);
                    }
                });
            } else {
                // The configured cspHost is formatted straight into the endpoint template.
                httpClient.startAsyncPostRequest(tag, String.format(actionUrl, cspHost), params, responseCallback);
            }
        }
    }

    /**
     * Used by close, query and refund, which must target an explicit host. It has no lookup
     * fallback.
     */
    private void sendPost(Object tag, final String host, final String actionUrl, final HttpParams params, final PairCallback callback) {
        // A blank host fails before any network call: the callback gets an empty host and "host
        // lost" both as message and as exception text, and nothing happens when callback is null.
        if (StringUtils.isNullOrTrimEmpty(host)) {
            if (callback != null)
                callback.onFailure(StringUtils.emptyString(), "host lost", new Exception("host lost"));
            return;
        }

        ResponseCallback responseCallback = new ResponseCallback() {
            @Override
            public void onFailure(Call call, Response response, String msg, Exception ex) {
                // Unlike sendWithHost, this reads call without a null check. It relies on failures
                // here always coming from a started HTTP call, because no lookup stage exists on
                // this path.
                if (callback != null)
                    callback.onFailure(call.request().url().host(), msg, ex);
            }
            @Override
            public void onSuccess(Call call, Response response, boolean success, String htmlCode) {
                if (callback != null) {
                    GatewayResponse gwResponse = GatewayResponse.parseJsonResponse(htmlCode);
                    callback.onSuccess(call.request().url().host(), gwResponse.getResultMsg(), gwResponse);
                }
            }
        };
        // The template's single %s is replaced by host, so host must be a bare host name with no
        // scheme or path; the callbacks report url().host() in that same form.
        httpClient.startAsyncPostRequest(tag, String.format(actionUrl, host), params, responseCallback);
    }

    /**
     * The Alipay entry points all share one endpoint template and differ only by which builder
     * they call.
     */
    public void startAlipayBarcode(Object tag, final boolean isSaas,
                                   final String dynamicId, final boolean report, final String dogNo, final String subject, final String total, final String body, final String member,
                                   final String outTradeNo, final String cuid, final String bizNo, final PairCallback callback) {
        // The public order (report before dogNo) is mapped to postBarcode's order, where report
        // comes after bizNo.
        postBarcode(tag, isSaas, "https://%s/pay/Alipay.ashx", dynamicId, dogNo, subject, total, body, member, outTradeNo, cuid, bizNo, report, callback);
    }

    public void startAlipayClose(Object tag, String host, final boolean isSaas, final String dogNo,
                                 final String outTradeNo, final String cuidOld, final String cuid, final PairCallback callback) {
        // Close sends no report flag, and the host given here is used directly.
        postClose(tag, host, "https://%s/pay/Alipay.ashx", dogNo, outTradeNo, cuidOld, cuid, callback);
    }

    public void startAlipayQrcode(Object tag, final boolean isSaas,
                                  final String dogNo, final String subject, final String total, final String body, final String member,
                                  final String cuid, final String bizNo, final String foods, final String outTradeNo, final PairCallback callback) {
        // type is blank here because Alipay has its own endpoint; the handlers that serve both
        // wallets through one endpoint instead pass "alipay" or "wxpay".
        postQrcode(tag, isSaas, "https://%s/pay/Alipay.ashx", dogNo, subject, total, body, member, cuid, bizNo, StringUtils.emptyString(), foods, outTradeNo, callback);
    }

    public void startAlipayQuery2(Object tag, final String host, final boolean report, final String dogNo, final String outTradeNo,
                                  final String cuidOld, final String cuid, final PairCallback callback) {
        // The public method takes report before dogNo; postQuery2 takes it last.
        postQuery2(tag, host, "https://%s/pay/Alipay.ashx", dogNo, outTradeNo, cuidOld, cuid, report, callback);
    }

    /**
     * Refund amount and reason are signed along with the identity fields.
     */
    public void startAlipayRefund2(Object tag, String host, final String dogNo,
                                   final String amount, final String reason, final String outTradeNo, final String cuidOld, final String cuid, final boolean report, final PairCallback callback) {
        postRefund2(tag, host, "https://%s/pay/Alipay.ashx", dogNo, amount, reason, outTradeNo, cuidOld, cuid, report, callback);
    }

    /**
     * CSRCBank entry points offer barcode, QR code and query only, all on one endpoint.
     */
    public void startCSRCBankpayBarcode(Object tag, final boolean isSaas,
                                        final String dynamicId, final boolean report, final String dogNo, final String subject, final String total, final String body, final String member,
                                        final String outTradeNo, final String cuid, final String bizNo, final PairCallback callback) {
        postBarcode(tag, isSaas, "https://%s/pay/CSRCBank.ashx", dynamicId, dogNo, subject, total, body, member, outTradeNo, cuid, bizNo, report, callback);
    }

    public void startCSRCBankpayQrcode(Object tag, final boolean isSaas,
                                       final String dogNo, final String subject, final String total, final String body, final String member,
                                       final String cuid, final String bizNo, final String foods, final String outTradeNo, final PairCallback callback) {
        // Passes a literal "" as the type where the other single-wallet QR methods call
        // StringUtils.emptyString().
        postQrcode(tag, isSaas, "https://%s/pay/CSRCBank.ashx", dogNo, subject, total, body, member, cuid, bizNo, "", foods, outTradeNo, callback);
    }

    public void startCSRCBankpayQuery2(Object tag, final String host, final boolean report, final String dogNo, final String outTradeNo,
                                       final String cuidOld, final String cuid, final PairCallback callback) {
        // Queries through the caller-supplied host, like every other query.
        postQuery2(tag, host, "https://%s/pay/CSRCBank.ashx", dogNo, outTradeNo, cuidOld, cuid, report, callback);
    }

    /**
     * DuolabaoPay entry points cover barcode, close, QR code, query and refund through one
     * endpoint.
     */
    public void startDuolabaopayBarcode(Object tag, final boolean isSaas,
                                        final String dynamicId, final boolean report, final String dogNo, final String subject, final String total, final String body, final String member,
                                        final String outTradeNo, final String cuid, final String bizNo, final PairCallback callback) {
        postBarcode(tag, isSaas, "https://%s/pay/DuolabaoPay.ashx", dynamicId, dogNo, subject, total, body, member, outTradeNo, cuid, bizNo, report, callback);
    }

    public void startDuolabaopayClose(Object tag, String host, final boolean isSaas, final String dogNo,
                                      final String outTradeNo, final String cuidOld, final String cuid, final PairCallback callback) {
        postClose(tag, host, "https://%s/pay/DuolabaoPay.ashx", dogNo, outTradeNo, cuidOld, cuid, callback);
    }

    public void startDuolabaopayQrcode(Object tag, final boolean isSaas,
                                       final String dogNo, final String subject, final String total, final String body, final String member,
                                       final String cuid, final String bizNo, final String foods, final String outTradeNo, final PairCallback callback) {
        // Blank type, matching the other endpoints that serve a single QR kind.
        postQrcode(tag, isSaas, "https://%s/pay/DuolabaoPay.ashx", dogNo, subject, total, body, member, cuid, bizNo, StringUtils.emptyString(), foods, outTradeNo, callback);
    }

    public void startDuolabaopayQuery2(Object tag, final String host, final boolean report, final String dogNo, final String outTradeNo,
                                       final String cuidOld, final String cuid, final PairCallback callback) {
        postQuery2(tag, host, "https://%s/pay/DuolabaoPay.ashx", dogNo, outTradeNo, cuidOld, cuid, report, callback);
    }

    public void startDuolabaopayRefund2(Object tag, String host, final String dogNo,
                                        final String amount, final String reason, final String outTradeNo, final String cuidOld, final String cuid, final boolean report, final PairCallback callback) {
        // Same refund builder as every other endpoint; only the template differs.
        postRefund2(tag, host, "https://%s/pay/DuolabaoPay.ashx", dogNo, amount, reason, outTradeNo, cuidOld, cuid, report, callback);
    }

    /**
     * Leshua serves both wallets on one endpoint, so the QR kind is chosen by the "alipay" type
     * value.
     */
    public void startLeshuapayAliQrcode(Object tag, final boolean isSaas,
                                        final String dogNo, final String subject, final String total, final String body, final String member,
                                        final String cuid, final String bizNo, final String foods, final String outTradeNo, final PairCallback callback) {
        postQrcode(tag, isSaas, "https://%s/pay/Leshua.ashx", dogNo, subject, total, body, member, cuid, bizNo, "alipay", foods, outTradeNo, callback);
    }

    public void startLeshuapayBarcode(Object tag, final boolean isSaas,
                                      final String dynamicId, final boolean report, final String dogNo, final String subject, final String total, final String body, final String member,
                                      final String outTradeNo, final String cuid, final String bizNo, final PairCallback callback) {
        // Barcode payments on Leshua need no type; the endpoint template is the only difference
        // from the other barcode wrappers.
        postBarcode(tag, isSaas, "https://%s/pay/Leshua.ashx", dynamicId, dogNo, subject, total, body, member, outTradeNo, cuid, bizNo, report, callback);
    }

    public void startLeshuapayClose(Object tag, String host, final boolean isSaas, final String dogNo,
                                    final String outTradeNo, final String cuidOld, final String cuid, final PairCallback callback) {
        // Close on the Leshua endpoint, using the host the caller supplies.
        postClose(tag, host, "https://%s/pay/Leshua.ashx", dogNo, outTradeNo, cuidOld, cuid, callback);
    }

    public void startLeshuapayQuery2(Object tag, final String host, final boolean report, final String dogNo, final String outTradeNo,
                                     final String cuidOld, final String cuid, final PairCallback callback) {
        postQuery2(tag, host, "https://%s/pay/Leshua.ashx", dogNo, outTradeNo, cuidOld, cuid, report, callback);
    }

    public void startLeshuapayRefund2(Object tag, String host, final String dogNo,
                                      final String amount, final String reason, final String outTradeNo, final String cuidOld, final String cuid, final boolean report, final PairCallback callback) {
        // Refund on the Leshua endpoint through the shared builder.
        postRefund2(tag, host, "https://%s/pay/Leshua.ashx", dogNo, amount, reason, outTradeNo, cuidOld, cuid, report, callback);
    }

    public void startLeshuapayWxQrcode(Object tag, final boolean isSaas,
                                       final String dogNo, final String subject, final String total, final String body, final String member,
                                       final String cuid, final String bizNo, final String foods, final String outTradeNo, final PairCallback callback) {
        // Same request as startLeshuapayAliQrcode except for the "wxpay" type value.
        postQrcode(tag, isSaas, "https://%s/pay/Leshua.ashx", dogNo, subject, total, body, member, cuid, bizNo, "wxpay", foods, outTradeNo, callback);
    }

    /**
     * PangDing entry points offer QR code (both wallets), query and refund, with no barcode or
     * close method.
     */
    public void startPangdingpayAliQrcode(Object tag, final boolean isSaas,
                                          final String dogNo, final String subject, final String total, final String body, final String member,
                                          final String cuid, final String bizNo, final String foods, final String outTradeNo, final PairCallback callback) {
        postQrcode(tag, isSaas, "https://%s/pay/PangDing.ashx", dogNo, subject, total, body, member, cuid, bizNo, "alipay", foods, outTradeNo, callback);
    }

    public void startPangdingpayQuery2(Object tag, final String host, final boolean report, final String dogNo, final String outTradeNo,
                                       final String cuidOld, final String cuid, final PairCallback callback) {
        // Query on the PangDing endpoint through postQuery2.
        postQuery2(tag, host, "https://%s/pay/PangDing.ashx", dogNo, outTradeNo, cuidOld, cuid, report, callback);
    }

    public void startPangdingpayRefund2(Object tag, final String host, final String dogNo,
                                        final String amount, final String reason, final String outTradeNo, final String cuidOld, final String cuid, final boolean report, final PairCallback callback) {
        postRefund2(tag, host, "https://%s/pay/PangDing.ashx", dogNo, amount, reason, outTradeNo, cuidOld, cuid, report, callback);
    }

    public void startPangdingpayWxQrcode(Object tag, final boolean isSaas,
                                         final String dogNo, final String subject, final String total, final String body, final String member,
                                         final String cuid, final String bizNo, final String foods, final String outTradeNo, final PairCallback callback) {
        // The "wxpay" counterpart of startPangdingpayAliQrcode on the same endpoint.
        postQrcode(tag, isSaas, "https://%s/pay/PangDing.ashx", dogNo, subject, total, body, member, cuid, bizNo, "wxpay", foods, outTradeNo, callback);
    }

    public void startSaobeipayAliQrcode(Object tag, final boolean isSaas,
                                        final String dogNo, final String subject, final String total, final String body, final String member,
                                        final String cuid, final String bizNo, final String foods, final String outTradeNo, final PairCallback callback) {
        // Saobei offers both QR kinds on one endpoint, told apart by the type value.
        postQrcode(tag, isSaas, "https://%s/pay/Saobei.ashx", dogNo, subject, total, body, member, cuid, bizNo, "alipay", foods, outTradeNo, callback);
    }

    public void startSaobeipayBarcode(Object tag, final boolean isSaas,
                                      final String dynamicId, final boolean report, final String dogNo, final String subject, final String total, final String body, final String member,
                                      final String outTradeNo, final String cuid, final String bizNo, final PairCallback callback) {
        // Barcode on the Saobei endpoint through postBarcode.
        postBarcode(tag, isSaas, "https://%s/pay/Saobei.ashx", dynamicId, dogNo, subject, total, body, member, outTradeNo, cuid, bizNo, report, callback);
    }

    public void startSaobeipayClose(Object tag, String host, final boolean isSaas, final String dogNo,
                                    final String outTradeNo, final String cuidOld, final String cuid, final PairCallback callback) {
        // Close on the Saobei endpoint with the host the caller supplies.
        postClose(tag, host, "https://%s/pay/Saobei.ashx", dogNo, outTradeNo, cuidOld, cuid, callback);
    }

    public void startSaobeipayQuery2(Object tag, final String host, final boolean report, final String dogNo, final String outTradeNo,
                                     final String cuidOld, final String cuid, final PairCallback callback) {
        postQuery2(tag, host, "https://%s/pay/Saobei.ashx", dogNo, outTradeNo, cuidOld, cuid, report, callback);
    }

    public void startSaobeipayRefund2(Object tag, final String host, final String dogNo,
                                      final String amount, final String reason, final String outTradeNo, final String cuidOld, final String cuid, final boolean report, final PairCallback callback) {
        // Refund on the Saobei endpoint through the shared builder.
        postRefund2(tag, host, "https://%s/pay/Saobei.ashx", dogNo, amount, reason, outTradeNo, cuidOld, cuid, report, callback);
    }

    public void startSaobeipayWxQrcode(Object tag, final boolean isSaas,
                                       final String dogNo, final String subject, final String total, final String body, final String member,
                                       final String cuid, final String bizNo, final String foods, final String outTradeNo, final PairCallback callback) {
        // The "wxpay" counterpart of startSaobeipayAliQrcode.
        postQrcode(tag, isSaas, "https://%s/pay/Saobei.ashx", dogNo, subject, total, body, member, cuid, bizNo, "wxpay", foods, outTradeNo, callback);
    }

    /**
     * Builds its request inline with ActionCmd "sxffacepay-auth" and posts to the WxFacePay
     * endpoint, like startWxpayFaceAutInfo. No report field is put into params.
     */
    public void startSxfpayFaceAutInfo(Object tag, final boolean isSaas,
                                       final String rawData, final boolean report, final String dogNo, final String subject,
                                       final String total, final String body, final String member, final String cuid,
                                       final String bizNo, final PairCallback callback) {
        HttpParams params = new HttpParams();
        params.put("ActionCmd", "sxffacepay-auth");
        params.put("rawdata", rawData);
        params.put("subject", subject);
        params.put("total", total);
        params.put("body", body);
        params.put("member", member);
        params.put("cuid", cuid);
        params.put("biz_no", bizNo);
        params.put("dogNo", dogNo);

        // Only three fields are signed, in the order cuid, dogNo, rawdata; subject, total, body,
        // member and biz_no are sent without being covered by the sign.
        TreeMap<String, String> data = new TreeMap<>();
        data.put("dogNo", dogNo);
        data.put("rawdata", rawData);
        data.put("cuid", cuid);
        String sign = AppUtil.genSign(data, "&key=YOUR_SIGN_KEY");
        params.put("sign", sign);

        sendWithHost(tag, isSaas, "https://%s/pay/WxFacePay.ashx", dogNo, params, callback);
    }

    public void startTianquepayAliQrcode(Object tag, final boolean isSaas,
                                         final String dogNo, final String subject, final String total, final String body, final String member,
                                         final String cuid, final String bizNo, final String foods, final String outTradeNo, final PairCallback callback) {
        // TianQue serves both wallets on one endpoint; "alipay" selects the kind.
        postQrcode(tag, isSaas, "https://%s/pay/TianQue.ashx", dogNo, subject, total, body, member, cuid, bizNo, "alipay", foods, outTradeNo, callback);
    }

    public void startTianquepayBarcode(Object tag, final boolean isSaas,
                                       final String dynamicId, final boolean report, final String dogNo, final String subject, final String total, final String body, final String member,
                                       final String outTradeNo, final String cuid, final String bizNo, final PairCallback callback) {
        // Barcode on the TianQue endpoint through postBarcode.
        postBarcode(tag, isSaas, "https://%s/pay/TianQue.ashx", dynamicId, dogNo, subject, total, body, member, outTradeNo, cuid, bizNo, report, callback);
    }

    public void startTianquepayClose(Object tag, String host, final boolean isSaas, final String dogNo,
                                     final String outTradeNo, final String cuidOld, final String cuid, final PairCallback callback) {
        // Close on the TianQue endpoint with the host the caller supplies.
        postClose(tag, host, "https://%s/pay/TianQue.ashx", dogNo, outTradeNo, cuidOld, cuid, callback);
    }

    /**
     * Built inline instead of through postFaceCode: it sends no openId, and it signs the face code
     * under the key "dynamicId" while sending it as "facecode". The sign input therefore matches
     * what postBarcode would sign for the same values.
     */
    public void startTianquepayFacecode(Object tag, final boolean isSaas,
                                        final String facecode, final boolean report, final String dogNo, final String subject, final String total, final String body, final String member, final String ouid,
                                        final String cuid, final String bizNo, final PairCallback callback) {
        HttpParams params = new HttpParams();
        params.put("ActionCmd", "FaceCode");
        params.put("facecode", facecode);
        params.put("subject", subject);
        params.put("total", total);
        params.put("body", body);
        params.put("member", member);
        params.put("cuid", cuid);
        params.put("biz_no", bizNo);
        params.put("dogNo", dogNo);
        params.put("ouid", ouid);
        params.put("report", report ? "y" : "");

        // Signed order: body, cuid, dogNo, dynamicId, member, subject, total. ouid and biz_no are
        // sent unsigned, and report is sent unsigned as "y" or empty.
        TreeMap<String, String> data = new TreeMap<>();
        data.put("dogNo", dogNo);
        data.put("dynamicId", facecode);
        data.put("subject", subject);
        data.put("total", total);
        data.put("body", body);
        data.put("member", member);
        data.put("cuid", cuid);
        String sign = AppUtil.genSign(data, "&key=YOUR_SIGN_KEY");
        params.put("sign", sign);

        sendWithHost(tag, isSaas, "https://%s/pay/TianQue.ashx", dogNo, params, callback);
    }

    public void startTianquepayQuery2(Object tag, final String host, final boolean report, final String dogNo, final String outTradeNo,
                                      final String cuidOld, final String cuid, final PairCallback callback) {
        // Query on the TianQue endpoint through postQuery2.
        postQuery2(tag, host, "https://%s/pay/TianQue.ashx", dogNo, outTradeNo, cuidOld, cuid, report, callback);
    }

    public void startTianquepayRefund2(Object tag, final String host, final String dogNo,
                                       final String amount, final String reason, final String outTradeNo, final String cuidOld, final String cuid, final boolean report, final PairCallback callback) {
        // Refund on the TianQue endpoint through the shared builder.
        postRefund2(tag, host, "https://%s/pay/TianQue.ashx", dogNo, amount, reason, outTradeNo, cuidOld, cuid, report, callback);
    }

    public void startTianquepayWxQrcode(Object tag, final boolean isSaas,
                                        final String dogNo, final String subject, final String total, final String body, final String member,
                                        final String cuid, final String bizNo, final String foods, final String outTradeNo, final PairCallback callback) {
        // The "wxpay" counterpart of startTianquepayAliQrcode.
        postQrcode(tag, isSaas, "https://%s/pay/TianQue.ashx", dogNo, subject, total, body, member, cuid, bizNo, "wxpay", foods, outTradeNo, callback);
    }

    /**
     * WxNativePay entry points cover barcode, close, face code, face query, QR code, query and
     * refund on one endpoint.
     */
    public void startWxpayBarcode(Object tag, final boolean isSaas,
                                  final String dynamicId, final boolean report, final String dogNo, final String subject, final String total, final String body, final String member,
                                  final String outTradeNo, final String cuid, final String bizNo, final PairCallback callback) {
        postBarcode(tag, isSaas, "https://%s/pay/WxNativePay.ashx", dynamicId, dogNo, subject, total, body, member, outTradeNo, cuid, bizNo, report, callback);
    }

    public void startWxpayClose(Object tag, String host, final boolean isSaas, final String dogNo,
                                final String outTradeNo, final String cuidOld, final String cuid, final PairCallback callback) {
        // Close on the WxNativePay endpoint with the host the caller supplies.
        postClose(tag, host, "https://%s/pay/WxNativePay.ashx", dogNo, outTradeNo, cuidOld, cuid, callback);
    }

    /**
     * Same fields and sign as startSxfpayFaceAutInfo; only the ActionCmd value "wxfacepay-auth"
     * differs, and both post to WxFacePay.ashx.
     */
    public void startWxpayFaceAutInfo(Object tag, final boolean isSaas,
                                      final String rawData, final boolean report, final String dogNo, final String subject,
                                      final String total, final String body, final String member, final String cuid,
                                      final String bizNo, final PairCallback callback) {
        HttpParams params = new HttpParams();
        params.put("ActionCmd", "wxfacepay-auth");
        params.put("rawdata", rawData);
        params.put("subject", subject);
        params.put("total", total);
        params.put("body", body);
        params.put("member", member);
        params.put("cuid", cuid);
        params.put("biz_no", bizNo);
        params.put("dogNo", dogNo);

        TreeMap<String, String> data = new TreeMap<>();
        data.put("dogNo", dogNo);
        data.put("rawdata", rawData);
        data.put("cuid", cuid);
        // The sign covers cuid, dogNo and rawdata only, as in the other face-auth method.
        String sign = AppUtil.genSign(data, "&key=YOUR_SIGN_KEY");
        params.put("sign", sign);

        sendWithHost(tag, isSaas, "https://%s/pay/WxFacePay.ashx", dogNo, params, callback);
    }

    /**
     * The only wrapper that uses postFaceQuery, so face payments on this endpoint are queried with
     * ActionCmd "Query2-Face" rather than "Query2".
     */
    public void startWxpayFaceQuery2(Object tag, final String host, final boolean report, final String dogNo, final String outTradeNo,
                                     final String cuidOld, final String cuid, final PairCallback callback) {
        postFaceQuery(tag, host, "https://%s/pay/WxNativePay.ashx", dogNo, outTradeNo, cuidOld, cuid, report, callback);
    }

    /**
     * The only caller of postFaceCode; the openId and ouid it forwards are sent but not signed.
     */
    public void startWxpayFacecode(Object tag, final boolean isSaas,
                                   final String facecode, final boolean report, final String dogNo,
                                   final String subject, final String total, final String body,
                                   final String openId, final String member, final String cuid,
                                   final String bizNo, final String ouid, final PairCallback callback) {
        // report moves from the fourth public parameter to just before ouid in the builder call.
        postFaceCode(tag, isSaas, "https://%s/pay/WxNativePay.ashx", facecode, dogNo, subject, total, body, openId, member, cuid, bizNo, report, ouid, callback);
    }

    public void startWxpayQrcode(Object tag, final boolean isSaas,
                                 final String dogNo, final String subject, final String total, final String body, final String member,
                                 final String cuid, final String bizNo, final String foods, final String outTradeNo, final PairCallback callback) {
        // Blank type, since this endpoint serves only one wallet.
        postQrcode(tag, isSaas, "https://%s/pay/WxNativePay.ashx", dogNo, subject, total, body, member, cuid, bizNo, StringUtils.emptyString(), foods, outTradeNo, callback);
    }

    public void startWxpayQuery2(Object tag, final String host, final boolean report, final String dogNo, final String outTradeNo,
                                 final String cuidOld, final String cuid, final PairCallback callback) {
        // The plain query for non-face payments on this endpoint.
        postQuery2(tag, host, "https://%s/pay/WxNativePay.ashx", dogNo, outTradeNo, cuidOld, cuid, report, callback);
    }

    public void startWxpayRefund2(Object tag, String host, final String dogNo,
                                  final String amount, final String reason, final String outTradeNo, final String cuidOld, final String cuid, final boolean report, final PairCallback callback) {
        // Refund on the WxNativePay endpoint through the shared builder.
        postRefund2(tag, host, "https://%s/pay/WxNativePay.ashx", dogNo, amount, reason, outTradeNo, cuidOld, cuid, report, callback);
    }

    /**
     * Read only by sendWithHost and set only by the two-argument constructor. A null or blank
     * value makes every payment-starting call on this instance look up the host first.
     */
    private String saasHost;
    /**
     * The non-SaaS counterpart of saasHost, read when isSaas is false.
     */
    private String cspHost;
    public PayGateway(final String saasHost, final String cspHost) {
        this.saasHost = saasHost;
        this.cspHost = cspHost;
    }
}
