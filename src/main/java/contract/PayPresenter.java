package contract;

import com.telvebex.core.enums.OnlinePaywayChannel;
import com.telvebex.zzdc.model.config.AppConfig;

import presenter.BasePresenter;

/**
 * QR code, barcode and query payments through the store's online channel (the presenter half of
 * the old PayContract). Amounts travel as strings.
 */
public interface PayPresenter extends BasePresenter {

    void startBarcode(AppConfig config, OnlinePaywayChannel channel, String authCode, String subject, String amount, String body, String member);

    void fetchQrcode(AppConfig config, OnlinePaywayChannel channel, String subject, String amount, String body, String member, String foods, boolean isWx);

    void startQuery2(AppConfig config, OnlinePaywayChannel channel, String outTradeNo, String cuidOld);
}
