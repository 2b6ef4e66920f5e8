/*
 * Dismisses the registration info dialog, opens the login screen, and finishes registration so the
 * back key does not return to it.
 */
package com.rd.kangdoctor.ui;

import android.content.Intent;
import android.view.View;

import com.rd.kangdoctor.dialog.RegisterInfoDialog;

class UserRegsitDialogGoLogin implements View.OnClickListener {

    final UserRegsit_Act activity;

    private final RegisterInfoDialog dialog;

    UserRegsitDialogGoLogin(UserRegsit_Act activity, RegisterInfoDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed first so it is not left attached to an activity that is
        // finishing.
        dialog.dismiss();
        Intent intent = new Intent(activity, UserLoginExt_Act.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
