/*
 * Checks the login fields in an AppConfig one at a time and reports the first one that is missing.
 * If all are present, it sends a server status check. When that check succeeds, it fires a client
 * info report and then sends the login command. The two requests are chained through their
 * callbacks, so the login command goes out only after the status check has parsed as a success.
 * Each path that starts from showLoading ends with a hideLoading call, either with a message
 * resource, with a server message or as a plain success. Pending requests tagged with this
 * presenter are cancelled in onDestroy.
 */
package app.presenter;

import android.content.Context;

import com.telvebex.zzdc.R;
import com.telvebex.zzdc.ZzdcApplication;
import com.telvebex.zzdc.model.config.AppConfig;

import app.net.ClientInfoReporter;
import app.net.TelvebexRequests;
import app.net.ResponseCallback;
import app.util.AppUtil;
import app.util.StringUtils;
import command.CommandFactory;
import server.response.ServerResult;
import server.response.StoreInfo;
import v2.PosApiClient;
import contract.LoginPresenterApi;
import contract.LoginView;

import okhttp3.Call;
import okhttp3.Response;

public class LoginPresenter implements LoginPresenterApi
{
    /**
     * Application-wide context from the app singleton, used to build command strings and to read
     * the device's unique number.
     */
    private Context context;

    /**
     * Receives every loading and outcome call; it is not cleared in onDestroy.
     */
    private LoginView view;
    public LoginPresenter(LoginView view)
    {
        this.view = view;
        context = ZzdcApplication.getInstance().getApplicationContext();
    }

    /**
     * The checks run in a fixed order and the first failure wins. For example, if both user id and
     * password are blank, only user_name_empty is shown and nothing is sent.
     */
    @Override
    public void login(final AppConfig config)
    {
        // Loading is shown before validation, so every early return below must call hideLoading
        // with its own message resource.
        view.showLoading();
        if (StringUtils.isNullOrTrimEmpty(config.getUserId()))
        {
            view.hideLoading(R.string.user_name_empty);
            return;
        }

        if (StringUtils.isNullOrTrimEmpty(config.getUserPwd()))
        {
            view.hideLoading(R.string.user_pwd_empty);
            return;
        }

        // SaaS mode requires the T account and the warehouse and ignores the dog number. Non-SaaS
        // mode requires the dog number instead.
        if (config.isSaas())
        {
            if (StringUtils.isNullOrTrimEmpty(config.getTAccount()))
            {
                view.hideLoading(R.string.tpos_name_empty);
                return;
            }
            if (StringUtils.isNullOrTrimEmpty(config.getWarehouse()))
            {
                view.hideLoading(R.string.warehouse_empty);
                return;
            }
        }
        else
        {
            if (StringUtils.isNullOrTrimEmpty(config.getDogNo()))
            {
                view.hideLoading(R.string.serial_no_empty);
                return;
            }
        }

        // The dog password is required in both modes.
        if (StringUtils.isNullOrTrimEmpty(config.getDogPwd()))
        {
            view.hideLoading(R.string.serial_pwd_empty);
            return;
        }

        // A device type of 0 counts as not chosen and is reported with printer_empty.
        if (config.getDeviceType() == 0)
        {
            view.hideLoading(R.string.printer_empty);
            return;
        }

        if (StringUtils.isNullOrTrimEmpty(config.getStoreName()))
        {
            view.hideLoading(R.string.store_name_empty);
            return;
        }

        if (StringUtils.isNullOrTrimEmpty(config.getPrintStoreName()))
        {
            view.hideLoading(R.string.prt_store_name_empty);
            return;
        }

        // the server status is checked first; the login command is sent only when it succeeds
        String cmdCheckStr = CommandFactory.getCheckServerStatusCommand(context,config.getUserId(),config.getUserPwd(),config.getDogNo(),config.getDogPwd()).toCommandString();
        // The request is tagged with this presenter, so TelvebexRequests.cancelRequest(this) in
        // onDestroy can find it.
        TelvebexRequests.sendWanTelvebexHttpServerCommand(LoginPresenter.this, config.isSaas(), config.getDogNo(), cmdCheckStr, "CheckServerStatus", new ResponseCallback()
        {
            @Override
            public void onSuccess(Call call, Response response, boolean isCache, String rspResult)
            {
                ServerResult result = new ServerResult();
                // No attribute map is passed, so only the success flag and the return message of
                // the reply are read.
                result.parseResult(rspResult,null);
                if (result.isSuccess())
                {
                    // Store info is parsed from the same reply body, and its dog number and server
                    // version feed the report. The report is given no callback, and
                    // sendLoginCommand runs right after it without waiting for it to finish.
                    StoreInfo storeInfo = StoreInfo.parseStoreInfo(rspResult);
                    ClientInfoReporter.reportClientInfo(LoginPresenter.this,context, storeInfo.getDogNo(),StringUtils.emptyString(), StringUtils.emptyString(),StringUtils.emptyString(), storeInfo.getServerVer(),ClientInfoReporter.reportCode, null);

                    sendLoginCommand(config);
                }
                else
                {
                    // A failed status check shows the server's own message and stops the chain, so
                    // no login is sent.
                    view.hideLoading(result.getReturnMsg());
                }
            }
            @Override
            public void onFailure(Call call, Response response, String errMsg, Exception e)
            {
                view.hideLoading(errMsg);
            }
        },false);
    }

    /**
     * Reached only from the status-check success. It adds the device's unique number and the fixed
     * "501" argument to the same credentials that were checked.
     */
    private void sendLoginCommand(AppConfig config)
    {
        String cmdStr = CommandFactory.getLoginCommand(context,config.getUserId(),config.getUserPwd(),config.getDogNo(),config.getDogPwd(), AppUtil.getUniqueNo(context),"501").toCommandString();
        TelvebexRequests.sendWanTelvebexHttpServerCommand(LoginPresenter.this, config.isSaas(), config.getDogNo(), cmdStr, "wxFwzlUserLogIn", new ResponseCallback()
        {
            @Override
            public void onSuccess(Call call, Response response, boolean isCache, String rspResult)
            {
                ServerResult result = new ServerResult();
                result.parseResult(rspResult,null);
                if (result.isSuccess())
                {
                    // loginSuccess is called before the plain hideLoading, so the view learns of
                    // the success while loading is still showing.
                    view.loginSuccess();
                    view.hideLoading();
                }
                else
                {
                    view.hideLoading(result.getReturnMsg());
                }
            }
            @Override
            public void onFailure(Call call, Response response, String errMsg, Exception e)
            {
                view.hideLoading(errMsg);
            }
        },false);
    }

    /**
     * Cancels anything this presenter tagged on the three request helpers, which covers the status
     * check, the login and the client report.
     */
    @Override
    public void onDestroy()
    {
        PosApiClient.cancelRequest(this);
        TelvebexRequests.cancelRequest(this);
        ClientInfoReporter.cancelReportClientInfo(this);
    }

}
