/*
 * Selection listener that puts the chosen sex label into sexView and keeps the option id as an
 * Integer tag on that view.
 */
package com.rd.kangdoctor.ui;

import com.rd.kangdoctor.dialog.PlanSelectListener;

class UserBasicInfoSexSetter implements PlanSelectListener {
    final UserBasicInfo_Act activity;

    UserBasicInfoSexSetter(UserBasicInfo_Act userbasicinfo_act) {
        this.activity = userbasicinfo_act;
    }

    public void onSelected(int id, String name) {
        this.activity.sexView.setText(name);
        this.activity.sexView.setTag(Integer.valueOf(id));
    }
}
