package com.rd.kangdoctor.ui;

import com.rd.kangdoctor.dialog.PlanSelectListener;

/**
 * Fills the registration title field, keeping the chosen index in the tag.
 */
class UserRegsitTitleSetter implements PlanSelectListener {

    final UserRegsit_Act activity;

    UserRegsitTitleSetter(UserRegsit_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int position, String value) {
        // Shows the chosen label and stores its position as the tag.
        activity.titleView.setText(value);
        // The position becomes an Integer tag, which the next pick on this view replaces.
        activity.titleView.setTag(position);
    }
}
