/*
 * Application subclass that, on start, stores itself in a static field, resets the network cache,
 * hands its context to DbManager, configures the image loader and runs AppInitTask. The static
 * helpers below read and write one private SharedPreferences file through that instance, so they
 * work only after onCreate has run. Before that, reads return null, 0 or false and writes do
 * nothing. saveObject and readObject keep Java-serialized objects as files under the cache
 * directory, one file per key.
 */
package com.rd.kangdoctor;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.rd.kangdoctor.datacenter.DbManager;
import com.rd.kangdoctor.util.Logger;
import com.rd.kangdoctor.util.NetClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;

/**
 * 全局应用对象：保存配置（一个 SharedPreferences 文件）、对象缓存，并完成启动初始化。
 */
public class AppContext extends Application {

	/** 配置文件名，所有配置项都保存在这里 */
	public static final String PREFS_NAME = "kangdoctor_config";

	/**
	 * Set in onCreate and never cleared; every preference helper depends on it.
	 */
	private static AppContext instance;

	public static AppContext getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before the init steps so that any preference helper called during them finds
		// the instance.
		instance = this;
		NetClient.clearCache();
		// When this context differs from the one DbManager holds, DbManager closes the old
		// database and bumps its generation.
		DbManager.getInstance().init(this);
		initImageLoader(this);
		// run() is called directly, so AppInitTask's work executes synchronously on the thread
		// running onCreate.
		new AppInitTask(this).run();
	}

	/**
	 * 图片加载器初始化；下载经过 ProxyImageDownloader，与 NetClient 一样遵守代理设置。
	 */
	private static void initImageLoader(Context context) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.imageDownloader(new ProxyImageDownloader(context))
				.defaultDisplayImageOptions(options)
				.threadPoolSize(3)
				.build();
		// 应用对象重建时（同一进程）先释放旧配置，否则 init 被忽略
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
		ImageLoader.getInstance().init(config);
	}

	/**
	 * UIL 下载器：http/https 连接由 NetClient.openConnection 打开（代理设置在那里处理）。
	 */
	private static class ProxyImageDownloader extends BaseImageDownloader {

		ProxyImageDownloader(Context context) {
			super(context);
		}

		@Override
		protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
			// connectTimeout and readTimeout are the values held by BaseImageDownloader. They are
			// applied here because this connection is not created by the base class.
			HttpURLConnection conn = NetClient.openConnection(url);
			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(readTimeout);
			return conn;
		}
	}

	// ------------------------------------------------------------------ 配置读写

	/** 应用尚未创建时（没有实例）返回 null，读取得到默认值，写入被忽略 */
	private static SharedPreferences prefs() {
		if (instance == null) {
			return null;
		}
		return instance.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static String getString(String key) {
		SharedPreferences sp = prefs();
		if (sp == null) {
			return null;
		}
		// A value stored under a different type, for example the int 5, makes getString throw. The
		// raw value is then returned as text, here "5".
		try {
			return sp.getString(key, null);
		} catch (ClassCastException e) {
			return String.valueOf(sp.getAll().get(key));
		}
	}

	public static String getProperty(String key) {
		return getString(key);
	}

	public static String getPreference(String key) {
		return getString(key);
	}

	public static String getValue(String key) {
		return getString(key);
	}

	public static String readString(String key) {
		return getString(key);
	}

	public static int getInt(String key) {
		SharedPreferences sp = prefs();
		if (sp == null) {
			return 0;
		}
		try {
			// A missing key and a key stored with another type both yield 0, so 0 cannot be told
			// apart from absent; use contains for that.
			return sp.getInt(key, 0);
		} catch (ClassCastException e) {
			return 0;
		}
	}

	public static int readInt(String key) {
		return getInt(key);
	}

	public static int getIntSetting(String key) {
		return getInt(key);
	}

	public static boolean getBoolean(String key) {
		SharedPreferences sp = prefs();
		if (sp == null) {
			return false;
		}
		try {
			// A missing key and a non-boolean value both yield false.
			return sp.getBoolean(key, false);
		} catch (ClassCastException e) {
			return false;
		}
	}

	/** True when the key is stored, whatever its value. */
	public static boolean contains(String key) {
		SharedPreferences sp = prefs();
		return sp != null && sp.contains(key);
	}

	public static boolean readBoolean(String key) {
		return getBoolean(key);
	}

	public static long readLong(String key) {
		SharedPreferences sp = prefs();
		if (sp == null) {
			return 0L;
		}
		try {
			return sp.getLong(key, 0L);
		} catch (ClassCastException e) {
			return 0L;
		}
	}

	/** null 值删除该项 */
	public static void setProperty(String key, String value) {
		SharedPreferences sp = prefs();
		if (sp == null) {
			return;
		}
		if (value == null) {
			// commit writes synchronously on the calling thread and returns only after the file is
			// written.
			sp.edit().remove(key).commit();
		} else {
			sp.edit().putString(key, value).commit();
		}
	}

	public static void setProperty(String key, boolean value) {
		SharedPreferences sp = prefs();
		if (sp != null) {
			sp.edit().putBoolean(key, value).commit();
		}
	}

	public static void setProperty(String key, int value) {
		SharedPreferences sp = prefs();
		if (sp != null) {
			sp.edit().putInt(key, value).commit();
		}
	}

	public static void setProperty(String key, long value) {
		SharedPreferences sp = prefs();
		if (sp != null) {
			sp.edit().putLong(key, value).commit();
		}
	}

	public static void putBoolean(String key, boolean value) {
		setProperty(key, value);
	}

	public static void saveBoolean(String key, boolean value) {
		setProperty(key, value);
	}

	public static void saveString(String key, String value) {
		setProperty(key, value);
	}

	public static void saveLong(String key, long value) {
		setProperty(key, value);
	}

	public static void saveSetting(String key, int value) {
		setProperty(key, value);
	}

	// ------------------------------------------------------------------ 对象缓存

	private File objectFile(String key) {
		// The cache directory is preferred, with the files directory used when it is null; the
		// objects subdirectory is created on first use.
		File dir = getCacheDir();
		if (dir == null) {
			dir = getFilesDir();
		}
		File cacheDir = new File(dir, "objects");
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		// Every character other than a letter, digit, '_' or '-' becomes '_', so "user.list/1"
		// maps to user_list_1.ser. Keys that differ only in such characters share one file.
		StringBuilder name = new StringBuilder();
		for (int i = 0; i < key.length(); i++) {
			char c = key.charAt(i);
			name.append(Character.isLetterOrDigit(c) || c == '_' || c == '-' ? c : '_');
		}
		return new File(cacheDir, name.toString() + ".ser");
	}

	/** 保存对象到文件缓存；obj 为 null 时删除缓存 */
	public void saveObject(Serializable obj, String key) {
		File file = objectFile(key);
		if (obj == null) {
			if (file.exists()) {
				file.delete();
			}
			return;
		}
		ObjectOutputStream out = null;
		try {
			// Opening a FileOutputStream truncates any earlier file for the key.
			out = new ObjectOutputStream(new FileOutputStream(file));
			out.writeObject(obj);
			out.flush();
		} catch (IOException e) {
			Logger.logError("AppContext", "saveObject " + key + ": " + e);
			// The partly written file is removed, so a later readObject finds no file instead of a
			// truncated stream.
			file.delete();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
	}

	/** 读取文件缓存，没有或无法读取时返回 null */
	public Serializable readObject(String key) {
		File file = objectFile(key);
		if (!file.exists()) {
			return null;
		}
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(file));
			return (Serializable) in.readObject();
		} catch (Exception e) {
			// Any exception while opening or deserializing lands here, such as a corrupt file or a
			// class that no longer matches. Deleting the file makes later reads return null at
			// once instead of failing again.
			Logger.logError("AppContext", "readObject " + key + ": " + e);
			file.delete();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
	}
}
