/*
 * Turns ActivityResultListener results into Messages on MainAct's handler, carrying the code and
 * bundle so MainHandler handles them on its thread; the result int is not forwarded.
 */
package com.rd.kangdoctor.ui;

import android.os.Bundle;
import android.os.Message;

import com.rd.kangdoctor.event.ActivityResultListener;

class MainMessageCallback implements ActivityResultListener {
    final MainAct mainAct;

    MainMessageCallback(MainAct mainAct) {
        this.mainAct = mainAct;
    }

    @Override
    public void onResult(int what, int result, Bundle datas) {
        Message msg = mainAct.handler.obtainMessage();
        msg.what = what;
        msg.setData(datas);
        mainAct.handler.sendMessage(msg);
    }
}
