package com.rd.kangdoctor.ui;

import com.rd.kangdoctor.dialog.PlanSelectListener;

/**
 * Fills the third registration option field, keeping the chosen index in the tag.
 */
class UserRegsitThirdSetter implements PlanSelectListener {

    final UserRegsit_Act activity;

    UserRegsitThirdSetter(UserRegsit_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int position, String value) {
        // Shows the chosen label and stores its position as the tag.
        activity.titleView5.setText(value);
        activity.titleView5.setTag(position);
    }
}
