/*
 * No submit listener is set here, so the confirm action must come from the caller.
 */
package com.rd.kangdoctor.dialog;

import android.content.Context;

/**
 * 离开代理设置页面的确认对话框；确定后结束页面。
 */
public class ExitAppDialog extends TextMessageDialog {

	public ExitAppDialog(Context context) {
		super(context, "退出设置", "确定放弃修改并离开设置页面吗？");
	}
}
