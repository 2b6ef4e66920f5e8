/*
 * Only the title and question text are set here; the layout comes from TextMessageDialog.
 */
package com.rd.kangdoctor.dialog;

import android.content.Context;

/**
 * 选择随访项目的确认对话框；确定后的动作由调用者提供。
 */
public class SelectVisitDialog extends TextMessageDialog {

	public SelectVisitDialog(Context context) {
		super(context, "选择随访项目", "确定选择此随访项目吗？");
	}
}
