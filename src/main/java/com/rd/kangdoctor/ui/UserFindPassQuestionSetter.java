/*
 * Shows the chosen security question, keeps its position in the tag, and re-enables the answer
 * field that the focus listener disables while no question is chosen.
 */
package com.rd.kangdoctor.ui;

import com.rd.kangdoctor.dialog.PlanSelectListener;
import com.rd.kangdoctor.util.StringUtil;

class UserFindPassQuestionSetter implements PlanSelectListener {

    final UserFindPass_Act activity;

    UserFindPassQuestionSetter(UserFindPass_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int position, String value) {
        activity.questionText.setText(value);
        activity.questionText.setTag(position);
        if (!StringUtil.isEmpty(value)) {
            activity.answerEdit.setEnabled(true);
        }
    }
}
