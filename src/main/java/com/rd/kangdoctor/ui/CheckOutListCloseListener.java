/*
 * Click listener that finishes the activity it holds, so clicking the bound view closes the
 * screen.
 */
package com.rd.kangdoctor.ui;

import android.view.View;

class CheckOutListCloseListener implements View.OnClickListener {

    final CheckOutList_Act activity;

    CheckOutListCloseListener(CheckOutList_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
