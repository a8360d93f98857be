package zzdc.telvebex.com.presenter;

import android.content.Context;

import com.telvebex.core.domain.MenuClientSetting;
import com.telvebex.core.domain.handler.BaseHandler;

import zzdc.telvebex.com.ZzdcApplication;
import zzdc.telvebex.com.contract.ClientSettingContract;
import zzdc.telvebex.com.model.config.AppConfig;
import zzdc.telvebex.com.model.http.ApiService;

public class ClientSettingPresenter implements ClientSettingContract.Presenter {

    private ClientSettingContract.View view;
    private Context context;

    public ClientSettingPresenter(ClientSettingContract.View view) {
        this.view = view;
        this.context = ZzdcApplication.getInstance().getApplicationContext();
    }

    @Override
    public void onDestroy() {
        // Only ApiService is used here, so only its requests are cancelled.
        ApiService.cancelRequest(this);
    }

    @Override
    public void fetchClientSetting(AppConfig config) {
        view.showLoading();

        ApiService.getSetting(this, context , config.isSaas(), config.getDogNo(), new BaseHandler<MenuClientSetting>() {
            @Override
            public void onSuccess(String responseString, MenuClientSetting data) {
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
