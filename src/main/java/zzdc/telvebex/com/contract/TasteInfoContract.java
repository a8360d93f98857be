/*
 * Pairs a presenter whose taste fetch needs only an AppConfig with a view that toggles loading,
 * receives an ArrayList of TasteCateAndInfo on success, and gets a no-argument call on failure.
 */
package zzdc.telvebex.com.contract;

import com.telvebex.core.domain.TasteCateAndInfo;

import java.util.ArrayList;

import zzdc.telvebex.com.model.config.AppConfig;
import zzdc.telvebex.com.presenter.BasePresenter;
import zzdc.telvebex.com.view.BaseView;

public interface TasteInfoContract {

    interface Presenter extends BasePresenter {

        void fetchOrderPackTasteInfo(AppConfig appConfig);
    }


    interface View extends BaseView {

        void showLoading();

        void hideLoading();

        void hideLoading(String error);

        void fetchTasteInfoSuccess(ArrayList<TasteCateAndInfo> tasteList);

        void fetchTasteInfoFailed();
    }
}
