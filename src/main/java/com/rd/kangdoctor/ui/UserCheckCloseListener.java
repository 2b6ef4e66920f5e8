package com.rd.kangdoctor.ui;

import android.view.View;

/**
 * Click handler that closes the check screen.
 */
class UserCheckCloseListener implements View.OnClickListener {

    final UserCheck_Act activity;

    UserCheckCloseListener(UserCheck_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        // Ends only this activity, which returns to whatever screen is below it.
        activity.finish();
    }
}
