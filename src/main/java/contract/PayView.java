package contract;

import app.pay.GatewayResponse;

/**
 * View of the QR code, barcode and query payments (the view half of the old PayContract). Each
 * call has a success and a failed callback.
 */
public interface PayView {

    void showLoading();

    void hideLoading();

    void hideLoading(String error);

    void fetchQrcodeSuccess(GatewayResponse response);

    void fetchQrcodeFailed(String error);

    void startBarcodeSuccess(GatewayResponse response);

    /**
     * Unlike the other failed callbacks, barcode failure also hands back the response (null when
     * the request itself failed) along with the error text.
     */
    void startBarcodeFailed(GatewayResponse response, String error);

    void startQuery2Success(GatewayResponse response);

    void startQuery2Failed(String error);

    void sendPayInfoToClientSuccess(String message);

    void sendPayInfoToClientFailed(String message);
}
