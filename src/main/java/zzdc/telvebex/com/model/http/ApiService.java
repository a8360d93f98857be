/*
 * Builds signed POST requests for the menu app's data: categories with food, single food details,
 * taste data, app settings and cashier login info. Each public method fills HttpParams and signs a
 * sorted copy of chosen fields with the shared key. It then wraps the caller's BaseHandler in an
 * OKHttpAsyncHandler that parses the reply into a result object and reports success or failure.
 * DoCall picks the endpoint: a SaaS account first looks up its node domain asynchronously, and any
 * other account uses the fixed host. Results arrive through the handler, not as return values, and
 * the tag lets cancelRequest stop both the lookup and the HTTP call.
 */
package zzdc.telvebex.com.model.http;

import android.content.Context;

import com.telvebex.core.domain.CateWithFood;
import com.telvebex.core.domain.FoodInfo;
import com.telvebex.core.domain.FoodInfoRslt;
import com.telvebex.core.domain.FoodListRslt;
import com.telvebex.core.domain.MenuClientSetting;
import com.telvebex.core.domain.MenuClientSettingRslt;
import com.telvebex.core.domain.PosCashier;
import com.telvebex.core.domain.PosCashierRslt;
import com.telvebex.core.domain.TasteCateAndInfo;
import com.telvebex.core.domain.TasteCateAndInfoRslt;
import com.telvebex.core.domain.handler.BaseHandler;
import com.telvebex.core.net.HttpParams;
import com.telvebex.core.net.OKHttpAsyncHandler;
import com.telvebex.core.net.OKHttpHelper;
import com.telvebex.core.route.RouteClient;
import com.telvebex.core.route.RouteHandler;
import com.telvebex.core.utils.CommonUtil;
import com.telvebex.core.utils.HashHelper;
import com.telvebex.core.utils.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import okhttp3.Call;

import telvebex.model.host.Hosts;

public class ApiService {
    /**
     * Its single placeholder takes the host on the non-SaaS path.
     */
    private static final String BaseApiUrl = "https://%s/menu/api/FwyzlApi.aspx";
    /**
     * Three placeholders: the node domain, then the two path segments that DoCall fills.
     */
    private static final String SaasBaseUrl = "https://%s/api/api/Fwyzl/FwyzlSaaSApp/%s/%s";
    // Api签名key
    private static final String SignKey = "&skey=<SIGN_KEY>";
    /**
     * One helper is shared by all requests, so cancelling by tag reaches every call started here.
     */
    private static OKHttpHelper httpHelper = OKHttpHelper.getApiServiceOKHttpHelperInstance();

    public static void getCateAndFoodInfo(Object tag, Context context, boolean usingTAccountNo, String accountOrDogNo, final BaseHandler<List<CateWithFood>> handler) {// 结果通过handler异步返回
        final HttpParams params = new HttpParams();
        params.put("act", "CateAndFoodInfo");
        params.put("d", accountOrDogNo);
        // ver is sent but is not added to the sorted map, so the signature does not cover it.
        params.put("ver", "" + CommonUtil.getVersionCode(context));
        // A TreeMap orders keys alphabetically, so the signature input does not depend on
        // insertion order; here the order is act, then d.
        SortedMap<String, String> sortedMap = new TreeMap<>();
        sortedMap.put("act", "CateAndFoodInfo");
        sortedMap.put("d", accountOrDogNo);
        params.put("sign", CommonUtil.genSign(sortedMap, SignKey));

        OKHttpAsyncHandler httpHandler = new OKHttpAsyncHandler() {
            @Override
            public void onFailure(Call call, String error_info, Exception e) {
                // 操作失败
                handler.onFailure(error_info, e);
            }

            @Override
            public void onSuccess(Call call, boolean fromCache, String result) {
                FoodListRslt rslt = new FoodListRslt();
                // isSuccess picks the branch. Server-side failures reach handler.onFailure with
                // only the message, while transport failures also pass the exception.
                rslt.parseResult(result);
                if (rslt.isSuccess()) {
                    // 调用成功
                    handler.onSuccess(rslt.getReturnMsg(), rslt.getReturnValue());
                } else {
                    // 操作失败
                    handler.onFailure(rslt.getReturnMsg());
                }
            }
        };

        DoCall(tag, usingTAccountNo, accountOrDogNo, params, httpHandler);
    }

    public static void getFoodDetailInfo(Object tag, Context context, boolean usingTAccountNo, String accountOrDogNo, String foodId, final BaseHandler<FoodInfo> handler) {
        final HttpParams params = new HttpParams();
        params.put("act", "GetFoodDetail");
        params.put("d", accountOrDogNo);
        // The food id goes into both the request and the signed fields.
        params.put("f", foodId);
        params.put("ver", "" + CommonUtil.getVersionCode(context));
        SortedMap<String, String> sortedMap = new TreeMap<>();
        sortedMap.put("act", "GetFoodDetail");
        sortedMap.put("d", accountOrDogNo);
        sortedMap.put("f", foodId);
        params.put("sign", CommonUtil.genSign(sortedMap, SignKey));

        OKHttpAsyncHandler httpHandler = new OKHttpAsyncHandler() {
            @Override
            public void onFailure(Call call, String error_info, Exception e) {
                handler.onFailure(error_info, e);
            }

            @Override
            public void onSuccess(Call call, boolean fromCache, String result) {
                FoodInfoRslt rslt = new FoodInfoRslt();
                rslt.parseResult(result);
                if (rslt.isSuccess()) {
                    // 调用成功
                    handler.onSuccess(rslt.getReturnMsg(), rslt.getReturnValue());
                } else {
                    // 操作失败
                    handler.onFailure(rslt.getReturnMsg());
                }
            }
        };

        DoCall(tag, usingTAccountNo, accountOrDogNo, params, httpHandler);
    }

    // 口味数据
    public static void getAllTasteCateAndInfo(Object tag, Context context, boolean usingTAccountNo, String accountOrDogNo, final BaseHandler<ArrayList<TasteCateAndInfo>> handler) {
        final HttpParams params = new HttpParams();
        params.put("act", "GetAllTasteCateAndInfo");
        params.put("d", accountOrDogNo);
        params.put("ver", "" + CommonUtil.getVersionCode(context));
        SortedMap<String, String> sortedMap = new TreeMap<>();
        sortedMap.put("act", "GetAllTasteCateAndInfo");
        sortedMap.put("d", accountOrDogNo);
        params.put("sign", CommonUtil.genSign(sortedMap, SignKey));

        OKHttpAsyncHandler httpHandler = new OKHttpAsyncHandler() {
            @Override
            public void onFailure(Call call, String error_info, Exception e) {
                handler.onFailure(error_info, e);
            }

            @Override
            public void onSuccess(Call call, boolean fromCache, String result) {
                TasteCateAndInfoRslt rslt = new TasteCateAndInfoRslt();
                rslt.parseResult(result);
                if (rslt.isSuccess()) {
                    // 调用成功
                    handler.onSuccess(rslt.getReturnMsg(), rslt.getReturnValue());
                } else {
                    // 操作失败
                    handler.onFailure(rslt.getReturnMsg());
                }
            }
        };

        DoCall(tag, usingTAccountNo, accountOrDogNo, params, httpHandler);
    }

    // 点餐App基础设置
    public static void getSetting(Object tag, Context context, boolean usingTAccountNo, String accountOrDogNo, final BaseHandler<MenuClientSetting> handler) {
        final HttpParams params = new HttpParams();
        params.put("act", "GetSetting");
        params.put("d", accountOrDogNo);
        params.put("ver", "" + CommonUtil.getVersionCode(context));
        SortedMap<String, String> sortedMap = new TreeMap<>();
        sortedMap.put("act", "GetSetting");
        sortedMap.put("d", accountOrDogNo);
        params.put("sign", CommonUtil.genSign(sortedMap, SignKey));

        OKHttpAsyncHandler httpHandler = new OKHttpAsyncHandler() {
            @Override
            public void onFailure(Call call, String error_info, Exception e) {
                handler.onFailure(error_info, e);
            }

            @Override
            public void onSuccess(Call call, boolean fromCache, String result) {
                MenuClientSettingRslt rslt = new MenuClientSettingRslt();
                rslt.parseResult(result);
                if (rslt.isSuccess()) {
                    // 调用成功
                    handler.onSuccess(rslt.getReturnMsg(), rslt.getReturnValue());
                } else {
                    // 操作失败
                    handler.onFailure(rslt.getReturnMsg());
                }
            }
        };

        DoCall(tag, usingTAccountNo, accountOrDogNo, params, httpHandler);
    }

    // 获取员工信息
    public static void getCashierInfo(Object tag, Context context, boolean usingTAccountNo, String accountOrDogNo,
                                      String cas, String casPassword, final BaseHandler<PosCashier> handler) {
        final HttpParams params = new HttpParams();
        params.put("act", "GetCashierInfo");
        params.put("d", accountOrDogNo);
        params.put("cas", cas);
        params.put("ver", "" + CommonUtil.getVersionCode(context));
        SortedMap<String, String> sortedMap = new TreeMap<>();
        sortedMap.put("act", "GetCashierInfo");
        sortedMap.put("d", accountOrDogNo);
        // cas is signed. The plain password is never sent; only its hash goes out, as casp.
        sortedMap.put("cas", cas);

        // 收银员密码在此处进行MD5加密
        String casp = StringUtil.emptyString();
        // SaaSIdDogNo + 收银员编号cas+密码
        if (usingTAccountNo) {
            // SaaS
            String[] temp = accountOrDogNo.split("-");
            // A SaaS value with exactly one dash, such as "A-B", salts the hash with the part
            // before the dash and the cashier code, giving MD5 of A + cas + password. Any other
            // shape, such as no dash or two dashes, falls back to hashing the password alone.
            if (temp.length == 2) {
                casp= HashHelper.getMD5Code(temp[0] + cas + casPassword);
            } else {
                casp= HashHelper.getMD5Code(casPassword);
            }
        } else {
            // DogNo
            casp= HashHelper.getMD5Code(casPassword);
        }
        // casp is put into both maps before genSign runs below, so the signature covers the hash;
        // moving this after the sign line would leave it unsigned.
        params.put("casp", casp);
        sortedMap.put("casp", casp);
        params.put("sign", CommonUtil.genSign(sortedMap, SignKey));

        OKHttpAsyncHandler httpHandler = new OKHttpAsyncHandler() {
            @Override
            public void onFailure(Call call, String error_info, Exception e) {
                handler.onFailure(error_info, e);
            }

            @Override
            public void onSuccess(Call call, boolean fromCache, String result) {
                PosCashierRslt rslt = new PosCashierRslt();
                rslt.parseResult(result);
                if (rslt.isSuccess()) {
                    // 调用成功
                    handler.onSuccess(rslt.getReturnMsg(), rslt.getReturnValue());
                } else {
                    // 操作失败
                    handler.onFailure(rslt.getReturnMsg());
                }
            }
        };

        DoCall(tag, usingTAccountNo, accountOrDogNo, params, httpHandler);
    }

    /**
     * Picks the endpoint and starts the request. params and httpHandler are final because the
     * route callback uses them after this method returns.
     */
    private static void DoCall(Object tag, boolean usingTAccountNo, String accountOrDogNo, final HttpParams params, final OKHttpAsyncHandler httpHandler) {
        if(usingTAccountNo) {
            // 异步获取节点域名
            RouteClient.getNodeDomain(tag, RouteClient.ParseTAccountFromSaasDogNo(accountOrDogNo), new RouteHandler() {
                @Override
                public void onSuccess(String result) {
                    String domain = result;
                    // The domain is also sent as a parameter, outside the signed fields.
                    params.put("domain", domain);
                    // 路径中的两段由当前时间生成的MD5填充
                    String SaaSAppID = HashHelper.getMD5Code(new Date().toString());
                    // The fixed suffix makes this segment differ from the first even when both
                    // Date strings are equal.
                    String SaaSDogNo1 = HashHelper.getMD5Code(new Date().toString()+"userId");
                    String finalUrl = String.format(SaasBaseUrl, domain, SaaSAppID, SaaSDogNo1);

                    // tag is the outer parameter captured by the callback, so cancelling by the
                    // same tag also reaches this late-started call.
                    httpHelper.startAsyncPostRequest(tag, finalUrl, params, httpHandler);
                }

                @Override
                public void onFailure(String error_info) {
                    // A route failure goes through the same handler with no Call and no exception,
                    // so the caller sees it the same way as an HTTP failure.
                    httpHandler.onFailure(null, error_info, null);
                }
            });
        } else {
            // Non-SaaS requests go straight to the shared host with no lookup.
            String url = String.format(BaseApiUrl, Hosts.getHost_Posbar());
            httpHelper.startAsyncPostRequest(tag, url, params, httpHandler);
        }
    }

    /**
     * Both stages are cancelled because a SaaS request may still be waiting on the domain lookup
     * or may already be in flight.
     */
    public static void cancelRequest(Object tag) {
        RouteClient.cancelRequest(tag);
        httpHelper.cancel(tag);
    }
}
