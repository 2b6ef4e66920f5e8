/*
 * Click listener that finishes the activity it holds, closing that screen when the view is
 * clicked.
 */
package com.rd.kangdoctor.ui;

import android.view.View;

class CheckBasicInfoCloseListener implements View.OnClickListener {

    final CheckBasic_Info_Act activity;

    CheckBasicInfoCloseListener(CheckBasic_Info_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.finish();
    }
}
