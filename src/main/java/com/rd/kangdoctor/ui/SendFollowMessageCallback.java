/*
 * Repackages a result event as a Message for the send-follow page's handler, with the request code
 * as what and the Bundle as data, so the handler decides the button state.
 */
package com.rd.kangdoctor.ui;

import android.os.Bundle;
import android.os.Message;

import com.rd.kangdoctor.event.ActivityResultListener;

/**
 * 功能：将事件转发给页面的 Handler
 *
 */
class SendFollowMessageCallback implements ActivityResultListener {
    final SendFollowAct activity;

    SendFollowMessageCallback(SendFollowAct sendfollowact) {
        this.activity = sendfollowact;
    }

    public void onResult(int requestCode, int resultCode, Bundle data) {
        Message msg = this.activity.handler.obtainMessage();
        msg.what = requestCode;
        msg.setData(data);
        this.activity.handler.sendMessage(msg);
    }
}
