/*
 * Click handler that closes Proxy_setting_Act through finish directly, without going through
 * back-key handling.
 */
package com.rd.kangdoctor.ui;

import android.view.View;

class ProxyFinishListener implements View.OnClickListener {
    final Proxy_setting_Act proxySettingAct;

    ProxyFinishListener(Proxy_setting_Act proxy_setting_Act) {
        this.proxySettingAct = proxy_setting_Act;
    }

    @Override
    public void onClick(View v) {
        proxySettingAct.finish();
    }
}
