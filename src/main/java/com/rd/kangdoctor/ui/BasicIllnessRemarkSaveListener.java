/*
 * Saves the remark typed into the activity's input: it creates the shared remark item if none
 * exists yet, copies the text into it, then asks the activity to submit it.
 */
package com.rd.kangdoctor.ui;

import android.view.View;

import com.rd.kangdoctor.model.RegionItem;

class BasicIllnessRemarkSaveListener implements View.OnClickListener {

    final BasicIllness_RemarkAct activity;

    BasicIllnessRemarkSaveListener(BasicIllness_RemarkAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.remarkItem == null) {
            activity.remarkItem = new RegionItem();
        }
        activity.remarkItem.setRemarks(activity.remarkInput.getText().toString());
        activity.submitRemark();
    }
}
