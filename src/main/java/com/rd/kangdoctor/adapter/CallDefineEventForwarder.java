/*
 * Turns each EventBus event into a Message on the adapter's Handler, with the event code as what
 * and the Bundle as data; resultCode is dropped. The work then runs on the thread of that
 * Handler's looper.
 */
package com.rd.kangdoctor.adapter;

import android.os.Bundle;
import android.os.Message;

import com.rd.kangdoctor.event.ActivityResultListener;

class CallDefineEventForwarder implements ActivityResultListener {

    final CallDefineAdapter adapter;

    CallDefineEventForwarder(CallDefineAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onResult(int what, int resultCode, Bundle data) {
        Message msg = adapter.handler.obtainMessage();
        msg.what = what;
        msg.setData(data);
        adapter.handler.sendMessage(msg);
    }
}
