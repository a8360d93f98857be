/*
 * Builds an order pack from the current config and order payment and sends it to the server as a
 * wxOrderPack command, either as a real submission or, with checkOnly, as a check. The reply is
 * parsed for a flow number and a paiHao, which go to the view together with the return message. A
 * successful reply whose message contains the sold-out marker 沽清 is routed by checkOnly: a check
 * reports it as a failure, while a real send reports success with a sold-out note. Every view
 * callback gets checkOnly back.
 */
package zzdc.telvebex.com.presenter;

import android.content.Context;

import com.telvebex.core.command.response.ServerResult;
import com.telvebex.core.net.OKHttpAsyncHandler;
import com.telvebex.core.net.PosServerHelper;
import com.telvebex.core.utils.StringUtil;

import java.util.Hashtable;

import okhttp3.Call;

import zzdc.telvebex.com.ZzdcApplication;
import zzdc.telvebex.com.contract.SendOrderContract;
import zzdc.telvebex.com.model.config.AppConfig;
import zzdc.telvebex.com.model.entity.OrderPay;
import zzdc.telvebex.com.model.http.ApiService;

public class SendOrderPresenter implements SendOrderContract.Presenter {
    private SendOrderContract.View view;
    private Context context;

    public SendOrderPresenter(SendOrderContract.View v) {
        this.view = v;
        context = ZzdcApplication.getInstance().getApplicationContext();
    }

    @Override
    public void onDestroy() {
        ApiService.cancelRequest(this);
        PosServerHelper.cancelRequest(this);
    }

    @Override
    public void sendWxdcKcOrderPack(AppConfig appConfig,OrderPay orderPay, boolean checkOnly) {
        view.showLoading();

        // The pack comes from the application's shared OrderPackManager, using the dog and user
        // credentials (user id passed twice), the fixed type "wxc_kc", the order payment and the
        // print settings. Five fields are filled with empty strings.
        String orderPack = ZzdcApplication.getInstance().getOrderPackManager().genPosServerOrderPack(
                appConfig.getDogNo(),
                appConfig.getDogPwd(),
                appConfig.getUserId(),
                appConfig.getUserPwd(),
                appConfig.getUserId(),
                "wxc_kc",
                StringUtil.emptyString(),
                StringUtil.emptyString(),
                StringUtil.emptyString(),
                StringUtil.emptyString(),
                StringUtil.emptyString(),
                checkOnly,
                true,
                orderPay,
                appConfig.getPrintType() == 1,  // 0:本地打单调用 1: 远程网络打单调用
                appConfig.getLuoDanPrintTypeDesc(),
                appConfig.getNetPrintName(),
                context);

        PosServerHelper.sendWanTelvebexHttpServerCommand(
                context,
                appConfig.isSaas(),
                appConfig.getDogNo(),
                orderPack,
                "wxOrderPack",
                new OKHttpAsyncHandler() {
                    @Override
                    public void onFailure(Call call, String errorMsg, Exception e) {
                        view.hideLoading();
                        view.sendWxdcKcOrderFailed(errorMsg,checkOnly);
                    }

                    @Override
                    public void onSuccess(Call call, boolean retStaus, String retVal)  {
                        ServerResult result = new ServerResult();
                        // Each key names a reply attribute to extract, paired with "ReturnValue".
                        // parseResult fills getAttrValues under the same keys, which are read just
                        // below.
                        Hashtable<String,String> getAttrVals = new Hashtable<>();
                        getAttrVals.put("PosEndFlowNo","ReturnValue");
                        getAttrVals.put("PosEndPaiHao","ReturnValue");

                        result.parseResult(retVal, getAttrVals);
                        String flowNo = result.getAttrValues().get("PosEndFlowNo");
                        // paiHao gives notNullString the PosEndPaiHao attribute first and the
                        // reply's plain return value second.
                        String paiHao = StringUtil.notNullString(result.getAttrValues().get("PosEndPaiHao"),result.getReturnValue());
                        if (result.isSuccess()) {
                            String returnMsg = result.getReturnMsg();
                            // Only a successful reply is checked for the sold-out marker in its
                            // message.
                            boolean gqFlag = returnMsg.contains("沽清");
                            if (gqFlag) {
                                view.hideLoading();
                                // During a check, a sold-out message is reported as a failure. On
                                // a real send the server accepted the order, so the view gets the
                                // message, paiHao and flowNo through the sold-out success
                                // callback.
                                if (checkOnly) {
                                    view.sendWxdcKcOrderFailed(result.getReturnMsg(),checkOnly);
                                }
                                else {
                                    view.sendWxdcKcOrderSuccessWithGuQing(returnMsg, paiHao,flowNo, checkOnly);
                                }
                            }
                            else {
                                view.hideLoading();
                                view.sendWxdcKcOrderSuccess(returnMsg,paiHao,flowNo,checkOnly);
                            }
                        }
                        else {
                            view.hideLoading();
                            // A failed reply hides loading without a message and passes the
                            // server's message to the failure callback.
                            view.sendWxdcKcOrderFailed(result.getReturnMsg(),checkOnly);
                        }
                    }
                });
    }
}
