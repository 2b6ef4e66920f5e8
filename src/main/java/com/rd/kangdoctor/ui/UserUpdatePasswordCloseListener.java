/*
 * Click listener that finishes the password-update activity, closing that screen when the view is
 * clicked.
 */
package com.rd.kangdoctor.ui;

import android.view.View;

class UserUpdatePasswordCloseListener implements View.OnClickListener {

    final UserUpdatePassword_Act activity;

    UserUpdatePasswordCloseListener(UserUpdatePassword_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.finish();
    }
}
