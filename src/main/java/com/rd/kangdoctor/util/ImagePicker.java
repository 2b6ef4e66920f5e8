/*
 * Lets an Activity take a photo or pick one from the gallery and hands back a local file path.
 * openCamera and openGallery start the external app, and the host must forward its
 * onActivityResult here. The camera case prefers the file named in cameraFile; gallery picks, and
 * camera replies that return a Uri, are copied into the cache "picked" folder. cameraFile lives
 * only in this object, so the same instance has to receive the camera result for that file to be
 * found.
 */
package com.rd.kangdoctor.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照 / 相册选图。结果由宿主 Activity 的 onActivityResult 转给 onActivityResult，
 * 得到的图片路径交给监听器。交出的文件都是应用自己的文件（相册图片先复制一份），
 * 监听器可以删除它。
 */
public class ImagePicker {

	/**
	 * Both codes are claimed in onActivityResult, so the host must not use them for its own
	 * requests.
	 */
	public static final int REQUEST_CAMERA = 3021;

	public static final int REQUEST_GALLERY = 3022;

	private final Activity activity;

	private ImagePickCallback listener;

	/** 拍照输出文件 */
	private File cameraFile;

	public ImagePicker(Activity activity) {
		this.activity = activity;
	}

	public void setListener(ImagePickCallback listener) {
		this.listener = listener;
	}

	/** 打开相机，照片写入应用缓存目录下的文件 */
	public void openCamera() {
		File dir = new File(activity.getCacheDir(), "camera");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// A timestamped name gives each shot a new file; resolveCameraResult checks that it exists
		// and is non-empty.
		cameraFile = new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
		try {
			activity.startActivityForResult(intent, REQUEST_CAMERA);
		} catch (ActivityNotFoundException e) {
			ToastUtil.showToast(activity, "没有可用的相机");
		}
	}

	/** 打开相册 */
	public void openGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		try {
			activity.startActivityForResult(intent, REQUEST_GALLERY);
		} catch (ActivityNotFoundException e) {
			ToastUtil.showToast(activity, "没有可用的相册");
		}
	}

	/**
	 * @param deliver 为 false 时结果被忽略
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data, boolean deliver) {
		// Results for other request codes return at once, so the host can forward every result
		// here.
		if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY) {
			return;
		}
		// A cancelled pick, or deliver set to false, ends silently with no toast and no callback.
		if (resultCode != Activity.RESULT_OK || !deliver) {
			return;
		}
		String path = null;
		if (requestCode == REQUEST_CAMERA) {
			path = resolveCameraResult(data);
		} else if (data != null && data.getData() != null) {
			path = copyToCache(data.getData());
		}
		if (path == null) {
			ToastUtil.showToast(activity, "无法读取所选图片");
			return;
		}
		if (listener != null) {
			listener.onImagesSelected(path);
		}
	}

	/** 相机写入了输出文件则用它；否则使用返回的缩略图或数据地址 */
	private String resolveCameraResult(Intent data) {
		// A missing or empty output file falls back to whatever the reply intent carries.
		if (cameraFile != null && cameraFile.exists() && cameraFile.length() > 0) {
			return cameraFile.getAbsolutePath();
		}
		if (data != null) {
			if (data.getData() != null) {
				return copyToCache(data.getData());
			}
			// Some camera apps return only a small bitmap in the "data" extra; it is written out
			// by ImageUtils.saveBitmap into that class's images cache folder.
			Object thumb = data.getExtras() != null ? data.getExtras().get("data") : null;
			if (thumb instanceof Bitmap) {
				return ImageUtils.saveBitmap((Bitmap) thumb);
			}
		}
		return null;
	}

	/** 把选中的图片复制到应用缓存目录，返回副本路径 */
	private String copyToCache(Uri uri) {
		File dir = new File(activity.getCacheDir(), "picked");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File target = new File(dir, "pick_" + System.currentTimeMillis() + ".jpg");
		InputStream in = null;
		OutputStream out = null;
		try {
			// A readable file path is opened directly; otherwise the content resolver stream is
			// used.
			String filePath = queryFilePath(uri);
			if (filePath != null) {
				in = new java.io.FileInputStream(filePath);
			} else {
				in = activity.getContentResolver().openInputStream(uri);
			}
			if (in == null) {
				return null;
			}
			out = new FileOutputStream(target);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			out.flush();
			return target.getAbsolutePath();
		} catch (IOException e) {
			Logger.logError("ImagePicker", "copy " + uri + ": " + e);
			// A partly written copy is deleted on read failures and on permission errors alike.
			target.delete();
			return null;
		} catch (SecurityException e) {
			Logger.logError("ImagePicker", "copy " + uri + ": " + e);
			target.delete();
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				// ignore
			}
		}
	}

	/** file:// 地址或媒体库中的 _data 列；查不到返回 null */
	private String queryFilePath(Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		if (!"content".equals(uri.getScheme())) {
			return null;
		}
		Cursor cursor = null;
		try {
			cursor = activity.getContentResolver().query(uri,
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				String path = cursor.getString(0);
				// The media store path is used only when the file can be read; otherwise null
				// sends copyToCache to the content stream.
				if (path != null && new File(path).canRead()) {
					return path;
				}
			}
		} catch (Exception e) {
			// 没有 _data 列时直接读内容流
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
