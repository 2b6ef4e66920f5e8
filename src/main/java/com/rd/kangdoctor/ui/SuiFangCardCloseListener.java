/*
 * Close-button listener for SuiFangCard_Act; a click finishes the activity without going through
 * onBackPressed.
 */
package com.rd.kangdoctor.ui;

import android.view.View;

class SuiFangCardCloseListener implements View.OnClickListener {
    final SuiFangCard_Act activity;

    SuiFangCardCloseListener(SuiFangCard_Act suifangcard_act) {
        this.activity = suifangcard_act;
    }

    public void onClick(View view) {
        this.activity.finish();
    }
}
