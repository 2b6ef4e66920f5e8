/*
 * Bridges ActivityResultListener results into Fragment_Follow's handler. The what code and the
 * bundle become a Message, so FollowHandler processes them on its looper thread; the result
 * argument is not passed on.
 */
package com.rd.kangdoctor.ui;

import android.os.Bundle;
import android.os.Message;

import com.rd.kangdoctor.event.ActivityResultListener;

class FollowMessageCallback implements ActivityResultListener {
    final Fragment_Follow followFragment;

    FollowMessageCallback(Fragment_Follow fragment_Follow) {
        this.followFragment = fragment_Follow;
    }

    @Override
    public void onResult(int what, int result, Bundle datas) {
        Message msg = followFragment.handler.obtainMessage();
        msg.what = what;
        msg.setData(datas);
        followFragment.handler.sendMessage(msg);
    }
}
