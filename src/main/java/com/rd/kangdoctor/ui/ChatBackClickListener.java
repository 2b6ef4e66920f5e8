/*
 * Handles the chat back button by posting event 2 on the shared EventBus before letting the
 * activity run its usual back handling.
 */
package com.rd.kangdoctor.ui;

import android.view.View;

import com.rd.kangdoctor.event.EventBus;

class ChatBackClickListener implements View.OnClickListener {

    final Chat_Act activity;

    ChatBackClickListener(Chat_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EventBus.getInstance().post(2, 0, null);
        activity.onBackPressed();
    }
}
