/*
 * Picks the payment adapter for a channel or a payway and wraps the given PayGateway in it. Each
 * overload without a gateway argument creates a fresh PayGateway and delegates to the full
 * version. Both factories return null when nothing matches, so callers must check the result.
 * useWxQrcode separately sorts QR-code payways into those that use the Wx QR path and those that
 * do not.
 */
package app.pay;

import com.telvebex.core.enums.OnlinePaywayChannel;
import com.telvebex.core.enums.Payway;

import payment.PaymentGateway;

public class PayServiceFactory
{
  /**
   * A new PayGateway is built per call, so adapters from separate calls do not share a gateway.
   */
  public static PaymentGateway GetPayServiceByOnlinePaywayChannel(OnlinePaywayChannel channel, boolean isWxPay)
  {
    return GetPayServiceByOnlinePaywayChannel(channel, isWxPay, new PayGateway());
  }

  public static PaymentGateway GetPayServiceByPayway(Payway payway) {
    return GetPayServiceByPayway(payway, new PayGateway());
  }

  /**
   * Returns true for exactly seven payways: WxQrcode, DlbQrcode, LeshuaWxQrcode, LCSBWxQrcode,
   * SxfWxQrcode, PdQrcode and CSRCBankQrcode. Ali QR payways, barcode and refund payways, any
   * other value and null all give false.
   */
  public static boolean useWxQrcode(Payway payway)
  {
    if (payway == Payway.AliQrcode) {
      return false;
    }
    if (payway == Payway.WxQrcode) {
      return true;
    }
    if (payway == Payway.DlbQrcode) {
      return true;
    }
    if (payway == Payway.LeshuaAliQrcode) {
      return false;
    }
    if (payway == Payway.LeshuaWxQrcode) {
      return true;
    }
    if (payway == Payway.LCSBAliQrcode) {
      return false;
    }
    if (payway == Payway.LCSBWxQrcode) {
      return true;
    }
    if (payway == Payway.SxfAliQrcode) {
      return false;
    }
    if (payway == Payway.SxfWxQrcode) {
      return true;
    }
    if (payway == Payway.PdQrcode) {
      return true;
    }
    if (payway == Payway.CSRCBankQrcode) {
      return true;
    }
    return false;
  }

  /**
   * isWxPay is consulted only for the Official channel, where it chooses between the Wx and Ali
   * adapters. For every other channel the flag is ignored. A null or unlisted channel leaves
   * result null.
   */
  public static PaymentGateway GetPayServiceByOnlinePaywayChannel(OnlinePaywayChannel channel, boolean isWxPay, PayGateway payGateway)
  {
    PaymentGateway result = null;

    if (channel == OnlinePaywayChannel.Official)
    {
      if (isWxPay)
        result = new pay.adapter.WxpayAdapter(payGateway);
      else
        result = new pay.adapter.AlipayAdapter(payGateway);
    }
    else if (channel == OnlinePaywayChannel.Duolabao)
      result = new pay.adapter.DuolabaopayAdapter(payGateway);
    else if (channel == OnlinePaywayChannel.Leshua)
      result = new pay.adapter.LeshuapayAdapter(payGateway);
    else if (channel == OnlinePaywayChannel.Saobei)
      result = new pay.adapter.SaobeipayAdapter(payGateway);
    else if (channel == OnlinePaywayChannel.Suixingfu)
      result = new pay.adapter.TianquepayAdapter(payGateway);
    else if (channel == OnlinePaywayChannel.Pangding)
      result = new pay.adapter.PangdingpayAdapter(payGateway);
    else if (channel == OnlinePaywayChannel.CSRCBank) {
      result = new pay.adapter.CsrcBankpayAdapter(payGateway);
    }
    return result;
  }

  /**
   * Groups the QR, barcode and refund payways of each provider onto one adapter. LCSB payways get
   * SaobeipayAdapter, the adapter the channel method gives Saobei, and Sxf payways get
   * TianquepayAdapter. Any payway outside these groups, or null, returns null.
   */
  public static PaymentGateway GetPayServiceByPayway(Payway payway, PayGateway payGateway)
  {
    PaymentGateway result = null;

    if ((payway == Payway.AliQrcode) || (payway == Payway.AliBarcode) || (payway == Payway.AliRefund))
    {
      result = new pay.adapter.AlipayAdapter(payGateway);
    }
    else if ((payway == Payway.WxQrcode) || (payway == Payway.WxBarcode) || (payway == Payway.WxRefund))
    {
      result = new pay.adapter.WxpayAdapter(payGateway);
    }
    else if ((payway == Payway.DlbQrcode) || (payway == Payway.DlbBarcode) || (payway == Payway.DlbRefund))
    {
      result = new pay.adapter.DuolabaopayAdapter(payGateway);
    }
    else if ((payway == Payway.LeshuaAliQrcode) || (payway == Payway.LeshuaWxQrcode) || (payway == Payway.LeshuaBarcode) || (payway == Payway.LeshuaRefund))
    {
      result = new pay.adapter.LeshuapayAdapter(payGateway);
    }
    else if ((payway == Payway.LCSBAliQrcode) || (payway == Payway.LCSBWxQrcode) || (payway == Payway.LCSBBarcode) || (payway == Payway.LCSBRefund))
    {
      result = new pay.adapter.SaobeipayAdapter(payGateway);
    }
    else if ((payway == Payway.SxfAliQrcode) || (payway == Payway.SxfWxQrcode) || (payway == Payway.SxfBarcode))
    {
      result = new pay.adapter.TianquepayAdapter(payGateway);
    }
    else if (payway == Payway.PdQrcode) {
      result = new pay.adapter.PangdingpayAdapter(payGateway);
    }
    else if ((payway == Payway.CSRCBankQrcode) || (payway == Payway.CSRCBankBarcode)) {
      result = new pay.adapter.CsrcBankpayAdapter(payGateway);
    }

    return result;
  }
}
