/*
 * Builds an order-pack command string through the application's order pack manager, sends it to
 * the server and maps the reply to one of three view outcomes: success, success with a sold-out
 * warning, or failure. One overload builds and sends in a single call. The other path is split:
 * getSendWxdcKcOrderPack only builds the string, and the string-taking sendWxdcKcOrderPack sends a
 * string built earlier. Both send paths parse the reply in the same way. The view is cleared in
 * onDestroy, and each callback returns early when it is null.
 */
package app.presenter;

import android.content.Context;

import com.telvebex.zzdc.ZzdcApplication;
import com.telvebex.zzdc.model.config.AppConfig;

import payment.OrderPack;
import app.net.TelvebexRequests;
import app.net.ResponseCallback;
import app.util.StringUtils;
import server.response.ServerResult;
import v2.PosApiClient;
import contract.OrderSendPresenter;
import contract.OrderSendView;

import java.util.Hashtable;

import okhttp3.Call;
import okhttp3.Response;

public class OrderPackPresenter implements OrderSendPresenter
{
    private Context context;
    /**
     * Set to null by onDestroy. A reply arriving after that is ignored by the null checks in the
     * callbacks.
     */
    private OrderSendView view;
    public OrderPackPresenter(OrderSendView view)
    {
        this.view = view;
        context = ZzdcApplication.getInstance().getApplicationContext();
    }

    /**
     * isGuQingOrQingTai is passed into the command and also decides whether a sold-out message in
     * the reply counts as success or failure.
     */
    @Override
    public void sendWxdcKcOrderPack(final AppConfig config, OrderPack orderPack, boolean isGuQingOrQingTai)
    {
        view.showLoading();
        // These are the same arguments that getSendWxdcKcOrderPack uses, so building and sending
        // in two steps gives the same command string. A print type of 1 becomes the boolean flag.
        String cmdStr = ZzdcApplication.getInstance().getOrderPackManager().genPosServerOrderPack(config.getDogNo(),config.getDogPwd(), config.getUserId(), config.getUserPwd(), config.getUserId(),"wxc_kc", StringUtils.emptyString(),StringUtils.emptyString(),StringUtils.emptyString(),StringUtils.emptyString(),StringUtils.emptyString(),isGuQingOrQingTai,true,orderPack, config.getPrintType() == 1, config.getLuoDanPrintTypeDesc(), config.getNetPrintName(), context);
        TelvebexRequests.sendWanTelvebexHttpServerCommand(context, config.isSaas(), config.getDogNo(), cmdStr, "wxOrderPack", new ResponseCallback()
        {
            @Override
            public void onSuccess(Call call, Response response, boolean isCache, String rspResult)
            {
                if (view == null) return;
                ServerResult result = new ServerResult();
                Hashtable<String, String> returnVal = new Hashtable<String, String>();
                // Asks the parser to pull PosEndFlowNo and PosEndPaiHao out of the reply, each
                // mapped to "ReturnValue". The extracted values are read back through
                // getAttrValues.
                returnVal.put("PosEndFlowNo", "ReturnValue");
                returnVal.put("PosEndPaiHao", "ReturnValue");
                result.parseResult(rspResult, returnVal);
                String posEndFlowNo = result.getAttrValues().get("PosEndFlowNo");
                String posEndPaiHao = result.getAttrValues().get("PosEndPaiHao");
                // notNullString chooses between the PosEndPaiHao attribute and the result's plain
                // return value for the number passed to the view.
                String paiHao = StringUtils.notNullString(posEndPaiHao,result.getReturnValue());
                if (result.isSuccess())
                {
                    // The return message is used directly with contains, so a successful reply
                    // must carry a non-null message.
                    String msg = result.getReturnMsg();
                    // a message mentioning sold-out items
                    if (msg.contains("沽清"))
                    {
                        view.hideLoading();
                        // A sold-out message splits on the flag. For example, with the flag false
                        // the order is reported through sendWxdcKcOrderSuccessWithGuQing with its
                        // number and flow number; with the flag true the same message goes to
                        // sendWxdcKcOrderFailed.
                        if (!isGuQingOrQingTai)
                        {
                            view.sendWxdcKcOrderSuccessWithGuQing(msg,paiHao,posEndFlowNo,isGuQingOrQingTai);
                        } else {
                            view.sendWxdcKcOrderFailed(result.getReturnMsg(), isGuQingOrQingTai);
                        }
                    }
                    else
                    {
                        view.hideLoading();
                        view.sendWxdcKcOrderSuccess(msg,paiHao,posEndFlowNo,isGuQingOrQingTai);
                    }
                }
                else
                {
                    // For a failed reply, the server message goes to the failure callback together
                    // with the original flag.
                    view.hideLoading();
                    view.sendWxdcKcOrderFailed(result.getReturnMsg(), isGuQingOrQingTai);
                }
            }

            @Override
            public void onFailure(Call call, Response response, String errMsg, Exception e)
            {
                if (view == null) return;
                // A transport failure passes the helper's error text rather than a server message.
                view.hideLoading();
                view.sendWxdcKcOrderFailed(errMsg, isGuQingOrQingTai);
            }
        },false);
    }

    /**
     * Shows loading and only builds the command. Nothing here hides the indicator, which stays
     * until the string-taking sendWxdcKcOrderPack reaches a result or the caller hides it.
     */
    @Override
    public String getSendWxdcKcOrderPack(AppConfig config, OrderPack orderPack, boolean isGuQingOrQingTai)
    {
        view.showLoading();
        String cmdStr = ZzdcApplication.getInstance().getOrderPackManager().genPosServerOrderPack(config.getDogNo(),config.getDogPwd(), config.getUserId(), config.getUserPwd(), config.getUserId(),"wxc_kc", StringUtils.emptyString(),StringUtils.emptyString(),StringUtils.emptyString(),StringUtils.emptyString(),StringUtils.emptyString(),isGuQingOrQingTai,true,orderPack, config.getPrintType() == 1, config.getLuoDanPrintTypeDesc(), config.getNetPrintName(), context);
        return cmdStr;
    }

    /**
     * Sends a prebuilt command string. showLoading is called again, and the reply is handled in
     * exactly the same way as in the building overload.
     */
    @Override
    public void sendWxdcKcOrderPack(final AppConfig config, String cmdStr, boolean isGuQingOrQingTai)
    {
        view.showLoading();
        TelvebexRequests.sendWanTelvebexHttpServerCommand(context, config.isSaas(), config.getDogNo(), cmdStr, "wxOrderPack", new ResponseCallback()
        {
            @Override
            public void onSuccess(Call call, Response response, boolean isCache, String rspResult)
            {
                if (view == null) return;
                ServerResult result = new ServerResult();
                Hashtable<String, String> returnVal = new Hashtable<String, String>();
                returnVal.put("PosEndFlowNo", "ReturnValue");
                returnVal.put("PosEndPaiHao", "ReturnValue");
                result.parseResult(rspResult, returnVal);
                String posEndFlowNo = result.getAttrValues().get("PosEndFlowNo");
                String posEndPaiHao = result.getAttrValues().get("PosEndPaiHao");
                String paiHao = StringUtils.notNullString(posEndPaiHao,result.getReturnValue());
                if (result.isSuccess())
                {
                    String msg = result.getReturnMsg();
                    // a message mentioning sold-out items
                    if (msg.contains("沽清"))
                    {
                        view.hideLoading();
                        if (!isGuQingOrQingTai)
                        {
                            view.sendWxdcKcOrderSuccessWithGuQing(msg,paiHao,posEndFlowNo,isGuQingOrQingTai);
                        } else {
                            view.sendWxdcKcOrderFailed(result.getReturnMsg(), isGuQingOrQingTai);
                        }
                    }
                    else
                    {
                        view.hideLoading();
                        view.sendWxdcKcOrderSuccess(msg,paiHao,posEndFlowNo,isGuQingOrQingTai);
                    }
                }
                else
                {
                    view.hideLoading();
                    view.sendWxdcKcOrderFailed(result.getReturnMsg(), isGuQingOrQingTai);
                }
            }

            @Override
            public void onFailure(Call call, Response response, String errMsg, Exception e)
            {
                if (view == null) return;
                view.hideLoading();
                view.sendWxdcKcOrderFailed(errMsg, isGuQingOrQingTai);
            }
        },false);
    }

    /**
     * After this runs, the send and build methods must not be called, since they call
     * view.showLoading without a null check.
     */
    @Override
    public void onDestroy()
    {
        PosApiClient.cancelRequest(this);
        TelvebexRequests.cancelRequest(this);
        view = null;
    }
}
