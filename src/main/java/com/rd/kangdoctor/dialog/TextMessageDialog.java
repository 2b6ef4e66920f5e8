/*
 * Creates a centred, full-width TextView for the message, adds it as the dialog's content and sets
 * the title. Subclasses add only fixed texts or extra wiring.
 */
package com.rd.kangdoctor.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

/**
 * 带标题和一段提示文字的确认对话框；确定后的动作由调用者通过setSubmitListener提供。
 */
public class TextMessageDialog extends BaseDialog {

	private TextView messageView;

	public TextMessageDialog(Context context, String title, String message) {
		super(context);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		messageView = new TextView(context);
		// The padding is in raw pixels, not dp, so the vertical gap varies with screen density.
		messageView.setPadding(0, 20, 0, 20);
		messageView.setGravity(Gravity.CENTER);
		messageView.setLayoutParams(params);
		messageView.setText(message);
		setTitle(title);
		addContentView(messageView);
	}

	/**
	 * 替换提示文字
	 */
	public void setMessage(String message) {
		messageView.setText(message);
	}
}
