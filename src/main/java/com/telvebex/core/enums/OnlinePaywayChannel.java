package com.telvebex.core.enums;

/**
 * Online payment channel of the store. The ordinal is the PaywayChannel number of the store's
 * settings (app.order.PaymentConfig: 0 WxAli, 1 Dlb, 2 Saobei, 3 Leshua, 4 Sxf, 5 Pangding,
 * 6 CSRCBank), and callers turn that number back with values()[n], so keep this order.
 */
public enum OnlinePaywayChannel {
    Official,
    Duolabao,
    Saobei,
    Leshua,
    Suixingfu,
    Pangding,
    CSRCBank
}
