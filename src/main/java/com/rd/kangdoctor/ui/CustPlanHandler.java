/*
 * Reloads CustPlan_Act's plans whenever a code 21 message reaches this handler. All other codes
 * are ignored.
 */
package com.rd.kangdoctor.ui;

import android.os.Handler;
import android.os.Message;

class CustPlanHandler extends Handler {
    final CustPlan_Act activity;

    CustPlanHandler(CustPlan_Act activityContext) {
        this.activity = activityContext;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 21:
                this.activity.loadPlans();
                break;

        }
    }
}
