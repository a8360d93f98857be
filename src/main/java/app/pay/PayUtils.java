/*
 * Static helpers for payment requests: a goods record builder, an MD5 request signer and
 * trade-number generators. Two timestamp methods share one formatter under a lock. Three checks
 * tell the kind of a scanned barcode by its trimmed length and leading digits.
 */
package app.pay;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Random;
import java.util.SortedMap;

import com.telvebex.core.client.model.PangDingOrderGood;
import app.util.FileUtils;
import app.util.StringUtils;

public class PayUtils
{
  /**
   * SimpleDateFormat is not thread-safe, so both timestamp methods lock on this shared instance
   * before formatting.
   */
  private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

  /**
   * Maps the arguments as they stand: userName to ProductId, bizNo to ProductName, amount to
   * UnitPrice and origAmount to BuyNum.
   */
  public static PangDingOrderGood genPangDingFoods(String userName, String bizNo, float amount, float origAmount)
  {
    PangDingOrderGood pd = new PangDingOrderGood();
    pd.ProductId = StringUtils.notNullString(userName);
    pd.ProductName = StringUtils.notNullString(bizNo);
    pd.UnitPrice = amount;
    pd.BuyNum = origAmount;
    return pd;
  }

  // joins the sorted params as k=v&..., lowercases the result, appends the key and hashes it with MD5
  public static String genSign(SortedMap<String, String> params, String signkey)
  {
    String o = StringUtils.emptyString();
    for (Map.Entry<String, String> entry : params.entrySet()) {
      o = o + entry.getKey() + "=" + entry.getValue() + "&";
    }
    // Drops the trailing "&", guarded so an empty map yields an empty string instead of failing on
    // substring.
    o = o.length() > 0 ? o.substring(0, o.length() - 1) : o;
    // Lowercasing happens after the map has sorted the keys. For example, {B=X, a=1} sorts "B"
    // before "a", giving "B=X&a=1", then "b=x&a=1", which is hashed with signkey appended.
    o = o.toLowerCase();
    return FileUtils.getMD5Code(o + signkey);
  }

  /**
   * The random suffix is 0 to 999 and not padded, so lengths vary. For example, prefix "Wx",
   * millis 123456 and suffix 7 give "Wx1234567".
   */
  public static String genTradeNo(String paywayStr) {
    return paywayStr + System.currentTimeMillis() + new Random().nextInt(1000);
  }

  /**
   * Same pattern and lock as getNewlandTimeStamp, giving 14 digits like yyyyMMddHHmmss.
   */
  public static String getLakalaTimeStamp() {
    synchronized (dateFormat) { return dateFormat.format(new Date()); }
  }

  public static String getNewlandTimeStamp() {
    synchronized (dateFormat) { return dateFormat.format(new Date()); }
  }

  /**
   * After trimming, the code must be 16 to 24 characters and start with 25 to 30. For example,
   * "28" plus 16 more digits, 18 characters in all, gives true.
   */
  public static boolean isAliBarcode(String barCode)
  {
    if (barCode == null) return false;
    barCode = barCode.trim();
    if (barCode.length() == 0) return false;
    if ((barCode.length() < 16) || (barCode.length() > 24)) return false;
    if ((barCode.startsWith("25")) || (barCode.startsWith("26")) || (barCode.startsWith("27")) || (barCode.startsWith("28")) || (barCode.startsWith("29")) || (barCode.startsWith("30")))
    {
      return true;
    }

    return false;
  }

  /**
   * Only the "62" prefix is checked; length is not limited.
   */
  public static boolean isUnionBarcode(String barCode) {
    if (barCode == null) return false;
    barCode = barCode.trim();
    if (barCode.length() == 0) return false;

    if (barCode.startsWith("62")) {
      return true;
    }
    return false;
  }

  /**
   * After trimming, the code must be exactly 18 or 19 characters and start with 10 to 19.
   */
  public static boolean isWxBarcode(String barCode) {
    if (barCode == null) return false;
    barCode = barCode.trim();
    if (barCode.length() == 0) return false;
    if ((barCode.length() != 18) && (barCode.length() != 19)) return false;
    return (barCode.startsWith("10")) || (barCode.startsWith("11")) || (barCode.startsWith("12")) || (barCode.startsWith("13")) || (barCode.startsWith("14")) || (barCode.startsWith("15")) || (barCode.startsWith("16")) || (barCode.startsWith("17")) || (barCode.startsWith("18")) || (barCode.startsWith("19"));
  }

  public static String genTradeNo()
  {
    return "" + System.currentTimeMillis() + new Random().nextInt(1000);
  }
}
