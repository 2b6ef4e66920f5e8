/*
 * Routes a click on the remark screen's back control to the activity's onBackPressed, the same
 * path the system back key takes.
 */
package com.rd.kangdoctor.ui;

import android.view.View;

class BasicIllnessRemarkBackListener implements View.OnClickListener {
    final BasicIllness_RemarkAct activity;

    BasicIllnessRemarkBackListener(BasicIllness_RemarkAct basicillness_remarkact) {
        this.activity = basicillness_remarkact;
    }

    public void onClick(View view) {
        this.activity.onBackPressed();
    }
}
