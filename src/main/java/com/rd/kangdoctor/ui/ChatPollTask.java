/*
 * Timer task that, on each run, asks the DataCenter to query the conversation between the
 * activity's userId and custId.
 */
package com.rd.kangdoctor.ui;

import com.rd.kangdoctor.datacenter.DataCenter;

import java.util.TimerTask;

class ChatPollTask extends TimerTask {

    final Chat_Act activity;

    ChatPollTask(Chat_Act activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        DataCenter.getInstance().queryConversation(activity.userId, activity.custId);
    }
}
