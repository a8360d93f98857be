/*
 * Static helpers for payment requests: trade-number and timestamp generation, MD5 signing of
 * sorted parameters, building line items for one channel's order, and prefix checks that sort
 * scanned payment codes by wallet. The methods are independent; the only shared state is the date
 * formatter, which both timestamp methods guard by locking on it.
 */
package com.telvebex.core.client.pay;

import com.telvebex.core.client.model.PangDingOrderGood;
import app.util.FileUtils;
import app.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Random;
import java.util.SortedMap;

public class PayClientUtils {

    // <summary>
    /// 生成支付交易编号.
    /// </summary>
    public static String genTradeNo(String tradeNoBase)
    {
        // Base, then epoch milliseconds, then a random 0–999 with no zero padding, so the length
        // varies. For example, base "T", millis 1000 and random 5 give "T10005".
        return tradeNoBase + System.currentTimeMillis() + new Random().nextInt(1000);
    }

    // <summary>
    /// 生成支付交易编号.
    /// </summary>
    public static String genTradeNo()
    {
        return "" + System.currentTimeMillis() + new Random().nextInt(1000);
    }


    /**
     * SimpleDateFormat is not thread-safe, which is why each use below synchronizes on this shared
     * instance.
     */
    private static SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMddHHmmss");

    public static String getLakalaTimeStamp()
    {
        //拉卡拉时间戳格式：YYYYMMDDhhmmss
        synchronized (timeStampFormat) {
            return timeStampFormat.format(new Date());
        }
    }

    // <summary>
    /// 生成 新大陆 时间戳.
    /// </summary>
    public static String getNewlandTimeStamp()
    {
        synchronized (timeStampFormat) {
            return timeStampFormat.format(new Date());
        }
    }

    /**
     * Builds key=value pairs in the map's sorted key order, joined by "&" with the trailing "&"
     * removed. The whole string is lowercased, values included, and signKey is then appended
     * unchanged with no separator before hashing with MD5. For example, {a:"1", b:"Y"} with key
     * "K" hashes "a=1&b=yK". An empty map hashes just the key.
     */
    public static String genSign(SortedMap<String,String> paras, String signKey)
    {
        String beforeSignStr = StringUtils.emptyString();
        for (Map.Entry<String,String> entry : paras.entrySet()) {
            beforeSignStr += entry.getKey() + "=" + entry.getValue() + "&";
        }
        if (beforeSignStr.length() > 0) beforeSignStr = beforeSignStr.substring(0, beforeSignStr.length() - 1);
        beforeSignStr = beforeSignStr.toLowerCase();
        beforeSignStr += signKey;
        return FileUtils.getMD5Code(beforeSignStr);
    }

    // <summary>
    /// 生成盘丁订单的商品明细.
    /// </summary>
    /// <param name="productId">盘丁商品ID</param>
    /// <param name="productName">商品名称</param>
    /// <param name="unitPrice">商品单价</param>
    /// <param name="buyNum">购买数量</param>
    public static PangDingOrderGood genPangDingFoods(String productId, String productName, float unitPrice, float buyNum)
    {
        PangDingOrderGood pdFoods = new PangDingOrderGood();
        // Both strings pass through StringUtils.notNullString before being stored on the item.
        pdFoods.ProductId = StringUtils.notNullString(productId);
        pdFoods.ProductName = StringUtils.notNullString(productName);
        pdFoods.UnitPrice = unitPrice;
        pdFoods.BuyNum = buyNum;
        return pdFoods;
    }

    // <summary>
    /// 微信刷卡条据编码.
    /// </summary>
    /// <param name="authCode">刷卡条据编码</param>
    public static boolean isWxBarcode(String authCode)
    {
        if (authCode == null) return false;
        // Trimming reassigns only the local copy, so the caller's string is untouched and
        // surrounding spaces do not affect the length test.
        authCode = authCode.trim();
        if (authCode.length() == 0) return false;
        // Accepts 18 or 19 characters whose first two digits are 10 through 19. For example,
        // "134567890123456789" (18 characters, prefix 13) passes, while a 20-character code fails.
        return (authCode.length() == 18 || authCode.length() == 19)
                && (authCode.startsWith("10") || authCode.startsWith("11") || authCode.startsWith("12") || authCode.startsWith("13") || authCode.startsWith("14") || authCode.startsWith("15") || authCode.startsWith("16") || authCode.startsWith("17") || authCode.startsWith("18") || authCode.startsWith("19"));
    }

    // <summary>
    /// 支付宝刷卡条据编码.
    /// </summary>
    /// <param name="authCode">刷卡条据编码</param>
    public static boolean isAliBarcode(String authCode)
    {
        if (authCode == null) return false;
        authCode = authCode.trim();
        if (authCode.length() == 0) return false;
        // Accepts 16 to 24 characters with a prefix from 25 through 30 inclusive.
        return (authCode.length() >= 16 && authCode.length() <= 24) && (authCode.startsWith("25") || authCode.startsWith("26") || authCode.startsWith("27") || authCode.startsWith("28") || authCode.startsWith("29") || authCode.startsWith("30"));
    }

    // <summary>
    /// 银联刷卡条据编码.
    /// </summary>
    /// <param name="authCode">刷卡条据编码</param>
    public static boolean isUnionBarcode(String authCode)
    {
        if (authCode == null) return false;
        authCode = authCode.trim();
        if (authCode.length() == 0) return false;
        // Requires exactly 19 characters starting with "62".
        return (authCode.length() == 19) && authCode.startsWith("62");
    }

}
