package com.rd.kangdoctor.util;

import android.content.Context;
import android.content.Intent;

/**
 * 聊天未读总数；变化时以广播通知主界面角标。
 */
public class ChatNotifier {

	public static final String ACTION_EMAILCHAT = "com.rd.kangdoctor.receiver.EMAILCHAT";

	private static ChatNotifier instance;

	private Context context;

	private int unreadCount = 0;

	private ChatNotifier(Context context) {
		setContext(context);
	}

	private void setContext(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/** 每次取实例时更新 Context（应用对象可能已重建） */
	public static synchronized ChatNotifier getInstance(Context context) {
		if (instance == null) {
			instance = new ChatNotifier(context);
		} else {
			instance.setContext(context);
		}
		return instance;
	}

	/** 保存未读总数并广播 */
	public void setUnreadCount(int count) {
		synchronized (this) {
			unreadCount = count < 0 ? 0 : count;
		}
		broadcastUnreadCount();
	}

	public synchronized int getUnreadCount() {
		return unreadCount;
	}

	/** 广播当前未读总数（extra "unreadnum"） */
	public void broadcastUnreadCount() {
		Intent intent = new Intent(ACTION_EMAILCHAT);
		intent.setPackage(context.getPackageName());
		intent.putExtra("unreadnum", getUnreadCount());
		context.sendBroadcast(intent);
	}
}
