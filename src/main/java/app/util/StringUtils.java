/*
 * Null-tolerant string helpers for blank checks, defaults, lenient number parsing, bounded
 * substrings, prefix and suffix trimming and joining. Blank means null or only whitespace after
 * trim, and blank input returns the shared empty string or the caller's default instead of
 * throwing.
 */
package app.util;

import java.util.List;

public class StringUtils {

	private static String emptyStr = "";

	private StringUtils() {

	}

	public static boolean isNullOrTrimEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static String emptyString() {
		return emptyStr;
	}

	public static String notNullString(String str) {
		return notNullString(str, emptyString());
	}

	public static String notNullString(String str, String defaultStr) {
		// Whitespace-only text counts as missing, so "  " gives defaultStr; other text comes back
		// untrimmed.
		return str == null || str.trim().length() == 0 ? defaultStr : str;
	}

	public static int parseToInt(String val, int defaultVal) {

		try {
			// Any exception, null included, gives defaultVal; Integer.parseInt does not trim, so "
			// 12" gives defaultVal.
			return Integer.parseInt(val);
		} catch (Exception ex) {
			return defaultVal;
		}
	}

	public static float parseToFloat(String val, float defaultVal) {

		try {
			// Float.parseFloat trims whitespace and accepts forms such as "1e3".
			return Float.parseFloat(val);
		} catch (Exception ex) {
			return defaultVal;
		}
	}

	public static String safeSubString(String str, int start) {
		return safeSubString(str, start, -1);
	}

	public static String safeSubString(String str, int start, int end) {

		if (isNullOrTrimEmpty(str)) {
			return emptyString();
		}

		if (start >= str.length()) {
			return emptyString();
		}

		// An end at or below 0, or at or past the length, means to the end, and Math.max turns an
		// end before start into "": ("abcdef", 2, 4) gives "cd", (…, 4, 2) gives "", (…, 2, 10)
		// gives "cdef".
		if (end > 0 && end < str.length()) {
			return str.substring(start, Math.max(start, end));
		}

		return str.substring(start);
	}
	
	/**
	 * 删除字符串中第一次出现的某个字符串（不区分大小写）及其之前的内容
	 * @param source 源字符串 "ww110908111111"
	 * @param prefix 需要删除的字符 "ww"
	 * @return "110908111111"
	 */
	public static String trimStart(String source, String prefix){
		// The match ignores case and everything through it goes: "xxWW12" with "ww" gives "12";
		// without a match source comes back as is.
		int index = source.toLowerCase().indexOf(prefix.toLowerCase());
		if(index != -1){
			source = source.substring(index + prefix.length());
		}
		
		return source;
	}

	/**
	 * Removes one trailing suffix, e.g. "a,b," with "," gives "a,b". A source that does not end
	 * with suffix is returned unchanged.
	 */
	public static String trimEnd(String source, String suffix) {
		if (source == null || suffix == null || suffix.length() == 0) {
			return source;
		}
		if (source.endsWith(suffix)) {
			return source.substring(0, source.length() - suffix.length());
		}
		return source;
	}

	/**
	 * Joins the items with separator between them; a null list gives "".
	 */
	public static String join(String separator, List<String> items) {
		if (items == null) {
			return emptyString();
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < items.size(); i++) {
			if (i > 0) {
				sb.append(separator);
			}
			// A null item is appended as "null".
			sb.append(items.get(i));
		}
		return sb.toString();
	}
}
