/*
 * Shows the chosen education label in educationText. The chosen index is kept as that view's tag,
 * as an Integer.
 */
package com.rd.kangdoctor.ui;

import com.rd.kangdoctor.dialog.PlanSelectListener;

class CustInfoUpdateEducationCallback implements PlanSelectListener {
    final CustInfo_Update_Act activity;

    CustInfoUpdateEducationCallback(CustInfo_Update_Act activityContext) {
        this.activity = activityContext;
    }

    @Override
    public void onSelected(int index, String label) {
        this.activity.educationText.setText(label);
        this.activity.educationText.setTag(index);
    }
}
