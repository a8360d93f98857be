/*
 * Rounds, truncates, adds, multiplies, divides and formats amounts through BigDecimal, taking
 * floats, doubles or numeric strings and returning floats or plain strings without exponent. Every
 * rounding path goes through a private transToBigDecimal overload given a scale and a BigDecimal
 * rounding mode, and string inputs that are null or blank count as "0". Float and double inputs
 * enter BigDecimal with their exact binary value, so 2.675 as a double is really slightly below
 * 2.675 and rounds half up at two places to 2.67.
 */
package app.util;

import java.math.BigDecimal;

public class NumberUtils {
	/**
	 * 不四舍五入, 会把多余的小数位，直接抹掉
	 * 
	 * @param value
	 * @param decimalLength
	 *            保留小数的位数
	 */
	public static String transRoundDownPlainString(float value, int decimalLength) {
		BigDecimal target = transToBigDecimal(value, decimalLength, BigDecimal.ROUND_DOWN);
		return target.toPlainString();
	}
	public static String transRoundDownPlainString(String value, int decimalLength) {

		// ROUND_DOWN moves toward zero for negatives too: "-1.239" at 2 places gives "-1.23".
		BigDecimal target = transToBigDecimal(value, decimalLength, BigDecimal.ROUND_DOWN);

		return target.toPlainString();
	}
	/**
	 * 四舍五入
	 * 
	 * @param value
	 * @param decimalLength
	 *            保留小数的位数
	 */
	public static float transRoundHalfUpFloat(String value, int decimalLength) {
		// The rounded decimal is turned back into the nearest float, e.g. "1.005" at 2 places
		// gives 1.01.
		BigDecimal target = transToBigDecimal(value, decimalLength, BigDecimal.ROUND_HALF_UP);
		return target.floatValue();
	}

	/**
	 * 四舍五入
	 * 
	 * @param value
	 * @param decimalLength
	 *            保留小数的位数
	 */
	public static String transRoundHalfUpPlainString(double value, int decimalLength) {
		BigDecimal target = transToBigDecimal(value, decimalLength, BigDecimal.ROUND_HALF_UP);
		return target.toPlainString();
	}

	/**
	 * 多保留一位小数四舍五入后，去掉最后一位
	 * 
	 * @param value
	 * @param decimalLength
	 *            保留小数的位数
	 */
	public static String transToString(double value, int decimalLength) {
		// Same two steps as the string form below, but the double enters with its exact binary
		// value.
		BigDecimal decimalNum = transToBigDecimal(value, decimalLength + 1, BigDecimal.ROUND_HALF_UP);
		return removeLastLetter(decimalNum.toPlainString());
	}

	/**
	 * 四舍五入
	 * 
	 * @param valueStr
	 * @param decimalLength
	 *            保留小数的位数
	 */
	public static String transToHalfUpString(String valueStr, int decimalLength) {

		BigDecimal value = transToBigDecimal(valueStr, decimalLength, BigDecimal.ROUND_HALF_UP);
		return value.toPlainString();

	}

	/**
	 * 多保留一位小数四舍五入后，去掉最后一位
	 * 
	 * @param valueStr
	 * @param decimalLength
	 *            保留小数的位数
	 */
	public static String transToString(String valueStr, int decimalLength) {

		// Rounds half up at one extra place, then cuts that place off the plain string: "1.2396"
		// at 2 gives 1.240 and then "1.24", while "1.2355" gives 1.236 and then "1.23".
		BigDecimal value = transToBigDecimal(valueStr, decimalLength + 1, BigDecimal.ROUND_HALF_UP);

		return removeLastLetter(value.toPlainString());

	}

	/**
	 * 按模式对数字进行取舍
	 * 
	 * @param numobj
	 * @param mode
	 */
	public static float changeNumberByMode(float numobj, String mode) {
		float number = numobj;
		// A null or blank mode means "0", which like any unlisted mode returns the number
		// unchanged; modes 1 and 2 round half up to two and one places, 3 and 4 cut to two and one
		// places.
		String numberMode = StringUtils.notNullString(mode, "0");
		if ("1".equals(numberMode)) {
			BigDecimal target = transToBigDecimal(number, 2, BigDecimal.ROUND_HALF_UP);
			return target.floatValue();
		} else if ("2".equals(numberMode)) {
			BigDecimal target = transToBigDecimal(number, 1, BigDecimal.ROUND_HALF_UP);
			return target.floatValue();
		} else if ("3".equals(numberMode)) {
			BigDecimal target = transToBigDecimal(number, 2, BigDecimal.ROUND_DOWN);
			return target.floatValue();
		} else if ("4".equals(numberMode)) {
			BigDecimal target = transToBigDecimal(number, 1, BigDecimal.ROUND_DOWN);
			return target.floatValue();
		} else if ("5".equals(numberMode)) {
			// ROUND_DOWN
			BigDecimal target = transToBigDecimal(number, 1, BigDecimal.ROUND_DOWN);
			// Mode 5 cuts to one place, then raises to the next half or whole: 3.2 gives x 3 and y
			// about 0.2, so 3.5; 3.7 gives 4; 3.5 stays 3.5 because y equals 0.5.
			int x = (int) (target.floatValue());
			float y = target.floatValue() - x;

			if (y <= 0.5) {
				return (float) (x + 0.5);
			} else {
				return x + 1;
			}
		} else if ("6".equals(numberMode)) {
			// Mode 6 cuts to one place and adds one to the whole part, so 3.2 and 3.9 both give 4.
			BigDecimal target = transToBigDecimal(number, 1, BigDecimal.ROUND_DOWN);
			int x = (int) (target.floatValue());
			return x + 1;
		} else {
			return number;
		}
	}

	/**
	 * 按指定的舍入方式保留小数位
	 * @param valueStr
	 * @param decimalLength
	 * @param roundDownStatus
	 */
	private static BigDecimal transToBigDecimal(String valueStr, int decimalLength, int roundDownStatus) {
		// Null or blank becomes "0"; any other text that is not a decimal number makes the
		// BigDecimal constructor throw NumberFormatException.
		if (StringUtils.isNullOrTrimEmpty(valueStr)) {
			valueStr = "0";
		}
		BigDecimal value = new BigDecimal(valueStr);

		return value.setScale(decimalLength, roundDownStatus);

	}

	/**
	 * 按指定的舍入方式保留小数位
	 * 
	 * @param value
	 * @param decimalLength
	 * @param roundDownStatus
	 */
	private static BigDecimal transToBigDecimal(double value, int decimalLength, int roundDownStatus) {

		// new BigDecimal(double) keeps the full binary expansion, so setScale rounds that exact
		// value, not the shortest decimal that prints for the double.
		BigDecimal v = new BigDecimal(value);

		return v.setScale(decimalLength, roundDownStatus);

	}

	/**
	 * 按指定的舍入方式保留小数位
	 * 
	 * @param value
	 * @param decimalLength
	 * @param roundDownStatus
	 */
	private static BigDecimal transToBigDecimal(int value, int decimalLength, int roundDownStatus) {

		// Whole numbers are exact, so setScale only pads with zeros, e.g. 5 at 2 places gives
		// 5.00.
		BigDecimal v = new BigDecimal(value);

		return v.setScale(decimalLength, roundDownStatus);

	}

	/**
	 * 按指定的舍入方式保留小数位
	 * 
	 * @param value
	 * @param decimalLength
	 * @param roundDownStatus
	 */
	private static BigDecimal transToBigDecimal(long value, int decimalLength, int roundDownStatus) {

		BigDecimal v = new BigDecimal(value);

		return v.setScale(decimalLength, roundDownStatus);

	}
	/**
	 * 用 BigDecimal 计算两数之差
	 * 
	 * @param n1
	 * @param n2
	 */
	public static float minusFloat(float n1, float n2) {
		// Both floats enter with their exact binary values and the difference is rounded back to
		// float; minusDouble keeps it as a double and minusStringFloat as the full plain string.
		BigDecimal b3 = new BigDecimal(n1).subtract(new BigDecimal(n2));
		return b3.floatValue();
	}

	/**
	 * 用 BigDecimal 计算两数之差
	 * 
	 * @param n1
	 * @param n2
	 */
	public static double minusDouble(float n1, float n2) {
		BigDecimal b3 = new BigDecimal(n1).subtract(new BigDecimal(n2));
		return b3.doubleValue();
	}

	public static String minusStringFloat(float n1, float n2) {
		return new BigDecimal(n1).subtract(new BigDecimal(n2)).toPlainString();
	}

	public static String addStringFloat(String str1, String str2) {
		// Blank operands count as 0, so "" plus "2.5" gives "2.5"; the sum keeps the larger scale,
		// e.g. "1.10" plus "2" gives "3.10".
		if (StringUtils.isNullOrTrimEmpty(str1)) {
			str1 = "0";
		}
		if (StringUtils.isNullOrTrimEmpty(str2)) {
			str2 = "0";
		}
		BigDecimal b1 = new BigDecimal(str1);
		BigDecimal b2 = new BigDecimal(str2);
		BigDecimal b3 = b1.add(b2);

		return b3.toPlainString();
	}

	public static String multiplyStringFloat(String str1, String str2) {
		if (StringUtils.isNullOrTrimEmpty(str1)) {
			str1 = "0";
		}
		if (StringUtils.isNullOrTrimEmpty(str2)) {
			str2 = "0";
		}
		BigDecimal b1 = new BigDecimal(str1);
		BigDecimal b2 = new BigDecimal(str2);
		// The product's scale is the sum of both scales: "1.5" times "2.25" gives "3.375" and
		// "1.10" times "2" gives "2.20".
		BigDecimal b3 = b1.multiply(b2);

		return b3.toPlainString();
	}

	public static String multiplyStringFloat(float f1, float f2) {
		BigDecimal b1 = new BigDecimal(f1);
		BigDecimal b2 = new BigDecimal(f2);
		// Exact binary values make long results: 0.1f times 2f gives
		// "0.200000002980232238769531250".
		BigDecimal b3 = b1.multiply(b2);
		return b3.toPlainString();
	}

	public static float divideFloat(String n1, String n2) {
		if (StringUtils.isNullOrTrimEmpty(n1)) {
			n1 = "0";
		}
		if (StringUtils.isNullOrTrimEmpty(n2)) {
			n2 = "0";
		}
		BigDecimal b1 = new BigDecimal(n1);
		BigDecimal b2 = new BigDecimal(n2);

		// divide without a scale throws ArithmeticException for a zero divisor, which includes a
		// blank n2, and for a quotient with no finite decimal form such as 1/3; "1" over "4" gives
		// 0.25.
		BigDecimal b3 = b1.divide(b2);

		return b3.floatValue();
	}

	public static String divideStringFloat(String n1, String n2) {
		if (StringUtils.isNullOrTrimEmpty(n1)) {
			n1 = "0";
		}
		if (StringUtils.isNullOrTrimEmpty(n2)) {
			n2 = "0";
		}
		BigDecimal b1 = new BigDecimal(n1);
		BigDecimal b2 = new BigDecimal(n2);

		// Same rules as divideFloat; "1" over "8" gives "0.125".
		BigDecimal b3 = b1.divide(b2);

		return b3.toPlainString();
	}

	/**
	 * 将浮点数格式化为保留指定小数位数的字符串
	 * 
	 * @param numobj
	 *            原本的数字
	 * @param length
	 *            小数保留的位数
	 */
	public static String formatFloatNum(float numobj, int length) {
		// Formatter rounds half up to length places and uses the default locale's decimal
		// separator, e.g. 1.5f with length 2 gives "1.50" where that separator is a point.
		String result = String.format("%." + length + "f", numobj);

		return result;
	}

	/**
	 * As formatFloatNum(float, int); with removeEndZero the trailing zeros of the decimals are
	 * dropped, e.g. 2.50 gives "2.5" and 3.00 gives "3".
	 */
	public static String formatFloatNum(float numobj, int length, boolean removeEndZero) {
		String result = formatFloatNum(numobj, length);
		return removeEndZero ? removeEndZero(result) : result;
	}

	/**
	 * Double form of formatFloatNum(float, int, boolean).
	 */
	public static String formatDoubleNum(double numobj, int length, boolean removeEndZero) {
		String result = String.format("%." + length + "f", numobj);
		return removeEndZero ? removeEndZero(result) : result;
	}

	private static String removeEndZero(String str) {
		// The dot check keeps the zeros of whole numbers such as "100"; once trailing zeros are
		// gone, a bare trailing dot is dropped too.
		if (str.contains(".")) {
			while (str.endsWith("0")) {
				str = str.substring(0, str.length() - 1);
			}
			if (str.endsWith(".")) {
				str = str.substring(0, str.length() - 1);
			}
		}
		return str;
	}

	/**
	 * Double form of getShortString(float): 2.5 gives "2.5" and 3.0 gives "3".
	 */
	public static String getShortString(double number) {
		// The cast truncates toward zero; a fractional value prints through Double.toString, which
		// can use exponent form, e.g. 0.00001 gives "1.0E-5".
		long num = (long) number;
		return (number - num) != 0 ? number + "" : num + "";
	}

	/**
	 * 是整数时返回整数形式，否则返回原数字
	 * 
	 * @param number
	 */
	public static String getShortString(float number) {
		String str;

		// A float beyond int range casts to Integer.MAX_VALUE or MIN_VALUE, so it differs from num
		// and prints in float form, e.g. 1e10f gives "1.0E10".
		int num = (int) number;
		if ((number - num) != 0) {
			str = number + "";
		} else {
			str = num + "";
		}
		return str;
	}

	/**
	 * 删除浮点型数据的小数位的末尾的0
	 *
	 */
	public static String removeFloatEndZero(float number) {
		// Float.toString gives "2.0" for 2.0f, which ends as "2"; 1.5f stays "1.5".
		String str = number + "";
		if (str.contains(".")) {
			while (str.endsWith("0")) {
				str = str.substring(0, str.length() - 1);
			}
			if (str.endsWith(".")) {
				str = str.substring(0, str.length() - 1);
			}
		}
		return str;
	}

	public static String removeLastLetter(String str) {

		// The string must hold at least one character; an empty one makes substring throw
		// StringIndexOutOfBoundsException.
		return str.substring(0, str.length() - 1);
	}

	public static String removeLastLetter(float str) {
		// Cuts the last character of the float's string form, e.g. 1.25f gives "1.2".
		return removeLastLetter("" + str);
	}

	public static String removeLastLetter(double str) {
		return removeLastLetter("" + str);
	}
}
