/*
 * Click handler that sends HomeContent_Act through its onBackPressed, matching the system back
 * key.
 */
package com.rd.kangdoctor.ui;

import android.view.View;

class HomeContentBackListener implements View.OnClickListener {
    final HomeContent_Act homeContentAct;

    HomeContentBackListener(HomeContent_Act homeContent_Act) {
        this.homeContentAct = homeContent_Act;
    }

    @Override
    public void onClick(View v) {
        homeContentAct.onBackPressed();
    }
}
