/*
 * Runs MainAct.applyTheme on the handler's looper thread when message code 12 arrives; all other
 * codes are ignored.
 */
package com.rd.kangdoctor.ui;

import android.os.Handler;
import android.os.Message;

class MainHandler extends Handler {
    final MainAct mainAct;

    MainHandler(MainAct mainAct) {
        this.mainAct = mainAct;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 12:
                mainAct.applyTheme();
                break;
        }
    }
}
