package com.rd.kangdoctor.ui;

import com.rd.kangdoctor.dialog.PlanSelectListener;

/**
 * Fills the title field from its picker, keeping the chosen index in the view's tag so
 * it can be read back later.
 */
class UserBasicInfoTitleSetter implements PlanSelectListener {

    final UserBasicInfo_Act activity;

    UserBasicInfoTitleSetter(UserBasicInfo_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int position, String value) {
        // Shows the chosen label and stores its position as the tag.
        activity.titleView.setText(value);
        // A later pick replaces both the label and the tag, so only the latest choice is kept.
        activity.titleView.setTag(position);
    }
}
