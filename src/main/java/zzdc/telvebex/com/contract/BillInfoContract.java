/*
 * Pairs a presenter taking an AppConfig and a bill or order number with a view that receives
 * loading toggles and one success callback per request; each callback's first argument is that
 * key, and hideLoading can take an error string.
 */
package zzdc.telvebex.com.contract;

import com.telvebex.core.command.response.TablePaymentInfo;
import com.telvebex.core.domain.BillListFoodInfo;

import java.util.List;

import zzdc.telvebex.com.model.config.AppConfig;
import zzdc.telvebex.com.presenter.BasePresenter;
import zzdc.telvebex.com.view.BaseView;

public interface BillInfoContract {

    interface Presenter extends BasePresenter {

        void fetchPaymentInfo(AppConfig appConfig, String billNumber);

        void fetchSaleList(AppConfig appConfig, String orderNo);
    }


    interface View extends BaseView {

        void showLoading();

        void hideLoading();

        void hideLoading(String error);

        void fetchPaymentInfoSuccess(String billNumber, TablePaymentInfo tablePaymentInfo);

        void fetchSaleListSuccess(String orderNo, List<BillListFoodInfo> billListFoodInfos);

    }
}
