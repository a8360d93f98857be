package contract;

import java.util.ArrayList;

import app.order.TasteCategory;

/**
 * View side of the order-level taste list (from the old TasteInfoContract.View).
 */
public interface TasteInfoView {

    void showLoading();

    void hideLoading();

    void hideLoading(String error);

    void fetchTasteInfoSuccess(ArrayList<TasteCategory> tasteList);

    void fetchTasteInfoFailed();
}
