/*
 * Keeps the record checkbox's icon and the activity's introType string in step: checked gives
 * check_normal and "1", unchecked gives check_not and "0".
 */
package com.rd.kangdoctor.ui;

import android.widget.CompoundButton;

import com.rd.kangdoctor.R;

class UserBasicInfoCheckListener implements CompoundButton.OnCheckedChangeListener {
    final UserBasicInfo_Act activity;


    UserBasicInfoCheckListener(UserBasicInfo_Act userbasicinfo_act) {
        this.activity = userbasicinfo_act;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // The drawable is swapped by hand on each change instead of through a state list.
            this.activity.recordCheck.setButtonDrawable(R.drawable.check_normal);
            this.activity.introType = "1";
        } else {
            this.activity.recordCheck.setButtonDrawable(R.drawable.check_not);
            this.activity.introType = "0";
        }
    }
}
