/*
 * Click handler that closes NowCaseHis_Act through finish directly, without going through back-key
 * handling.
 */
package com.rd.kangdoctor.ui;

import android.view.View;

class NowCaseHisFinishListener implements View.OnClickListener {
    final NowCaseHis_Act nowCaseHisAct;

    NowCaseHisFinishListener(
            NowCaseHis_Act nowCaseHis_Act) {
        this.nowCaseHisAct = nowCaseHis_Act;
    }

    @Override
    public void onClick(View v) {
        nowCaseHisAct.finish();
    }
}
