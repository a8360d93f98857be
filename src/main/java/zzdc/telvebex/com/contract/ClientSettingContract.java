/*
 * Pairs a presenter whose fetch needs only an AppConfig with a view that shows and hides loading,
 * can take an error string in hideLoading, and receives a MenuClientSetting.
 */
package zzdc.telvebex.com.contract;

import com.telvebex.core.domain.MenuClientSetting;

import zzdc.telvebex.com.model.config.AppConfig;
import zzdc.telvebex.com.presenter.BasePresenter;
import zzdc.telvebex.com.view.BaseView;

public interface ClientSettingContract {

    interface Presenter extends BasePresenter {

        void fetchClientSetting(AppConfig appConfig);

    }


    interface View extends BaseView {

        void showLoading();

        void hideLoading();

        void hideLoading(String error);

        void fetchClientSettingSuccess(MenuClientSetting menuClientSetting);

    }
}
