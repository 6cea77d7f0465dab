package com.alvoto.laodian.util;

import net.sourceforge.pinyin4j.PinyinHelper;

public final class PinyinUtil {

	/**
	 * 转成简拼
	 */
	public static String toPinyinInitials(final String str) {
		String strPY = "";
		for (int i = 0; i < str.length(); i++) {
			char char1 = str.charAt(i);
			String[] myStrings = PinyinHelper.toHanyuPinyinStringArray(char1);
			if (myStrings != null) {
				strPY += myStrings[0].charAt(0);
			} else {
				strPY += char1;
			}
		}
		return strPY;
	}

}
