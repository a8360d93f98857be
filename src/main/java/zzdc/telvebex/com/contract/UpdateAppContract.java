/*
 * Pairs a presenter that acts on an UpdateInfo with a view that is told of a checked version and
 * then of the update state: need and force flags, version text, a URL and a local apk File.
 */
package zzdc.telvebex.com.contract;

import com.telvebex.core.domain.UpdateInfo;

import java.io.File;

import zzdc.telvebex.com.presenter.BasePresenter;
import zzdc.telvebex.com.view.BaseView;

/**
 * @Description App升级模块的契约类
 */

public interface UpdateAppContract {

    interface Presenter extends BasePresenter {

        void updateApp(UpdateInfo updateInfo);
    }


    interface View extends BaseView {

        void showLoading();

        void hideLoading();

        void hideLoading(String error);

        void checkNewVersionSuccess(UpdateInfo updateInfo);

        void updateProcess(boolean isVersionNeedUpdate, boolean isForceUpdate, String versionInfo, String versionUrl, File apkPath);
    }
}
