/*
 * Closes CustInfo_Act. When the patient info has been loaded, it first posts that info through
 * EventBus as code 10 under key "bean_update".
 */
package com.rd.kangdoctor.ui;

import android.os.Bundle;
import android.view.View;

import com.rd.kangdoctor.event.EventBus;

class CustInfoSaveClickListener implements View.OnClickListener {
    final CustInfo_Act activity;

    CustInfoSaveClickListener(CustInfo_Act activityContext) {
        this.activity = activityContext;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.isLoaded) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean_update", this.activity.customerInfo);
            EventBus.getInstance().post(10, 0, bundle);
        }
        // finish runs on every click, whether or not anything was posted.
        this.activity.finish();
    }
}
