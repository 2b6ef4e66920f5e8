/*
 * Broadcast receiver that passes the unreadnum extra to MainAct.showUnreadCount each time a
 * broadcast arrives.
 */
package com.rd.kangdoctor.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MainUnreadReceiver extends BroadcastReceiver {
    final MainAct mainAct;

    MainUnreadReceiver(MainAct mainAct) {
        this.mainAct = mainAct;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 注意！此处接收的是最新消息数量
        int count = intent.getIntExtra("unreadnum", 0);
        mainAct.showUnreadCount(count);
    }
}
