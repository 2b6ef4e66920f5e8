package com.rd.kangdoctor.ui;

import com.rd.kangdoctor.dialog.PlanSelectListener;

/**
 * Fills the first option field from a plan picker, keeping the chosen index in the view's tag so
 * it can be read back later.
 */
class UserBasicInfoFirstSetter implements PlanSelectListener {

    final UserBasicInfo_Act activity;

    UserBasicInfoFirstSetter(UserBasicInfo_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int position, String value) {
        // Shows the chosen label and stores its position as the tag.
        activity.titleView4.setText(value);
        activity.titleView4.setTag(position);
    }
}
