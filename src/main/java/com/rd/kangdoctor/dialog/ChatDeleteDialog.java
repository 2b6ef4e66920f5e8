/*
 * The dialog registers itself as the confirm button's handler, so a confirm click runs onClick.
 * onClick notifies the ChatDeleteListener, if one is set, and then dismisses the dialog.
 */
package com.rd.kangdoctor.dialog;

import android.content.Context;
import android.view.View;

/**
 * 删除会话的确认对话框：确定时先回调onDelete，再关闭。
 */
public class ChatDeleteDialog extends TextMessageDialog implements View.OnClickListener {

	/**
	 * Optional; it may stay null, and confirm then only closes the dialog.
	 */
	private ChatDeleteListener listener;

	public ChatDeleteDialog(Context context) {
		super(context, "删除会话", "确定删除此会话吗？");
		setSubmitListener(this);
	}

	public void setListener(ChatDeleteListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onDelete();
		}
		// Dismissal happens whether or not a listener is set, so a confirm click always closes the
		// dialog.
		dismiss();
	}
}
