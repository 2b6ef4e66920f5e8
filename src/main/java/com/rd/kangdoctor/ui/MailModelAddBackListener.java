/*
 * Click handler that sends MailModel_Add_Act through onBackPressed, so leaving the screen behaves
 * like the system back key.
 */
package com.rd.kangdoctor.ui;

import android.view.View;

class MailModelAddBackListener implements View.OnClickListener {
    final MailModel_Add_Act mailModelAddAct;
    MailModelAddBackListener(MailModel_Add_Act mailModel_Add_Act) {
        this.mailModelAddAct = mailModel_Add_Act;
    }

    @Override
    public void onClick(View v) {
        mailModelAddAct.onBackPressed();
    }
}
