package com.rd.kangdoctor.dialog;

import android.content.Context;

/**
 * 退出登录的确认对话框；确定后的动作由调用者提供。
 */
public class LogoutDialog extends TextMessageDialog {

	public LogoutDialog(Context context) {
		super(context, "退出登录", "确定退出当前账号吗？");
	}
}
