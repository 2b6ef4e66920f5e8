package com.rd.kangdoctor.ui;

import com.rd.kangdoctor.dialog.PlanSelectListener;

/**
 * Fills the registration department field, keeping the chosen index in the tag.
 */
class UserRegsitDepartmentSetter implements PlanSelectListener {

    final UserRegsit_Act activity;

    UserRegsitDepartmentSetter(UserRegsit_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int position, String value) {
        // Shows the chosen label and stores its position as the tag.
        activity.departmentView.setText(value);
        // The tag is a boxed Integer position, so code reading it back must cast from Object to
        // Integer.
        activity.departmentView.setTag(position);
    }
}
