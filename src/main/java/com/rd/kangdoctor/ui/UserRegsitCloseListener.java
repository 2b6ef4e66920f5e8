/*
 * Click listener that finishes the registration activity, closing that screen when the view is
 * clicked.
 */
package com.rd.kangdoctor.ui;

import android.view.View;

class UserRegsitCloseListener implements View.OnClickListener {

    final UserRegsit_Act activity;

    UserRegsitCloseListener(UserRegsit_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.finish();
    }
}
