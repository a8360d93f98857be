/*
 * Pairs a presenter whose login takes only an AppConfig with a view that can show or hide loading
 * with a resource id or a plain message, and then receives loginSuccess.
 */
package zzdc.telvebex.com.contract;

import zzdc.telvebex.com.model.config.AppConfig;
import zzdc.telvebex.com.presenter.BasePresenter;
import zzdc.telvebex.com.view.BaseView;

public interface LoginContract {

    interface Presenter extends BasePresenter {

        void login(AppConfig appConfig);
    }


    interface View extends BaseView {

        void showLoading();

        void showLoading(int messageResId);

        void hideLoading();

        void hideLoading(int messageResId);

        void hideLoading(String message);

        void loginSuccess();
    }
}
