/*
 * Fetches a table's payment summary and its sale list from the POS server for the bill screen, and
 * reports the results to the contract's view. Each fetch builds a command from the stored
 * credentials, the dog number and the desk number. It serialises the command as the POST body and
 * sends it asynchronously under a named server method. Both callbacks close the loading state that
 * was opened before the send. They pass the failure or server message when there is one, and the
 * parsed data on success. onDestroy asks the network helpers to cancel outstanding requests.
 */
package zzdc.telvebex.com.presenter;

import android.content.Context;

import com.telvebex.core.command.FWYZLCommandMaker;
import com.telvebex.core.command.response.ServerResult;
import com.telvebex.core.command.response.TablePaymentInfo;
import com.telvebex.core.domain.BillListFoodInfo;
import com.telvebex.core.net.OKHttpAsyncHandler;
import com.telvebex.core.net.PosServerHelper;
import com.telvebex.core.utils.StringUtil;

import java.util.List;

import okhttp3.Call;

import zzdc.telvebex.com.ZzdcApplication;
import zzdc.telvebex.com.contract.BillInfoContract;
import zzdc.telvebex.com.model.config.AppConfig;
import zzdc.telvebex.com.model.http.ApiService;

public class BillInfoPresenter implements BillInfoContract.Presenter {

    private BillInfoContract.View view;
    private Context context;

    public BillInfoPresenter(BillInfoContract.View view) {
        this.view = view;
        // The context comes from the application singleton, not from the view.
        this.context = ZzdcApplication.getInstance().getApplicationContext();
    }

    @Override
    public void onDestroy() {
        // Both network helpers are asked to cancel requests associated with this presenter, so
        // late callbacks are not delivered after teardown.
        ApiService.cancelRequest(this);
        PosServerHelper.cancelRequest(this);
    }

    @Override
    public void fetchPaymentInfo(AppConfig config, String deskNo) {
        // Every callback path below ends in a hideLoading variant, which pairs with this call.
        view.showLoading();

        String postParam = FWYZLCommandMaker.getDeskPaymentInfoCommand(context, config.getUserId(), config.getUserPwd(), config.getDogNo(),
                config.getDogPwd(), StringUtil.emptyString(), true, deskNo).toCommandString();

        PosServerHelper.sendWanTelvebexHttpServerCommand(context, config.isSaas(), config.getDogNo(), postParam,
                "GetDeskPaymentInfo", new OKHttpAsyncHandler() {
                    @Override
                    public void onFailure(Call call, String message, Exception e) {
                        // On a transport failure the helper's message is shown, and the view
                        // receives no data.
                        view.hideLoading(message);
                    }

                    @Override
                    public void onSuccess(Call call, boolean isSuccess, String responseString) {
                        ServerResult result = new ServerResult();
                        // The first parse, with no attribute list, reads only the status and
                        // return message.
                        result.parseResult(responseString, null);
                        TablePaymentInfo paymentInfo = new TablePaymentInfo();
                        // The second parse passes the payment info's attribute values, so
                        // paymentInfo.parse(result) can read those fields on success.
                        result.parseResult(responseString, paymentInfo.getAttrValues());

                        if (result.isSuccess()) {
                            paymentInfo.parse(result);
                            view.hideLoading();
                            // The view gets the server's return message together with the
                            // populated payment info.
                            view.fetchPaymentInfoSuccess(result.getReturnMsg(), paymentInfo);
                        } else {
                            // When the server reports an error, its return message is shown
                            // instead of data.
                            view.hideLoading(result.getReturnMsg());
                        }
                    }
                });
    }

    @Override
    public void fetchSaleList(AppConfig config, String deskNo) {
        view.showLoading();

        String postParam = FWYZLCommandMaker.getDeskSaleListCommand(context, config.getUserId(), config.getUserPwd(), config.getDogNo(),
                config.getDogPwd(), StringUtil.emptyString(), true, deskNo).toCommandString();

        PosServerHelper.sendWanTelvebexHttpServerCommand(context, config.isSaas(), config.getDogNo(), postParam,
                "GetDeskSaleList", new OKHttpAsyncHandler() {
                    @Override
                    public void onFailure(Call call, String message, Exception e) {
                        view.hideLoading(message);
                    }

                    @Override
                    public void onSuccess(Call call, boolean isSuccess, String responseString) {
                        ServerResult result = new ServerResult();
                        // A single parse is enough here, because the rows are read from
                        // getReturnList rather than from attribute values.
                        result.parseResult(responseString, null);

                        if (result.isSuccess()) {
                            // The raw returned list becomes food lines for the bill. This runs
                            // only after the status check passes.
                            List<BillListFoodInfo> billList = BillListFoodInfo.parseBillList(result.getReturnList());
                            view.hideLoading();
                            view.fetchSaleListSuccess(result.getReturnMsg(), billList);
                        } else {
                            view.hideLoading(result.getReturnMsg());
                        }
                    }
                });
    }
}
