package com.rd.kangdoctor.ui;

import android.view.View;

/**
 * Click handler that closes the code screen.
 */
class UserEwmCloseListener implements View.OnClickListener {

    final UserEwm_Act activity;

    UserEwmCloseListener(UserEwm_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        // Ends only this activity.
        activity.finish();
    }
}
