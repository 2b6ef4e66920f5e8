/*
 * Relays an activity result to Fragment_Cust's handler as a Message whose what is the result code
 * and whose data is the bundle.
 */
package com.rd.kangdoctor.ui;

import android.os.Bundle;
import android.os.Message;

import com.rd.kangdoctor.event.ActivityResultListener;

class FragmentCustMessageSender implements ActivityResultListener {
    final Fragment_Cust fragment;

    FragmentCustMessageSender(Fragment_Cust fragmentContext) {
        this.fragment = fragmentContext;
    }

    @Override
    public void onResult(int resultCode, int loadWhat, Bundle data) {
        Message msg = this.fragment.handler.obtainMessage();
        msg.what = resultCode;
        msg.setData(data);
        // The message is queued and handled later on the handler's thread.
        this.fragment.handler.sendMessage(msg);
    }
}
