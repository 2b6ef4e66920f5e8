/*
 * Forwards successful DataCenter results with codes 7, 13 and 16 to Fragment_Email's cacheHandler,
 * as Messages carrying the code and the bundle. Failed results and other codes produce no message.
 */
package com.rd.kangdoctor.ui;

import android.os.Bundle;
import android.os.Message;

import com.rd.kangdoctor.datacenter.DataCenterCallback;

class FragmentEmailResultCallback implements DataCenterCallback {

    final Fragment_Email fragment;

    FragmentEmailResultCallback(Fragment_Email fragmentContext) {
        this.fragment = fragmentContext;
    }

    @Override
    public void onResult(int callbackWhat, boolean isSuccess, Bundle data) {
        if (isSuccess) {
            switch (callbackWhat) {
                case 7:
                case 13:
                case 16:
                    // The message is queued, so the list update runs later on the handler's thread
                    // rather than inside this callback.
                    Message msg = this.fragment.cacheHandler.obtainMessage();
                    msg.what = callbackWhat;
                    msg.setData(data);
                    this.fragment.cacheHandler.sendMessage(msg);
                    break;
                default:
                    break;
            }
        }
    }
}
