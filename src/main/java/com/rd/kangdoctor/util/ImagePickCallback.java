/*
 * Receives one or more image file paths after the user picks or takes a picture.
 */
package com.rd.kangdoctor.util;

/**
 * 图片选择结果回调
 */
public interface ImagePickCallback {

	void onImagesSelected(String... paths);
}
