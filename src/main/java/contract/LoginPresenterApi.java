/*
 * Presenter contract with a single call, login, which receives the AppConfig to use.
 */
package contract;

import com.telvebex.zzdc.model.config.AppConfig;

import presenter.BasePresenter;

public interface LoginPresenterApi extends BasePresenter {

    void login(AppConfig appConfig);
}
