/*
 * Turns a string into its pinyin initials with pinyin4j, e.g. "老店A" becomes "ldA".
 */
package com.alvoto.laodian.util;

import net.sourceforge.pinyin4j.PinyinHelper;

public final class PinyinUtil {

	/**
	 * 转成简拼
	 */
	public static String toPinyinInitials(final String str) {
		String strPY = "";
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			// pinyin4j returns null for characters it has no reading for, and those are copied
			// unchanged; for characters with several readings only the first is used.
			String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c);
			if (pinyins != null) {
				strPY += pinyins[0].charAt(0);
			} else {
				strPY += c;
			}
		}
		return strPY;
	}

}
