/*
 * Presenter contract with a single call, updateApp, which receives an UpdateInfo.
 */
package contract;

import app.order.UpdateInfo;

import presenter.BasePresenter;

public interface AppUpdater extends BasePresenter {

    void updateApp(UpdateInfo updateInfo);
}
