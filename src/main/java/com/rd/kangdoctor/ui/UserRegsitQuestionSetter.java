/*
 * Shows the picked security question in the registration form, stores its position in the tag, and
 * enables the answer input once a non-empty question is chosen.
 */
package com.rd.kangdoctor.ui;

import com.rd.kangdoctor.dialog.PlanSelectListener;
import com.rd.kangdoctor.util.StringUtil;

class UserRegsitQuestionSetter implements PlanSelectListener {

    final UserRegsit_Act activity;

    UserRegsitQuestionSetter(UserRegsit_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int position, String value) {
        activity.securityQuestionView.setText(value);
        activity.securityQuestionView.setTag(position);
        // An empty value leaves the answer input's enabled state as it was.
        if (!StringUtil.isEmpty(value)) {
            activity.securityAnswerInput.setEnabled(true);
        }
    }
}
