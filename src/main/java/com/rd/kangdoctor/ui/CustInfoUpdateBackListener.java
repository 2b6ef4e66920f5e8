/*
 * Closes CustInfo_Update_Act when its back control is clicked.
 */
package com.rd.kangdoctor.ui;

import android.view.View;

class CustInfoUpdateBackListener implements View.OnClickListener {
    final CustInfo_Update_Act activity;

    CustInfoUpdateBackListener(CustInfo_Update_Act activityContext) {
        this.activity = activityContext;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
