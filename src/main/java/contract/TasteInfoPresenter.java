package contract;

import com.telvebex.zzdc.model.config.AppConfig;

import presenter.BasePresenter;

/**
 * Presenter side of the order-level taste list (from the old TasteInfoContract.Presenter).
 */
public interface TasteInfoPresenter extends BasePresenter {

    void fetchOrderPackTasteInfo(AppConfig config);
}
