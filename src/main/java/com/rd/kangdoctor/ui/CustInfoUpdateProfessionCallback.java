/*
 * Shows the chosen profession label in professionText and tags it with the chosen index.
 */
package com.rd.kangdoctor.ui;

import com.rd.kangdoctor.dialog.PlanSelectListener;

class CustInfoUpdateProfessionCallback implements PlanSelectListener {
    final CustInfo_Update_Act activity;

    CustInfoUpdateProfessionCallback(CustInfo_Update_Act activityContext) {
        this.activity = activityContext;
    }

    @Override
    public void onSelected(int index, String label) {
        this.activity.professionText.setText(label);
        this.activity.professionText.setTag(index);
        // This tag replaces the one set just above. Index 7 ends as the String "07" and index 15
        // as the Integer 15.
        this.activity.professionText.setTag(index < 10 ? "0" + index : index);
    }
}
