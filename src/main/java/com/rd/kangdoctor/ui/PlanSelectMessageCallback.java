/*
 * Turns a result event into a Message on the page's handler, with the request code as what and the
 * Bundle as data, so the handling runs on the handler's thread.
 */
package com.rd.kangdoctor.ui;

import android.os.Bundle;
import android.os.Message;

import com.rd.kangdoctor.event.ActivityResultListener;

/**
 * 功能：将事件转发给页面的 Handler
 *
 */
class PlanSelectMessageCallback implements ActivityResultListener {
    final SuifPlanSelectAct activity;

    PlanSelectMessageCallback(SuifPlanSelectAct suifplanselectact) {
        this.activity = suifplanselectact;
    }

    public void onResult(int requestCode, int resultCode, Bundle data) {
        Message msg = this.activity.handler.obtainMessage();
        msg.what = requestCode;
        msg.setData(data);
        this.activity.handler.sendMessage(msg);
    }
}
