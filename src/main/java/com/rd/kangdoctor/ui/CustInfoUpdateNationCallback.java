/*
 * Shows the chosen nation label in nationText. The index is stored as its tag, zero-padded to two
 * digits when below 10.
 */
package com.rd.kangdoctor.ui;

import com.rd.kangdoctor.dialog.PlanSelectListener;

class CustInfoUpdateNationCallback implements PlanSelectListener {
    final CustInfo_Update_Act activity;

    CustInfoUpdateNationCallback(CustInfo_Update_Act activityContext) {
        this.activity = activityContext;
    }

    @Override
    public void onSelected(int index, String label) {
        this.activity.nationText.setText(label);
        // Index 5 gives the String "05" and index 12 gives the Integer 12, so code reading this
        // tag must accept both types.
        this.activity.nationText.setTag(index < 10 ? "0" + index : index);
    }


}
