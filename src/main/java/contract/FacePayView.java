package contract;

import app.pay.AuthResponse;
import app.pay.GatewayResponse;

/**
 * View of the face payment (the view half of the old FacePayContract).
 */
public interface FacePayView {

    void showToastInCenter(String message);

    /**
     * The code is passed through with the alert text; its meaning is left to the view.
     */
    void showError(String alert, int code);

    void showLoading();

    void hideLoading();

    void initWxpayFaceFinished(boolean initSuccess);

    void startWxpayFaceFinished(AuthResponse authInfo);

    void startWxpayFaceUpdateResultFinished(boolean success);

    void startQuery2Success(GatewayResponse response);

    void startQuery2Failed(String error);
}
