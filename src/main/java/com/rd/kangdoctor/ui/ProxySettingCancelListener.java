/*
 * Dialog button listener that closes the given ExitAppDialog and then finishes the proxy settings
 * activity.
 */
package com.rd.kangdoctor.ui;

import android.view.View;

import com.rd.kangdoctor.dialog.ExitAppDialog;

/**
 * 功能：代理设置页面对话框按钮点击事件，关闭对话框并结束页面
 *
 */
class ProxySettingCancelListener implements View.OnClickListener {
    final Proxy_setting_Act activity;
    private final ExitAppDialog exitAppDialog;

    ProxySettingCancelListener(
            Proxy_setting_Act proxy_settingactivity,
            ExitAppDialog exitAppDialog) {
        this.activity = proxy_settingactivity;
        this.exitAppDialog = exitAppDialog;
    }

    public void onClick(View v) {
        // The dialog is dismissed before finish so it is not left attached to a finishing
        // activity's window.
        this.exitAppDialog.dismiss();
        this.activity.finish();
    }
}
