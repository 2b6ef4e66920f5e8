/*
 * Click listener that delegates to the activity's onBackPressed, so pressing it behaves like the
 * system back key.
 */
package com.rd.kangdoctor.ui;

import android.view.View;

class ControlFollowBackListener implements View.OnClickListener {

    final ControlFollowAct activity;

    ControlFollowBackListener(ControlFollowAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
