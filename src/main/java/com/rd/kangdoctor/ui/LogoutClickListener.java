/*
 * Performs logout when the LogoutDialog button is clicked. It dismisses the dialog, clears the
 * option-loaded flag and the stored user properties, stops the chat service, asks the fragment to
 * log out, and exits the app through MainAct when one is attached.
 */
package com.rd.kangdoctor.ui;

import android.content.Intent;
import android.view.View;

import com.rd.kangdoctor.AppContext;
import com.rd.kangdoctor.AppUrls;
import com.rd.kangdoctor.HealthOptionManager;
import com.rd.kangdoctor.dialog.LogoutDialog;

class LogoutClickListener implements View.OnClickListener {
    final Fragment_Me meFragment;
    private final LogoutDialog dialog;

    LogoutClickListener(Fragment_Me fragment_Me,
            LogoutDialog dialog) {
        this.meFragment = fragment_Me;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        HealthOptionManager.getInstance().setLoaded(false);
        AppContext.setProperty("USER_ID", null);
        // setPackage makes the service intent explicit, which Android 5.0 and later require for
        // stopService.
        meFragment.context.stopService(new Intent(
                AppUrls.getInstance().emailChatService).setPackage(meFragment.context.getPackageName()));
        AppContext.setProperty("USER_INFO", null);
        AppContext.setProperty("EMAIL_DETACH", true);
        meFragment.requestLogout();
        // Without an attached mainActivity, the app stays open after logout.
        if (meFragment.mainActivity != null) {
            meFragment.mainActivity.exitApp();
        }
    }
}
