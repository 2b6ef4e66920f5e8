/*
 * Click listener that finishes the activity it holds, closing the screen when the view is clicked.
 */
package com.rd.kangdoctor.ui;

import android.view.View;

class CheckListCloseListener implements View.OnClickListener {

    final CheckList_Act activity;

    CheckListCloseListener(CheckList_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
