package com.alvoto.laodian.util;

/**
 * String工具类
 */
public final class StringUtil {

	public static boolean isBlank(String str) {
		return (str == null) || ("".equalsIgnoreCase(str.trim()))
				|| "null".equalsIgnoreCase(str.trim());
	}
	
}
