/*
 * Only the title and question text are set here; the layout comes from TextMessageDialog.
 */
package com.rd.kangdoctor.dialog;

import android.content.Context;

/**
 * 取消随访项目的确认对话框；确定后的动作由调用者提供。
 */
public class CancelVisitDialog extends TextMessageDialog {

	public CancelVisitDialog(Context context) {
		super(context, "取消随访项目", "确定取消此随访项目吗？");
	}
}
