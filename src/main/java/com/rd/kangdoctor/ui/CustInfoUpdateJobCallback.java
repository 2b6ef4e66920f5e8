package com.rd.kangdoctor.ui;

import com.rd.kangdoctor.dialog.PlanSelectListener;

/**
 * Stores the selected label in marryText and the raw int index as its tag.
 */
class CustInfoUpdateJobCallback implements PlanSelectListener {
    final CustInfo_Update_Act activity;

    CustInfoUpdateJobCallback(CustInfo_Update_Act activityContext) {
        this.activity = activityContext;
    }

    @Override
    public void onSelected(int index, String position) {
        this.activity.marryText.setText(position);
        this.activity.marryText.setTag(index);
    }
}
