/*
 * Click handler that closes HunYuHis_Act through finish and skips back-key handling.
 */
package com.rd.kangdoctor.ui;

import android.view.View;

class HunYuHisFinishListener implements View.OnClickListener {
    final HunYuHis_Act hunYuHisAct;

    HunYuHisFinishListener(HunYuHis_Act hunYuHis_Act) {
        this.hunYuHisAct = hunYuHis_Act;
    }

    @Override
    public void onClick(View v) {
        hunYuHisAct.finish();
    }
}
