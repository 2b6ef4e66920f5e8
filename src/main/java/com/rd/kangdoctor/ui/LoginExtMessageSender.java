/*
 * Forwards successful data-center results for events 1, 2 and 3 to the activity's UI handler as
 * messages whose what is the event number and whose data is the result bundle.
 */
package com.rd.kangdoctor.ui;

import android.os.Bundle;
import android.os.Message;

import com.rd.kangdoctor.datacenter.DataCenterCallback;

class LoginExtMessageSender implements DataCenterCallback {

    final UserLoginExt_Act activity;

    LoginExtMessageSender(UserLoginExt_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int event, boolean result, Bundle data) {
        // Failed results and other events are dropped; event 3 is forwarded, but LoginExtHandler
        // has no case for it, so it changes nothing there.
        if (result) {
            switch (event) {
                case 1:
                case 2:
                case 3:
                    Message msg = activity.uiHandler.obtainMessage();
                    msg.what = event;
                    msg.setData(data);
                    activity.uiHandler.sendMessage(msg);
                    break;
                default:
                    break;
            }
        }
    }
}
