/*
 * Posts ActivityResultListener results to Fragment_Me's handler as Messages with the same code and
 * bundle, so MeHandler updates the views on its thread; the result argument is dropped.
 */
package com.rd.kangdoctor.ui;

import android.os.Bundle;
import android.os.Message;

import com.rd.kangdoctor.event.ActivityResultListener;

class MeMessageCallback implements ActivityResultListener {
    final Fragment_Me meFragment;

    MeMessageCallback(Fragment_Me fragment_Me) {
        this.meFragment = fragment_Me;
    }

    @Override
    public void onResult(int what, int result, Bundle datas) {
        Message msg = meFragment.handler.obtainMessage();
        msg.what = what;
        msg.setData(datas);
        meFragment.handler.sendMessage(msg);
    }
}
