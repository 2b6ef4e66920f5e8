/*
 * Closes FamilyHis_Act when its back control is clicked.
 */
package com.rd.kangdoctor.ui;

import android.view.View;

class FamilyHisBackClickListener implements View.OnClickListener {
    final FamilyHis_Act activity;

    FamilyHisBackClickListener(FamilyHis_Act activityContext) {
        this.activity = activityContext;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
