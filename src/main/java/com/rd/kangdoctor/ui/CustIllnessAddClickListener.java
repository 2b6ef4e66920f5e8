/*
 * Submits the CustIllness_Zd_AddAct form when clicked, but only after the activity's own input
 * check passes.
 */
package com.rd.kangdoctor.ui;

import android.view.View;

class CustIllnessAddClickListener implements View.OnClickListener {
    final CustIllness_Zd_AddAct activity;

    CustIllnessAddClickListener(CustIllness_Zd_AddAct activityContext) {
        this.activity = activityContext;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.checkInput())
            this.activity.submit();
    }
}
