/*
 * Relays an activity result to CustPlan_Act's handler as a Message whose what is the result code
 * and whose data is the bundle.
 */
package com.rd.kangdoctor.ui;

import android.os.Bundle;
import android.os.Message;

import com.rd.kangdoctor.event.ActivityResultListener;

class CustPlanMessageSender implements ActivityResultListener {
    final CustPlan_Act activity;

    CustPlanMessageSender(CustPlan_Act activityContext) {
        this.activity = activityContext;
    }

    @Override
    public void onResult(int resultCode, int loadWhat, Bundle data) {
        Message msg = this.activity.handler.obtainMessage();
        msg.what = resultCode;
        msg.setData(data);
        // The message is queued and handled later on the handler's thread.
        this.activity.handler.sendMessage(msg);
    }
}
