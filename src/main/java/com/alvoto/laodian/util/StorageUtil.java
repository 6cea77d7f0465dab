/*
 * Creates a directory with any missing parents; returns false if it already exists or cannot be
 * made.
 */
package com.alvoto.laodian.util;

import java.io.File;

/**
 * 存储工具类
 */
public final class StorageUtil {

	/**
	 * 创建目录(含上级目录)
	 */
	public static boolean makeDirs(String path) {
		return new File(path).mkdirs();
	}
}
