/*
 * Click listener that finishes the activity it holds, closing that screen when the view is
 * clicked.
 */
package com.rd.kangdoctor.ui;

import android.view.View;

class CustCaseHisCloseListener implements View.OnClickListener {

    final CustCaseHis_Act activity;

    CustCaseHisCloseListener(CustCaseHis_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
