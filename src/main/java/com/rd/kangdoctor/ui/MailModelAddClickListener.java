/*
 * Starts MailModel_Add_Act for a result, passing func_type 0 and request code 0, so MailModel_Act
 * receives the saved template content in onActivityResult.
 */
package com.rd.kangdoctor.ui;

import android.content.Intent;
import android.view.View;

class MailModelAddClickListener implements View.OnClickListener {
    final MailModel_Act mailModelAct;

    MailModelAddClickListener(MailModel_Act mailModel_Act) {
        this.mailModelAct = mailModel_Act;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(mailModelAct, MailModel_Add_Act.class);
        intent.putExtra("func_type", 0);
        mailModelAct.startActivityForResult(intent,
                0);
    }
}
