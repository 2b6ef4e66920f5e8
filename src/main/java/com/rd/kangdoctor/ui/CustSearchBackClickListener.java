/*
 * Closes CustSearch_Act when its back control is clicked.
 */
package com.rd.kangdoctor.ui;

import android.view.View;

class CustSearchBackClickListener implements View.OnClickListener {
    final CustSearch_Act activity;

    CustSearchBackClickListener(CustSearch_Act activityContext) {
        this.activity = activityContext;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
