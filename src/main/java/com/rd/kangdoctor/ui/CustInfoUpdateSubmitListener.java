/*
 * Handles the submit click for CustInfo_Update_Act. It hides the keyboard, asks the activity to
 * check its data, and submits only when that check passes.
 */
package com.rd.kangdoctor.ui;

import android.view.View;

import com.rd.kangdoctor.util.ViewUtil;

class CustInfoUpdateSubmitListener implements View.OnClickListener {
    final CustInfo_Update_Act activity;

    CustInfoUpdateSubmitListener(CustInfo_Update_Act activityContext) {
        this.activity = activityContext;
    }

    @Override
    public void onClick(View view) {
        // The keyboard is hidden before validation, whatever the check returns.
        ViewUtil.hideKeyboard(this.activity);
        if (this.activity.checkData()) {
            System.out.println("jsonstr:" + this.activity.jsonData.toString());


            // Runs only after checkData succeeds.
            this.activity.submitData();
        }
    }
}
