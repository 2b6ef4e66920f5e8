package com.rd.kangdoctor.ui;

import com.rd.kangdoctor.dialog.PlanSelectListener;

/**
 * Fills the department field from its picker, keeping the chosen index in the view's tag.
 */
class UserBasicInfoDeptSetter implements PlanSelectListener {

    final UserBasicInfo_Act activity;

    UserBasicInfoDeptSetter(UserBasicInfo_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int position, String value) {
        // Shows the chosen label and stores its position as the tag.
        activity.deptView.setText(value);
        // The tag is a boxed Integer, so code reading it back must cast from Object to Integer.
        activity.deptView.setTag(position);
    }
}
