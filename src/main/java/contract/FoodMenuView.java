package contract;

import java.util.ArrayList;

import app.order.FoodCategory;
import app.order.FoodItem;

/**
 * View side of the food menu and the food detail (from the old FoodInfoContract.View).
 */
public interface FoodMenuView {

    void showLoading();

    void hideLoading();

    void hideLoading(String error);

    void fetchFoodDetailInfoSuccess(FoodItem item);

    void fetchFoodDetailInfoFailed(String error);

    void fetchFoodWithCateSuccess(ArrayList<FoodCategory> categories);

    void fetchFoodWithCateFailed();
}
