/*
 * Selection listener that writes the picked hospital name into hospitalView and stores the id on
 * it as a boxed Integer tag.
 */
package com.rd.kangdoctor.ui;

import com.rd.kangdoctor.dialog.PlanSelectListener;

class UserBasicInfoHospitalSetter implements PlanSelectListener {
    final UserBasicInfo_Act activity;

    UserBasicInfoHospitalSetter(UserBasicInfo_Act userbasicinfo_act) {
        this.activity = userbasicinfo_act;
    }

    public void onSelected(int id, String name) {
        this.activity.hospitalView.setText(name);
        this.activity.hospitalView.setTag(Integer.valueOf(id));
    }
}
