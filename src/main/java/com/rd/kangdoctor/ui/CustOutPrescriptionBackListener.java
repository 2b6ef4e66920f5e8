/*
 * Closes CustOutPrescription_Act when its back control is clicked.
 */
package com.rd.kangdoctor.ui;

import android.view.View;

class CustOutPrescriptionBackListener implements View.OnClickListener {
    final CustOutPrescription_Act activity;

    CustOutPrescriptionBackListener(CustOutPrescription_Act activityContext) {
        this.activity = activityContext;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
