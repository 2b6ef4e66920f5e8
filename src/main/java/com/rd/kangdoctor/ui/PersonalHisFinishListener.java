/*
 * Click handler that closes PersonalHis_Act through finish directly, without going through
 * back-key handling.
 */
package com.rd.kangdoctor.ui;

import android.view.View;

class PersonalHisFinishListener implements View.OnClickListener {
    final PersonalHis_Act personalHisAct;

    PersonalHisFinishListener(PersonalHis_Act personalHis_Act) {
        this.personalHisAct = personalHis_Act;
    }

    @Override
    public void onClick(View v) {
        personalHisAct.finish();
    }
}
