/*
 * Computes the MD5 digest of a string and returns it as 32 lowercase hex digits, or an empty
 * string if the MD5 algorithm cannot be obtained.
 */
package com.alvoto.laodian.util;

import java.security.MessageDigest;

/**
 * Md5工具类
 */
public final class Md5Util {

	public static String md5(String source) {
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		
		char[] charArray = source.toCharArray();
		byte[] byteArray = new byte[charArray.length];
		for (int i = 0; i < charArray.length; i++) {
			// Each char is narrowed to its low 8 bits, so for ASCII text this hashes the same
			// bytes as the ASCII encoding.
			byteArray[i] = (byte) charArray[i];
		}
		byte[] md5Bytes = md5.digest(byteArray);
		StringBuffer hexValue = new StringBuffer();
		for (int i = 0; i < md5Bytes.length; i++) {
			int val = md5Bytes[i] & 0xff;
			// Bytes below 16 are padded so that every byte yields two digits, e.g. 0x0a becomes
			// "0a".
			if (val < 16)
				hexValue.append("0");
			hexValue.append(Integer.toHexString(val));
		}
		return hexValue.toString();
	}
	
}
