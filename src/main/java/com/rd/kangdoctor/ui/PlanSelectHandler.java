/*
 * Handler that switches the plan screen's right button according to the message what codes that
 * PlanSelectMessageCallback posts.
 */
package com.rd.kangdoctor.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.rd.kangdoctor.R;

class PlanSelectHandler extends Handler {
    final SuifPlanSelectAct activity;

    PlanSelectHandler(SuifPlanSelectAct suifplanselectact) {
        this.activity = suifplanselectact;
    }

    public void handleMessage(Message msg) {
        Bundle data = msg.getData();
        switch (msg.what) {
            // what 18 carries the selected nsid in its Bundle; the button gets the submit icon and
            // submits that id.
            case 18:
                String nsid = data.getString("nsid");
                this.activity.setRightButtonIcon(R.drawable.proxy_subimt);
                this.activity.setRightClickListener(new PlanSelectConfirmListener(this, nsid));
                break;
            // what 19 keeps the current icon but makes the button show a toast asking for a
            // selection.
            case 19:
                this.activity.setRightClickListener(new PlanSelectNoSelectListener(this));
                break;
            default:
                break;
        }
    }
}
