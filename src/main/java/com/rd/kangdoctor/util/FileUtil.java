package com.rd.kangdoctor.util;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtil {

	public static boolean fileExists(String path) {
		return !StringUtil.isEmpty(path) && new File(path).exists();
	}
}
