package contract;

import app.order.PaymentConfig;

/**
 * View of loading the store's payment settings (the view half of the old ClientSettingContract).
 * Failure has no own callback and ends through hideLoading with the error.
 */
public interface ChoosePaywayView {

    void showLoading();

    void hideLoading();

    void hideLoading(String error);

    void fetchClientSettingSuccess(PaymentConfig paymentConfig);
}
