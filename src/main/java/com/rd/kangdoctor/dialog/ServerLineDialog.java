/*
 * No submit listener is set here, so any restart has to be wired by the caller.
 */
package com.rd.kangdoctor.dialog;

import android.content.Context;

/**
 * 切换服务器线路的确认对话框；确定后重新启动应用。
 */
public class ServerLineDialog extends TextMessageDialog {

	public ServerLineDialog(Context context) {
		super(context, "切换服务器", "确定保存设置并切换服务器线路吗？");
	}
}
