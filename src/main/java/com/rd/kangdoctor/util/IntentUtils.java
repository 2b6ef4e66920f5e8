/*
 * Starts the login screen and the chat screen for one patient from any Context.
 */
package com.rd.kangdoctor.util;

import android.content.Context;
import android.content.Intent;

import com.rd.kangdoctor.ui.Chat_Act;
import com.rd.kangdoctor.ui.UserLoginExt_Act;

/**
 * 常用界面跳转
 */
public class IntentUtils {

	/** 打开登录界面（清掉其上的界面） */
	public static void startLoginActivity(Context context) {
		Intent intent = new Intent(context, UserLoginExt_Act.class);
		// NEW_TASK allows a non-Activity context to start it; CLEAR_TOP finishes the activities
		// above an existing login screen in the task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	/** 打开与一位患者的聊天界面 */
	public static void startChatActivity(Context context, String contactId, String contactName,
			String contactHead) {
		Intent intent = new Intent(context, Chat_Act.class);
		// Chat_Act reads these three extras, so the key names must match there.
		intent.putExtra("sickid", contactId);
		intent.putExtra("sickname", contactName);
		intent.putExtra("sickhead", contactHead);
		// NEW_TASK is added only for contexts that are not Activities, such as an application or
		// service context.
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
