/*
 * Back-button listener for the send-follow screen that simply calls the activity's onBackPressed.
 */
package com.rd.kangdoctor.ui;

import android.view.View;

class SendFollowBackListener implements View.OnClickListener {
    final SendFollowAct activity;

    SendFollowBackListener(SendFollowAct sendfollowact) {
        this.activity = sendfollowact;
    }

    public void onClick(View view) {
        this.activity.onBackPressed();
    }
}
