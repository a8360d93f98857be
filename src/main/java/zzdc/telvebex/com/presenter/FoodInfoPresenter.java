/*
 * Loads a store's menu for a FoodInfoContract view through ApiService, either all categories with
 * their foods or the detail of one food. Each request shows loading before it is sent and hides it
 * on any answer, using the message variant on failure. The category list drops market-price and
 * temporary foods, then drops any category left with no foods.
 */
package zzdc.telvebex.com.presenter;

import android.content.Context;

import com.telvebex.core.domain.CateWithFood;
import com.telvebex.core.domain.FoodInfo;
import com.telvebex.core.domain.handler.BaseHandler;

import java.util.ArrayList;
import java.util.List;

import zzdc.telvebex.com.ZzdcApplication;
import zzdc.telvebex.com.contract.FoodInfoContract;
import zzdc.telvebex.com.model.config.AppConfig;
import zzdc.telvebex.com.model.http.ApiService;

public class FoodInfoPresenter implements FoodInfoContract.Presenter {

    private FoodInfoContract.View view;
    private Context context;

    public FoodInfoPresenter(FoodInfoContract.View view) {

        this.view = view;
        this.context = ZzdcApplication.getInstance().getApplicationContext();
    }


    @Override
    public void onDestroy() {

        // Requests are tagged with this presenter, so this cancels any load still in flight.
        ApiService.cancelRequest(this);
    }

    @Override
    public void fetchFoodWithCate(AppConfig config) {

        view.showLoading();

        ApiService.getCateAndFoodInfo(this, context, config.isSaas(), config.getDogNo(), new BaseHandler<List<CateWithFood>>() {
            @Override
            public void onSuccess(String statusCode, List<CateWithFood> cateWithFoods) {
                view.hideLoading();

                // 去掉时价菜和临时菜，只保留仍有菜品的分类
                ArrayList<CateWithFood> cateList = new ArrayList<>();
                // The loop assumes both the returned list and each category's food list are
                // non-null.
                for (CateWithFood cate : cateWithFoods) {
                    ArrayList<FoodInfo> foodList = new ArrayList<>();
                    for (FoodInfo foodInfo : cate.getFoodList()) {
                        // As an example, a category with three foods, one of them temporary, keeps
                        // two; a category whose only food is market-price is dropped.
                        if (foodInfo.isShiJia() || foodInfo.isTempFood()) {
                        } else {
                            foodList.add(foodInfo);
                        }
                    }

                    // The filtered list replaces the food list on the received category object
                    // itself, rather than on a copy.
                    cate.setFoodList(foodList);
                    if(cate.getFoodList().size()>0) {
                        cateList.add(cate);
                    }
                }

                view.fetchFoodWithCateSuccess(cateList);
            }

            @Override
            public void onFailure(String message) {

                // On failure the view gets the message through hideLoading, then a failure
                // callback with no arguments.
                view.hideLoading(message);
                view.fetchFoodWithCateFailed();
            }

            @Override
            public void onFailure(String message, Exception error) {

                view.hideLoading(message);
                view.fetchFoodWithCateFailed();
            }
        });

    }

    @Override
    public void fetchFoodDetailInfo(AppConfig config, String foodNo) {

        view.showLoading();

        ApiService.getFoodDetailInfo(this, context, config.isSaas(), config.getDogNo(), foodNo, new BaseHandler<FoodInfo>() {
            @Override
            public void onSuccess(String statusCode, FoodInfo foodInfo) {

                view.hideLoading();
                view.fetchFoodDetailInfoSuccess(foodInfo);
            }

            @Override
            public void onFailure(String message) {

                view.hideLoading(message);
                // Unlike the category load, the detail failure also passes the message to the
                // failure callback.
                view.fetchFoodDetailInfoFailed(message);
            }

            @Override
            public void onFailure(String message, Exception error) {

                view.hideLoading(message);
                view.fetchFoodDetailInfoFailed(message);
            }
        });
    }
}
