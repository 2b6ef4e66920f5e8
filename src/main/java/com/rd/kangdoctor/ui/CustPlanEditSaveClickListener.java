/*
 * Builds the plan payload from CustPlanEdit_Act and logs it. It submits the payload only when one
 * was built.
 */
package com.rd.kangdoctor.ui;

import android.util.Log;
import android.view.View;

class CustPlanEditSaveClickListener implements View.OnClickListener {
    final CustPlanEdit_Act activity;

    CustPlanEditSaveClickListener(CustPlanEdit_Act activityContext) {
        this.activity = activityContext;
    }

    @Override
    public void onClick(View view) {
        String jsonStr = this.activity.buildPayload();
        // Log.e rejects a null message, so log its string form
        Log.e("jsonStr", String.valueOf(jsonStr));
        // A null payload means nothing is submitted on this click.
        if (jsonStr != null)
            this.activity.submit(jsonStr);
    }
}
