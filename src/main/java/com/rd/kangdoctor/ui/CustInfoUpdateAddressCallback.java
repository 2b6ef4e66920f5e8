package com.rd.kangdoctor.ui;

import com.rd.kangdoctor.dialog.PlanSelectListener;

/**
 * Stores the selected label in educationText and the raw int index as its tag.
 */
class CustInfoUpdateAddressCallback implements PlanSelectListener {
    final CustInfo_Update_Act activity;

    CustInfoUpdateAddressCallback(CustInfo_Update_Act activityContext) {
        this.activity = activityContext;
    }

    @Override
    public void onSelected(int index, String postion) {
        this.activity.educationText.setText(postion);
        this.activity.educationText.setTag(index);
    }
}
