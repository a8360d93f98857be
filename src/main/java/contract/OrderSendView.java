package contract;

/**
 * View of sending the order to the POS (the view half of the old SendOrderContract). The flag
 * given to the presenter comes back in the WxdcKc success and failure callbacks.
 */
public interface OrderSendView {

    void showLoading();

    void hideLoading();

    void hideLoading(String error);

    void sendWxdcKcOrderSuccess(String msg, String paiHao, String posEndFlowNo, boolean isCheckOnly);

    /**
     * Same arguments as sendWxdcKcOrderSuccess, for a reply whose message reports sold-out items.
     */
    void sendWxdcKcOrderSuccessWithGuQing(String msg, String paiHao, String posEndFlowNo, boolean isCheckOnly);

    void sendFwyzlOrderSuccessWithGuQing(String orderNo, String payUuid);

    void sendFwyzlOrderSuccess(String orderNo, String payUuid);

    void sendWxdcKcOrderFailed(String msg, boolean isCheckOnly);
}
