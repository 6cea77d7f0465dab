/*
 * Null and emptiness checks; isBlank also trims and treats "null" in any case as blank.
 */
package com.alvoto.laodian.util;

/**
 * String工具类
 */
public final class StringUtil {

	public static boolean isBlank(String str) {
		return (str == null) || ("".equalsIgnoreCase(str.trim()))
				|| "null".equalsIgnoreCase(str.trim());
	}

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
	
}
