/*
 * Loads the client payment settings for the pay-way view through PosApiClient and reports the
 * outcome back to that view. fetchClientSetting shows loading first, then the callback hides it,
 * passing the settings on success or the message on either failure. onDestroy cancels the requests
 * sent with this presenter as their tag, so it belongs where the view goes away.
 */
package presenter;

import android.content.Context;

import com.telvebex.zzdc.ZzdcApplication;
import com.telvebex.zzdc.model.config.AppConfig;

import app.order.PaymentConfig;
import callback.SingleCallback;
import contract.ChoosePaywayView;
import contract.ClientSettingPresenter;
import v2.PosApiClient;

public class ClientSettingPresenterImpl implements ClientSettingPresenter {

    private ChoosePaywayView view;
    private Context context;

    public ClientSettingPresenterImpl(ChoosePaywayView view) {
        this.view = view;
        this.context = ZzdcApplication.getInstance().getApplicationContext();
    }

    @Override
    public void onDestroy() {
        // Only PosApiClient is used here, so only its requests are cancelled.
        PosApiClient.cancelRequest(this);
    }

    @Override
    public void fetchClientSetting(AppConfig config) {
        view.showLoading();

        // The presenter itself goes in as the request tag, the same object onDestroy hands to
        // cancelRequest; the SaaS flag and dog number are read from the given config at call time.
        PosApiClient.getSetting(this, context, config.isSaas(), config.getDogNo(), new SingleCallback<PaymentConfig>() {
            @Override
            public void onSuccess(String msg, PaymentConfig data) {
                view.hideLoading();
                view.fetchClientSettingSuccess(data);
            }

            // Both failure overloads end loading the same way, so the view sees a single outcome
            // whichever one fires.
            @Override
            public void onFailure(String message) {
                view.hideLoading(message);
            }

            @Override
            public void onFailure(String message, Exception e) {
                view.hideLoading(message);
            }
        });
    }
}
