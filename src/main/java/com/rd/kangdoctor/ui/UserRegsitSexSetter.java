package com.rd.kangdoctor.ui;

import com.rd.kangdoctor.dialog.PlanSelectListener;

/**
 * Fills the registration sex field, keeping the chosen index in the tag.
 */
class UserRegsitSexSetter implements PlanSelectListener {

    final UserRegsit_Act activity;

    UserRegsitSexSetter(UserRegsit_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int position, String value) {
        // Shows the chosen label and stores its position as the tag.
        activity.sexView.setText(value);
        // Text and tag are set together, so the shown label always matches the stored position.
        activity.sexView.setTag(position);
    }
}
