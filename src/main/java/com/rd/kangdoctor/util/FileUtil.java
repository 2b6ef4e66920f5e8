/*
 * Static helpers that check whether a path exists, whether external storage is mounted, and create
 * directories.
 */
package com.rd.kangdoctor.util;

import android.os.Environment;

import java.io.File;

/**
 * 文件工具
 * 存储卡与目录
 */
public class FileUtil {

	public static boolean fileExists(String path) {
		// A null or empty path returns false without touching the file system.
		return !StringUtil.isEmpty(path) && new File(path).exists();
	}

	/** 外部存储已挂载可写 */
	public static boolean isSdCardAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** 创建目录（含上级目录） */
	public static void createDirectory(String path) {
		if (StringUtil.isEmpty(path)) {
			return;
		}
		File dir = new File(path);
		if (!dir.exists()) {
			// Creates missing parent directories too; an empty path does nothing.
			dir.mkdirs();
		}
	}
}
