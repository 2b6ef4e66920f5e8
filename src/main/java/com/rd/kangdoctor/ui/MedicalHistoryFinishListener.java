/*
 * Click handler that closes MedicalHistory_Act through finish directly, without going through
 * back-key handling.
 */
package com.rd.kangdoctor.ui;

import android.view.View;

class MedicalHistoryFinishListener implements View.OnClickListener {
    final MedicalHistory_Act medicalHistoryAct;

    MedicalHistoryFinishListener(MedicalHistory_Act medicalHistory_Act) {
        this.medicalHistoryAct=medicalHistory_Act;
    }

    @Override
    public void onClick(View v) {
        medicalHistoryAct.finish();
    }
}
