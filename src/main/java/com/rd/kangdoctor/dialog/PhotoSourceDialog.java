/*
 * Same two-row layout as PhotoPickerDialog, but the ImagePicker comes from the caller. The caller
 * therefore owns the picker's callback and the forwarding of results. Each row dismisses the
 * dialog before asking the picker to open the camera or the gallery.
 */
package com.rd.kangdoctor.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rd.kangdoctor.util.ImagePicker;

/**
 * 头像来源选择：拍照或从相册选择，交给ImagePicker打开相机或相册；
 * 结果经宿主Activity的onActivityResult回到ImagePicker。
 */
public class PhotoSourceDialog extends BaseDialog {

	private final ImagePicker imagePicker;

	private PhotoSourceDialog(Context context, ImagePicker imagePicker) {
		super(context);
		this.imagePicker = imagePicker;
		setTitle("设置头像");
		addContentView(buildItem(context, "拍照", true));
		addContentView(buildItem(context, "从相册选择", false));
		// No confirm step: choosing a row is the action, so the confirm button is hidden.
		submitButton.setVisibility(View.GONE);
	}

	public static PhotoSourceDialog create(Context context, ImagePicker imagePicker) {
		return new PhotoSourceDialog(context, imagePicker);
	}

	private TextView buildItem(Context context, String text, final boolean camera) {
		TextView item = new TextView(context);
		item.setText(text);
		item.setTextSize(16);
		item.setGravity(Gravity.CENTER);
		item.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				dp(context, 48)));
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// With a null picker the rows still close the dialog; they just open nothing.
				if (imagePicker == null) {
					return;
				}
				if (camera) {
					imagePicker.openCamera();
				} else {
					imagePicker.openGallery();
				}
			}
		});
		return item;
	}
}
