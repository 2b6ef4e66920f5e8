/*
 * Click handler that closes PhysicalExam_Act through finish directly, without going through
 * back-key handling.
 */
package com.rd.kangdoctor.ui;

import android.view.View;

class PhysicalExamFinishListener implements View.OnClickListener {
    final PhysicalExam_Act physicalExamAct;

    PhysicalExamFinishListener(PhysicalExam_Act physicalExam_Act) {
        this.physicalExamAct=physicalExam_Act;
    }

    @Override
    public void onClick(View v) {
        physicalExamAct.finish();
    }
}
