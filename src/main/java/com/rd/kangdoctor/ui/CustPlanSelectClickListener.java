/*
 * Opens SuifPlanSelectAct for the current patient, passing the patient's id, name, sex, tid and
 * birth from CustPlan_Act. Two checks come first, in order: the doctor's verify status, then
 * whether the patient is the doctor's own.
 */
package com.rd.kangdoctor.ui;

import android.content.Intent;
import android.view.View;

import com.rd.kangdoctor.HealthOptionManager;
import com.rd.kangdoctor.R;
import com.rd.kangdoctor.util.ToastUtil;

class CustPlanSelectClickListener implements View.OnClickListener {
    final CustPlan_Act activity;

    CustPlanSelectClickListener(CustPlan_Act activityContext) {
        this.activity = activityContext;
    }

    @Override
    public void onClick(View view) {
        // Only verify status 1 passes. Any other value shows a toast and returns before the
        // patient check runs.
        if (HealthOptionManager.getInstance().getDoctorProfile().getVerifyStatus() != 1) {
            ToastUtil.showToast(this.activity, this.activity.getResources().getString(R.string.verified_text));
            return;
        }
        // Only verified doctors reach this check. An isMySick value other than 1 shows its own
        // toast and stops.
        if (this.activity.isMySick != 1) {
            ToastUtil.showToast(this.activity, this.activity.getResources().getString(R.string.ismysick_text));
            return;
        }

        // The five extras below are read by SuifPlanSelectAct under these exact keys.
        Intent intent = new Intent(this.activity, SuifPlanSelectAct.class);
        intent.putExtra("sickid", this.activity.sickId);

        intent.putExtra("sick_name", this.activity.sickName);
        intent.putExtra("sick_sex", this.activity.sex);
        intent.putExtra("sick_tid", this.activity.tid);
        intent.putExtra("sick_birth", this.activity.birth);
        this.activity.startActivity(intent);
    }
}
