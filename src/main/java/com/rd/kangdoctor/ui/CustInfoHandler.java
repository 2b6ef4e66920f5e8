/*
 * Handles code 10 messages for CustInfo_Act. It stores the SickInfo under key "bean_update", shows
 * it, and marks the data as loaded.
 */
package com.rd.kangdoctor.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.rd.kangdoctor.model.SickInfo;

class CustInfoHandler extends Handler {
    final CustInfo_Act activity;

    CustInfoHandler(CustInfo_Act activityContext) {
        this.activity = activityContext;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle bundle = msg.getData();
        switch (msg.what) {
            case 10:
                this.activity.customerInfo = (SickInfo) bundle.getSerializable("bean_update");

                this.activity.showCustomerInfo(this.activity.customerInfo);

                // The flag is set only after the info is shown. CustInfoSaveClickListener posts
                // customerInfo only when this flag is true.
                this.activity.isLoaded = true;
                break;
        }
    }
}
