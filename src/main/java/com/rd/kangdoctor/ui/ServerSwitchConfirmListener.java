/*
 * Applies a server line change confirmed in ServerLineDialog. It stores the checkbox state as
 * IS_RD_SERVER, switches AppUrls to that line, and then either relaunches AppStart or just closes
 * Proxy_setting_Act.
 */
package com.rd.kangdoctor.ui;

import android.content.Intent;
import android.view.View;

import com.rd.kangdoctor.AppContext;
import com.rd.kangdoctor.AppStart;
import com.rd.kangdoctor.AppUrls;
import com.rd.kangdoctor.dialog.ServerLineDialog;

class ServerSwitchConfirmListener implements View.OnClickListener {
    final Proxy_setting_Act proxySettingAct;
    private final ServerLineDialog dialog;

    ServerSwitchConfirmListener(Proxy_setting_Act proxy_setting_Act,
            ServerLineDialog dialog) {
        this.proxySettingAct = proxy_setting_Act;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        boolean rdServer = proxySettingAct.rdServerCheck.isChecked();
        AppContext.setProperty("IS_RD_SERVER", rdServer);
        AppUrls.useServerLine(rdServer);
        if (!proxySettingAct.pendingFlag) {
            Intent intent = new Intent();
            intent.setClass(proxySettingAct, AppStart.class);
            // FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing AppStart in the
            // task; when pendingFlag is set, the screen only finishes.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            proxySettingAct.startActivity(intent);
            proxySettingAct.finish();
        } else {
            proxySettingAct.finish();
        }
    }
}
