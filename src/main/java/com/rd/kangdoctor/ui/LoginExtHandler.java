/*
 * Handles messages on its Looper's thread: for what values 1 and 2 it replaces the activity's
 * account list with the serialized "list" from the message data and refreshes the adapter.
 */
package com.rd.kangdoctor.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.List;

@SuppressWarnings("unchecked")
class LoginExtHandler extends Handler {

    final UserLoginExt_Act activity;

    LoginExtHandler(UserLoginExt_Act activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        final Bundle data = msg.getData();
        switch (msg.what) {
            case 1:
            case 2:
                List infos = (List) data.getSerializable("list");
                // Clearing before addAll makes each result replace the list instead of piling up
                // duplicate accounts.
                activity.accounts.clear();
                activity.accounts.addAll(infos);
                activity.accountAdapter.notifyDataSetChanged();
                break;
        }
    }
}
