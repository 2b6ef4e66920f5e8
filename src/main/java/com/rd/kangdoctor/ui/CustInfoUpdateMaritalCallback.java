/*
 * Shows the chosen marital label in marryText. The chosen index is kept as that view's tag, as an
 * Integer.
 */
package com.rd.kangdoctor.ui;

import com.rd.kangdoctor.dialog.PlanSelectListener;

class CustInfoUpdateMaritalCallback implements PlanSelectListener {
    final CustInfo_Update_Act activity;

    CustInfoUpdateMaritalCallback(CustInfo_Update_Act activityContext) {
        this.activity = activityContext;
    }

    @Override
    public void onSelected(int index, String label) {
        this.activity.marryText.setText(label);
        this.activity.marryText.setTag(index);
    }
}
