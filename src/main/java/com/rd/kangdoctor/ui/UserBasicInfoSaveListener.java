/*
 * Save-button listener: unless doctorLevel is 1 it shows the verification toast; otherwise it
 * saves the doctor's info only when validateInput returns true.
 */
package com.rd.kangdoctor.ui;

import android.view.View;

import com.rd.kangdoctor.R;
import com.rd.kangdoctor.util.ToastUtil;

/**
 * 功能：已认证时校验输入并保存
 *
 */
class UserBasicInfoSaveListener implements View.OnClickListener {
    final UserBasicInfo_Act activity;

    UserBasicInfoSaveListener(UserBasicInfo_Act userbasicinfo_act) {
        this.activity = userbasicinfo_act;
    }

    public void onClick(View view) {
        if (this.activity.doctorLevel != 1) {
            // Uses the resource-id overload of showToast instead of a resolved string.
            ToastUtil.showToast(this.activity, R.string.verified_text);
            return;
        }
        if ((this.activity.validateInput())) {
            this.activity.saveDoctorInfo();
        }
    }
}
