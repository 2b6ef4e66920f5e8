/*
 * Click handler that routes to MailModel_Act.onBackPressed, the same path as the back key.
 */
package com.rd.kangdoctor.ui;

import android.view.View;

class MailModelBackListener implements View.OnClickListener {
    final MailModel_Act mailModelAct;

    MailModelBackListener(MailModel_Act mailModel_Act) {
        this.mailModelAct = mailModel_Act;
    }

    @Override
    public void onClick(View v) {
        mailModelAct.onBackPressed();
    }
}
