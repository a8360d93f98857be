/*
 * Logs a user in by checking the entered AppConfig locally and then making two chained server
 * calls. The first is a CheckServerStatus command, which only tests the server connection. Once it
 * succeeds, a wxFwzlUserLogIn command checks the user's credentials. Between the two calls, the
 * store info in the status reply is reported as client info. login shows the view's loading
 * indicator first, and every exit path, local or remote, ends in a hideLoading call. Every request
 * is tagged with the presenter, so onDestroy can cancel them through each helper.
 */
package zzdc.telvebex.com.presenter;

import android.content.Context;

import com.telvebex.core.command.FWYZLCommandMaker;
import com.telvebex.core.command.response.ServerResult;
import com.telvebex.core.domain.StoreInfo;
import com.telvebex.core.net.OKHttpAsyncHandler;
import com.telvebex.core.net.PosServerHelper;
import com.telvebex.core.net.Reporter;
import com.telvebex.core.utils.CommonUtil;
import com.telvebex.core.utils.StringUtil;

import okhttp3.Call;

import zzdc.telvebex.com.R;
import zzdc.telvebex.com.ZzdcApplication;
import zzdc.telvebex.com.contract.LoginContract;
import zzdc.telvebex.com.model.config.AppConfig;
import zzdc.telvebex.com.model.http.ApiService;

public class LoginPresenter implements LoginContract.Presenter {
    private LoginContract.View view;
    /**
     * Application context, used to build commands and to report client info.
     */
    private Context context;

    public LoginPresenter(LoginContract.View v) {
        view = v;
        context = ZzdcApplication.getInstance().getApplicationContext();
    }

    @Override
    public void onDestroy() {
        // Requests here go through PosServerHelper and Reporter, all tagged with this presenter,
        // so cancelling by that tag on each helper covers both server commands and the client-info
        // report.
        ApiService.cancelRequest(this);
        PosServerHelper.cancelRequest(this);
        Reporter.cancelReportClientInfo(this);
    }


    /*
    * 登陆校验框架
    * 1. UI参数校验;
    *   1.1 可能是saas版本，可能是实体版本
    *
    * 2. CheckServerStatus校验; (只做服务器链接信息测试)
    *
    * 3. wxFwzlUserLogIn校验; (登陆用户信息校验)
    *
    * 4. CheckServerStatus成功后Report Client Info
    * */
    @Override
    public void login(AppConfig appConfig) {
        // Shown first so that each early return below can close it with a hideLoading call that
        // carries the reason.
        view.showLoading();

        // Checks run in a fixed order and stop at the first blank field, so only one error is
        // shown; e.g. a filled user id with a blank password reports error_user_pwd_empty and
        // sends nothing.
        if (StringUtil.isNullOrTrimEmpty(appConfig.getUserId())) {
            view.hideLoading(R.string.error_user_id_empty);
            return;
        } else if (StringUtil.isNullOrTrimEmpty(appConfig.getUserPwd())) {
            view.hideLoading(R.string.error_user_pwd_empty);
            return;
        }
        // saas版本 tAccount warehouse字段
        if (appConfig.isSaas()) {
            if (StringUtil.isNullOrTrimEmpty(appConfig.getTAccount())) {
                view.hideLoading(R.string.error_taccount_empty);
                return;
            }
            else if (StringUtil.isNullOrTrimEmpty(appConfig.getWarehouse())) {
                view.hideLoading(R.string.error_warehouse_empty);
                return;
            }
        }
        else {
            if (StringUtil.isNullOrTrimEmpty(appConfig.getDogNo())) {
                view.hideLoading(R.string.error_dogno_empty);
                return;
            }
        }

        if (StringUtil.isNullOrTrimEmpty(appConfig.getDogPwd())) {
            view.hideLoading(R.string.error_dogpwd_empty);
            return;
        }

        // A device type of 0 counts as not chosen.
        if (appConfig.getDeviceType() == 0) {
            view.hideLoading(R.string.error_device_empty);
            return;
        }

        if (StringUtil.isNullOrTrimEmpty(appConfig.getStoreName())) {
            view.hideLoading(R.string.error_storename_empty);
            return;
        } else if (StringUtil.isNullOrTrimEmpty(appConfig.getPrintStoreName())) {
            view.hideLoading(R.string.error_printname_empty);
            return;
        }

        // The status command carries the user id, password, dog number and dog password. The tag
        // is the presenter itself because this call sits outside the anonymous handler.
        PosServerHelper.sendWanTelvebexHttpServerCommand(
                this,
                appConfig.isSaas(),
                appConfig.getDogNo(),
                FWYZLCommandMaker.getCheckServerStatusCommand(
                        context,
                        appConfig.getUserId(),
                        appConfig.getUserPwd(),
                        appConfig.getDogNo(),
                        appConfig.getDogPwd()
                ).toCommandString(),
                "CheckServerStatus",
                new OKHttpAsyncHandler() {
                    @Override
                    public void onFailure(Call call, String errorMsg, Exception e) {
                        view.hideLoading(errorMsg);
                    }
                    @Override
                    public void onSuccess(Call call, boolean retStaus, String retVal) {
                        ServerResult ret = new ServerResult();
                        // null is passed for the attribute map because only the success flag and
                        // return message are read from ret.
                        ret.parseResult(retVal, null);
                        if (ret.isSuccess()) {
                            // Report Client Info
                            StoreInfo storeInfo = StoreInfo.parseStoreInfo(retVal);

                            // The tag is LoginPresenter.this because a plain this inside the
                            // handler would be the anonymous class, and onDestroy cancels by the
                            // presenter. The report is not awaited: doLogin runs right after it in
                            // the same callback.
                            Reporter.reportClientInfo(
                                    LoginPresenter.this,
                                    context,
                                    storeInfo.getDogNo(),
                                    StringUtil.emptyString(),
                                    StringUtil.emptyString(),
                                    StringUtil.emptyString(),
                                    storeInfo.getServerVer(),
                                    Reporter.ClientTypeZZDCAndroid,
                                    null
                            );

                            // doLogin
                            doLogin(appConfig);
                        } else {
                            view.hideLoading(ret.getReturnMsg());
                        }
                    }
                });
    }

    /**
     * Second step, reached only after a successful status check, so the loading indicator from
     * login is still showing. The login command adds the device's unique number from CommonUtil to
     * the same credentials.
     */
    private void doLogin(AppConfig appConfig) {
        PosServerHelper.sendWanTelvebexHttpServerCommand(
                this,
                appConfig.isSaas(),
                appConfig.getDogNo(),
                FWYZLCommandMaker.getLoginCommand(
                        context,
                        appConfig.getUserId(),
                        appConfig.getUserPwd(),
                        appConfig.getDogNo(),
                        appConfig.getDogPwd(),
                        CommonUtil.getUniqueNo(context),
                        "501"
                ).toCommandString(),
                "wxFwzlUserLogIn",
                new OKHttpAsyncHandler() {
                    @Override
                    public void onFailure(Call call, String errorMsg, Exception e) {
                        view.hideLoading(errorMsg);
                    }

                    @Override
                    public void onSuccess(Call call,boolean ret,String retval)  {
                        ServerResult result = new ServerResult();
                        result.parseResult(retval, null);

                        if (result.isSuccess()) {
                            // loginSuccess is called before the no-argument hideLoading, which
                            // closes the indicator without a message.
                            view.loginSuccess();
                            view.hideLoading();
                        } else {
                            view.hideLoading(result.getReturnMsg());
                        }
                    }
                });

    }
}
