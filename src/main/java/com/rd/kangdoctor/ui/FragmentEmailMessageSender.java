/*
 * Relays an activity result to Fragment_Email's refreshHandler as a Message whose what is the
 * result code and whose data is the bundle.
 */
package com.rd.kangdoctor.ui;

import android.os.Bundle;
import android.os.Message;

import com.rd.kangdoctor.event.ActivityResultListener;

class FragmentEmailMessageSender implements ActivityResultListener {
    final Fragment_Email fragment;

    FragmentEmailMessageSender(Fragment_Email fragmentContext) {
        this.fragment = fragmentContext;
    }

    @Override
    public void onResult(int resultCode, int loadWhat, Bundle data) {
        Message message = this.fragment.refreshHandler.obtainMessage();
        message.what = resultCode;
        message.setData(data);
        // The message is queued and handled later on refreshHandler's thread.
        this.fragment.refreshHandler.sendMessage(message);

    }
}
