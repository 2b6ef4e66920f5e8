/*
 * Relays successful data-center results for events 10 and 15 onto the activity's UI handler, using
 * the event number as the message's what and the result bundle as its data.
 */
package com.rd.kangdoctor.ui;

import android.os.Bundle;
import android.os.Message;

import com.rd.kangdoctor.datacenter.DataCenterCallback;

class ChatMessageSender implements DataCenterCallback {

    final Chat_Act activity;

    ChatMessageSender(Chat_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int event, boolean result, Bundle data) {
        // Failed results are ignored, so no refresh or download step follows a failure.
        if (result) {
            switch (event) {
                case 10:
                case 15:
                    // obtainMessage takes a pooled Message already targeted at uiHandler; results
                    // for other event numbers are dropped.
                    Message msg = activity.uiHandler.obtainMessage();
                    msg.what = event;
                    msg.setData(data);
                    activity.uiHandler.sendMessage(msg);
                    break;
            }
        }
    }
}
