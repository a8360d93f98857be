/*
 * Loads every taste category with its taste info for the configured store, then hands the view
 * only the entries marked as order-pack style. The request is tagged with the presenter so that
 * onDestroy can cancel it.
 */
package zzdc.telvebex.com.presenter;

import android.content.Context;

import com.telvebex.core.domain.TasteCateAndInfo;
import com.telvebex.core.domain.handler.BaseHandler;

import java.util.ArrayList;

import zzdc.telvebex.com.ZzdcApplication;
import zzdc.telvebex.com.contract.TasteInfoContract;
import zzdc.telvebex.com.model.config.AppConfig;
import zzdc.telvebex.com.model.http.ApiService;

public class TasteInfoPresenter implements TasteInfoContract.Presenter {
    private TasteInfoContract.View view;
    private Context context;

    public TasteInfoPresenter(TasteInfoContract.View v) {
        this.view = v;
        this.context = ZzdcApplication.getInstance().getApplicationContext();
    }
    @Override
    public void onDestroy() {
        ApiService.cancelRequest(this);
    }

    @Override
    public void fetchOrderPackTasteInfo(AppConfig appConfig) {
        view.showLoading();
        ApiService.getAllTasteCateAndInfo(this, context, appConfig.isSaas(),appConfig.getDogNo(),new BaseHandler<ArrayList<TasteCateAndInfo>>() {
            @Override
            public void onSuccess(String msg, ArrayList<TasteCateAndInfo> tasteCateAndInfos) {
                // Filters into a new list in the server's order. If no entry is order-pack style,
                // the view gets an empty list rather than a failure.
                ArrayList<TasteCateAndInfo> orderPackTasteInfo = new ArrayList<>();
                for (TasteCateAndInfo tasteCateAndInfo : tasteCateAndInfos) {
                    if (tasteCateAndInfo.isOrderPackStyle()) {
                        orderPackTasteInfo.add(tasteCateAndInfo);
                    }
                }

                view.hideLoading();
                view.fetchTasteInfoSuccess(orderPackTasteInfo);
            }

            @Override
            public void onFailure(String errorMsg) {
                // Both failure forms pass the message only to hideLoading; fetchTasteInfoFailed
                // takes no arguments.
                view.hideLoading(errorMsg);
                view.fetchTasteInfoFailed();
            }

            @Override
            public void onFailure(String msg, Exception e) {
                view.hideLoading(msg);
                view.fetchTasteInfoFailed();
            }
        });
    }
}
