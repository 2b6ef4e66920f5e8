/*
 * Shows the chosen sex label in sexText. The chosen index is kept unpadded, as an Integer tag.
 */
package com.rd.kangdoctor.ui;

import com.rd.kangdoctor.dialog.PlanSelectListener;

class CustInfoUpdateSexCallback implements PlanSelectListener {
    final CustInfo_Update_Act activity;

    CustInfoUpdateSexCallback(CustInfo_Update_Act activityContext) {
        this.activity = activityContext;
    }

    @Override
    public void onSelected(int index, String label) {
        this.activity.sexText.setText(label);
        this.activity.sexText.setTag(index);
    }
}
