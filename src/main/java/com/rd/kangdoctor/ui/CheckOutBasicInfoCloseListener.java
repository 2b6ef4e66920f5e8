/*
 * Click listener that finishes the activity it was given, closing that screen whenever the bound
 * view is clicked.
 */
package com.rd.kangdoctor.ui;

import android.view.View;

class CheckOutBasicInfoCloseListener implements View.OnClickListener {

    final CheckOutBasic_Info_Act activity;

    CheckOutBasicInfoCloseListener(CheckOutBasic_Info_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.finish();
    }
}
