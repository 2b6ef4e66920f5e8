/*
 * Closes CustSuiFD_Act when its back control is clicked.
 */
package com.rd.kangdoctor.ui;

import android.view.View;

class CustSuiFDBackClickListener implements View.OnClickListener {
    final CustSuiFD_Act activity;

    CustSuiFDBackClickListener(CustSuiFD_Act activityContext) {
        this.activity = activityContext;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
