/*
 * Subinterface of ImagePickCallback that redeclares the same single callback.
 */
package com.rd.kangdoctor.util;

/**
 * 图片选择结果回调（ImagePicker 接受的监听器）
 */
public interface ImagesSelectedListener extends ImagePickCallback {

	@Override
	void onImagesSelected(String... selectedImages);
}
