/*
 * Maps a payment choice to a concrete IPayService and sorts Payway values into channels.
 * GetPayServiceByOnlinePaywayChannel picks by configured channel and uses isWx only for Official,
 * while GetPayServiceByPayway picks by the specific payway. Both build a new service around a new
 * PayClient on every call, so nothing is cached or shared. Unmatched input returns null. The
 * boolean helpers are plain enum comparisons.
 */
package com.telvebex.core.client.pay;

import com.telvebex.core.client.pay.Interface.IPayService;
import com.telvebex.core.client.pay.impl.AlipayService;
import com.telvebex.core.client.pay.impl.DuolabaopayService;
import com.telvebex.core.client.pay.impl.LeshuapayService;
import com.telvebex.core.client.pay.impl.PangdingpayService;
import com.telvebex.core.client.pay.impl.SaobeipayService;
import com.telvebex.core.client.pay.impl.TianquepayService;
import com.telvebex.core.client.pay.impl.WxpayService;
import com.telvebex.core.enums.OnlinePaywayChannel;
import com.telvebex.core.enums.Payway;

public class PayServiceManager {

    public static IPayService GetPayServiceByOnlinePaywayChannel(OnlinePaywayChannel onlinePaywayChannel, boolean isWx)
    {
        // Enum constants are compared by reference, so a null channel matches nothing and falls
        // through to the null return.
        if (onlinePaywayChannel == OnlinePaywayChannel.Official)
        {
            // Only the Official channel splits by wallet; every other channel returns the same
            // service whatever isWx is.
            return isWx ? new WxpayService(new PayClient()) : new AlipayService(new PayClient());
        }
        if (onlinePaywayChannel == OnlinePaywayChannel.Duolabao)
        {
            return new DuolabaopayService(new PayClient());
        }
        if (onlinePaywayChannel == OnlinePaywayChannel.Leshua)
        {
            return new LeshuapayService(new PayClient());
        }
        if (onlinePaywayChannel == OnlinePaywayChannel.Saobei)
        {
            return new SaobeipayService(new PayClient());
        }
        if (onlinePaywayChannel == OnlinePaywayChannel.Suixingfu)
        {
            return new TianquepayService(new PayClient());
        }
        if (onlinePaywayChannel == OnlinePaywayChannel.Pangding)
        {
            return new PangdingpayService(new PayClient());
        }
        // Callers must handle null for any channel not listed above.
        return null;
    }

    public static IPayService GetPayServiceByPayway(Payway payway)
    {
        // Each branch groups a channel's qrcode, barcode and refund payways onto one service type.
        if (payway == Payway.AliQrcode || payway == Payway.AliBarcode || payway == Payway.AliRefund)
        {
            return new AlipayService(new PayClient());
        }
        else if (payway == Payway.WxQrcode || payway == Payway.WxBarcode || payway == Payway.WxRefund)
        {
            return new WxpayService(new PayClient());
        }
        else if (payway == Payway.DlbQrcode || payway == Payway.DlbBarcode || payway == Payway.DlbRefund)
        {
            return new DuolabaopayService(new PayClient());
        }
        else if (payway == Payway.LeshuaAliQrcode || payway == Payway.LeshuaWxQrcode || payway == Payway.LeshuaBarcode || payway == Payway.LeshuaRefund)
        {
            return new LeshuapayService(new PayClient());
        }
        else if (payway == Payway.LCSBAliQrcode || payway == Payway.LCSBWxQrcode || payway == Payway.LCSBBarcode || payway == Payway.LCSBRefund)
        {
            // LCSB payways are served by SaobeipayService.
            return new SaobeipayService(new PayClient());
        }
        else if (payway == Payway.SxfAliQrcode || payway == Payway.SxfWxQrcode || payway == Payway.SxfBarcode)
        {
            // This branch has no Sxf refund payway, and WxFace has no branch at all, so both
            // return null from this method.
            return new TianquepayService(new PayClient());
        }
        else if (payway == Payway.PdQrcode)
        {
            // PdQrcode is the only Pangding payway routed here.
            return new PangdingpayService(new PayClient());
        }
        return null;
    }

    /**
     * Returns true for payways that use a WeChat QR code. DlbQrcode and PdQrcode also count as
     * WeChat, and barcode, refund and unlisted payways return false.
     */
    public static boolean useWxQrcode(Payway payway)
    {
        if (payway == Payway.AliQrcode) return false;
        if (payway == Payway.WxQrcode) return true;
        if (payway == Payway.DlbQrcode) return true;
        if (payway == Payway.LeshuaAliQrcode) return false;
        if (payway == Payway.LeshuaWxQrcode) return true;
        if (payway == Payway.LCSBAliQrcode) return false;
        if (payway == Payway.LCSBWxQrcode) return true;
        if (payway == Payway.SxfAliQrcode) return false;
        if (payway == Payway.SxfWxQrcode) return true;
        if (payway == Payway.PdQrcode) return true;
        return false;
    }

    /**
     * Covers only the Sxf barcode and QR payways, the same set GetPayServiceByPayway routes to
     * TianquepayService.
     */
    public static boolean isSxfChannel(Payway payway)
    {
        return payway == Payway.SxfBarcode
            || payway == Payway.SxfAliQrcode
            || payway == Payway.SxfWxQrcode;
    }

    public static boolean isAliChannel(Payway payway)
    {
        return payway == Payway.AliBarcode
            || payway == Payway.AliQrcode
            || payway == Payway.AliRefund;
    }

    /**
     * Includes WxFace, which GetPayServiceByPayway does not map, so a payway can be in the WeChat
     * channel and still get no service.
     */
    public static boolean isWxChannel(Payway payway)
    {
        return payway == Payway.WxFace 
        || payway == Payway.WxBarcode 
        || payway == Payway.WxQrcode 
        || payway == Payway.WxRefund;
    }

    /**
     * Matches the four LCSB payways that GetPayServiceByPayway sends to SaobeipayService.
     */
    public static boolean isLcsbChannel(Payway payway)
    {
        return payway == Payway.LCSBBarcode
            || payway == Payway.LCSBAliQrcode
            || payway == Payway.LCSBWxQrcode
            || payway == Payway.LCSBRefund;
    }

    public static boolean isLeshuaChannel(Payway payway)
    {
        return payway == Payway.LeshuaWxQrcode 
        || payway == Payway.LeshuaAliQrcode 
        || payway == Payway.LeshuaBarcode 
        || payway == Payway.LeshuaRefund;
    }

    /**
     * Same set of three payways as the Duolabao branch of GetPayServiceByPayway.
     */
    public static boolean isDlbChannel(Payway payway)
    {
        return payway == Payway.DlbBarcode 
        || payway == Payway.DlbQrcode 
        || payway == Payway.DlbRefund;
    }

}
