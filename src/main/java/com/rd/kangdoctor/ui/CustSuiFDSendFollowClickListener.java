/*
 * Opens SendFollowAct for the current patient with its tid, sick id and a fixed pager value "3".
 * Two checks come first: the doctor must be verified, and the patient must be the doctor's own.
 */
package com.rd.kangdoctor.ui;

import android.content.Intent;
import android.view.View;

import com.rd.kangdoctor.HealthOptionManager;
import com.rd.kangdoctor.R;
import com.rd.kangdoctor.util.ToastUtil;

class CustSuiFDSendFollowClickListener implements View.OnClickListener {
    final CustSuiFD_Act activity;

    CustSuiFDSendFollowClickListener(CustSuiFD_Act activityContext) {
        this.activity = activityContext;
    }

    @Override
    public void onClick(View view) {
        // A verify status other than 1 shows a toast and returns before the patient check.
        if(HealthOptionManager.getInstance().getDoctorProfile().getVerifyStatus()!=1){
            ToastUtil.showToast(this.activity,this.activity.getResources().getString(R.string.verified_text));
            return;
        }
        // An isMyCust value other than 1 shows a toast instead of opening the screen.
        if(this.activity.isMyCust != 1){
            ToastUtil.showToast(this.activity,this.activity.getResources().getString(R.string.ismysick_text));
        }else{
            Intent intent = new Intent(this.activity,SendFollowAct.class);
            intent.putExtra("tid",this.activity.tid);
            intent.putExtra("sickid",this.activity.sickId);
            intent.putExtra("pager","3");
            this.activity.startActivity(intent);
        }
    }
}
