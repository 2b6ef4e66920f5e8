/*
 * Click handler that routes a view's click to Fragment_Home_Docts_Act.onBackPressed, so the button
 * behaves like the system back key.
 */
package com.rd.kangdoctor.ui;

import android.view.View;

class DoctsBackListener implements View.OnClickListener {
    final Fragment_Home_Docts_Act doctsAct;

    DoctsBackListener(Fragment_Home_Docts_Act fragment_Home_Docts_Act) {
        this.doctsAct = fragment_Home_Docts_Act;
    }

    @Override
    public void onClick(View v) {
        doctsAct.onBackPressed();
    }
}
