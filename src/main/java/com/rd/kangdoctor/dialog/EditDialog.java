/*
 * Builds a full-width EditText at least four lines tall, with text aligned top-left and an
 * optional starting text, and makes it the only content of a BaseDialog.
 */
package com.rd.kangdoctor.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout.LayoutParams;

/**
 * 编辑医生建议的对话框；输入框是公开字段，确定和取消的动作由调用者提供。
 */
public class EditDialog extends BaseDialog {

	/**
	 * 输入框，调用者在确定时读取
	 */
	public EditText editText;

	public EditDialog(Context context, String initialText) {
		super(context);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		editText = new EditText(context);
		editText.setLayoutParams(params);
		editText.setGravity(Gravity.TOP | Gravity.LEFT);
		editText.setMinLines(4);
		editText.setHint("请输入建议");
		if (initialText != null) {
			editText.setText(initialText);
			// The cursor is placed after the starting text. With null, the field stays empty and
			// shows the hint.
			editText.setSelection(initialText.length());
		}
		setTitle("医生建议");
		addContentView(editText);
	}
}
