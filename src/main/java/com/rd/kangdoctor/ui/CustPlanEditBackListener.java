/*
 * Closes CustPlanEdit_Act when its back control is clicked.
 */
package com.rd.kangdoctor.ui;

import android.view.View;

class CustPlanEditBackListener implements View.OnClickListener {
    final CustPlanEdit_Act activity;

    CustPlanEditBackListener(CustPlanEdit_Act activityContext) {
        this.activity = activityContext;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
