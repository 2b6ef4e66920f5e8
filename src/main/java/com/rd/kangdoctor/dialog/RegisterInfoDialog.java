/*
 * Puts the account and password on separate lines of the message and relabels the inherited
 * confirm button; its action comes from the caller.
 */
package com.rd.kangdoctor.dialog;

import android.content.Context;

/**
 * 注册成功对话框：显示新账号和密码，确定后去登录。
 */
public class RegisterInfoDialog extends TextMessageDialog {

	public RegisterInfoDialog(Context context, String userId, String password) {
		super(context, "注册成功", "您的账号：" + userId + "\n您的密码：" + password
				+ "\n请牢记您的账号和密码");
		submitButton.setText("去登录");
	}
}
