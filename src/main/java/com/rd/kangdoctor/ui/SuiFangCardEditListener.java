/*
 * Gates the edit action through three checks in order: verify status equal to 1, isMySick equal to
 * 1, and doFlag not equal to 1. The first failing check shows its toast and returns; only when all
 * three pass is the cache entry cleared and uploadData called.
 */
package com.rd.kangdoctor.ui;

import android.view.View;

import com.rd.kangdoctor.AppContext;
import com.rd.kangdoctor.HealthOptionManager;
import com.rd.kangdoctor.R;
import com.rd.kangdoctor.util.ToastUtil;

/**
 * 功能：检查认证、患者归属和审核状态后进入编辑
 *
 */
class SuiFangCardEditListener implements View.OnClickListener {
    final SuiFangCard_Act activity;

    SuiFangCardEditListener(SuiFangCard_Act suifangcard_act) {
        this.activity = suifangcard_act;
    }

    public void onClick(View view) {
        if (HealthOptionManager.getInstance().getDoctorProfile().getVerifyStatus() != 1) {
            ToastUtil.showToast(this.activity, this.activity.getResources().getString(R.string.verified_text));
            return;
        }
        if (this.activity.isMySick != 1) {
            ToastUtil.showToast(this.activity, this.activity.getResources().getString(R.string.ismysick_text));
            return;
        }
        // Any doFlag other than 1 passes this check.
        if (this.activity.doFlag == 1) {
            ToastUtil.showToast(this.activity, "已审核，不能进行修改！");
            return;
        }

        // Saves null under the seqId key (drops the 30-minute cache) before uploading the answers.
        AppContext.getInstance().saveObject(null, String.valueOf(this.activity.seqId));
        this.activity.uploadData();
    }
}
