/*
 * Back-button listener for the user basic info screen; a click finishes the activity directly.
 */
package com.rd.kangdoctor.ui;

import android.view.View;

class UserBasicInfoBackListener implements View.OnClickListener {
    final UserBasicInfo_Act activity;

    UserBasicInfoBackListener(UserBasicInfo_Act userbasicinfo_act) {
        this.activity = userbasicinfo_act;
    }

    public void onClick(View view) {
        this.activity.finish();
    }
}
