/*
 * Closes CustPlan_Act when its back control is clicked.
 */
package com.rd.kangdoctor.ui;

import android.view.View;

class CustPlanBackClickListener implements View.OnClickListener {
    final CustPlan_Act activity;

    CustPlanBackClickListener(CustPlan_Act activityContext) {
        this.activity = activityContext;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
