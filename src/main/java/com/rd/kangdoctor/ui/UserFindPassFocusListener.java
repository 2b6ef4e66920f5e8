/*
 * When the answer field gains focus before a security question is chosen, shows a toast and
 * disables the answer field until a question is picked.
 */
package com.rd.kangdoctor.ui;

import android.view.View;

import com.rd.kangdoctor.util.StringUtil;
import com.rd.kangdoctor.util.ToastUtil;

class UserFindPassFocusListener implements View.OnFocusChangeListener {

    final UserFindPass_Act activity;

    UserFindPassFocusListener(UserFindPass_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View target, boolean focusState) {
        if (focusState) {
            // questionText must already carry a tag, because getTag() is dereferenced here; a tag
            // whose trimmed text is empty counts as no choice.
            String text = activity.questionText.getTag().toString().trim();
            if (StringUtil.isEmpty(text)) {
                ToastUtil.showToast(activity, "请先选择密钥问题！");
                activity.answerEdit.setEnabled(false);
            }
        }
    }
}
