/*
 * Back-button listener for the plan selection screen that delegates to the activity's
 * onBackPressed.
 */
package com.rd.kangdoctor.ui;

import android.view.View;

class PlanSelectBackListener implements View.OnClickListener {
    final SuifPlanSelectAct activity;

    PlanSelectBackListener(SuifPlanSelectAct suifplanselectact) {
        this.activity = suifplanselectact;
    }

    public void onClick(View view) {
        this.activity.onBackPressed();
    }
}
