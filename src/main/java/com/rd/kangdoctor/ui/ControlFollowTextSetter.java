/*
 * Shows the chosen plan value in statusText and stores its position in the view's tag so the index
 * can be read back.
 */
package com.rd.kangdoctor.ui;

import com.rd.kangdoctor.dialog.PlanSelectListener;

class ControlFollowTextSetter implements PlanSelectListener {

    final ControlFollowAct activity;

    ControlFollowTextSetter(ControlFollowAct activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int position, String value) {
        activity.statusText.setText(value);
        activity.statusText.setTag(position);
    }
}
