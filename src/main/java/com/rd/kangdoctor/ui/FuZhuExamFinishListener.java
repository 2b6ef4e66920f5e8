/*
 * Click handler that closes FuZhuExam_Act by calling finish directly, without going through
 * back-key handling.
 */
package com.rd.kangdoctor.ui;

import android.view.View;

class FuZhuExamFinishListener implements View.OnClickListener {
    final FuZhuExam_Act fuZhuExamAct;

    FuZhuExamFinishListener(FuZhuExam_Act fuZhuExam_Act) {
        this.fuZhuExamAct = fuZhuExam_Act;
    }

    @Override
    public void onClick(View v) {
        fuZhuExamAct.finish();
    }
}
