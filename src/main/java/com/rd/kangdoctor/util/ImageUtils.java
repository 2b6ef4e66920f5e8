/*
 * Decodes images with power-of-two sampling, turns them upright from the EXIF orientation, scales
 * them exactly, and writes JPEGs into an "images" folder under the app cache. loadScaledBitmap
 * stores the JPEG quality in the static saveQuality, and every later saveBitmap call in the
 * process uses it, including calls from other classes. compressAndSaveImage runs that pair with
 * 800 px and quality 70.
 */
package com.rd.kangdoctor.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.rd.kangdoctor.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片缩放、旋转、压缩保存
 */
public class ImageUtils {

	private static final int DEFAULT_MAX_SIDE = 800;

	private static final int DEFAULT_QUALITY = 70;

	/** 解码图片，长边缩到不超过 maxSide；quality 为之后 saveBitmap 使用的 JPEG 质量 */
	public static Bitmap loadScaledBitmap(String path, float maxSide, int quality) {
		if (StringUtil.isEmpty(path)) {
			return null;
		}
		// Quality outside 1–100 falls back to 70; the value stays in effect for later saveBitmap
		// calls until changed again.
		saveQuality = quality > 0 && quality <= 100 ? quality : DEFAULT_QUALITY;
		// Sampling only gets near maxSide; the exact size comes from the scaling below, done after
		// rotation so the long side is measured the right way round.
		Bitmap bitmap = decodeSampled(path, (int) maxSide);
		if (bitmap == null) {
			return null;
		}
		bitmap = rotate(bitmap, readRotation(path));
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int longSide = Math.max(w, h);
		if (maxSide > 0 && longSide > maxSide) {
			// Example: a 3000×2000 photo with maxSide 800 decodes at sample 2 as 1500×1000, then
			// scale 800/1500 gives 800×533.
			float scale = maxSide / longSide;
			int nw = Math.max(1, Math.round(w * scale));
			int nh = Math.max(1, Math.round(h * scale));
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, nw, nh, true);
			// The source is recycled only when a new bitmap was created, because
			// createScaledBitmap can return the same object.
			if (scaled != bitmap) {
				bitmap.recycle();
			}
			bitmap = scaled;
		}
		return bitmap;
	}

	/** loadScaledBitmap 设定的保存质量 */
	private static int saveQuality = DEFAULT_QUALITY;

	/** 保存为临时 JPEG 文件，返回路径（调用方用完删除）；失败返回 null */
	public static String saveBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		// Timestamp plus a random number from 0 to 9999 keeps names from colliding when several
		// saves happen in the same millisecond.
		File file = new File(tempDir(), "img_" + System.currentTimeMillis() + "_"
				+ (int) (Math.random() * 10000) + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// Uses the quality from the last loadScaledBitmap call, 70 by default.
			bitmap.compress(Bitmap.CompressFormat.JPEG, saveQuality, out);
			out.flush();
			return file.getAbsolutePath();
		} catch (IOException e) {
			Logger.logError("ImageUtils", "saveBitmap: " + e);
			file.delete();
			return null;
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

	/** 按 EXIF 方向旋转后的图片 */
	public static Bitmap loadRotatedBitmap(String path) {
		if (StringUtil.isEmpty(path)) {
			return null;
		}
		// No exact scaling follows, so the long side can be up to about twice 800.
		Bitmap bitmap = decodeSampled(path, DEFAULT_MAX_SIDE);
		if (bitmap == null) {
			return null;
		}
		return rotate(bitmap, readRotation(path));
	}

	/** 压缩一份副本，返回副本路径（原文件由调用方处理）；失败返回 null */
	public static String compressAndSaveImage(String path) {
		Bitmap bitmap = loadScaledBitmap(path, DEFAULT_MAX_SIDE, DEFAULT_QUALITY);
		if (bitmap == null) {
			return null;
		}
		String saved = saveBitmap(bitmap);
		// The bitmap is recycled here; the caller gets only the saved file path.
		bitmap.recycle();
		return saved;
	}

	private static File tempDir() {
		File dir = null;
		AppContext app = AppContext.getInstance();
		if (app != null) {
			dir = app.getCacheDir();
		}
		if (dir == null) {
			// Falls back to the JVM temp directory when no AppContext instance exists.
			dir = new File(System.getProperty("java.io.tmpdir"));
		}
		File images = new File(dir, "images");
		if (!images.exists()) {
			images.mkdirs();
		}
		return images;
	}

	/** 以 2 的幂采样解码，使长边接近 maxSide（不小于） */
	private static Bitmap decodeSampled(String path, int maxSide) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the image size; the second pass decodes pixels at the chosen
		// sample size.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		int longSide = Math.max(options.outWidth, options.outHeight);
		if (maxSide > 0) {
			// Keeps doubling while halving again would still leave the long side at least maxSide;
			// maxSide of 0 or less leaves sample at 1.
			while (longSide / (sample * 2) >= maxSide) {
				sample *= 2;
			}
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	private static int readRotation(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Only the three plain rotations are handled; mirrored orientations and unreadable
			// EXIF give 0.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}

	private static Bitmap rotate(Bitmap bitmap, int degrees) {
		if (degrees == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// A 90 or 270 degree turn swaps width and height.
		Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
				matrix, true);
		if (rotated != bitmap) {
			bitmap.recycle();
		}
		return rotated;
	}
}
