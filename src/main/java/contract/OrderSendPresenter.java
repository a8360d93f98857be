package contract;

import com.telvebex.zzdc.model.config.AppConfig;

import payment.OrderPack;
import presenter.BasePresenter;

/**
 * Sends the current order to the POS as a wxOrderPack command (the presenter half of the old
 * SendOrderContract). isCheckOnly true sends CheckOnly=Y (the pre-check), false the final order.
 */
public interface OrderSendPresenter extends BasePresenter {

    void sendWxdcKcOrderPack(AppConfig config, OrderPack orderPack, boolean isCheckOnly);

    /**
     * Only builds the command text, which the String overload of sendWxdcKcOrderPack sends later.
     */
    String getSendWxdcKcOrderPack(AppConfig config, OrderPack orderPack, boolean isCheckOnly);

    void sendWxdcKcOrderPack(AppConfig config, String command, boolean isCheckOnly);
}
