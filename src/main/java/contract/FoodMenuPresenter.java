package contract;

import com.telvebex.zzdc.model.config.AppConfig;

import action.ActionCallback;
import presenter.BasePresenter;

/**
 * Presenter side of the food menu and the food detail (from the old FoodInfoContract.Presenter).
 */
public interface FoodMenuPresenter extends BasePresenter {

    void fetchFoodDetailInfo(AppConfig config, String foodNo);

    void fetchFoodWithCate(AppConfig config);

    /**
     * onOk gets a Boolean (true = sold out); a lookup that fails answers false. onCacheMiss is
     * not called: a missing cached stock list goes on to the server.
     */
    void checkFoodIsSellout(boolean saas, String usrNo, String foodNo, ActionCallback onOk, ActionCallback onCacheMiss);
}
