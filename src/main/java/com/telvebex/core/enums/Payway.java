package com.telvebex.core.enums;

/**
 * One payment operation of one channel, as app.pay.PayServiceFactory maps it to a gateway adapter.
 */
public enum Payway {
    AliQrcode, AliBarcode, AliRefund,
    WxQrcode, WxBarcode, WxRefund,
    DlbQrcode, DlbBarcode, DlbRefund,
    LeshuaAliQrcode, LeshuaWxQrcode, LeshuaBarcode, LeshuaRefund,
    LCSBAliQrcode, LCSBWxQrcode, LCSBBarcode, LCSBRefund,
    SxfAliQrcode, SxfWxQrcode, SxfBarcode,
    PdQrcode,
    CSRCBankQrcode, CSRCBankBarcode
}
