/*
 * Lays out receipt text in fixed-width columns. formatPrintString wraps a string so each line's
 * width stays below fixMaxLength, with ASCII counting one and other characters two. It then pads
 * every line to that width with fill, on the left for type 0 and on the right otherwise; PrintLine
 * carries each piece and its width between the two passes. combineToString joins several such
 * columns row by row, ending each row with CRLF, and formatPrintLine repeats a string to draw a
 * separator.
 */
package com.telvebex.core.utils;

import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 这个是专门 格式化 String 对像
 */
public class PrintFormater {
	/**
	 * 按固定宽度将字符串分行，并在左边或右边用fill填充满固定的长度
	 */
	public static List<String> formatPrintString(String orgString, int fixMaxLength, String fill, int type) {
		List<String> returnLines = new ArrayList<String>();
		// 字符串为空的话，直接用fill字符来填充
		if (StringUtils.isNullOrTrimEmpty(orgString)) {
			// Null or blank input, as StringUtils.isNullOrTrimEmpty judges it, yields one line of
			// fixMaxLength fill strings.
			String lineString = StringUtils.emptyString();
			for (int i = 0; i < fixMaxLength; i++) {
				lineString += fill;
			}
			returnLines.add(lineString);
			return returnLines;
		}

		char[] mayLine = orgString.toCharArray();
		// 分行后的各行
		List<PrintLine> lines = new ArrayList<PrintLine>();

		// 当前行
		String currLine = StringUtils.emptyString();
		int currLineLength = 0;
		int realLineLength = 0;
		for (int i = 0; i < mayLine.length; i++) {

			char lineChar = mayLine[i];
			if (lineChar >= 0 && lineChar <= 127) {
				currLineLength++;
				// A break comes once the width would reach fixMaxLength, so content stays below it
				// and at least one fill follows; i-- re-reads the character on the new line. With
				// width 5 and "abcdefg" the lines are "abcd" and "efg", padded right with "-" to
				// "abcd-" and "efg--".
				if (currLineLength > fixMaxLength - 1) {
					// 在换行的时候，把以前的字符串存起来
					PrintLine printLine = new PrintLine();
					{
						printLine.setOrgString(currLine);
						printLine.setCurrLength(realLineLength);
					}
					lines.add(printLine);
					i--;
					currLine = StringUtils.emptyString();
					currLineLength = 0;
					realLineLength = 0;
					continue;
				} else {
					currLine = currLine + lineChar;
					realLineLength++;
				}
			} else {
				// 非ASCII字符占2个宽度
				currLineLength += 2;
				if (currLineLength > fixMaxLength - 1) {
					PrintLine printLine = new PrintLine();
					{
						printLine.setOrgString(currLine);
						printLine.setCurrLength(realLineLength);
					}
					lines.add(printLine);
					i--;
					currLine = StringUtils.emptyString();
					currLineLength = 0;
					realLineLength = 0;
					continue;
				} else {
					currLine = currLine + lineChar;
					realLineLength += 2;
				}
			}

		}

		// 剩余的最后一行
		if (!StringUtils.isNullOrTrimEmpty(currLine)) {
			// A last piece that is blank is not kept.
			PrintLine printLine = new PrintLine();
			{
				printLine.setOrgString(currLine);
				printLine.setCurrLength(realLineLength);
			}
			lines.add(printLine);
		}

		for (PrintLine item : lines) {
			if (item.getCurrLength() < fixMaxLength) {
				String string12 = item.getOrgString();
				if (type == 0) {
					// 左侧填充
					for (int i = item.getCurrLength(); i < fixMaxLength; i++) {
						// fill is added once per missing column, so a multi-character fill makes
						// the line longer than fixMaxLength.
						string12 = fill + string12;
					}
				} else {
					// 右侧填充
					for (int i = item.getCurrLength(); i < fixMaxLength; i++) {
						string12 = string12 + fill;
					}
				}

				returnLines.add(string12);
			} else {
				returnLines.add(item.getOrgString());
			}
			item.setCurrLength(fixMaxLength);
		}

		return returnLines;
	}

	/*
	 * 将字符串重复 maxLength 次，生成分割线
	 */
	public static String formatPrintLine(int maxLength, String length) {
		String returnStr = StringUtils.emptyString();
		for (int i = 0; i < maxLength; i++) {
			returnStr = returnStr + length;
		}
		return returnStr;
	}

	/**
	 * 将两列或以上的 小票文字，拼接到一列上
	 */
	public static String combineToString(List<String> rightList, List<String>... MoreList) {
		List<String> tempList = combine(rightList, MoreList);
		String returnString = StringUtils.emptyString();
		for (String string : tempList) {
			returnString += string + "\r\n";
		}
		return returnString;
	}

	/**
	 * 将两列或以上的小票文字，拼接到一列上
	 */
	private static List<String> combine(List<String> rightList, List<String>... MoreList) {
		// With no further lists the first list itself is returned. Otherwise the row count is the
		// longest list's size, and a list that has run out adds nothing to later rows, so the
		// columns after it shift left there.
		if (MoreList.length == 0) {
			return rightList;
		} else {
			List<String> printLines = new ArrayList<String>();
			int maxLine = rightList.size();
			for (int i = 0; i < MoreList.length; i++) {
				List<String> theList = MoreList[i];
				if (theList.size() > maxLine) {
					maxLine = theList.size();
				}
			}
			for (int i = 0; i < maxLine; i++) {
				String strLine = StringUtils.emptyString();
				if (rightList.size() > i) {
					strLine = strLine + rightList.get(i);
				}
				for (int j = 0; j < MoreList.length; j++) {
					List<String> theList = MoreList[j];
					if (theList.size() > i) {
						strLine = strLine + theList.get(i);
					}
				}
				printLines.add(strLine);
			}
			return printLines;
		}
	}

}
