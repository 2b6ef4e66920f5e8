/*
 * Closes CustOutPrescriptionDesc_Act when its back control is clicked.
 */
package com.rd.kangdoctor.ui;

import android.view.View;

class CustOutPrescriptionDescBackListener implements View.OnClickListener {
    final CustOutPrescriptionDesc_Act activity;

    CustOutPrescriptionDescBackListener(CustOutPrescriptionDesc_Act activityContext) {
        this.activity = activityContext;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
