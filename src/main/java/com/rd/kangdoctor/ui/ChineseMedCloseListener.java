/*
 * Click listener that finishes the activity it holds, so clicking the bound view closes that
 * screen.
 */
package com.rd.kangdoctor.ui;

import android.view.View;

class ChineseMedCloseListener implements View.OnClickListener {

    final ChineseMedWWQT_Act activity;

    ChineseMedCloseListener(ChineseMedWWQT_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
