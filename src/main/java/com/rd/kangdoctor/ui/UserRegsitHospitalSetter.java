package com.rd.kangdoctor.ui;

import com.rd.kangdoctor.dialog.PlanSelectListener;

/**
 * Fills the registration hospital field, keeping the chosen index in the tag.
 */
class UserRegsitHospitalSetter implements PlanSelectListener {

    final UserRegsit_Act activity;

    UserRegsitHospitalSetter(UserRegsit_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int position, String value) {
        // Shows the chosen label and stores its position as the tag.
        activity.hospitalView.setText(value);
        // A new pick replaces both text and tag, so the view always holds the latest selection.
        activity.hospitalView.setTag(position);
    }
}
