/*
 * Saves the proxy settings from Proxy_setting_Act into AppContext properties, then decides how to
 * leave the screen. With the proxy switch on, host and port are required and all four values are
 * saved. With it off, only values that are present and valid are kept. A change of server line
 * opens the server line dialog, a pending flag opens the exit dialog, and otherwise the activity
 * finishes.
 */
package com.rd.kangdoctor.ui;

import android.view.View;

import com.rd.kangdoctor.AppContext;
import com.rd.kangdoctor.util.ConvertUtil;
import com.rd.kangdoctor.util.StringUtil;
import com.rd.kangdoctor.util.ToastUtil;

class ProxySaveListener implements View.OnClickListener {
    final Proxy_setting_Act proxySettingAct;

    ProxySaveListener(Proxy_setting_Act proxy_setting_Act) {
        this.proxySettingAct = proxy_setting_Act;
    }

    @Override
    public void onClick(View v) {
        // The switch decides whether bad input blocks saving with a toast or is just skipped.
        if (proxySettingAct.proxySwitch.isChecked()) {
            if (StringUtil.isEmpty(proxySettingAct.proxyHostEdit
                    .getText().toString())) {
                ToastUtil.showLongToast(proxySettingAct,
                        "请输入一个有效的代理服务地址");
                return;
            }
            String port = proxySettingAct.proxyPortEdit.getText()
                    .toString();
            // ConvertUtil.toInt falls back to 0 here, so "abc" and "" fail the same way "0" does;
            // "8080" passes, and "70000" fails because it is above 65535.
            if (ConvertUtil.toInt(port, 0) <= 0
                    || ConvertUtil.toInt(port, 0) > 65535) {
                ToastUtil.showLongToast(proxySettingAct, "请输入一个有效的端口号！");
                return;
            }
            AppContext.setProperty(
                    "proxy_host",
                    proxySettingAct.proxyHostEdit.getText()
                            .toString());
            AppContext.setProperty("proxy_port",
                    ConvertUtil.toInt(port, 0));
            AppContext.setProperty("proxy_userid",
                    proxySettingAct.proxyUserIdEdit.getText()
                            .toString());
            AppContext.setProperty("proxy_password",
                    proxySettingAct.proxyPasswordEdit.getText()
                            .toString());
        } else {
            // With the switch off, an empty host leaves the stored host, user id and password
            // unchanged.
            if (!StringUtil.isEmpty(proxySettingAct.proxyHostEdit
                    .getText().toString())) {
                AppContext.setProperty(
                        "proxy_host",
                        proxySettingAct.proxyHostEdit.getText()
                                .toString());
                AppContext.setProperty("proxy_userid",
                        proxySettingAct.proxyUserIdEdit.getText()
                                .toString());
                AppContext.setProperty("proxy_password",
                        proxySettingAct.proxyPasswordEdit.getText()
                                .toString());
            }
            String port = proxySettingAct.proxyPortEdit.getText()
                    .toString();
            // Here an out-of-range port is skipped without a toast, and saving goes on.
            if (ConvertUtil.toInt(port, 0) > 0
                    && ConvertUtil.toInt(port, 0) <= 65535) {
                AppContext.setProperty("proxy_port",
                        ConvertUtil.toInt(port, 0));
            }
        }
        boolean rdServer = proxySettingAct.rdServerCheck.isChecked();
        // No finish happens on the dialog path in this method.
        if (proxySettingAct.isRdServer != rdServer) {
            proxySettingAct.showServerLineDialog();
        } else {
            if (proxySettingAct.pendingFlag) {
                proxySettingAct.showExitDialog();
                return;
            }
            proxySettingAct.finish();
        }
    }
}
