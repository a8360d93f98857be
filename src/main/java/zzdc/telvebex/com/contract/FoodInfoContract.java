/*
 * Pairs a presenter that fetches one food's details by id, or the whole category-with-food list,
 * with a view that gets loading toggles plus a success and a failure callback for each request;
 * the detail failure callback receives the food id, the list failure callback nothing.
 */
package zzdc.telvebex.com.contract;

import com.telvebex.core.domain.CateWithFood;
import com.telvebex.core.domain.FoodInfo;

import java.util.ArrayList;

import zzdc.telvebex.com.model.config.AppConfig;
import zzdc.telvebex.com.presenter.BasePresenter;
import zzdc.telvebex.com.view.BaseView;

public interface FoodInfoContract {

    interface Presenter extends BasePresenter {

        void fetchFoodDetailInfo(AppConfig appConfig, String foodId);

        void fetchFoodWithCate(AppConfig appConfig);
    }


    interface View extends BaseView {

        void showLoading();

        void hideLoading();

        void hideLoading(String error);

        void fetchFoodDetailInfoSuccess(FoodInfo foodInfo);

        void fetchFoodDetailInfoFailed(String foodId);

        void fetchFoodWithCateSuccess(ArrayList<CateWithFood> cateWithFoodArrayList);

        void fetchFoodWithCateFailed();
    }
}
