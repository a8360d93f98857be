/*
 * Builds signed form posts to the point-of-sale API and hands parsed results to callbacks. Each
 * public request method fills HttpParams with an act name, the account code and the app version,
 * then signs a key-sorted subset of those fields with AppUtil.genSign. Most requests then go
 * through postRequest, which can resolve a node domain first. The food-disable list goes through
 * requestWithCache instead, which answers from ResultCache when it can and otherwise chains
 * NodeDomainCallback and ApiResponseCallback. All posts share one OkHttpHelper, and the request
 * tag lets cancelRequest stop both stages.
 */
package v2;

import android.content.Context;
import android.util.Log;

import app.net.ResponseCallback;
import app.order.ApiResult;
import app.order.BizResponse;
import app.order.CategoryListResponse;
import app.order.DiscountInfo;
import app.order.DiscountInfoResponse;
import app.order.FoodDetailResponse;
import app.order.FoodItem;
import app.order.PaymentConfig;
import app.order.PaymentConfigResponse;
import app.order.StockListResponse;
import app.order.ValTasteCategoryParser;
import app.util.AppUtil;
import app.util.FileUtils;
import app.util.SaasAccount;
import app.util.StringUtils;

import result.ResultListener;

import config.AppConfig2;

import callback.SingleCallback;

import com.telvebex.core.net.HttpParams;
import com.telvebex.core.net.OkHttpHelper;
import com.telvebex.zzdc.ZzdcApplication;
import com.telvebex.zzdc.activity.BaseActivity;

import biz.BizResult;
import biz.DataTransformer;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.Response;

import domain.DomainCallback;
import domain.RequestHelper;

import config.BuildConfig;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

public class PosApiClient {

    /**
     * Build flags read once. They choose the URL form in getApiUrl and, through isDebug and
     * isTest, whether ApiResponseCallback writes to the cache.
     */
    private static final boolean debug = BuildConfig.debugApi;
    private static final boolean test = BuildConfig.testApi;

    static boolean isDebug() {
        return debug;
    }

    static boolean isTest() {
        return test;
    }

    static OkHttpHelper apiHelper() {
        return apiHelper;
    }

    private static final OkHttpHelper apiHelper = OkHttpHelper.getApiServiceOKHttpHelperInstance();

    /**
     * Cancels in both places because a tagged request may still be in its domain lookup or already
     * in its post.
     */
    public static void cancelRequest(Object tag) {
        RequestHelper.cancelRequest(tag);
        apiHelper.cancel(tag);
    }

    static void logDebug(String tag, String msg) {
        // split long messages into several log lines
        int segmentSize = 2001 - tag.length();
        // Each log line holds at most 2001 minus the tag length characters. With tag "test", a
        // 4000-character message logs as 1997, 1997 and 6 characters; an empty message still logs
        // one empty line.
        while (msg.length() > segmentSize) {
            String logContent = msg.substring(0, segmentSize);
            Log.d(tag, logContent);
            msg = msg.substring(segmentSize);
        }
        Log.d(tag, msg);
    }

    /**
     * Test builds use plain HTTP on port 7021 under the test path, debug builds use plain HTTP
     * under the test path, and others use HTTPS under the release path. The two trailing path
     * segments are MD5 digests of the current time string, the second with a fixed suffix, so the
     * URL varies with the time.
     */
    static String getApiUrl(String node) {
        if (isTest()) {
            return String.format("http://%s:7021/testapi/api/Fwyzl/FwyzlSaaSApp/%s/%s", node, FileUtils.getMD5Code((new Date()).toString()), FileUtils.getMD5Code(new Date() + "userId"));
        } else {
            return String.format(isDebug() ? "http://%s/testapi/api/Fwyzl/FwyzlSaaSApp/%s/%s" : "https://%s/api/api/Fwyzl/FwyzlSaaSApp/%s/%s", node, FileUtils.getMD5Code((new Date()).toString()), FileUtils.getMD5Code(new Date() + "userId"));
        }
    }

    /**
     * Flattens form fields into name=value& pairs for logging. Fields a=1 and b=2 give "a=1&b=2&",
     * keeping the trailing ampersand. Multipart bodies contribute only parts whose body is a
     * FormBody, and any other body type gives an empty string.
     */
    static String dumpRequestParams(Request request) {

        if (request == null || request.body() == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        if (request.body() instanceof FormBody) {
            FormBody formBody = ((FormBody) request.body());
            String name, value;
            for (int i = 0; i < formBody.size(); i++) {
                name = formBody.name(i);
                value = formBody.value(i);
                sb.append(name)
                        .append("=")
                        .append(value)
                        .append('&');
            }
        } else if (request.body() instanceof MultipartBody) {
            List<MultipartBody.Part> parts = ((MultipartBody) request.body()).parts();
            for (MultipartBody.Part part : parts) {
                if (part.body() instanceof FormBody) {
                    FormBody formBody = ((FormBody) part.body());
                    String name, value;
                    for (int i = 0; i < formBody.size(); i++) {
                        name = formBody.name(i);
                        value = formBody.value(i);
                        sb.append(name)
                                .append("=")
                                .append(value)
                                .append('&');
                    }
                }
            }
        }

        return sb.toString();

    }

    /**
     * With bDomain set, the node id comes from the account code through RequestHelper and falls
     * back to 0 when it does not parse as an integer. The resolved domain is added as the domain
     * parameter after callers have signed, so the sign does not cover it, and the HTTPS API path
     * is built on it. A lookup failure goes to responseCallback with no call and no exception.
     */
    private static void postRequest(final Object requestTag, boolean bDomain, String SAAS_DOG_NO,
                                    final HttpParams params, final ResponseCallback responseCallback) {

        if (bDomain) {

            final int nodeId = StringUtils.parseToInt(RequestHelper.ParseTAccountFromSaasDogNo(SAAS_DOG_NO), 0);

            RequestHelper.getNodeDomain(requestTag, nodeId, new DomainCallback() {
                @Override
                public void onSuccess(Response response, String domain) {
                    params.put("domain", domain);

                    PosApiClient.apiHelper().startAsyncPostRequest(requestTag,
                            String.format("https://%s/api/api/Fwyzl/FwyzlSaaSApp/%s/%s",
                                    domain,
                                    FileUtils.getMD5Code((new Date()).toString()),
                                    FileUtils.getMD5Code(new Date().toString() + "userId")),
                            params, responseCallback);
                }

                @Override
                public void onFailure(Response response, String errorMessage) {
                    responseCallback.onFailure(null, response, errorMessage, null);
                }
            });
        } else {
            // The path without bDomain needs no lookup and adds no domain parameter.
            PosApiClient.apiHelper().startAsyncPostRequest(requestTag, String.format("https://%s/menu/api/FwyzlApi.aspx", AppConfig2.getHost_Posbar()), params, responseCallback);
        }
    }

    /**
     * Requests taste categories and their entries. The sign covers act and d only, so ver is sent
     * unsigned.
     */
    public static void getAllTasteCateAndInfo(final Object requestTag, Context context, boolean bDomain, String SAAS_DOG_NO,
                                              final SingleCallback callback) {
        final HttpParams httpParams = new HttpParams();
        httpParams.put("act", "GetAllTasteCateAndInfo");
        httpParams.put("d", SAAS_DOG_NO);

        httpParams.put("ver", "" + AppUtil.getVersionCode(context));

        // TreeMap keeps the keys sorted, so genSign sees them in a fixed order whatever the
        // insertion order.
        TreeMap<String, String> signParms = new TreeMap<>();
        signParms.put("act", "GetAllTasteCateAndInfo");
        signParms.put("d", SAAS_DOG_NO);

        String sign = AppUtil.genSign(signParms, "&skey=YOUR_SIGN_KEY");

        httpParams.put("sign", sign);

        postRequest(requestTag, bDomain, SAAS_DOG_NO, httpParams, new ResponseCallback() {
            @Override
            public void onFailure(Call call, Response response, String errorMessage, Exception ex) {
                callback.onFailure(errorMessage, ex);
            }

            @Override
            public void onSuccess(Call call, Response response, boolean fromCache, String responseContent) {
                // Nothing in this method catches a parse exception.
                ApiResult apiResult = new ValTasteCategoryParser(false);
                apiResult.parseResult(responseContent);

                if (apiResult.isSuccess()) {
                    // Success is judged by ApiResult.isSuccess; the return value is passed on as
                    // an ArrayList, and the return message goes to onFailure otherwise.
                    callback.onSuccess(apiResult.getReturnMsg(), (ArrayList) apiResult.getReturnValue());
                } else {
                    callback.onFailure(apiResult.getReturnMsg());
                }


            }
        });

    }

    /**
     * Looks up cashier info with discount data by code and password. The password is sent only as
     * an MD5 digest in casp, which the sign also covers.
     */
    public static void getCashierInfo(final Object requestTag, Context context, boolean bDomain, String SAAS_DOG_NO,
                                      String cashierCode, String cashierPassword, final SingleCallback callback) {
        final HttpParams httpParams = new HttpParams();
        httpParams.put("act", "GetCashierInfo");
        httpParams.put("d", SAAS_DOG_NO);

        httpParams.put("cas", cashierCode);

        httpParams.put("ver", "" + AppUtil.getVersionCode(context));

        TreeMap<String, String> signParms = new TreeMap<>();
        signParms.put("act", "GetCashierInfo");
        signParms.put("d", SAAS_DOG_NO);

        signParms.put("cas", cashierCode);
        String casPassword = StringUtils.emptyString();
        // With bDomain and an account code that splits on '-' into exactly two parts, the digest
        // mixes the first part, the cashier code and the password. For "12-34", code "A1" and
        // password "p", it is MD5("12A1p"). Any other shape, or no bDomain, hashes the password
        // alone.
        if (bDomain) {
            String[] saasDogNoSegments = SAAS_DOG_NO.split("-");
            if (saasDogNoSegments.length == 2) {
                casPassword = FileUtils.getMD5Code(saasDogNoSegments[0] + cashierCode + cashierPassword);
            } else {
                casPassword = FileUtils.getMD5Code(cashierPassword);
            }
        } else {
            casPassword = FileUtils.getMD5Code(cashierPassword);
        }
        httpParams.put("casp", casPassword);

        signParms.put("casp", casPassword);

        String sign = AppUtil.genSign(signParms, "&skey=YOUR_SIGN_KEY");

        httpParams.put("sign", sign);


        postRequest(requestTag, bDomain, SAAS_DOG_NO, httpParams, new ResponseCallback() {
            @Override
            public void onFailure(Call call, Response response, String errorMessage, Exception ex) {
                callback.onFailure(errorMessage, ex);
            }

            @Override
            public void onSuccess(Call call, Response response, boolean fromCache, String responseContent) {
                ApiResult apiResult = new DiscountInfoResponse();
                apiResult.parseResult(responseContent);

                // The result type is DiscountInfo here, cast directly from the parser's return
                // value.
                if (apiResult.isSuccess()) {
                    callback.onSuccess(apiResult.getReturnMsg(), (DiscountInfo) apiResult.getReturnValue());
                } else {
                    callback.onFailure(apiResult.getReturnMsg());
                }


            }
        });
    }

    /**
     * Fetches categories together with their foods; the successful value is passed on as a List.
     */
    public static void getCateAndFoodInfo(final Object requestTag, Context context, boolean bDomain, String SAAS_DOG_NO,
                                          final SingleCallback callback) {
        final HttpParams httpParams = new HttpParams();
        httpParams.put("act", "CateAndFoodInfo");
        httpParams.put("d", SAAS_DOG_NO);

        httpParams.put("ver", "" + AppUtil.getVersionCode(context));

        TreeMap<String, String> signParms = new TreeMap<>();
        signParms.put("act", "CateAndFoodInfo");
        signParms.put("d", SAAS_DOG_NO);

        String sign = AppUtil.genSign(signParms, "&skey=YOUR_SIGN_KEY");

        httpParams.put("sign", sign);

        postRequest(requestTag, bDomain, SAAS_DOG_NO, httpParams, new ResponseCallback() {
            @Override
            public void onFailure(Call call, Response response, String errorMessage, Exception ex) {
                callback.onFailure(errorMessage, ex);
            }

            @Override
            public void onSuccess(Call call, Response response, boolean fromCache, String responseContent) {
                ApiResult apiResult = new CategoryListResponse();
                apiResult.parseResult(responseContent);

                if (apiResult.isSuccess()) {
                    callback.onSuccess(apiResult.getReturnMsg(), (List) apiResult.getReturnValue());
                } else {
                    callback.onFailure(apiResult.getReturnMsg());
                }


            }
        });

    }

    /**
     * Fetches one food's detail. f is signed, but the fixed v field and ver are not; the result is
     * cast to FoodItem.
     */
    public static void getFoodDetailInfo(final Object requestTag, Context context, boolean bDomain, String SAAS_DOG_NO, String foodId,
                                         final SingleCallback callback) {
        final HttpParams httpParams = new HttpParams();
        httpParams.put("act", "GetFoodDetail");
        httpParams.put("d", SAAS_DOG_NO);

        httpParams.put("f", foodId);

        httpParams.put("v", "20240924");


        httpParams.put("ver", "" + AppUtil.getVersionCode(context));

        TreeMap<String, String> signParms = new TreeMap<>();
        signParms.put("act", "GetFoodDetail");
        signParms.put("d", SAAS_DOG_NO);

        signParms.put("f", foodId);

        String sign = AppUtil.genSign(signParms, "&skey=YOUR_SIGN_KEY");

        httpParams.put("sign", sign);

        postRequest(requestTag, bDomain, SAAS_DOG_NO, httpParams, new ResponseCallback() {
            @Override
            public void onFailure(Call call, Response response, String errorMessage, Exception ex) {
                callback.onFailure(errorMessage, ex);
            }

            @Override
            public void onSuccess(Call call, Response response, boolean fromCache, String responseContent) {
                ApiResult apiResult = new FoodDetailResponse();
                apiResult.parseResult(responseContent);

                if (apiResult.isSuccess()) {
                    callback.onSuccess(apiResult.getReturnMsg(), (FoodItem) apiResult.getReturnValue());
                } else {
                    callback.onFailure(apiResult.getReturnMsg());
                }


            }
        });

    }

    /**
     * Goes through requestWithCache instead of postRequest. The cache key is the act name joined
     * to the account code, and the tenant id parsed from that code serves as the node id for the
     * domain lookup. The version lookup uses the application instance when no activity is given.
     * listenerCache is passed straight through, so it hears of cache hits and misses.
     */
    public static void getFoodDisableList(final Object requestTag, final BaseActivity context, String posbarDataCode,
                                          final ResultListener listener, ResultListener listenerCache) {

        String cacheKey = "V2GetFoodDisableList" + posbarDataCode;
        SaasAccount saasAccount = SaasAccount.parse(posbarDataCode);

        int userId = saasAccount.tenantId;
        final HttpParams httpParams = new HttpParams();
        httpParams.put("act", "V2GetFoodDisableList");
        httpParams.put("d", posbarDataCode);

        httpParams.put("ver", "" + AppUtil.getVersionCode(context != null ? context : ZzdcApplication.getInstance()));

        TreeMap<String, String> signParms = new TreeMap<>();
        signParms.put("act", "V2GetFoodDisableList");
        signParms.put("d", posbarDataCode);

        String sign = AppUtil.genSign(signParms, "&skey=YOUR_SIGN_KEY");

        httpParams.put("sign", sign);

        requestWithCache(requestTag, context,
                new DataTransformer<String, String>() {
                    @Override
                    public String doFunc(String url) {
                        return getApiUrl(url);
                    }
                },
                httpParams,
                userId,
                new StockListResponse(),
                new ResultListener<BizResult>() {
                    @Override
                    public void onFailure(String msg) {
                        if (listener != null) {
                            listener.onFailure(msg);
                        }
                    }

                    @Override
                    public void onFailureByCacheMiss(String msg) {
                        if (listener != null) {
                            listener.onFailure(msg);
                        }
                    }

                @Override
                public void onSuccess(BizResult bizResult, String msg) {

                    // A null listener makes success a no-op, matching the failure branches above.
                    if (listener == null) {
                        return;
                    }
                    listener.onSuccess(bizResult, msg);
                }
            }, cacheKey, listenerCache);
    }

    /**
     * Fetches payment settings, cast to PaymentConfig on success.
     */
    public static void getSetting(final Object requestTag, Context context, boolean bDomain, String SAAS_DOG_NO,
                                  final SingleCallback callback) {
        final HttpParams httpParams = new HttpParams();
        httpParams.put("act", "GetSetting");
        httpParams.put("d", SAAS_DOG_NO);

        httpParams.put("ver", "" + AppUtil.getVersionCode(context));

        TreeMap<String, String> signParms = new TreeMap<>();
        signParms.put("act", "GetSetting");
        signParms.put("d", SAAS_DOG_NO);

        String sign = AppUtil.genSign(signParms, "&skey=YOUR_SIGN_KEY");

        httpParams.put("sign", sign);

        postRequest(requestTag, bDomain, SAAS_DOG_NO, httpParams, new ResponseCallback() {
            @Override
            public void onFailure(Call call, Response response, String errorMessage, Exception ex) {
                callback.onFailure(errorMessage, ex);
            }

            @Override
            public void onSuccess(Call call, Response response, boolean fromCache, String responseContent) {
                ApiResult apiResult = new PaymentConfigResponse();
                apiResult.parseResult(responseContent);

                if (apiResult.isSuccess()) {
                    callback.onSuccess(apiResult.getReturnMsg(), (PaymentConfig) apiResult.getReturnValue());
                } else {
                    callback.onFailure(apiResult.getReturnMsg());
                }


            }
        });

    }

    /**
     * Serves a cached raw response when one exists; otherwise it resolves the node domain and
     * posts, and ApiResponseCallback caches a successful reply. On a hit, listener and
     * listenerCache get the same outcome and the method returns with no network call.
     */
    private static void requestWithCache(final Object requestTag, final BaseActivity context, final DataTransformer transformer, final HttpParams httpParams,
                                         int userId,
                                         final BizResponse response, final ResultListener listener,
                                         String cacheKey, ResultListener listenerCache) {
        // A one-element array so the Runnable can set it. It records whether listenerCache has
        // already been given an outcome.
        boolean[] isCallbackCache = new boolean[]{false};
        // answer from the cache when a cached response exists
        if (!StringUtils.isNullOrTrimEmpty(cacheKey)) {
            String content = ResultCache.<String>get(cacheKey);
            if (!StringUtils.isNullOrTrimEmpty(content)) {
                try {
                    // Parses into the caller's response object, which the network path reuses if
                    // this attempt throws.
                    response.parseResult(content);

                    // Without an activity, the listeners run synchronously on the caller's thread.
                    if (context == null) {
                        if (response.isDefaultBizSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(new BizResult().bizSuccessRslt(response.getMessage(), response.getData()), response.getMessage());
                            }
                            if (listenerCache != null) {
                                isCallbackCache[0] = true;
                                listenerCache.onSuccess(new BizResult().bizSuccessRslt(response.getMessage(), response.getData()), response.getMessage());
                            }
                        } else {
                            if (listener != null) {
                                listener.onFailure(response.getMessage());
                            }
                            if (listenerCache != null) {
                                isCallbackCache[0] = true;
                                listenerCache.onFailure(response.getMessage());
                            }

                        }
                    } else {
                        // With an activity, delivery is posted to the UI thread, so this method
                        // returns before the listeners run.
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (response.isDefaultBizSuccess()) {
                                    if (listener != null) {
                                        listener.onSuccess(new BizResult().bizSuccessRslt(response.getMessage(), response.getData()), response.getMessage());
                                    }
                                    if (listenerCache != null) {
                                        isCallbackCache[0] = true;
                                        listenerCache.onSuccess(new BizResult().bizSuccessRslt(response.getMessage(), response.getData()), response.getMessage());
                                    }
                                } else {
                                    if (listener != null) {
                                        listener.onFailure(response.getMessage());
                                    }
                                    if (listenerCache != null) {
                                        isCallbackCache[0] = true;
                                        listenerCache.onFailure(response.getMessage());
                                    }
                                }
                            }
                        });
                    }
                    return;
                } catch (Exception ex) {
                }
            }
        }
        // Reached on a miss, or when handling the cached text threw; that exception is swallowed.
        // The flag stops listenerCache from hearing of a miss after it already got a cached
        // outcome, as when its own callback throws after the flag was set. The network request
        // then starts in either case.
        if (!isCallbackCache[0] && listenerCache != null) {
            isCallbackCache[0] = true;
            listenerCache.onFailureByCacheMiss("cache miss");
        }
        // userId is the node id for the domain lookup, and NodeDomainCallback carries the rest
        // through to the post.
        RequestHelper.getNodeDomain(requestTag, userId, new NodeDomainCallback(requestTag, transformer, httpParams, listener, context, response, cacheKey));
    }

}
