/*
 * Shows two tappable rows, camera and gallery; each dismisses the dialog and asks the dialog's own
 * ImagePicker to open that source. The dialog is also the picker's callback. The host forwards
 * onActivityResult here, the picker delivers paths to onImagesSelected, and the first path is
 * uploaded through the adapter together with the request code and progress bar. Adapter, request
 * code and progress bar are read only when the result arrives, so their setters must be called
 * before that.
 */
package com.rd.kangdoctor.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rd.kangdoctor.adapter.SuifangCardAdapter;
import com.rd.kangdoctor.util.ImagePickCallback;
import com.rd.kangdoctor.util.ImagePicker;

/**
 * 随访卡片的上传图片对话框：拍照或从相册选择。宿主Activity把onActivityResult转过来，
 * 得到的图片交给adapter.uploadImage，连同点击时设置的请求码（卡片项id）和进度条。
 */
public class PhotoPickerDialog extends BaseDialog implements ImagePickCallback {

	private final ImagePicker imagePicker;

	private SuifangCardAdapter adapter;

	/**
	 * 正在上传的卡片项id，随结果一起交回adapter
	 */
	private int requestCode;

	private ProgressBar progressBar;

	private PhotoPickerDialog(Activity activity) {
		super(activity);
		imagePicker = new ImagePicker(activity);
		imagePicker.setListener(this);
		setTitle("上传图片");
		addContentView(buildItem(activity, "拍照", true));
		addContentView(buildItem(activity, "从相册选择", false));
		// submitButton comes from BaseDialog; once it is hidden, the two rows are the only
		// actions.
		submitButton.setVisibility(View.GONE);
	}

	public static PhotoPickerDialog create(Activity activity) {
		return new PhotoPickerDialog(activity);
	}

	private TextView buildItem(Activity activity, String text, final boolean camera) {
		TextView item = new TextView(activity);
		item.setText(text);
		item.setTextSize(16);
		item.setGravity(Gravity.CENTER);
		item.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				dp(activity, 48)));
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (camera) {
					imagePicker.openCamera();
				} else {
					imagePicker.openGallery();
				}
			}
		});
		return item;
	}

	public void setAdapter(SuifangCardAdapter adapter) {
		this.adapter = adapter;
	}

	public void setRequestCode(int requestCode) {
		this.requestCode = requestCode;
	}

	public void setProgressBar(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	/**
	 * 由宿主Activity的onActivityResult调用
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		imagePicker.onActivityResult(requestCode, resultCode, data, true);
	}

	@Override
	public void onImagesSelected(String... paths) {
		// Nothing is uploaded for a missing adapter, a null or empty array, or a null first path;
		// any further paths are ignored.
		if (adapter != null && paths != null && paths.length > 0 && paths[0] != null) {
			adapter.uploadImage(requestCode, paths[0], progressBar);
		}
	}
}
