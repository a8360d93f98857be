package barcode;

import app.pay.PayUtils;
import telvebex.model.pay.PayType;

/**
 * Tells from a scanned or typed payment barcode which wallet issued it, by the prefix and length
 * rules of app.pay.PayUtils.
 */
public class PayTypeParser {

    public static PayType ParseBarcodePayType(String barcode) {
        if (PayUtils.isWxBarcode(barcode)) {
            return PayType.Wx;
        }
        if (PayUtils.isAliBarcode(barcode)) {
            return PayType.Ali;
        }
        return PayType.Unknown;
    }
}
