/*
 * Right-button listener installed after a plan is picked; a click submits that plan's nsid with
 * the activity's submit request type.
 */
package com.rd.kangdoctor.ui;

import android.view.View;

class PlanSelectConfirmListener implements View.OnClickListener {
    private final String nsid;
    final PlanSelectHandler handler;

    PlanSelectConfirmListener(PlanSelectHandler planselecthandler, String nsid) {
        this.handler = planselecthandler;
        this.nsid = nsid;
    }

    /**
     * Submits the nsid captured at selection time.
     */
    public void onClick(View view) {
        this.handler.activity.submitPlan(nsid, this.handler.activity.requestTypeSubmit);
    }
}
