package com.rd.kangdoctor.ui;

import com.rd.kangdoctor.dialog.PlanSelectListener;

/**
 * Stores the selected label in sexText and the raw int index as its tag.
 */
class CustInfoUpdateAgeCallback implements PlanSelectListener {
    final CustInfo_Update_Act activity;

    CustInfoUpdateAgeCallback(CustInfo_Update_Act activityContext) {
        this.activity = activityContext;
    }

    @Override
    public void onSelected(int index, String postion) {
        this.activity.sexText.setText(postion);
        this.activity.sexText.setTag(index);
    }
}
