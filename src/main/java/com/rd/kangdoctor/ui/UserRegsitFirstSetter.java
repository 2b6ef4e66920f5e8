package com.rd.kangdoctor.ui;

import com.rd.kangdoctor.dialog.PlanSelectListener;

/**
 * Fills the first registration option field, keeping the chosen index in the tag.
 */
class UserRegsitFirstSetter implements PlanSelectListener {

    final UserRegsit_Act activity;

    UserRegsitFirstSetter(UserRegsit_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int position, String value) {
        // Shows the chosen label and stores its position as the tag.
        activity.sexView.setText(value);
        activity.sexView.setTag(position);
    }
}
